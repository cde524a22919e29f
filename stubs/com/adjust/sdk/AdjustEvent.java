// Stand-in for the Adjust SDK's AdjustEvent: an event named by its Adjust event token.
package com.adjust.sdk;

public final class AdjustEvent {
    final String eventToken;

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }
}
