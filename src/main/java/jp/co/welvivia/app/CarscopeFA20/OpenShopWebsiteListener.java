/*
 * Dialog button handler that opens a fixed web page by sending an ACTION_VIEW intent, which the
 * system resolves to an app able to show it.
 */
package jp.co.welvivia.app.CarscopeFA20;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class OpenShopWebsiteListener implements android.content.DialogInterface.OnClickListener {
    final CarscopeRealtimeActivityBase activity;

    OpenShopWebsiteListener( CarscopeRealtimeActivityBase base ) {
        activity = base;
    }

    @Override
    public final void onClick( DialogInterface dialog, int which ) {
        Uri uri = Uri.parse( "http://www.parts-vendor.example/shop/index.html" );
        Intent intent = new Intent( "android.intent.action.VIEW", uri );
        // If no app can handle the intent, startActivity throws ActivityNotFoundException.
        activity.startActivity( intent );
    }
}
