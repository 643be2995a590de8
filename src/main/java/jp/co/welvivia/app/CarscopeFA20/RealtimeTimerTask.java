/*
 * Timer task that requests a display refresh from a realtime activity by posting its refreshTask
 * to the activity's handler, skipping while the activity is paused. It runs on the timer thread;
 * the posted work runs on the handler's looper.
 */
package jp.co.welvivia.app.CarscopeFA20;

import java.util.TimerTask;

final class RealtimeTimerTask extends TimerTask {
    final CarscopeRealtimeActivityBase activity;

    private RealtimeTimerTask(CarscopeRealtimeActivityBase realtimeActivityBase) {
        this.activity = realtimeActivityBase;
    }

    RealtimeTimerTask(CarscopeRealtimeActivityBase realtimeActivity, byte flag) {
        this(realtimeActivity);
    }

    public final void run() {
        // refreshQueued keeps at most one refresh queued; the tick clears it when done.
        if (!this.activity.paused && !this.activity.refreshQueued) {
            this.activity.refreshQueued = true;
            this.activity.handler.post(this.activity.refreshTask);
        }
    }
}
