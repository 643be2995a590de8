/*
 * Posts a TabSelectTask to detail.loop when RecordPostLoad's timer fires, so the work moves off
 * the Timer thread.
 */
package jp.co.welvivia.app.CarscopeFA20.record;

import java.util.TimerTask;

final class DelayedRefreshTask extends TimerTask
{
	final RecordPostLoad owner;

	DelayedRefreshTask(final RecordPostLoad owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.thread.detail.loop.post(new TabSelectTask(this));
	}
}
