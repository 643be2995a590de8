/*
 * Handler built with the no-argument constructor, so it is bound to the Looper of the thread that
 * creates it. Codes 1 and 2 are consumed here, and any other code goes to the base Handler.
 */
package jp.co.welvivia.app.CarscopeFA20;

import android.os.Handler;
import android.os.Message;

final class NaviMessageHandler extends Handler {
	final CarscopeNaviBaseActivity activity;

	NaviMessageHandler( CarscopeNaviBaseActivity baseActivity ) {
		super();
	    activity = baseActivity;
	}

	@Override
	public final void handleMessage( Message message ) {
		switch( message.what ) {
		case 1: {
			int arg1 = message.arg1;
			break;
		}

		case 2: {
			int arg1 = message.arg1;
			int arg2 = message.arg2;
			Object obj = message.obj;
			break;
		}

		default:
			super.handleMessage( message );
			break;
		}
	}
}
