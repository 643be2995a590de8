package jp.co.welvivia.app.CarscopeFA20;

import java.util.TimerTask;

/**
 * Fires once: the first run cancels its own timer.
 */
final class StartCheckTimerTask extends TimerTask {
    final CarscopeStartCheck startCheck;

    StartCheckTimerTask(CarscopeStartCheck carscopeStartCheck) {
        this.startCheck = carscopeStartCheck;
    }

    public final void run() {
        this.startCheck.startupTimer.cancel();
        // clearStartupTimer runs on the timer thread, while the startup phase is posted to the
        // handler.
        CarscopeStartCheck.clearStartupTimer(this.startCheck);
        this.startCheck.handler.post(new StartCheckRunnable(this));
    }
}
