/*
 * Runnable that hides the ButtonMeter view; it touches a view, so it must run on the UI thread,
 * and the view must be a CarscopeAdjustButton for the cast.
 */
package jp.co.welvivia.app.CarscopeFA20;

import android.view.View;

import jp.co.welvivia.app.CarscopeFA20.common.CarscopeAdjustButton;

final class HideMeterButtonTask implements Runnable {
    final CarscopeNoOperationActivity activity;

    HideMeterButtonTask( CarscopeNoOperationActivity noOperationActivity ) {
        activity = noOperationActivity;
    }

    /**
     * INVISIBLE keeps the button's layout space, unlike GONE.
     */
    @Override
    public final void run() {
        ((CarscopeAdjustButton)activity.findViewById( R.id.ButtonMeter )).setVisibility( View.INVISIBLE );
    }
}
