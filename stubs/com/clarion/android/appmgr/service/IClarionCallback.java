// Stand-in for the car head unit's app-manager callback interface (a device's SDK); not the real SDK.
package com.clarion.android.appmgr.service;

import android.os.Binder;
import android.os.RemoteException;

/** The callback the head unit's app manager calls with its notifications. */
public interface IClarionCallback {
    void onCallback(int what, int arg1, int arg2, int[] data, String text) throws RemoteException;

    /** The local side an app extends to receive the callbacks. */
    abstract static class Stub extends Binder implements IClarionCallback {
        public Stub() {
            super();
        }
    }
}
