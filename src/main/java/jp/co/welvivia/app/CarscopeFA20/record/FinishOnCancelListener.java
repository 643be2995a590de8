/*
 * Cancel listener that closes the record-detail activity: cancelling the dialog it is attached to
 * calls finish() on the activity passed to the constructor.
 */
package jp.co.welvivia.app.CarscopeFA20.record;

import android.content.DialogInterface;

/**
 * <p>ダイアログがキャンセルされた際に画面を終了するクラスです.</p>
 */
final class FinishOnCancelListener implements android.content.DialogInterface.OnCancelListener {

    /** フィールド : 過去データの閲覧プログラムのアクティビティクラスのインスタンス. */
	final CarscopeRecordDetail detail;

    /**
     * <p>このクラスのコンストラクタです.</p>
     * @param pdetail 過去データの閲覧プログラムのアクティビティクラスのインスタンス.
     */
    FinishOnCancelListener(CarscopeRecordDetail pdetail) {
        this.detail = pdetail;
    }

    /**
    * メソッド : ダイアログがキャンセルされた場合の処理を記載します.<br>
     * @param pif ダイアログのインスタンス
    */
	@Override
	public final void onCancel(final DialogInterface pif) {
        // Cancelling the dialog, for example with the back key, therefore leaves the whole screen
        // rather than only closing the dialog.
        detail.finish();
	}
}
