package jp.co.welvivia.app.CarscopeFA20.common;

import android.app.Instrumentation;
import android.view.KeyEvent;

/**
 * バックキーを送信する処理。
 */
final class BackKeyRunnable implements Runnable {
	final CarscopeView view;

	BackKeyRunnable(CarscopeView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		// The call blocks until both the down and up events are delivered.
		new Instrumentation().sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
	}
}
