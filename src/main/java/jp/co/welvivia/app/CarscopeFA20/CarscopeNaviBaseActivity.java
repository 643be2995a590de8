package jp.co.welvivia.app.CarscopeFA20;

import android.app.Activity;
import android.os.Handler;

import jp.co.welvivia.app.CarscopeFA20.common.CarscopeView;

public class CarscopeNaviBaseActivity extends Activity {
	// Overlay with the soft Back/Menu keys; subclasses add it to their layout.
	protected CarscopeView carscopeView = null;

	// Messages from the head unit (ClarionCallbackAdapter) arrive here on the UI thread.
	Handler handler = new NaviMessageHandler( this );
}
