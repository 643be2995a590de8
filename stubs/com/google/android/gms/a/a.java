// Stand-in for Play services' security-provider installer (ProGuard-renamed as the code calls it); not the real library.
// Services are present and current here, so the check always succeeds.
package com.google.android.gms.a;

import android.content.Context;

public class a {
    /** Where c sends a failed check's code for its resolution. */
    static final com.google.android.gms.common.b a = com.google.android.gms.common.b.a();

    /** Runs the check in the background (c) and reports to the callback on the main thread. */
    public static void a(Context context, b callback) {
        new c(context, callback).execute();
    }

    /** The check itself: returns normally because the provider is installed and current. */
    static void a(Context context) throws com.google.android.gms.common.e, com.google.android.gms.common.d {
    }
}
