/*
 * Starts a CSV export on a minimum-priority background thread the first time this screen gains
 * focus, and shows an uncancellable-by-back progress dialog while it runs. The dialog's style and
 * cancel listener depend on whether a history id was passed in the intent. When the driving state
 * reads 0 on resume, the work is flagged cancelled and the screen closes.
 */
package jp.co.welvivia.app.CarscopeFA20.record;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.PowerManager;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import jp.co.welvivia.app.CarscopeFA20.CarscopeActivityBase;
import jp.co.welvivia.app.CarscopeFA20.CarscopeApplication;
import jp.co.welvivia.app.CarscopeFA20.R;
import jp.co.welvivia.app.CarscopeFA20.common.CarData;
import jp.co.welvivia.app.CarscopeFA20.common.CarState;

public class CarscopeDataConversion extends CarscopeActivityBase {
	
	/**
	 * Read from the "history_id" intent extra, which is -1 when the extra is absent.
	 */
	int historyId = 0;
	CarState carState = null;
	
	private CsvExportThread conversionThread;
	
	PowerManager.WakeLock wakeLock;
	
	@Override
	protected final int getLayoutResId() {
		return 0;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// 共通処理
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// A dialog taking focus and later closing brings focus back here, so the non-null
			// thread stops a second export from starting.
			if ((carState == null)&& conversionThread==null) {
				historyId = getIntent().getIntExtra("history_id", -1);
				conversionThread = new CsvExportThread(this, getApplicationContext());
				conversionThread.setPriority(Thread.MIN_PRIORITY);
				// Cleared just before start so the new thread begins uncancelled.
				cancelled=false;
				
				int MODE=historyId;
				// -1 shows a horizontal bar starting at 0 with ConversionCancelListener, and any
				// real id shows a spinner with LoadCancelListener; both start the same thread.
				if(MODE==-1){
					progressDialog = new ProgressDialog(this);
					progressDialog.setMessage(getResources().getText(R.string.CONVERTING));
					progressDialog.setIndeterminate(false);
					progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
					progressDialog.setCancelable(false); // バックキーの認識を抑制
					progressDialog.setProgress(0);
					progressDialog.setButton(getResources().getString(android.R.string.cancel),
							new ConversionCancelListener(this));
					progressDialog.show();
					conversionThread.start();
				} else {
					progressDialog = new ProgressDialog(this);
					progressDialog.setMessage(getResources().getText(R.string.CONVERTING));
					progressDialog.setIndeterminate(false);
					progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progressDialog.setCancelable(false); // バックキーの認識を抑制
					progressDialog.setButton(getResources().getString(android.R.string.cancel),
							new LoadCancelListener(this));
					progressDialog.show();
					conversionThread.start();
				}
			}
		}
		
	}
	
	ProgressDialog progressDialog;

	@Override
    protected void onResume() {
    	super.onResume();
		// Driving state 0 marks the work cancelled and then closes this screen.
		switch (CarscopeApplication.getInstance().getClarionDrivingState()) {
		case 0:
			cancelled=true;
			finish();
			break;
		default:
			break;
		}
    }
	
	
	List<CarData> rows = null;

	Handler handler = new Handler();

	List<CarState> trips = null;
	/**
	 * Volatile so a value written on the UI thread, as onResume does, is seen by other threads
	 * without locking.
	 */
	volatile boolean cancelled;
	/**
	 * Locale.US keeps the digits ASCII whatever the device locale; this pattern yields 12 digits
	 * and the long one yields 17.
	 */
	SimpleDateFormat shortDateFormat = new SimpleDateFormat("yyyyMMddHHmm", Locale.US);
	SimpleDateFormat longDateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US);

}
