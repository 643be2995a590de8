// Stand-in for Play services' availability checker (ProGuard-renamed as the code calls it); not the real library.
// Services are present here.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;

public class b {
    private static final b instance = new b();

    public static b a() {
        return instance;
    }

    /** Availability code: 0, services present. */
    public int a(Context context) {
        return 0;
    }

    /** A dialog telling of an availability error. */
    public static Dialog a(Activity activity, int errorCode) {
        return new AlertDialog.Builder(activity)
                .setMessage("Play services are not available (error " + errorCode + ").")
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    /** The intent that would resolve an error; with services present there is none. */
    public PendingIntent a(Context context, int errorCode, String tag) {
        return null;
    }
}
