/*
 * Stand-in for the desugar runtime's ThrowableExtension (Android's Java 8 back-port library,
 * not served by a registry): on the JVM it hands on to Throwable itself.
 */
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {
    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
