/*
 * When a dialog on the connect screen is dismissed, this checks the default Bluetooth adapter and
 * ends that screen with result code 4096 in both branches. If the adapter is off or still turning
 * on or off, a non-cancelable notice is shown first, and the screen ends only when its yes button
 * is pressed.
 */
package jp.co.welvivia.app.CarscopeFA20;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;

final class BluetoothDismissListener2 implements DialogInterface.OnDismissListener {
	final CarscopeConnectDialog dialog;
	
	BluetoothDismissListener2(CarscopeConnectDialog d) {
		super();
		dialog = d;
	}

	@Override
	public final void onDismiss(DialogInterface arg0) {
	    BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();

	    // A transitional state counts as not ready, so an adapter that is midway through switching
	    // on still gets the notice.
	    if (!bt.isEnabled() || bt.getState() == BluetoothAdapter.STATE_TURNING_ON || bt.getState() == BluetoothAdapter.STATE_TURNING_OFF) {
	        new AlertDialog.Builder(dialog)
	        .setMessage(dialog.getResources().getString(R.string.BLUETOOTH_ENABLE_ERROR))
	        .setCancelable(false).setPositiveButton(
	            dialog.getResources().getString(android.R.string.yes), new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface dialog, int whichButton) {
	                // NG
	            	BluetoothDismissListener2.this.dialog.setResult(4096);
	            	BluetoothDismissListener2.this.dialog.finish();
	            }
	        }).show();
	    } else {
	        // OK
	    	dialog.setResult(4096);
	    	dialog.finish();
	    }
	}
}
