/*
 * Cancel listener for the item-choice dialog that ChooseItemAction shows: when that dialog is
 * cancelled without a pick, it clears meterDialogShown on the activity reached through the owner.
 */
package jp.co.welvivia.app.CarscopeFA20.record;

import android.content.DialogInterface;

/**
 * <p>アイテム選択ダイアログをキャンセルした際の処理を定義するクラスです.</p>
 */
final class ChooseCancelListener implements android.content.DialogInterface.OnCancelListener {

    /** フィールド : 表示対象選択クラスのインスタンス. */
	final ChooseItemAction owner;

    /**
     * <p>このクラスのコンストラクタです.</p>
     * @param powner 表示対象選択クラスのインスタンス.
     */
    ChooseCancelListener(ChooseItemAction powner) {
        this.owner = powner;
    }

	/**
	 * <p>アイテム選択ダイアログがキャンセルされた際の処理を定義します.</p>
	 * @param pdialog ダイアログのインスタンス
	 */
	@Override
	public final void onCancel(final DialogInterface pdialog) {
	    // This undoes the flag that ChooseItemAction.onAction sets to true right after showing the
	    // dialog.
	    owner.detail.meterDialogShown = false;
	}
}
