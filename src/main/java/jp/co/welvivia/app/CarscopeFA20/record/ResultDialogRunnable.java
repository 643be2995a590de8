/*
 * Runnable that CsvExportThread posts to conversion.handler once an export ends. run builds and
 * shows a cancelable alert on the conversion activity, with the title and message resolved from
 * the resource IDs the thread chose. The OK button and a cancel both end by finishing the
 * activity, through ResultOkListener and ResultCancelListener.
 */
package jp.co.welvivia.app.CarscopeFA20.record;

import android.app.AlertDialog;

/**
 *<p>変換結果のダイアログ表示を行うためのクラスです.</p>
 *<p>本クラスは表示するダイアログの文言など、表示に関わる情報を引数として受け取ります.</p>
 */
final class ResultDialogRunnable implements Runnable {

	/** フィールド : ダイアログのタイトルのリソースID. */
	final int     titleId;

	/** フィールド : メッセージボックスの文言表示のリソースID.*/
	final int     messageId;

    /** フィールド : 変換スレッドのインスタンス. */
	final CsvExportThread owner;

	/**
	 * コンストラクタ.
	 * @param powner 変換スレッドのインスタンス.
	 * @param ptitleId ダイアログのタイトルのリソースID.
	 * @param pmessageId メッセージボックスの文言表示のリソースID.
	 */
	ResultDialogRunnable(CsvExportThread powner, int ptitleId, int pmessageId) {
		this.owner = powner;
		this.titleId = ptitleId;
		this.messageId = pmessageId;
	}

	/**
	 * メソッド : スレッドの処理詳細を記載します.
	 */
	@Override
	public final void run() {
		// The conversion activity is the dialog's context, so it must still be running when the
		// handler executes this runnable.
		AlertDialog.Builder builder = new AlertDialog.Builder(owner.conversion);
		builder.setTitle(owner.conversion.getResources().getString(titleId));
		builder.setMessage(owner.conversion.getResources().getString(messageId));
		builder.setPositiveButton(android.R.string.ok, new ResultOkListener(this));
		builder.setOnCancelListener(new ResultCancelListener(this));
		// Because the dialog is cancelable, back dismisses it through ResultCancelListener, so the
		// activity finishes whichever way the user leaves the dialog.
		builder.setCancelable(true);
		builder.create().show();
	}
}
