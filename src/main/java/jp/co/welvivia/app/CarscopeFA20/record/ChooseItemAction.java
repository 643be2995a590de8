/*
 * Menu action that shows a list dialog, titled with an empty string, offering the meter titles of
 * the activity's first three graphs. A pick goes to ChooseItemListener with the chosen index, and
 * a cancel goes to ChooseCancelListener, which clears the meterDialogShown flag set here.
 */
package jp.co.welvivia.app.CarscopeFA20.record;

import android.app.AlertDialog;

/**
 *  グラフ表示の際に項目の選択ダイアログを表示するクラスです.
 *  <p>ChooseItemActionクラスは、グラフ表示の際に項目の選択ダイアログを表示するクラスです.</p>
 */
final class ChooseItemAction implements ActionListener {

    /** フィールド : 過去データの閲覧プログラムのアクティビティクラスのインスタンス. */
	final CarscopeRecordDetail detail;

    /**
     * <p>このクラスのコンストラクタです.</p>
     * @param pdetail 過去データの閲覧プログラムのアクティビティクラスのインスタンス.
     */
    ChooseItemAction(CarscopeRecordDetail pdetail) {
        this.detail = pdetail;
    }

	/** メソッド : 表示対象選択ダイアログを表示し、選択された項目を対象とします. */
	@Override
	public final void onAction() {
		detail.getResources();

        // The list always has three entries, so graphs must hold at least three elements, and a
        // choice index of 0 to 2 maps straight onto graphs[0] to graphs[2].
        CharSequence[] items = new CharSequence[3];

        items[0] = detail.graphs[0].meter.getTitle();
        items[1] = detail.graphs[1].meter.getTitle();
        items[2] = detail.graphs[2].meter.getTitle();

        new AlertDialog.Builder(detail).setTitle("")
                .setItems(items, new ChooseItemListener(this))
                .setOnCancelListener(new ChooseCancelListener(this))
                .show();
        detail.meterDialogShown = true;

	}
}
