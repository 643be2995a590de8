/*
 * Process-wide application object: onCreate publishes it through getInstance and sets activeCount
 * to zero. Activities call retain and release in pairs. The first retain, taking the count from 0
 * to 1, may create and take the wake and keyguard locks, binds the service and initialises the
 * connection manager. The release that brings the count back to 0 undoes these steps. The object
 * also keeps the current activity, the current record detail and the connection flag for other
 * classes.
 */
package jp.co.welvivia.app.CarscopeFA20;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.PowerManager;
import android.util.Log;

import jp.co.welvivia.app.CarscopeFA20.common.CarscopeService;
import jp.co.welvivia.app.CarscopeFA20.record.CarscopeRecordDetail;
import jp.co.welvivia.app.CarscopeFA20.setting.AppPreferences;

public class CarscopeApplication extends Application {
    /**
     * Null until onCreate runs.
     */
    private static CarscopeApplication instance = null;

    /**
     * Counts retains not yet matched by a release. The count is not clamped, so an extra release
     * leaves it at -1, and the next retain then skips setup while bringing the count back to 0.
     */
    private int                         activeCount = 0;
    private CarscopeNaviBaseActivity    currentActivity = null;
    private CarscopeRecordDetail        currentRecordDetail = null;

    private int                         clarionDrivingState = -1;

    private PowerManager.WakeLock wakeLock = null;
    private KeyguardManager.KeyguardLock keyguardLock = null;

    private boolean                     connected = false;

    public static CarscopeApplication getInstance() {
        return instance;
    }

    /**
     * The same object is passed to bindService and unbindService, as Android requires to end that
     * binding.
     */
    private ServiceConnection serviceConnection = new AppServiceConnection(this);

    public final void setCurrentActivity(CarscopeNaviBaseActivity activity) {
        currentActivity = activity;
    }

    public final void setCurrentRecordDetail(CarscopeRecordDetail recordDetail) {
        currentRecordDetail = recordDetail;
    }

    public final void retain() {
        if (activeCount == 0)
        {
            // The locks are created only when getLaunchType() is 1. Otherwise both stay null and
            // the acquire steps are skipped.
            if (AppPreferences.getInstance().getLaunchType() == 1) {
                try {
                    PowerManager powerManager = (PowerManager)this.getSystemService(POWER_SERVICE);

                    if (powerManager != null)
                        this.wakeLock = powerManager.newWakeLock(805306378, "CarscopeApplication");

                    // If this throws after the wake lock was created, the exception is printed and
                    // the wake lock is still acquired below.
                    this.keyguardLock = ((KeyguardManager)getApplicationContext().getSystemService(KEYGUARD_SERVICE)).newKeyguardLock("CarscopeApplication");
                }
                catch (Exception localException1) {
                    localException1.printStackTrace();
                }
            }

            if (keyguardLock != null) {
                keyguardLock.disableKeyguard();
            }
            if (wakeLock != null) {
                wakeLock.acquire();
            }

            // BIND_AUTO_CREATE starts the service if it is not already running.
            bindService(new Intent(this, CarscopeService.class), serviceConnection, BIND_AUTO_CREATE);

            jp.co.welvivia.app.CarscopeFA20.common.ConnectionManager.getInstance().init(instance);
        }

        // Incremented after setup, so the count is still 0 while setup runs.
        activeCount += 1;
    }

    public final void release() {
        activeCount -= 1;

        if (activeCount == 0)
        {
            jp.co.welvivia.app.CarscopeFA20.common.AppManager.getInstance().finalize();

            jp.co.welvivia.app.CarscopeFA20.common.ConnectionManager.getInstance().release();

            unbindService(serviceConnection);

            if (keyguardLock != null) {
                try {
                    keyguardLock.reenableKeyguard();
                    // Each lock field is cleared only when its call succeeds; a failure prints the
                    // exception and leaves the field set.
                    keyguardLock = null;
                } catch (Exception localException1) {
                    localException1.printStackTrace();
                }
            }
            if (wakeLock != null) {
                try {
                    wakeLock.release();
                    wakeLock = null;
                } catch (Exception localException2) {
                    localException2.printStackTrace();
                }
            }
        }
    }

    public final int getActiveCount() {
        return activeCount;
    }

    public final boolean isConnected()
    {
        return connected;
    }

    public final int getClarionDrivingState()
    {
        new StringBuilder("getClarionDrivingState()=").append(clarionDrivingState);

        return clarionDrivingState;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();

        instance = this;
        activeCount = 0;
    }

    @Override
    public void onLowMemory()
    {
        super.onLowMemory();
        Log.d("CarscopeApplication", "onLowMemory()");
    }

    @Override
    public void onTerminate()
    {
        super.onTerminate();
    }
}
