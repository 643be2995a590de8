/*
 * Runs the splash screen and then a fixed series of startup checks before opening the main meter
 * screen. onCreate stores the launch type and sets startupStep to 0, or to -1 for a second running
 * instance. onResume schedules a splash timer, and a touch or Back/Menu press can cut it short.
 * runStartupPhase then walks startupStep upward, either showing CarscopeStartCheckDialog for a
 * step or moving straight on. The dialog's result code in onActivityResult decides whether to
 * advance, quit, or open a store page.
 */
package jp.co.welvivia.app.CarscopeFA20;

import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;

import com.google.android.gms.a.a;

import java.util.Timer;

import jp.co.welvivia.app.CarscopeFA20.chart.CarscopeCarChart;
import jp.co.welvivia.app.CarscopeFA20.common.AppManager;
import jp.co.welvivia.app.CarscopeFA20.common.ConnectionManager;
import jp.co.welvivia.app.CarscopeFA20.setting.AppPreferences;

public class CarscopeStartCheck extends CarscopeActivityBase {
    /**
     * Built with this activity as its argument.
     */
    PermissionListener permissionListener = new PermissionCheckCallback(this);

    Handler handler = new Handler();
    /**
     * Non-null only while the splash wait is pending; the touch and key handlers test it to tell
     * whether the splash can still be skipped.
     */
    Timer startupTimer;
    private Timer pendingTimer;
    /**
     * -1 means no sequence runs (set for a second instance), 0 is the splash, and 1 to 15 are the
     * check steps.
     */
    private int startupStep = -1;

    boolean launching = false;

    boolean shortSplash = false;

    LogoAnimator splashAnimator = null;

    /**
     * Filled by step 3 from the connection status, then compared by steps 4 to 6; the starting
     * value equals the code step 4 tests for.
     */
    private int checkResult = -104;
    private boolean paused = false;

    /**
     * Static and taking the activity as a parameter, so code holding only a reference to the
     * activity can drop the splash timer.
     */
    static Timer clearStartupTimer(CarscopeStartCheck check) {
        check.startupTimer = null;
        return null;
    }

    final void runStartupPhase() {
        boolean showDialog = false;
        // Clamping keeps any overshoot on step 15, which returns without advancing, so the chain
        // cannot run past the end.
        if (startupStep > 15) startupStep = 15;
        // Steps 0 and 11 to 13 have no case, so they take the default branch and pass straight
        // through. For example, step 0 advances directly to 1.
        switch (startupStep) {
            case 1: // license
                showDialog = !AppPreferences.getInstance().isPromotionMode()
                        && (!AppPreferences.getInstance().isLicenseShown()
                        || !AppPreferences.getInstance().isEnLicenseShown());
                break;

            case 2: // hw unnecessary
                showDialog = !(AppPreferences.getInstance().isPromotionMode()
                        || AppPreferences.getInstance().isHwNecessityShown());
                break;

            case 3: // bt warning
                if (!AppPreferences.getInstance().isPromotionMode()) {
                    checkResult = ConnectionManager.getInstance().getConnectionStatus();
                    // Promotion mode skips the status read, so checkResult keeps its start value
                    // and steps 4 to 6 stay silent.
                    showDialog = checkResult == -101;
                }
                break;

            case 4: // available hardware
                showDialog = !(AppPreferences.getInstance().isPromotionMode()
                        || checkResult != -104);
                break;

            case 5: // different hardware
                showDialog = !(AppPreferences.getInstance().isPromotionMode()
                        || checkResult != -102);
                break;

            case 6: // wrong hardware
                showDialog = !(AppPreferences.getInstance().isPromotionMode()
                        || checkResult != -103);
                break;

            case 7: // gps warning
                if (!AppPreferences.getInstance().isPromotionMode()
                        && AppPreferences.getInstance().getLaunchType() != 1
                        && AppPreferences.getInstance().isGpsWarningEnabled()) {
                    LocationManager locationManager = (LocationManager)getSystemService(LOCATION_SERVICE);
                    showDialog = !((locationManager != null) && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER));
                }
                break;

            case 8: // network warning
                if (!AppPreferences.getInstance().isPromotionMode()
                        && AppPreferences.getInstance().getLaunchType() != 1
                        && AppPreferences.getInstance().isNwWarningEnabled()) {
                    ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
                    showDialog = !((connectivityManager != null) && (connectivityManager.getActiveNetworkInfo() != null));
                }
                break;

            case 9: // extended storage warning
                showDialog = !AppPreferences.getInstance().isPromotionMode()
                        && AppPreferences.getInstance().getLaunchType() != 1
                        && !Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
                break;

            case 10: // app bug warning
                showDialog = !AppPreferences.getInstance().isBugReportShown();
                break;

            case 14: // information message after an update
                showDialog = isUpdateRequired();
                break;

            case 15: // Google Play service check
                // No dialog and no advance happen here; whatever comes after is left to this call
                // and the callback built on this activity.
                a.a(this, new PlayServicesCallback(this));
                return;

            default:
                break;
        }

