/*
 * Cancel listener that clears the activity's meterDialogShown flag when its dialog is cancelled.
 * It changes the flag the same way ChooseCancelListener does, but takes the activity directly
 * instead of reaching it through a ChooseItemAction.
 */
package jp.co.welvivia.app.CarscopeFA20.record;

import android.content.DialogInterface;

/**
 * <p>ダイアログをキャンセルした際に、ダイアログ表示中フラグをfalseにするクラスです.</p>
 */
final class ResetFlagCancelListener implements android.content.DialogInterface.OnCancelListener {

	/** フィールド : 過去データの閲覧プログラムのアクティビティクラスのインスタンス.*/
	final CarscopeRecordDetail detail;

    /**
     * <p>このクラスのコンストラクタです.</p>
     * @param pdetail 過去データの閲覧プログラムのアクティビティクラスのインスタンス.
     */
    ResetFlagCancelListener(CarscopeRecordDetail pdetail) {
        this.detail = pdetail;
    }

	/**
	 * メソッド : ダイアログキャンセル時に起動するイベントを実行します.
	 * @param pdialog ダイアログのインスタンス
	 */
	@Override
	public final void onCancel(final DialogInterface pdialog) {
		detail.meterDialogShown = false;
	}
}
