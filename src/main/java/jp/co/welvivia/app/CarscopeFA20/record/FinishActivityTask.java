/*
 * Runnable posted by AutoFinishTimerTask that calls finish() on the detail screen, reached through
 * the timer task's renderer.
 */
package jp.co.welvivia.app.CarscopeFA20.record;

final class FinishActivityTask implements Runnable {

    final AutoFinishTimerTask timerTask;

    FinishActivityTask(AutoFinishTimerTask timerTask) {
        this.timerTask = timerTask;
    }

    @Override
    public final void run() {
        this.timerTask.renderer.detail.finish();
    }
}
