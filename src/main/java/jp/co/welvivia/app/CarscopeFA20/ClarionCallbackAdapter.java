/*
 * Binder stub that turns each remote callback into a Message for the activity's handler, so
 * handling leaves the binder thread; the int array travels as obj and the string is dropped.
 */
package jp.co.welvivia.app.CarscopeFA20;

import com.clarion.android.appmgr.service.IClarionCallback;

final class ClarionCallbackAdapter extends IClarionCallback.Stub {
	final CarscopeNaviBaseActivity activity;

	ClarionCallbackAdapter( CarscopeNaviBaseActivity baseActivity ) {
		super();
		activity = baseActivity;
	}

	@Override
	public final void onCallback( int what, int arg1, int arg2, int data[], String __unused ) {
		activity.handler.sendMessage( activity.handler.obtainMessage( what, arg1, arg2, data ) );
	}
}