        // The step number is both the dialog's extra and its request code, so the dialog knows
        // which message to show. Without a dialog, advancePhase recurses until some step needs
        // one.
        if (showDialog) {
            Intent intent;
            intent = new Intent(getApplicationContext(), CarscopeStartCheckDialog.class);
            intent.putExtra("ExtraKeyStartCheckPhase", startupStep);
            startActivityForResult(intent, startupStep);
        }
        else {
            advancePhase();
        }
    }

    /**
     * Recursive. Each step that needs no dialog adds a call frame until a dialog opens or step 15
     * is reached.
     */
    private void advancePhase() {
        startupStep++;
        runStartupPhase();
    }

    /**
     * Always called with an existing splashAnimator, because onCreate creates it. Both init and
     * the launching flag are set before the next screen starts.
     */
    static void launchMainActivity(CarscopeStartCheck check) {
        check.splashAnimator.stopAnimation();
        AppManager.getInstance().init();
        check.launching = true;
        boolean carChartEnabled = AppPreferences.getInstance().isCharChartShown();
        Class<?> activityClass = CarscopeCarChart.class;
        // Promotion mode always opens CarscopeCarChart. Otherwise launch type 1, or a disabled car
        // chart, picks the screen by the last meter id. For example, launch type 1 with meter id 3
        // opens CarscopeGraph, and any id outside 1 to 4 opens CarscopeIntegration.
        if (!AppPreferences.getInstance().isPromotionMode()
                && (AppPreferences.getInstance().getLaunchType() == 1 || !carChartEnabled)) {
            switch (AppPreferences.getInstance().getLastMeterId()) {
                case 1:
                    activityClass = CarscopeCustom.class;
                    break;
                case 2:
                    activityClass = CarscopeMulti.class;
                    break;
                case 3:
                    activityClass = CarscopeGraph.class;
                    break;
                case 4:
                    activityClass = CarscopeEco.class;
                    break;
                default:
                    activityClass = CarscopeIntegration.class;
                    break;
            }
        }
        check.startActivity(new Intent(check.getApplicationContext(), activityClass));
        // Finishing removes the startup screen, so Back from the meter does not return here.
        check.finish();
    }

    private boolean isUpdateRequired() {
        if (!AppPreferences.getInstance().isPromotionMode()
                && AppPreferences.getInstance().getLaunchType() != 1) {
            int ver = 0;
            try {
                // If the lookup throws, ver stays 0.
                ver = CarscopeApplication.getInstance().getPackageManager().getPackageInfo(
                        CarscopeApplication.getInstance().getPackageName(), 0).versionCode;
            } catch (Exception e) {
            }
            // Example: an informed version of 12 and an installed versionCode of 13 give true, but
            // only when the INFORMATION_MESSAGE resource has text.
            if (AppPreferences.getInstance().getInformedVersion() < ver && !getResources().getString(R.string.INFORMATION_MESSAGE).equals("")) {
                return true;
            }
        }
        return false;
    }

    static boolean enableShortSplash(CarscopeStartCheck check) {
        check.shortSplash = true;
        return true;
    }

    @Override
    protected final int getLayoutResId() {
        return R.layout.startup;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A Back or Menu press is always consumed, so it never closes the splash. While the splash
        // timer is pending, the press cancels it and starts the checks at once.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
                if (startupTimer != null) {
                    startupTimer.cancel();
                    startupTimer = null;
                    runStartupPhase();
                }
                return true;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1000 ends the activity whatever the result code.
        if (requestCode == 1000) {
            finish();
            return;
        }

        // Any other result code does nothing, leaving the sequence stopped on its current step.
        switch (resultCode) {
            case 4096:
                advancePhase();
                break;

            case 4097:
                finish();
                break;

            case 4102:
                Uri uri = Uri.parse("market://details?id=jp.co.sbc.app.ObBridge");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppPreferences preferences = AppPreferences.getInstance();
        getApplicationContext();
        preferences.invalidateCache();

        Intent intent = getIntent();
        // Missing extra gives 0. Storing it here lets every later getLaunchType check in this
        // class see this launch's value.
        AppPreferences.getInstance().setLaunchType(intent.getIntExtra("KeyLaunchType", 0));

        super.onCreate(savedInstanceState);

        if (CarscopeApplication.getInstance().getActiveCount() > 1) {
            // Launcher 経由ではなく 2 重起動されてしまった場合には
            // 先に起動されている Activity を残して CarscopeStartCheck を終了させる
            finish();
            startupStep = -1;
        }
        else {
            // Only step 0 lets onResume schedule the splash timer and lets onWindowFocusChanged
            // animate.
            startupStep = 0;
        }

        SurfaceView mSurfaceView = (SurfaceView)this.findViewById(R.id.SurfaceViewAnime);
        splashAnimator = new LogoAnimator(this, mSurfaceView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // splashAnimator is created in onCreate, so it exists here unless onCreate failed before
        // that point.
        splashAnimator.stopAnimation();
        splashAnimator = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancelling on pause stops the splash from firing into the background. While startupStep
        // is still 0, onResume schedules a fresh full wait.
        if (startupTimer != null) {
            startupTimer.cancel();
            startupTimer = null;
        }
        if (pendingTimer != null) {
            pendingTimer.cancel();
            pendingTimer = null;
        }
    }

    @Override
    protected void onResume() {
        new StringBuilder().append("mStartupStep = ").append(startupStep);
        super.onResume();

        CarscopeApplication.getInstance().getClarionDrivingState();

        if (startupStep != -1) {
            // Splash wait in milliseconds: 5000 normally, cut to 500 for launch type 1, which also
            // sets shortSplash.
            int timeout = 5000;
            if (AppPreferences.getInstance().getLaunchType() == 1) {
                timeout = 500;
                shortSplash = true;
            }
            // Returning from a check dialog leaves startupStep at 1 or higher, so the splash is
            // not rescheduled.
            if (startupStep == 0) {
                // A daemon timer, so a pending splash does not keep the process alive.
                startupTimer = new Timer(true);
                startupTimer.schedule(new StartCheckTimerTask(this), timeout);
          }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the finger-up of a touch skips the splash. Unlike the key handler, it also stops
        // the logo animation before the checks start.
        if (startupTimer != null && event.getAction() == MotionEvent.ACTION_UP) {
            startupTimer.cancel();
            startupTimer = null;
            splashAnimator.stopAnimation();
            runStartupPhase();
        }

        return super.onTouchEvent(event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Animation starts once the window is visible and only during the splash step.
        if (hasFocus && startupStep == 0) {
            splashAnimator.startAnimation();
        }
    }

}
