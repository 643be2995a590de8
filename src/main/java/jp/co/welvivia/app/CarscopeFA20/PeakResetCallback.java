package jp.co.welvivia.app.CarscopeFA20;

import android.widget.Toast;

import jp.co.welvivia.app.CarscopeFA20.common.CarDataManager;

final class PeakResetCallback implements EventListener
{
	final CarscopeMulti multi;

	PeakResetCallback(CarscopeMulti multi)
	{
		this.multi = multi;
	}

	@Override
	public final void onEvent()
	{
		// Resets the peak samples first, then shows a long toast through the application
		// context.
		CarDataManager.getInstance().resetPeakSample();
		// メッセージを出す
		final CharSequence message = this.multi.getResources().getText(R.string.PEAK_RESET_MESSAGE);
		Toast.makeText(this.multi.getApplicationContext(), message, Toast.LENGTH_LONG).show();
	}
}
