package jp.co.welvivia.app.CarscopeFA20.record;

import android.content.DialogInterface;

/**
 * <p>アイテム選択ダイアログで選択した項目に対する処理を実行するためのクラスです.</p>
 */
final class ChooseItemListener implements android.content.DialogInterface.OnClickListener {

	/** フィールド : アイテム選択クラスのインスタンス. */
	final ChooseItemAction owner;

	/**
	 * コンストラクタ.
	 * @param powner 表示対象選択クラスのインスタンス
	 */
	ChooseItemListener(ChooseItemAction powner) {
		this.owner = powner;
	}

	/**
	 * メソッド : 選択ダイアログ選択時に実行される処理です.<br>
	 * @param pdialog ダイアログのインスタンス
	 * @param pwhich 選択値
	 */
	@Override
	public final void onClick(final DialogInterface pdialog, final int pwhich) {
	    // pwhich is 0 to 2 and matches items built from graphViews[0] to graphViews[2].
	    owner.detail.graphs[pwhich].select();
	}
}
