package jp.co.welvivia.app.CarscopeFA20.setting;

final class SignalCheckRunnable implements Runnable {
	/**
	 * 車種選択画面を保持します
	 */
	final CarTypeDialog holder;
	
	SignalCheckRunnable(CarTypeDialog carTypeDialog) {
		this.holder = carTypeDialog;
	}

	@Override
	public final void run() { 
		// The status is stored before the dismiss, because the dismiss listener reads it.
		holder.activity.signalStatus = ConnectionManager.getInstance().readInfo();
		holder.dialog.dismiss();
		
	}
}
