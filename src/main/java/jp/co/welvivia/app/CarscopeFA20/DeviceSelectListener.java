/*
 * Turns a tap on a device-list row into the activity's result. It splits the row text into a name
 * and an address, returns both under CarscopeTables keys with result code 4096, and closes the
 * list.
 */
package jp.co.welvivia.app.CarscopeFA20;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import jp.co.welvivia.app.CarscopeFA20.common.CarscopeTables;

final class DeviceSelectListener implements AdapterView.OnItemClickListener {
    final CarscopeDeviceListDialog dialog;

    @Override
    public final void onItemClick(AdapterView parent, View view, int pos, long id) {
        // Item text is "<name> <17-character MAC address>"
        String str = ((TextView) view).getText().toString();
        // The address is the last 17 characters. Using length - 18 for the name also drops the
        // space before the address, so a 21-character row yields a 3-character name.
        String address = str.substring(str.length() - 17);
        String name = str.substring(0, str.length() - 18);
        Intent data = new Intent();
        data.putExtra(CarscopeTables.deviceAddressKey, address);
        data.putExtra(CarscopeTables.deviceNameKey, name);
        this.dialog.setResult(4096, data);
        this.dialog.finish();
    }

    DeviceSelectListener(CarscopeDeviceListDialog carscopeDeviceListDialog) {
        this.dialog = carscopeDeviceListDialog;
    }
}
