/*
 * Click handler that raises the activity's zoomLevel by one step, from 0 up to at most 4, and
 * relabels the minus and plus time texts to match the new level. It then refreshes the zoom
 * buttons and redraws the graphs. Levels 1 to 4 take the labels 30sec, 1min, 5min and 10min.
 * ZoomOutListener uses the same level-to-label table, so a label change must be made in both
 * classes.
 */
package jp.co.welvivia.app.CarscopeFA20.record;

import android.view.View;

/**
 * <p>表示する時間幅を一段階広げるボタンのクリックイベントを定義するクラスです.</p>
 */
final class ZoomInListener implements View.OnClickListener {

    /** フィールド : 過去データの閲覧プログラムのアクティビティクラスのインスタンス. */
	final CarscopeRecordDetail detail;

    /**
     * <p>このクラスのコンストラクタです.</p>
     * @param pdetail 過去データの閲覧プログラムのアクティビティクラスのインスタンス.
     */
    ZoomInListener(CarscopeRecordDetail pdetail) {
        this.detail = pdetail;
    }

    /**
     * <p>クリックイベントが処理された際の処理詳細を記載します.</p>
     * @param pview ボタンのviewインスタンス
     */
    @Override
    public final void onClick(View pview) {
        // For example, level 2 becomes 3 and the texts become "-5min" and "+5min".
        switch (detail.zoomLevel) {
            case 0:
                detail.zoomLevel = 1;
                detail.timeMinusText.setText("-30sec");
                detail.timePlusText.setText("+30sec");
                break;
            case 1:
                detail.zoomLevel = 2;
                detail.timeMinusText.setText("-1min");
                detail.timePlusText.setText("+1min");
                break;
            case 2:
                detail.zoomLevel = 3;
                detail.timeMinusText.setText("-5min");
                detail.timePlusText.setText("+5min");
                break;
            case 3:
                detail.zoomLevel = 4;
                detail.timeMinusText.setText("-10min");
                detail.timePlusText.setText("+10min");
                break;
            // At level 4, or any value outside 0 to 3, the level and labels stay as they are, but
            // updateZoomButtons and updateGraphs still run.
            default:
                break;
        }
        detail.updateZoomButtons();
        CarscopeRecordDetail.updateGraphs(detail);
    }
}
