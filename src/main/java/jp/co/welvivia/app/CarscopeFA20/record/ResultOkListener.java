package jp.co.welvivia.app.CarscopeFA20.record;

import android.content.DialogInterface;

/**
 * <p>結果ダイアログにてOKボタンを押下した際の処理を定義するクラスです.</p>
 */
final class ResultOkListener implements android.content.DialogInterface.OnClickListener {

    /** フィールド : 結果ダイアログ表示クラスのインスタンス. */
	final ResultDialogRunnable owner;

	/**
	 * コンストラクタ.
	 * @param powner 結果ダイアログ表示クラスのインスタンス.
	 */
	ResultOkListener(ResultDialogRunnable powner) {
		this.owner = powner;
	}

	/**
	 * メソッド : OKボタン押下時に画面を終了します.
	 * @param pdialog ダイアログ
	 * @param pwhich 押下されたボタン
	 */
	@Override
	public final void onClick(final DialogInterface pdialog, int pwhich) {
        // The trip state is cleared before finish(), exactly as ResultCancelListener does, so both
        // ways out leave the same state.
        owner.owner.conversion.carState = null;
        owner.owner.conversion.finish();
	}
}
