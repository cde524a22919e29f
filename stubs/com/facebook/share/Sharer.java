// Stand-in for the Facebook Android SDK's Sharer: only its Result, what a share that went through
// hands to onSuccess.
package com.facebook.share;

public interface Sharer {
    final class Result {
        public Result() {
        }
    }
}
