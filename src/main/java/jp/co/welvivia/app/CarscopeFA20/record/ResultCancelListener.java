/*
 * Cancel listener for the export result dialog. On cancel it reaches the conversion activity
 * through ResultDialogRunnable and its CsvExportThread, clears carState and finishes that
 * activity, the same steps ResultOkListener takes for the OK button.
 */
package jp.co.welvivia.app.CarscopeFA20.record;

import android.content.DialogInterface;

/**
 * <p>結果ダイアログがキャンセルされた際の処理を定義するクラスです.</p>
 */
final class ResultCancelListener implements android.content.DialogInterface.OnCancelListener {

    /** フィールド : 結果ダイアログ表示クラスのインスタンス. */
	final ResultDialogRunnable owner;

	/**
	 * コンストラクタ.
	 * @param powner 結果ダイアログ表示クラスのインスタンス.
	 */
	ResultCancelListener(ResultDialogRunnable powner) {
		this.owner = powner;
	}

	/**
	 * メソッド : キャンセル時に画面を終了します.
	 * @param pif ダイアログのインスタンス
	 */
	@Override
	public final void onCancel(final DialogInterface pif) {
        owner.owner.conversion.carState = null;
        owner.owner.conversion.finish();
	}
}
