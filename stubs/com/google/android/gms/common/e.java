// Stand-in for Play services' "services need repair" exception (ProGuard-renamed); not the real library.
package com.google.android.gms.common;

public class e extends Exception {
    private final int code;

    public e(String message, int code) {
        super(message);
        this.code = code;
    }

    /** The status code. */
    public int a() {
        return code;
    }
}
