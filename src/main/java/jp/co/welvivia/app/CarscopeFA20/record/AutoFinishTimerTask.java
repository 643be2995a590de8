/*
 * Timer task that, when the timer fires, posts a FinishActivityTask through the detail screen's
 * loop instead of finishing from the timer thread.
 */
package jp.co.welvivia.app.CarscopeFA20.record;

import java.util.TimerTask;

final class AutoFinishTimerTask extends TimerTask {

    final GraphRenderer renderer;

    AutoFinishTimerTask(GraphRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public final void run() {
        this.renderer.detail.loop.post(new FinishActivityTask(this));
    }

}
