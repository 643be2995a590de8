/*
 * Calls a.a with the stored context on an AsyncTask worker thread and turns the outcome into an
 * int: 0 when it returns normally, otherwise the int taken from the caught e (its a()) or d (its
 * field a). Back on the main thread, 0 calls the callback's a(). Any other value is passed with
 * the context and "pi" to a.a.a, and then the callback's b() runs.
 */
package com.google.android.gms.a;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.common.d;
import com.google.android.gms.common.e;

final class c extends AsyncTask {
    private b       b;
    private Context a_3;

    c(Context $context, b $callback)
    {
        a_3 = $context;
        b = $callback;
    }

    private final java.lang.Integer a() {
        try {
            a.a(a_3);
        } catch (e exception) {
            return Integer.valueOf(exception.a());
        } catch (d failure) {
            return Integer.valueOf(failure.a);
        }
        return Integer.valueOf(0);
    }

    @Override
    protected final java.lang.Object doInBackground(java.lang.Object aobj[]) {
        return a();
    }

    @Override
    protected final void onPostExecute(java.lang.Object obj) {
        java.lang.Integer integer = (java.lang.Integer) obj;
        if (integer.intValue() == 0) {
            b.a();
            return;
        }
        a.a.a(a_3, integer.intValue(), "pi");
        b.b();
    }
}
