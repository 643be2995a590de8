/*
 * Click handler that lowers the activity's zoomLevel by one step, from 4 down to at least 0, and
 * relabels the minus and plus time texts to match the new level. It then refreshes the zoom
 * buttons and redraws the graphs. Levels 0 to 3 take the labels 10sec, 30sec, 1min and 5min.
 * ZoomInListener uses the same level-to-label table, so a label change must be made in both
 * classes.
 */
package jp.co.welvivia.app.CarscopeFA20.record;

import android.view.View;

/**
 * <p>表示する時間幅を一段階狭めるボタンのクリックイベントを定義するクラスです.</p>
 */
final class ZoomOutListener implements View.OnClickListener {

    /** フィールド : 過去データの閲覧プログラムのアクティビティクラスのインスタンス. */
	final CarscopeRecordDetail detail;

    /**
     * <p>このクラスのコンストラクタです.</p>
     * @param pdetail 過去データの閲覧プログラムのアクティビティクラスのインスタンス.
     */
    ZoomOutListener(CarscopeRecordDetail pdetail) {
        this.detail = pdetail;
    }

    /**
     * <p>クリックイベントが処理された際の処理詳細を記載します.</p>
     * @param pview ボタンのviewインスタンス
     */
    @Override
    public final void onClick(View pview) {
        // For example, level 1 becomes 0 and the texts become "-10sec" and "+10sec".
        switch (detail.zoomLevel) {
            case 1:
                detail.zoomLevel = 0;
                detail.timeMinusText.setText("-10sec");
                detail.timePlusText.setText("+10sec");
                break;
            case 2:
                detail.zoomLevel = 1;
                detail.timeMinusText.setText("-30sec");
                detail.timePlusText.setText("+30sec");
                break;
            case 3:
                detail.zoomLevel = 2;
                detail.timeMinusText.setText("-1min");
                detail.timePlusText.setText("+1min");
                break;
            case 4:
                detail.zoomLevel = 3;
                detail.timeMinusText.setText("-5min");
                detail.timePlusText.setText("+5min");
                break;
            // At level 0, or any value outside 1 to 4, the level and labels stay as they are, but
            // updateZoomButtons and updateGraphs still run.
            default:
                break;
        }
        detail.updateZoomButtons();
        CarscopeRecordDetail.updateGraphs(detail);
    }
}
