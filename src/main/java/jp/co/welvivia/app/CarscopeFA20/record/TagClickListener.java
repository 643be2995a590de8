/*
 * Click handler for menu entries. The clicked view's tag, a String, selects an ActionListener from
 * the activity's menuActions, whose onAction runs before the menu is hidden.
 */
package jp.co.welvivia.app.CarscopeFA20.record;

import android.view.View;

/**
 *<p>メニューのクリックイベント処理を定義するクラスです.</p>
 */
final class TagClickListener implements View.OnClickListener {

    /** フィールド : 過去データの閲覧プログラムのアクティビティクラスのインスタンス. */
	final CarscopeRecordDetail detail;

    /**
     * <p>このクラスのコンストラクタです.</p>
     * @param pdetail 過去データの閲覧プログラムのアクティビティクラスのインスタンス.
     */
    TagClickListener(CarscopeRecordDetail pdetail) {
        this.detail = pdetail;
    }

    /**
     * <p>クリックイベント発動時の処理詳細を記載します.</p>
     * @param pview 選択したメニューのViewインスタンス
     */
    @Override
    public final void onClick(View pview) {
        // A tag that is not a String throws ClassCastException. If the lookup returns null,
        // onAction throws and hideMenu is not reached.
        String tag = (String) pview.getTag();

        ActionListener listener = detail.menuActions.get(tag);
        listener.onAction();

        detail.hideMenu();
    }
}
