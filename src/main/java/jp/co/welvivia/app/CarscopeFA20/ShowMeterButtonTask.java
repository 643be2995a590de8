package jp.co.welvivia.app.CarscopeFA20;

import android.view.View;

import jp.co.welvivia.app.CarscopeFA20.common.CarscopeAdjustButton;

final class ShowMeterButtonTask implements Runnable {
    final CarscopeNoOperationActivity activity;

    ShowMeterButtonTask( CarscopeNoOperationActivity noOperationActivity ) {
        activity = noOperationActivity;
    }

    /**
     * Because this touches a view, it must run on the UI thread.
     */
    @Override
    public final void run() {
        ((CarscopeAdjustButton)activity.findViewById( R.id.ButtonMeter )).setVisibility( View.VISIBLE );
    }
}
