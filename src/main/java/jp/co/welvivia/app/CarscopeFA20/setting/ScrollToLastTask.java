package jp.co.welvivia.app.CarscopeFA20.setting;

import java.util.TimerTask;

/**
 * Timer task that finishes the settings screen or scrolls its list to the last item.
 */
final class ScrollToLastTask extends TimerTask
{
	
	final CarscopeSetting setting;
	
	/**
	 * Instantiates a new scroll to last task.
	 *
	 * @param setting            the settings screen
	 */
	ScrollToLastTask(final CarscopeSetting setting)
	{
		super();
		this.setting = setting;
	}
	
	@Override
	public final void run()
	{
		// Once the list has been scrolled to the end, the screen finishes instead of scrolling.
		if (this.setting.scrolledToEnd)
			this.setting.finish();
		else
			this.setting.handler.post(new ScrollToLastRunnable(this));
	}
}
