/*
 * Final step posted by DriveRecordLoader: it closes the progress dialog and calls refreshData. In
 * promotion mode it also schedules one DelayedRefreshTask after 10 seconds.
 */
package jp.co.welvivia.app.CarscopeFA20.record;

import java.util.Timer;

import jp.co.welvivia.app.CarscopeFA20.setting.AppPreferences;

final class RecordPostLoad implements Runnable {
    final DriveRecordLoader thread;

    RecordPostLoad(final DriveRecordLoader thread) {
        super();
        this.thread = thread;
    }

    @Override
    public final void run() {
        thread.detail.progressDialog.dismiss();
        thread.detail.refreshData();

        if (AppPreferences.getInstance().isPromotionMode()) {
            // Any earlier timer is cancelled first, so at most one delayed task from this screen
            // is pending.
            if (thread.detail.timer != null) {
                thread.detail.timer.cancel();
            }
            thread.detail.timer = new Timer();
            thread.detail.timer.schedule(new DelayedRefreshTask(this), 10000L);
        }
    }
}
