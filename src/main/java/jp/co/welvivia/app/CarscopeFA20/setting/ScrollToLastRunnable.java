package jp.co.welvivia.app.CarscopeFA20.setting;

/**
 * Selects the last item of the settings list on the UI thread.
 */
final class ScrollToLastRunnable implements Runnable
{
	
	final ScrollToLastTask task;
	
	/**
	 * Instantiates a new scroll to last runnable.
	 *
	 * @param task            the posting task
	 */
	ScrollToLastRunnable(final ScrollToLastTask task)
	{
		super();
		this.task = task;
	}
	
	@Override
	public final void run()
	{
		// With an empty items list this passes -1.
		this.task.setting.listView.setSelection(this.task.setting.items.size() - 1);
		// Called only after the selection is set.
		this.task.setting.onScrolledToEnd();
	}
}
