// Stand-in for Play services' task-completion notifier (ProGuard-renamed); not the real library.
package com.google.android.gms.b;

final class d {
    /** Tells the task's completion listeners; the code registers none, so there is no one to tell. */
    void a() {
    }
}
