/*
 * Posted by DriveRecordLoader when the trip or its samples are missing. It shows a long
 * NO_DRIVE_DATA toast, dismisses the progress dialog, then finishes the detail screen.
 */
package jp.co.welvivia.app.CarscopeFA20.record;

import android.widget.Toast;

import jp.co.welvivia.app.CarscopeFA20.R;

final class NoDriveDataToast implements Runnable
{
	final DriveRecordLoader thread;
	NoDriveDataToast(final DriveRecordLoader thread) {
		this.thread = thread;
	}
	
	@Override
	public final void run() {
		final Toast t = Toast.makeText(thread.context, 
				thread.detail.getResources().getText(R.string.NO_DRIVE_DATA),
				Toast.LENGTH_LONG);
		t.show();
		thread.detail.progressDialog.dismiss();
		thread.detail.finish();
	}
}
