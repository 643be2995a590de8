/*
 * Runs the promotion-mode action for the realtime activity's current items entry. The entry's
 * second value picks one of six activity hooks, 0 to 5. RealtimeTickRunnable posts this runnable
 * to the handler.
 */
package jp.co.welvivia.app.CarscopeFA20;

final class PageSwitchRunnable implements Runnable {
    final RealtimeTickRunnable tick;

    PageSwitchRunnable(RealtimeTickRunnable realtimeTickRunnable) {
        this.tick = realtimeTickRunnable;
    }

    public final void run() {
        switch (((IntPair) this.tick.activity.items.get(this.tick.activity.startupState)).second) {
            case 0:
                this.tick.activity.onResumeHook();
                break;
            case 1:
                this.tick.activity.togglePeak();
                break;
            case 2:
                this.tick.activity.onStartHook();
                break;
            case 3:
                this.tick.activity.onHideHook();
                break;
            case 4:
                this.tick.activity.onShowHook();
                break;
            case 5:
                this.tick.activity.onFlagChange();
                break;
        }
        // startupState advances even when the value is outside 0 to 5 and no hook ran, so the next
        // entry is used next time.
        this.tick.activity.startupState = this.tick.activity.startupState + 1;
    }
}
