/*
 * Menu action that opens the help screen: onAction builds an explicit Intent for the CarscopeHelp
 * activity and starts it from the record-detail activity.
 */
package jp.co.welvivia.app.CarscopeFA20.record;

import android.content.Intent;

import jp.co.welvivia.app.CarscopeFA20.CarscopeHelp;

/**
 * <p>ヘルプメニューが選択された際に、ヘルプ画面の起動処理を行うクラスです.</p>
 */
final class HelpAction implements ActionListener {

    /** フィールド : 過去データの閲覧プログラムのアクティビティクラスのインスタンス. */
    final CarscopeRecordDetail detail;

    /**
     * <p>このクラスのコンストラクタです.</p>
     * @param pdetail 過去データの閲覧プログラムのアクティビティクラスのインスタンス.
     */
    HelpAction(CarscopeRecordDetail pdetail) {
        this.detail = pdetail;
    }

	/**
	 * メソッド : メニューが選択された際の処理を記載します.<br>
	 */
	@Override
	public final void onAction() {
	    // The application context is used only to name the target component. startActivity is
	    // called on the activity itself, so no new-task flag is needed.
	    Intent intent = new Intent(detail.getApplicationContext(), CarscopeHelp.class);
        detail.startActivity(intent);
	}
}
