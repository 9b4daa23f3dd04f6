// Stand-in for the desugar runtime (com.google.devtools.build.android.desugar.runtime): Throwable helpers are plain JDK calls on Java 17.
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {

    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
