/*
 * Performs one display tick of a realtime activity. It drives promotion-mode page switching, arrow
 * and warning blinking, value updates and drawing. It also launches whichever dialog the Bluetooth
 * and connection state call for, and keeps a frames-per-second count. It reads and writes many
 * fields of CarscopeRealtimeActivityBase directly, sharing them with the activity and with the
 * PageSwitchRunnable it posts. Each normal run ends by clearing refreshQueued, which
 * RealtimeTimerTask checks before posting another refresh.
 */
package jp.co.welvivia.app.CarscopeFA20;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;
import jp.co.welvivia.app.CarscopeFA20.common.CarDataManager;
import jp.co.welvivia.app.CarscopeFA20.common.ConnectionManager;
import jp.co.welvivia.app.CarscopeFA20.setting.AppPreferences;

final class RealtimeTickRunnable implements Runnable {
    final CarscopeRealtimeActivityBase activity;

    private RealtimeTickRunnable(CarscopeRealtimeActivityBase realtimeActivityBase) {
        this.activity = realtimeActivityBase;
    }

    RealtimeTickRunnable(CarscopeRealtimeActivityBase realtimeActivity, byte flag) {
        this(realtimeActivity);
    }

    public final void run() {
        long systemTime = System.currentTimeMillis();
        try {
            // With flickEnabled false the whole body is skipped, but tickCount still advances and
            // refreshQueued is still cleared below.
            if (this.activity.flickEnabled) {
                // In promotion mode, each items entry's first value is compared, in ms, with the
                // time since resumeTime. For example, first = 3000 and resumeTime = 10000 posts
                // the switch on the first tick after 13000. resumeTime is reset when posting,
                // because startupState advances only when the posted runnable runs, and the reset
                // stops the same entry being posted again in between.
                if (AppPreferences.getInstance().isPromotionMode() && this.activity.items.size() > this.activity.startupState && ((IntPair) this.activity.items.get(this.activity.startupState)).first < systemTime - this.activity.resumeTime) {
                    this.activity.handler.post(new PageSwitchRunnable(this));
                    this.activity.resumeTime = System.currentTimeMillis();
                }
                // Arrows stay shown for 5 s after the last tap, and only on a side that has a
                // neighbouring activity.
                if (systemTime - this.activity.lastTapTime < 5000) {
                    if (this.activity.rightArrowVisibility == View.INVISIBLE && this.activity.rightActivity != null) {
                        this.activity.rightArrowVisibility = View.VISIBLE;
                    }
                    if (this.activity.leftArrowVisibility == View.INVISIBLE && this.activity.leftActivity != null) {
                        this.activity.leftArrowVisibility = View.VISIBLE;
                    }
                } else {
                    if (this.activity.rightArrowVisibility == View.VISIBLE) {
                        this.activity.rightArrowVisibility = View.INVISIBLE;
                    }
                    if (this.activity.leftArrowVisibility == View.VISIBLE) {
                        this.activity.leftArrowVisibility = View.INVISIBLE;
                    }
                }
                // The warning bitmap is hidden when the adapter reports no trouble codes (as the
                // base's tap handler reads them) or warnings are switched off.
                if (CarDataManager.getInstance().getTroubleCodes().equals("") || !AppPreferences.getInstance().isWarnTrouble()) {
                    if (this.activity.bottomBitmapVisibility == View.VISIBLE) {
                        this.activity.bottomBitmapVisibility = View.INVISIBLE;
                    }
                } else if (systemTime - this.activity.lastTouchTime > 800) {
                    if (this.activity.bottomBitmapVisibility == View.VISIBLE) {
                        this.activity.bottomBitmapVisibility = View.INVISIBLE;
                    } else {
                        this.activity.bottomBitmapVisibility = View.VISIBLE;
                    }
                    this.activity.lastTouchTime = systemTime;
                }
                // Values are refreshed only when hasData() is false and recording is on or
                // promotion is active; the negated expression reduces to exactly that.
                if (!(this.activity.hasData() || (!CarDataManager.getInstance().getRecording() && !AppPreferences.getInstance().isPromotionActive()))) {
                    this.activity.updateValues();
                }
                this.activity.updateFrame();
                // Connection checks run only while the window has focus, no result is awaited, no
                // menu was requested, promotion is inactive and no overlay shows. Setting
                // waitingForResult after each launch keeps later ticks from stacking dialogs until
                // it is cleared.
                if (this.activity.hasWindowFocus() && !this.activity.waitingForResult && !this.activity.menuOpenRequested && !AppPreferences.getInstance().isPromotionActive() && !this.activity.overlayVisible) {
                    int resultCode;
                    if (BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                        // An empty saved device address opens the device list, with LaunchMode 1
                        // and request code 0, instead of connecting.
                        if (AppPreferences.getInstance().getDeviceAddress().length() == 0) {
                            Intent intent = new Intent(this.activity, CarscopeDeviceListDialog.class);
                            intent.putExtra("LaunchMode", 1);
                            this.activity.startActivityForResult(intent, 0);
                            this.activity.waitingForResult = true;
                        } else {
                            // State 1 opens the connect dialog as type 2. State 0 either finishes
                            // the activity or opens the dialog with a type derived from the error.
                            // Any other state launches nothing on this tick.
                            int connectState = ConnectionManager.getInstance().getState();
                            if (connectState == 1) {
                                Intent connectIntent = new Intent(this.activity, CarscopeConnectDialog.class);
                                connectIntent.putExtra("ExtraKeyConnectDialogType", 2);
                                this.activity.startActivityForResult(connectIntent, 2);
                                this.activity.waitingForResult = true;
                            } else if (connectState == 0) {
                                // With launchType 1, the current screen id is stored as the last
                                // meter, and the activity finishes instead of showing a connect
                                // dialog.
                                if (AppPreferences.getInstance().getLaunchType() == 1) {
                                    AppPreferences.getInstance().setLastMeterId(this.activity.getScreenId());
                                    // Returning here skips the refreshQueued reset at the end, so the timer
                                    // task posts no further ticks to this activity.
                                    this.activity.finish();
                                    return;
                                } else {
                                    Intent connectIntent2 = new Intent(this.activity, CarscopeConnectDialog.class);
                                    // connectState is reused to hold the error code. An
                                    // acknowledged state gives type 3 whatever the code. Otherwise
                                    // -203, -202, -201 and 0 map to 7, 6, 5 and 4, and any other
                                    // code maps to 8; for example, an unacknowledged -202 opens
                                    // type 6.
                                    connectState = ConnectionManager.getInstance().getErrorCode();
                                    if (ConnectionManager.getInstance().isAcknowledged()) {
                                        resultCode = 3;
                                    } else {
                                        switch (connectState) {
                                            case -203:
                                                resultCode = 7;
                                                break;
                                            case -202:
                                                resultCode = 6;
                                                break;
                                            case -201:
                                                resultCode = 5;
                                                break;
                                            case 0:
                                                resultCode = 4;
                                                break;
                                            default:
                                                resultCode = 8;
                                                break;
                                        }
                                    }
                                    // The same value serves as the dialog type extra and as the
                                    // request code, so the type comes back with the result.
                                    connectIntent2.putExtra("ExtraKeyConnectDialogType", resultCode);
                                    this.activity.startActivityForResult(connectIntent2, resultCode);
                                    this.activity.waitingForResult = true;
                                }
                            }
                        }
                    } else {
                        // With Bluetooth off, the connect dialog opens as type 1 with request code
                        // 1.
                        Intent connectIntent1 = new Intent(this.activity, CarscopeConnectDialog.class);
                        connectIntent1.putExtra("ExtraKeyConnectDialogType", 1);
                        this.activity.startActivityForResult(connectIntent1, 1);
                        this.activity.waitingForResult = true;
                    }
                    // waitingForResult was false on entry to this block, so it is true here only
                    // when this tick launched a dialog. In that case a driving state of 0 also
                    // starts CarscopeNoOperationActivity.
                    if (this.activity.waitingForResult && CarscopeApplication.getInstance().getClarionDrivingState() == 0) {
                        this.activity.startActivity(new Intent(this.activity.getApplicationContext(), CarscopeNoOperationActivity.class));
                    }
                    // Likewise, refreshDisplay runs only on ticks that launched a dialog.
                    if (this.activity.waitingForResult) {
                        this.activity.refreshDisplay();
                    }
                }
                this.activity.framesThisSecond = this.activity.framesThisSecond + 1;
                // If more than 2 s have passed since fpsTimestamp, the count shows 0 and the
                // window restarts now. For example, timestamp 10000 with a tick at 12500 gives a
                // new timestamp of 12500.
                if (systemTime - 2000 > this.activity.fpsTimestamp) {
                    this.activity.frameCount = 0;
                    this.activity.updateFpsCounter();
                    this.activity.fpsTimestamp = systemTime;
                } else if (systemTime - 1000 > this.activity.fpsTimestamp) {
                    this.activity.frameCount = this.activity.framesThisSecond;
                    this.activity.updateFpsCounter();
                    this.activity.fpsTimestamp += 1000;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An exception in the body is only logged, so both updates still happen and the timer can
        // queue the next tick.
        this.activity.tickCount++;
        this.activity.refreshQueued = false;
    }
}
