/*
 * View click listener that finishes the given CarscopeNoOperationActivity when its view is tapped,
 * with no other state change.
 */
package jp.co.welvivia.app.CarscopeFA20;

import android.view.View;

final class FinishOnClickListener implements android.view.View.OnClickListener {
    final CarscopeNoOperationActivity activity;

    FinishOnClickListener( CarscopeNoOperationActivity noOperationActivity ) {
        activity = noOperationActivity;
    }

    @Override
    public final void onClick( View view ) {
        activity.finish();
    }
}
