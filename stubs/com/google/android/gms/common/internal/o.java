// Stand-in for Play services' precondition checks (ProGuard-renamed); not the real library.
package com.google.android.gms.common.internal;

public final class o {
    private o() {
    }

    /** Throws IllegalStateException with the message when the condition is false. */
    public static void a(boolean condition, Object message) {
        if (!condition) {
            throw new IllegalStateException(String.valueOf(message));
        }
    }

    /** Throws NullPointerException with the message when the reference is null; returns it. */
    public static <T> T a(T reference, Object message) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return reference;
    }
}
