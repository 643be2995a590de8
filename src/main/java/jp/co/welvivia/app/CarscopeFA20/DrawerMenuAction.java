/*
 * On the event, shows an untitled menu with the gauge and digital drawer titles from resources,
 * then sets the integration's paused flag. DrawerMenuListener handles a choice, and
 * DrawerMenuCancelListener clears the flag on cancel.
 */
package jp.co.welvivia.app.CarscopeFA20;

import android.app.AlertDialog;
import android.content.res.Resources;

final class DrawerMenuAction implements EventListener {
    final CarscopeIntegration integration;

    DrawerMenuAction(CarscopeIntegration activity) {
        this.integration = activity;
    }

    @Override
    public final void onEvent() {
        Resources r = this.integration.getResources();
        CharSequence[] l = {r.getString(R.string.GAUGE_DRAWER), r.getString(R.string.DIGITAL_DRAWER)};
        AlertDialog.Builder builder = new AlertDialog.Builder(this.integration);
        builder.setTitle("")
                .setItems(l, new DrawerMenuListener(this))
                .setOnCancelListener(new DrawerMenuCancelListener(this))
                .show();
        this.integration.paused = true;
    }
}
