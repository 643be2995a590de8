package jp.co.welvivia.app.CarscopeFA20.setting;

import android.content.DialogInterface;

final class FinishListener implements DialogInterface.OnClickListener {
	FinishListener(DebugItemClickListener activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Ends the activity held by the DebugItemClickListener, whichever button was pressed.
		activity.setting.finish();
	}

	final DebugItemClickListener activity;
}
