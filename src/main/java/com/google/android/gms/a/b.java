package com.google.android.gms.a;

/**
 * c invokes exactly one of these per run, from onPostExecute.
 */
public interface b {
    // Called when the check succeeded.
    void a();

    // Called when the check failed.
    void b();
}
