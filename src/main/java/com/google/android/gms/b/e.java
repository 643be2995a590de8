/*
 * Holds a one-time outcome, either a result object or an exception, written together with the
 * completion flag c under the lock object a. The a(...) setters pass the check c == false to o.a,
 * with the message "Task is already complete", before writing. The b(...) setters instead return
 * false and write nothing once complete. After a write, b.a() is called outside the lock.
 */
package com.google.android.gms.b;

import com.google.android.gms.common.internal.o;

final class e extends a {
    private boolean c;
    private Object d;
    private Exception e;
    private final Object a = new Object();
    private final d b = new d();

    private final void a() {
        o.a(c == false, "Task is already complete");
    }

    public final void a(java.lang.Exception exception1) {
        o.a(exception1, "Exception must not be null");
        synchronized (a) {
            a();
            c = true;
            e = exception1;
        }
        b.a();
    }

    public final void a(java.lang.Object obj) {
        synchronized (a) {
            a();
            c = true;
            d = obj;
        }
        b.a();
    }

    public final boolean b(java.lang.Exception exception1) {
        boolean flag = true;
        o.a(exception1, "Exception must not be null");
        synchronized (a) {
            if (c) {
                return false;
            }
            c = flag;
            e = exception1;
        }
        b.a();
        return flag;
    }

    public final boolean b(java.lang.Object obj) {
        boolean flag = true;
        synchronized (a) {
            if (c) {
                return false;
            }
            c = flag;
            d = obj;
        }
        b.a();
        return flag;
    }
}
