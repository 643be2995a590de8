/*
 * Click handler for the menu button that toggles the menu: it reads menuLayout's visibility and
 * calls hideMenu when it is VISIBLE, otherwise showMenu.
 */
package jp.co.welvivia.app.CarscopeFA20.record;

import android.view.View;

/**
 *
 * <p>ボタンがクリックされたときに、メニューの表示状態を切り替えるクラスです.</p>
 */
final class ToggleVisibilityListener implements View.OnClickListener {

    /** フィールド : 過去データの閲覧プログラムのアクティビティクラスのインスタンス. */
    final CarscopeRecordDetail detail;

    /**
     * <p>このクラスのコンストラクタです.</p>
     * @param pdetail 過去データの閲覧プログラムのアクティビティクラスのインスタンス.
     */
    ToggleVisibilityListener(CarscopeRecordDetail pdetail) {
        this.detail = pdetail;
    }

    /**
     * <p>クリックイベント発動時の処理詳細を記載します.</p>
     * @param pview メニューボタンのViewインスタンス
     */
    @Override
    public final void onClick(View pview) {
        // INVISIBLE and GONE both count as hidden here, so either state leads to showMenu.
        if (detail.menuLayout.getVisibility() == View.VISIBLE) {
            detail.hideMenu();
        } else {
            detail.showMenu();
        }
    }
}
