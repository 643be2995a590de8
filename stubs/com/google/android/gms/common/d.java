// Stand-in for Play services' "services not available" exception (ProGuard-renamed); not the real library.
package com.google.android.gms.common;

public class d extends Exception {
    /** The error code. */
    public final int a;

    public d(int errorCode) {
        super("Play services not available: " + errorCode);
        this.a = errorCode;
    }
}
