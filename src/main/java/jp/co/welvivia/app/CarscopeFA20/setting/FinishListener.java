package jp.co.welvivia.app.CarscopeFA20.setting;

import android.content.DialogInterface;

final class FinishListener implements DialogInterface.OnClickListener {
	FinishListener(DebugItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Ends the activity held by the DebugItemClickListener, whichever button was pressed.
		listener.setting.finish();
	}

	final DebugItemClickListener listener;
}
