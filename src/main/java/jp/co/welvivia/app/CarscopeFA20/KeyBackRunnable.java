/*
 * Injects a synchronous back-key press and release, then clears the owner's paused flag, so the
 * pause ends only after the key has been sent.
 */
package jp.co.welvivia.app.CarscopeFA20;

import android.app.Instrumentation;
import android.view.KeyEvent;

final class KeyBackRunnable implements Runnable {
	final CarscopeCustom owner;
	
	KeyBackRunnable(CarscopeCustom _owner) {
		super();
		owner = _owner;
	}
	
	@Override
    public final void run() {
        Instrumentation inst = new Instrumentation();
        inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
        
        owner.paused = false;
    }
}
