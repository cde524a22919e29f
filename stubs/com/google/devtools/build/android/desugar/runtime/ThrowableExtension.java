// Stand-in for the desugar runtime's ThrowableExtension (added by Android's desugaring to code
// built for old devices): printing a stack trace is plain Throwable.printStackTrace here.
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {
    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
