/*
 * Posted to the handler by StartCheckTimerTask, so runStartupPhase runs on the handler's looper
 * rather than on the timer thread.
 */
package jp.co.welvivia.app.CarscopeFA20;

final class StartCheckRunnable implements Runnable {
    final StartCheckTimerTask task;

    StartCheckRunnable(StartCheckTimerTask startCheckTimerTask) {
        this.task = startCheckTimerTask;
    }

    public final void run() {
        this.task.startCheck.runStartupPhase();
    }
}
