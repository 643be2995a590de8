package jp.co.welvivia.app.CarscopeFA20.record;

import android.content.DialogInterface;

/**
 * <p>ダイアログで選択された項目に対する処理を実行するクラスです.</p>
 */
final class ItemClickListener implements android.content.DialogInterface.OnClickListener {

	/** フィールド : 過去データの閲覧プログラムのアクティビティクラスのインスタンス. */
	final CarscopeRecordDetail detail;

    /**
     * <p>このクラスのコンストラクタです.</p>
     * @param pdetail 過去データの閲覧プログラムのアクティビティクラスのインスタンス.
     */
    ItemClickListener(CarscopeRecordDetail pdetail) {
        this.detail = pdetail;
    }

	/**
	 * メソッド : 選択ダイアログ選択時に実行される処理です.<br>
	 * @param pdialog ダイアログのインスタンス
	 * @param pwhich 選択値
	 */
	@Override
	public final void onClick(final DialogInterface pdialog, final int pwhich) {
		// pwhich is the position in the dialog list, so the list must follow graphViews order and
		// stay within its length.
		detail.graphs[pwhich].select();
	}
}
