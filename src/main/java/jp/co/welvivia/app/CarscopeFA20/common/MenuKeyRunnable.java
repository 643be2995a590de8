package jp.co.welvivia.app.CarscopeFA20.common;

import android.app.Instrumentation;
import android.view.KeyEvent;

/** 
 * メニューキーを送信する処理。
 */
final class MenuKeyRunnable implements Runnable {
  final CarscopeView view;

  MenuKeyRunnable(CarscopeView view)
  {
    this.view = view;
  }

  @Override
  public final void run()
  {
    // The call blocks until both the down and up events are delivered.
    new Instrumentation().sendKeyDownUpSync(KeyEvent.KEYCODE_MENU);
  }
}
