/*
 * Draws a fuel economy screen onto a surface: a curve of recent economy history, a vertical bar
 * gauge for the value of sensor23, three live readouts of sensor24 to sensor26 in a bottom panel,
 * and a red target line across both the curve and the bar. surfaceChanged works out every
 * rectangle, stroke width, text size, palette and the axis scale from the surface size and
 * AppPreferences, then clears the cached background. When that cache is null, drawFrame rebuilds
 * it by painting the static background, panel, titles, axes and grids into a bitmap; each frame it
 * copies the bitmap and draws the live parts on top. drawFrame reads fields that only
 * surfaceChanged fills, so surfaceChanged has to run first, and surfaceDestroyed recycles the
 * bitmap.
 */
package jp.co.welvivia.app.CarscopeFA20;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Shader.TileMode;
import android.view.SurfaceHolder;

import java.util.List;

import jp.co.welvivia.app.CarscopeFA20.CarscopeRealtimeActivityBase.CoordRectF;
import jp.co.welvivia.app.CarscopeFA20.common.CarData;
import jp.co.welvivia.app.CarscopeFA20.common.CarDataManager;
import jp.co.welvivia.app.CarscopeFA20.common.CarscopeTables;
import jp.co.welvivia.app.CarscopeFA20.common.ConnectionManager;
import jp.co.welvivia.app.CarscopeFA20.setting.AppPreferences;

/**
 * Apart from the layout fields that each surfaceChanged rewrites, the only state carried from
 * frame to frame is cachedBackground and smoothedBarLevel. The bar level moves at most 0.05 of
 * full scale per connected frame toward the clamped ratio sensor23 value / maxValue. For example,
 * going from 0.40 toward 0.60 it becomes min(0.45, max(0.35, 0.60)) = 0.45, and it reaches 0.60 on
 * the fourth frame. eco supplies the sensors and resources, and it is the outer instance for every
 * CoordRectF created here.
 */
final class FuelGraphDrawer extends SurfaceRenderer
{
    /** 親 */
    final CarscopeEco eco;

    ////////////////////////////////////////////////////////////////
    //                                                            //
    //  クラス定数                                                //
    //                                                            //
    ////////////////////////////////////////////////////////////////

    /** 燃費(km/l, 最大30)ラベル */
    private final String[] kmplLabels = {"30", "", "", "", "", "20", "", "", "", "", "10", "", "", "", "", "0 km/l"};

    /** 燃費(km/l, 最大60)ラベル */
    private final String[] kmlLabels = {"60", "", "", "", "40", "", "", "", "20", "", "", "", "0 km/l"};

    /** 燃費(mpg)ラベル */
    private final String[] mpgLabels = {"60", "", "", "", "40", "", "", "", "20", "", "", "", "0 mpg"};

    /** 時刻目盛り */
    private final String[] timeLabels = {"0 min", "", "", "", "", "10", "", "", "", "", "20", "", "", "", "", "30"};

    /** パネルシャドウの色 */
    private final int[] panelShadowColors = {Color.argb(51, 0, 0, 0), Color.argb(51, 255, 255, 255)};
    /** パネルシャドウの境界 */
    private final float[] panelShadowStops = {0.0f, 0.15f};

    /** 罫線の色 */
    private final int[] edgeGradientColors = {Color.rgb(250, 250, 250), Color.rgb(138, 142, 144), Color.rgb(255, 255, 255), Color.rgb(133, 139, 141)};
    /** 罫線の境界 */
    private final float[] edgeGradientStops = {0.0f, 0.25f, 0.6f, 1.0f};

    /** バーの塗りつぶし色 */
    private final int[] barFillColors = {Color.rgb( 15, 218, 127), Color.rgb(  0, 207, 40), Color.rgb(  7, 223, 106), Color.rgb( 86, 242, 126)};
    /** バーの塗りつぶし境界 */
    private final float[] barFillStops = {0.0f, 0.48f, 0.52f, 1.0f};

    ////////////////////////////////////////////////////////////////
    //                                                            //
    //  インスタンスフィールド                                    //
    //                                                            //
    ////////////////////////////////////////////////////////////////

    /** 上部背景グラジエントの色 */
    private int[] topGradientColors;
    /** 上部背景グラジエントの境界 */
    private float[] topGradientStops;

    /** 中央背景グラジエントの色 */
    private int[] midGradientColors;
    /** 中央背景グラジエントの境界 */
    private float[] midGradientStops;

    /** パネル背景グラジエントの色 */
    private int[] barGradientColors;
    /** パネル背景グラジエントの境界 */
    private float[] barGradientStops;

    /** 追加グラジエントの色 */
    private int[] bottomGradientColors;
    /** 追加グラジエントの境界 */
    private float[] bottomGradientStops;

    /** 燃料履歴ラベル矩形 */
    private CarscopeRealtimeActivityBase.CoordRectF fuelLabelRect = null;

    /** 第二ラベル矩形 */
    private CarscopeRealtimeActivityBase.CoordRectF secondLabelRect = null;

    /** リアルタイムグラフ矩形 */
    private CarscopeRealtimeActivityBase.CoordRectF graphRect = null;

    /** バー矩形 */
    private CarscopeRealtimeActivityBase.CoordRectF barRect = null;

    /** 時刻軸矩形 */
    private CarscopeRealtimeActivityBase.CoordRectF timeAxisRect = null;

    /** 残量軸矩形 */
    private CarscopeRealtimeActivityBase.CoordRectF valueAxisRect = null;

    /** パネル矩形 */
    private CarscopeRealtimeActivityBase.CoordRectF panelRect = null;

    /** 左セクション矩形 */
    private CarscopeRealtimeActivityBase.CoordRectF leftSectionRect = null;

    /** 中セクション矩形 */
    private CarscopeRealtimeActivityBase.CoordRectF middleSectionRect = null;

    /** 右セクション矩形 */
    private CarscopeRealtimeActivityBase.CoordRectF rightSectionRect = null;

    /** 罫線幅 */
    private float borderWidth = 0;

    /** グリッド幅 */
    private float gridStrokeWidth = 0;

    /** パネル罫線幅 */
    private float panelBorderWidth = 0;

    /** ラベルテキストサイズ */
    private float titleTextSize = 0;

    /** セクションテキストサイズ */
    private float sectionTextSize = 0;

    /** 軸テキストサイズ */
    private float axisTextSize = 0;

    /** 大きい値テキストサイズ */
    private float largeValueTextSize = 0;

    /** 小さい値テキストサイズ */
    private float smallValueTextSize = 0;

    /** 角丸半径 */
    private float cornerRadius = 0;

    /** 罫線ピクセル */
    private float barStrokeWidth = 0;

    /** 薄い罫線ピクセル */
    private float thinStrokeWidth = 0;

    /** 軸ラベル */
    private String[] currentAxisLabels = null;

    /** 最大値 */
    private int maxValue = 0;

    /** バー残量 */
    private float smoothedBarLevel = 0.0f;

    /** キャッシュ済みの背景 */
    private Bitmap cachedBackground = null;

    ////////////////////////////////////////////////////////////////
    //                                                            //
    //  インスタンスメソッド                                      //
    //                                                            //
    ////////////////////////////////////////////////////////////////

    /**
     * ラベルボックスを描く
     * @param canvas キャンバス
     * @param box    ラベルボックス
     * @param text   ラベルテキスト
     */
    private void drawLabelBox(Canvas canvas, CarscopeRealtimeActivityBase.CoordRectF box, String text) {
        // ボックスを描く
        final Paint paint = new Paint();
        // One paint serves the fill, both border strokes and the text, so each stage below sets
        // its own style and resets the shader it used.
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        // The fill uses the panel palette set in surfaceChanged but spans only this box's height,
        // so with stops 0.2, 0.3 and 1.0 the first colour covers the top fifth of the box before
        // blending.
        paint.setShader(new LinearGradient(0, box.top, 0, box.bottom, barGradientColors, barGradientStops, Shader.TileMode.CLAMP));
        canvas.drawRect(box, paint);
        paint.setShader(null);

        // 外境界を描く
        paint.setColor(Color.BLACK);
        // While a shader is set, the paint colour contributes only its alpha, so black here just
        // makes the gradient strokes opaque.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderWidth);
        // For the outer stroke the edge gradient runs in reverse, from bottom to top, and it is
        // drawn on insetCopy of the box by borderWidth. Paired with the top-to-bottom stroke on
        // the full box below, the two opposite gradients give a two-tone edge.
        paint.setShader(new LinearGradient(0, box.bottom, 0, box.top, edgeGradientColors, edgeGradientStops, Shader.TileMode.CLAMP));
        canvas.drawRect(box.insetCopy(borderWidth, borderWidth), paint);

        // 内境界を描く
        paint.setShader(new LinearGradient(0, box.top, 0, box.bottom, edgeGradientColors, edgeGradientStops, Shader.TileMode.CLAMP));
        // The inner stroke goes on the full box with the gradient in normal order; because it is
        // drawn second, this one shows wherever the two strokes overlap.
        canvas.drawRect(box, paint);
        // The shader has to be cleared before the text, or the label would be painted with the
        // edge gradient instead of white.
        paint.setShader(null);

        // ラベルテキストを描く
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(titleTextSize);
        // The shadow offset is a tenth of the text size in each direction, e.g. 2 px for a 20 px
        // title.
        paint.setShadowLayer(1, titleTextSize * 0.1f, titleTextSize * 0.1f, Color.BLACK);
        // drawText takes a baseline, so adding a third of the text size to the centre roughly
        // centres the glyphs vertically: a 30 px title in a box centred at y 100 gets its baseline
        // at 110.
        canvas.drawText(text, box.centerX(), box.centerY() + (titleTextSize / 3), paint);
    }

    /**
     * 燃費履歴カーブを描く
     * @param canvas キャンバス
     */
    private void drawHistoryCurve(Canvas canvas) {
        // 接続状態を判定する
        if (ConnectionManager.getInstance().isConnected()) {
            // グラフの内面を保存する
            canvas.save();

            // グラフの内面にクリッピングする
            canvas.clipRect(graphRect.insetCopy(barStrokeWidth / 2, barStrokeWidth / 2));

            // ペイントを作成する
            final Paint paint = new Paint();
            // Nothing is drawn while disconnected. The clip above is graphRect shrunk by half of
            // barStrokeWidth, which is the inner half of the frame stroke that drawGraphGrid
            // centres on graphRect's edge, so neither the curve nor its fill covers that frame.
            paint.setAntiAlias(true);

            // 曲線を設定する
            paint.setColor(Color.WHITE);
            // Curve thickness scales with the graph at 1.5% of its height, e.g. 6 px for a 400 px
            // tall graph.
            paint.setStrokeWidth(graphRect.height() * 0.015f);
            paint.setStyle(Style.STROKE);
            // Null positions spread the two colours taken from CarscopeTables for 103 evenly from
            // the graph bottom to its top, so the curve's colour depends on its height, not on
            // time.
            paint.setShader(new LinearGradient(0, graphRect.bottom, 0, graphRect.top,
                            new int[] {CarscopeTables.getModeColor(103), CarscopeTables.getModeBackgroundColor(103)}, null, TileMode.CLAMP));

            // パスを作成する
            final Path path = new Path();

            // 燃費履歴を取得する
            final List<Integer> economyHistory = CarDataManager.getInstance().getEconomyHistory();

            // X座標を計算する
            final float step = graphRect.width() / 180.0f;

            // 全ての燃費を処理する
            int i = 0;
            // x advances by width / 180, so the curve holds at most about 180 points, and fewer
            // when the history is shorter. Entries are read newest first through index size - i -
            // 1, which puts the latest value at the left edge and older ones to the right.
            float x = 0;
            // Each point divides the stored value by 1000 with integer division, caps it at
            // maxValue and maps it linearly so that 0 sits on the bottom edge and maxValue on the
            // top; with maxValue 30 and a 300 px graph, 15 lands 150 px above the bottom. After
            // the loop the same path is extended down to the bottom at the last x (x - step, or 0
            // when no point was added) and back to the left edge, then filled with a translucent
            // vertical gradient under the stroked curve.
            while (x < graphRect.width()) {
                // 必要なデータがあるか検証する
                if (economyHistory.size() < i + 1) {
                    // ループを抜ける
                    break;
                }

                // 燃費履歴を取得する
                final Integer event = economyHistory.get(economyHistory.size() - i - 1) / 1000;

                // 燃費を上限に当てはめる
                final Integer value = Math.min(maxValue, event);

                // Y座標を計算する
                final float y = graphRect.bottom - (value * (graphRect.bottom - graphRect.top) / maxValue);

                // 開始点か判定する
                if (x == 0) {
                    // 開始点に移動する
                    path.moveTo(graphRect.left + x, y);
                } else {
                    // 線を引く
                    path.lineTo(graphRect.left + x, y);
                }

                // Xを増加する
                x += step;

                // インデックスを増加する
                i++;
            }

            // パスを描く
            canvas.drawPath(path, paint);

            // 塗りつぶし色を設定する
            paint.setShader(new LinearGradient(0, graphRect.bottom, 0, graphRect.top,
                            new int[] {Color.argb(63, 0, 63, 0), Color.argb(63, 63, 255, 63)}, null, TileMode.CLAMP));

            // 塗りつぶしスタイルを設定する
            paint.setStyle(Style.FILL);

            // 線の最終点まで移動する
            path.lineTo(graphRect.left + Math.max(0, x - step), graphRect.bottom);

            // 始点まで移動する
            path.lineTo(graphRect.left, graphRect.bottom);

            // パスを描く
            canvas.drawPath(path, paint);

            // シェーダーを解除する
            paint.setShader(null);

            // 保存した内面を復元する
            canvas.restore();
        }
    }

    /**
     * 時刻軸を描く
     * @param canvas キャンバス
     */
    private void drawTimeAxis(Canvas canvas) {
        // 境界ペイントを作成する
        final Paint boundaryPaint = new Paint();

        // 境界アンチエイリアスを設定する
        boundaryPaint.setAntiAlias(true);

        // 境界色を設定する
        boundaryPaint.setColor(Color.WHITE);

        // 境界スタイルを設定する
        boundaryPaint.setStyle(Paint.Style.STROKE);

        // 境界テキストサイズを設定する
        boundaryPaint.setTextSize(axisTextSize);

        // 境界テキスト中央寄せを設定する
        boundaryPaint.setTextAlign(Paint.Align.CENTER);

        // 境界線の太さを設定する
        boundaryPaint.setStrokeWidth(gridStrokeWidth);

        // 境界の縦位置を計算する
        final float boundaryY = timeAxisRect.top + timeAxisRect.height() * 0.25f;

        // 数値付き目盛りの上端を計算する
        final float tickTop = timeAxisRect.top + timeAxisRect.height() * 0.1f;

        // 数値付き目盛りの下端を計算する
        final float tickBottom = timeAxisRect.top + timeAxisRect.height() * 0.55f;

        // 数値なし目盛りの下端を計算する
        final float blankTickBottom = timeAxisRect.top + timeAxisRect.height() * 0.4f;

        // 水平境界を描く
        canvas.drawLine(timeAxisRect.left, boundaryY, timeAxisRect.right, boundaryY, boundaryPaint);

        // 目盛り間隔を計算する
        final float tickInterval = (float)timeAxisRect.width() / (timeLabels.length - 1);

        // 全ての目盛りを処理する
        for (int i = 0; i < timeLabels.length; i++) {
            // 目盛りの横位置を計算する
            final float tickX = timeAxisRect.left + (tickInterval * i);

            // 目盛りの種類別
            if (!timeLabels[i].equals("")) {
                // テキストスタイルを設定する
                boundaryPaint.setStyle(Paint.Style.FILL);

                // 目盛りテキストを描く
                boundaryPaint.setShadowLayer(1, axisTextSize * 0.1f, axisTextSize * 0.1f, Color.BLACK);
                // Only every fifth of the 16 entries has text (0, 10, 20 and 30 at indices 0, 5,
                // 10 and 15), so 15 intervals cover 30 units and each tick marks 2. Labelled text
                // sits on the axis bottom, and its tick runs from 10% to 55% of the axis height,
                // crossing the boundary line at 25%. Blank ticks only hang from the boundary down
                // to 40%. The paint switches to FILL for the text and back to STROKE for the line.
                canvas.drawText(timeLabels[i], tickX, timeAxisRect.bottom, boundaryPaint);
                // The shadow is cleared right after the text so the tick lines and later blank
                // ticks get none.
                boundaryPaint.clearShadowLayer();

                // 境界スタイルを設定する
                boundaryPaint.setStyle(Paint.Style.STROKE);

                // 数値付き目盛りを描く
                canvas.drawLine(tickX, tickTop, tickX, tickBottom, boundaryPaint);
            } else {
                // 境界スタイルを設定する
                boundaryPaint.setStyle(Paint.Style.STROKE);

                // 数値無し目盛りを描く
                canvas.drawLine(tickX, boundaryY, tickX, blankTickBottom, boundaryPaint);
            }
        }
    }

    /**
     * 残量軸を描く
     * @param canvas キャンバス
     */
    private void drawValueAxis(Canvas canvas) {
        // ペイントを作成する
        final Paint paint = new Paint();

        // アンチエイリアスを設定する
        paint.setAntiAlias(true);

        // 境界色を設定する
        paint.setColor(Color.WHITE);

        // 境界スタイルを設定する
        paint.setStyle(Paint.Style.STROKE);

        // 境界テキストサイズを設定する
        paint.setTextSize(axisTextSize);

        // 境界テキスト中央寄せを設定する
        paint.setTextAlign(Paint.Align.CENTER);

        // 境界線の太さを設定する
        paint.setStrokeWidth(gridStrokeWidth);

        // 左境界線の横位置を計算する
        final float leftBorderX = valueAxisRect.left + valueAxisRect.width() * 0.18f;

        // 左境界を描く
        canvas.drawLine(leftBorderX, valueAxisRect.top, leftBorderX, valueAxisRect.bottom, paint);

        // 右境界線の横位置を計算する
        final float rightBorderX = valueAxisRect.left + valueAxisRect.width() * 0.82f;

        // 右境界を描く
        canvas.drawLine(rightBorderX, valueAxisRect.top, rightBorderX, valueAxisRect.bottom, paint);

        // 目盛り間隔を計算する
        final float tickInterval = (float)valueAxisRect.height() / (currentAxisLabels.length - 1);

        // 数値付き左目盛りの外端の横位置を計算する
        final float leftTickEndX = valueAxisRect.left + valueAxisRect.width() * 0.05f;

        // 数値付き左目盛りの内端の横位置を計算する
        final float leftTickStartX = valueAxisRect.left + valueAxisRect.width() * 0.25f;

        // 数値付き右目盛りの内端の横位置を計算する
        final float rightTickStartX = valueAxisRect.left + valueAxisRect.width() * 0.75f;

        // 数値付き右目盛りの外端の横位置を計算する
        final float rightTickEndX = valueAxisRect.left + valueAxisRect.width() * 0.95f;

        // 数値無し目盛りの左横位置を計算する
        final float blankLeftTickX = valueAxisRect.left + valueAxisRect.width() * 0.1f;

        // 数値無し目盛りの右横位置を計算する
        final float blankRightTickX = valueAxisRect.left + valueAxisRect.width() * 0.9f;

        // 全ての目盛りを処理する
        for (int i = 0; i < currentAxisLabels.length; i++) {
            // 目盛りの縦位置を計算する
            final float tickY = valueAxisRect.top + (tickInterval * i);

            // 目盛りの種類別
            if (!currentAxisLabels[i].equals("")) {
                // テキストスタイルを設定する
                paint.setStyle(Paint.Style.FILL);

                // 目盛りテキストを描く
                paint.setShadowLayer(1, axisTextSize * 0.1f, axisTextSize * 0.1f, Color.BLACK);
                // Ticks are spaced height / (labels - 1), so the first label sits on the top edge
                // and the last on the bottom. The 16 km/l labels give 15 steps of 2 up to 30,
                // while the 13-entry km/l and mpg sets give 12 steps of 5 up to 60, matching the
                // maxValue chosen with them. Text is centred across the axis with its baseline a
                // third of the text size below the tick. Labelled ticks span 5–25% and 75–95% of
                // the width, crossing the border lines at 18% and 82%, while blank ones run only
                // from 10% or 90% to those borders.
                canvas.drawText(currentAxisLabels[i], valueAxisRect.centerX(), tickY + (axisTextSize / 3), paint);
                // The shadow is removed so the tick lines drawn next have none.
                paint.clearShadowLayer();

                // 境界スタイルを設定する
                paint.setStyle(Paint.Style.STROKE);

                // 左目盛りを描く
                canvas.drawLine(leftTickEndX, tickY, leftTickStartX, tickY, paint);

                // 右目盛りを描く
                canvas.drawLine(rightTickStartX, tickY, rightTickEndX, tickY, paint);
            } else {
                // 境界スタイルを設定する
                paint.setStyle(Paint.Style.STROKE);

                // 左無し目盛りを描く
                canvas.drawLine(blankLeftTickX, tickY, leftBorderX, tickY, paint);

                // 右無し目盛りを描く
                canvas.drawLine(blankRightTickX, tickY, rightBorderX, tickY, paint);
           }
        }
    }

    /**
     * グラフの目盛り線を描く
     * @param canvas キャンバス
     */
    private void drawGraphGrid(Canvas canvas) {
        // ペイントを作成する
        final Paint paint = new Paint();

        // アンチエイリアスを設定する
        paint.setAntiAlias(true);

        // スタイルを設定する
        paint.setStyle(Style.FILL);

        // 塗りつぶし色を設定する
        paint.setColor(Color.argb(76, 0, 0, 0));

        // 塗りつぶしを描く
        canvas.drawRoundRect(graphRect, cornerRadius, cornerRadius, paint);

        // スタイルを設定する
        paint.setStyle(Style.STROKE);

        // 太さを設定する
        paint.setStrokeWidth(barStrokeWidth);

        // 枠の色を設定する
        paint.setColor(Color.argb(76, 255, 255, 255));

        // 枠を描く
        canvas.drawRoundRect(graphRect, cornerRadius, cornerRadius, paint);

        // スタイルを設定する
        paint.setStyle(Style.STROKE);

        // 太さを設定する
        paint.setStrokeWidth(thinStrokeWidth);

        // 目盛りの色を設定する
        paint.setColor(Color.argb(25, 255, 255, 255));

        // 縦ラインを引く
        for (int i = 0; i < timeLabels.length; i++) {
            // このラインの横位置を計算する
            final float line_x = graphRect.left + (graphRect.width() * i) / (timeLabels.length - 1);

            // ラインを描く
            canvas.drawLine(line_x, graphRect.top, line_x, graphRect.bottom, paint);
        }

        // スタイルを設定する
        paint.setStyle(Style.FILL);

        // 目盛りの色を設定する
        paint.setColor(Color.argb(25, 255, 255, 255));

        // 目盛りの高さを計算する
        float halfTickHeight = graphRect.height() / (currentAxisLabels.length - 1) / 2.0f;

        // 横ラインを引く
        for (int i = 0; i < currentAxisLabels.length; i++) {
            // このラインの縦位置を計算する
            final float y_offset = i * halfTickHeight * 2;

            // ラインを描く
            RectF tickRect = new RectF(graphRect.left, graphRect.top + y_offset, graphRect.right, graphRect.top + y_offset + halfTickHeight);
            // There are 16 vertical lines, matching the time labels, so one falls under each
            // time-axis tick and the outer two sit on the graph edges. The horizontal marks are
            // filled stripes rather than lines: each label index i starts a stripe i tick
            // intervals below the top, half an interval tall, so shaded and clear rows alternate.
            // For example, a 300 px graph with 16 labels has a 20 px interval and 10 px stripes
            // starting at 0, 20, 40 and so on.
            canvas.drawRect(tickRect, paint);
        }
    }

    /**
     * バーゲージの目盛り線を描く
     * @param canvas キャンバス
     */
    private void drawBarGrid(Canvas canvas) {
        // ペイントを作成する
        final Paint paint = new Paint();

        // アンチエイリアスを設定する
        paint.setAntiAlias(true);

        // スタイルを設定する
        paint.setStyle(Style.FILL);

        // 塗りつぶし色を設定する
        paint.setColor(Color.argb(76, 0, 0, 0));

        // 塗りつぶしを描く
        canvas.drawRoundRect(barRect, cornerRadius, cornerRadius, paint);

        // スタイルを設定する
        paint.setStyle(Style.STROKE);

        // 太さを設定する
        paint.setStrokeWidth(barStrokeWidth);

        // 枠の色を設定する
        paint.setColor(Color.argb(76, 255, 255, 255));

        // 枠を描く
        canvas.drawRoundRect(barRect, cornerRadius, cornerRadius, paint);

        // スタイルを設定する
        paint.setStyle(Style.FILL);

        // 目盛りの色を設定する
        paint.setColor(Color.argb(25, 255, 255, 255));

        // 目盛りの高さを計算する
        float halfTickHeight = barRect.height() / (currentAxisLabels.length - 1) / 2.0f;

        // 横ラインを引く
        for (int i = 0; i < currentAxisLabels.length; i++) {
            // このラインの縦位置を計算する
            final float y_offset = i * halfTickHeight * 2;

            // ラインを描く
            RectF tickRect = new RectF(barRect.left, barRect.top + y_offset, barRect.right, barRect.top + y_offset + halfTickHeight);
            // This is the same stripe pattern as the graph. barRect, graphRect and valueAxisRect
            // share top and bottom (22% and 83% of the panel top), so the stripes in the bar, the
            // stripes in the graph and the value-axis ticks line up row for row.
            canvas.drawRect(tickRect, paint);
        }
    }

    /* (非 Javadoc)
     * @see jp.co.welvivia.app.CarscopeFA20.SurfaceRenderer#drawFrame(android.graphics.Canvas)
     */
    @Override
    public final void drawFrame(Canvas canvas) {
        // キャンバスを判定する
        if (canvas == null) {
            // 実行を打ち切る
            return;
        }

        // ペイントを作成する
        final Paint paint = new Paint();

        // アンチエイリアスを設定する
        paint.setAntiAlias(true);

        // ディザを設定する
        paint.setDither(true);

        // キャッシュが存在するかテストする
        if (cachedBackground == null) {
            // キャッシュを作成する
            cachedBackground = Bitmap.createBitmap(surfaceWidth, surfaceHeight, Config.ARGB_8888);

            // キャッシュのキャンバスを作成する
            final Canvas cacheCanvas = new Canvas(cachedBackground);

            // ペイントを作成する
            final Paint cachePaint = new Paint();

            // アンチエイリアスを設定する
            cachePaint.setAntiAlias(true);

            // ディザを設定する
            cachePaint.setDither(true);

            // 色を設定する
            cachePaint.setColor(Color.BLACK);

            // スタイルを設定する
            cachePaint.setStyle(Paint.Style.FILL);

            // 背景を描く
            cachePaint.setShader(new LinearGradient(0, 0, 0, surfaceHeight, topGradientColors, topGradientStops, TileMode.CLAMP));
            // The cache is rebuilt only when null, which happens on the first frame and after
            // every surfaceChanged, so the static layers below cost one pass per layout. Its size
            // comes from surfaceWidth and surfaceHeight, and this first layer paints the top
            // palette's two-stop gradient over the whole surface.
            cacheCanvas.drawRect(new Rect(0, 0, surfaceWidth, surfaceHeight), cachePaint);
            cachePaint.setShader(null);

            // 背景を描く
            cachePaint.setShader(new LinearGradient(0, 0, 0, surfaceHeight, midGradientColors, midGradientStops, TileMode.CLAMP));
            // The mid palette is translucent, so this second full-surface pass only tints a
            // horizontal band over the first layer.
            cacheCanvas.drawRect(new Rect(0, 0, surfaceWidth, surfaceHeight), cachePaint);
            cachePaint.setShader(null);

            // キャッシュのペイントを作成する
            final Paint cachedPaint = new Paint();

            // アンチエイリアスを設定する
            cachedPaint.setAntiAlias(true);

            // 境界スタイルを設定する
            cachedPaint.setStyle(Paint.Style.FILL);

            // パネル背景を描く
            cachedPaint.setShader(new LinearGradient(0, panelRect.top, 0, panelRect.bottom, barGradientColors, barGradientStops, TileMode.CLAMP));
            // The panel takes the bottom 15% of the surface and uses the same palette as the label
            // boxes.
            cacheCanvas.drawRect(panelRect, cachedPaint);

            // シェーダーを解除する
            cachedPaint.setShader(null);

            // 罫線色を設定する
            cachedPaint.setColor(Color.BLACK);

            // 罫線スタイルを設定する
            cachedPaint.setStyle(Paint.Style.STROKE);

            // 罫線ピクセルを設定する
            cachedPaint.setStrokeWidth(panelBorderWidth);

            // 半黒色罫線を描く
            cachedPaint.setShader(new LinearGradient(0, panelRect.bottom, 0, panelRect.top, edgeGradientColors, edgeGradientStops, TileMode.CLAMP));
            // This is the same two-pass edge as drawLabelBox, but with the thicker
            // panelBorderWidth: a reversed gradient on insetCopy of the panel here, then a
            // normal-order gradient on the panel outline further down.
            cacheCanvas.drawRect(panelRect.insetCopy(panelBorderWidth, panelBorderWidth), cachedPaint);

            // 半白色罫線を描く
            cachedPaint.setShader(new LinearGradient(0, panelRect.top, 0, panelRect.bottom, edgeGradientColors, edgeGradientStops, TileMode.CLAMP));
            // The middle section's left and right edges sit at one third and two thirds of the
            // panel width, so these two lines split the panel into three equal readout sections.
            // They are drawn with the normal-order edge gradient in the STROKE style still set.
            cacheCanvas.drawLine(middleSectionRect.left, middleSectionRect.top, middleSectionRect.left, middleSectionRect.bottom, cachedPaint);
            cacheCanvas.drawLine(middleSectionRect.right, middleSectionRect.top, middleSectionRect.right, middleSectionRect.bottom, cachedPaint);
            // Drawn after the divider lines, this outer stroke finishes the panel edge in the same
            // gradient.
            cacheCanvas.drawRect(panelRect, cachedPaint);
            cachedPaint.setShader(null);

            // テキスト色を設定する
            cachedPaint.setColor(Color.WHITE);

            // テキストスタイルを設定する
            cachedPaint.setStyle(Paint.Style.FILL);

            // テキスト配置を設定する
            cachedPaint.setTextAlign(Paint.Align.LEFT);

            // テキストサイズを設定する
            cachedPaint.setTextSize(sectionTextSize);

            // テキストシャドウを設定する
            cachedPaint.setShadowLayer(1, sectionTextSize * 0.1f, sectionTextSize * 0.1f, Color.BLACK);

            // テキストを描く
            cacheCanvas.drawText(eco.sensor24.getTitle(), leftSectionRect.left + (leftSectionRect.width() * 0.05f),
                                 leftSectionRect.top + (leftSectionRect.height() * 0.25f) + (sectionTextSize / 3), cachedPaint);
            // Each section title is left-aligned 5% in from its section's left edge, with its
            // baseline at a quarter of the section height plus a third of the text size.
            cacheCanvas.drawText(eco.sensor25.getTitle(), middleSectionRect.left + (middleSectionRect.width() * 0.05f),
                                 middleSectionRect.top + (middleSectionRect.height() * 0.25f) + (sectionTextSize / 3), cachedPaint);
            cacheCanvas.drawText(eco.sensor26.getTitle(), rightSectionRect.left + (rightSectionRect.width() * 0.05f),
                                 rightSectionRect.top + (rightSectionRect.height() * 0.25f) + (sectionTextSize / 3), cachedPaint);

            // 各ラベルボックスを描く
            drawLabelBox(cacheCanvas, fuelLabelRect, eco.getResources().getString(R.string.FUEL_HISTORY_LABEL));
            // The fuel history box sits above the graph and the sensor23 box above the bar, both
            // spanning 3% to 16% of the panel's top y. The axes and grids follow, all drawn into
            // the cache, so anything drawn here changes on screen only after the next rebuild.
            drawLabelBox(cacheCanvas, secondLabelRect, eco.sensor23.getTitle());

            // 残量軸を描く
            drawValueAxis(cacheCanvas);

            // 時刻軸を描く
            drawTimeAxis(cacheCanvas);

            // グラフの目盛り線を描く
            drawGraphGrid(cacheCanvas);

            // バーの目盛り線を描く
            drawBarGrid(cacheCanvas);
        }

        // キャッシュを描く
        canvas.drawBitmap(cachedBackground, 0, 0, paint);

        // 現在のセンサーデータを取得する
        final CarData currentSample = CarDataManager.getInstance().getCurrentSample();

        // ペイントを作成する
        final Paint dataPaint = new Paint();

        // 色を設定する
        dataPaint.setColor(Color.WHITE);

        // スタイルを設定する
        dataPaint.setStyle(Paint.Style.FILL);

        // テキスト配置を設定する
        dataPaint.setTextAlign(Align.RIGHT);

        // テキストサイズを設定する
        dataPaint.setTextSize(largeValueTextSize);

        // テキストシャドウを設定する
        dataPaint.setShadowLayer(1, largeValueTextSize * 0.1f, largeValueTextSize * 0.1f, Color.BLACK);

        // 画面値を描く
        canvas.drawText(eco.sensor24.formatSample(currentSample), leftSectionRect.left + (leftSectionRect.width() * 0.7f), leftSectionRect.top + (leftSectionRect.height() * 0.8f), dataPaint);
        // Readouts are drawn every frame on top of the cache. Each value is right-aligned at 70%
        // of its section width, with its baseline at 80% of the section height; the units drawn
        // next start at 75%, leaving a gap of 5% of the section width between number and unit.
        canvas.drawText(eco.sensor25.formatSample(currentSample), middleSectionRect.left + (middleSectionRect.width() * 0.7f), middleSectionRect.top + (middleSectionRect.height() * 0.8f), dataPaint);
        canvas.drawText(eco.sensor26.formatSample(currentSample), rightSectionRect.left + (rightSectionRect.width() * 0.7f), rightSectionRect.top + (rightSectionRect.height() * 0.8f), dataPaint);

        // テキストサイズを設定する
        dataPaint.setTextSize(smallValueTextSize);

        // テキスト配置を設定する
        dataPaint.setTextAlign(Align.LEFT);

        // テキストシャドウを設定する
        dataPaint.setShadowLayer(1, smallValueTextSize * 0.1f, smallValueTextSize * 0.1f, Color.BLACK);

        // 単位テキストを描く
        canvas.drawText(eco.sensor24.getUnit(), leftSectionRect.left + (leftSectionRect.width() * 0.75f), leftSectionRect.top + (leftSectionRect.height() * 0.8f), dataPaint);
        // Units use the smaller size and left alignment but keep the same baseline as the values,
        // so number and unit sit on one line.
        canvas.drawText(eco.sensor25.getUnit(), middleSectionRect.left + (middleSectionRect.width() * 0.75f), middleSectionRect.top + (middleSectionRect.height() * 0.8f), dataPaint);
        canvas.drawText(eco.sensor26.getUnit(), rightSectionRect.left + (rightSectionRect.width() * 0.75f), rightSectionRect.top + (rightSectionRect.height() * 0.8f), dataPaint);

        // 接続状態を判定する
        if (ConnectionManager.getInstance().isConnected()) {
            // バーの内面を保存する
            canvas.save();

            // バーの内面にクリッピングする
            canvas.clipRect(barRect.insetCopy(barStrokeWidth / 2, barStrokeWidth / 2));

            // 生の残量を取得する
            final float rawValue = eco.sensor23.sampleValue(CarDataManager.getInstance().getCurrentSample());

            // 残量を範囲内に制限する
            final float value = Math.max(0, Math.min(maxValue, rawValue));

            // バー残量を計算する
            final float barRatio = value / maxValue;

            // バーレベルを滑らかにする
            smoothedBarLevel = Math.min(smoothedBarLevel + 0.05f, Math.max(smoothedBarLevel - 0.05f, barRatio));

            // バーの本体矩形を作成する
            final CarscopeRealtimeActivityBase.CoordRectF barBody = eco.new CoordRectF(
                                                                                                         barRect.left + barRect.width() * 0.3f,
                                                                                                         barRect.bottom -
                                                                                                                 ((float)(barRect.height() * smoothedBarLevel)),
                                                                                                         barRect.left + barRect.width() * 0.7f,
                                                                                                         barRect.bottom - barStrokeWidth / 2);

            // ペイントを作成する
            final Paint tapePaint = new Paint();

            // アンチエイリアスを設定する
            tapePaint.setAntiAlias(true);

            // スタイルを設定する
            tapePaint.setStyle(Paint.Style.FILL);

            // 「インク」色を設定する
            tapePaint.setColor(Color.WHITE);

            // マスクを設定する
            tapePaint.setMaskFilter(new BlurMaskFilter(barBody.width() * 0.05f, BlurMaskFilter.Blur.NORMAL));

            // トップテープを描く
            canvas.drawRoundRect(barBody, barBody.width() * 0.03f, barBody.width() * 0.03f, tapePaint);

            // マスクを設定する
            tapePaint.setMaskFilter(null);

            // アルファを設定する
            tapePaint.setAlpha(255);

            // 矩形をインセットする
            final CarscopeRealtimeActivityBase.CoordRectF insetBarBody = barBody.insetCopy(barBody.width() * 0.03f, barBody.width() * 0.03f);

            // シェーダーを設定する
            tapePaint.setShader(new LinearGradient(insetBarBody.left, 0, insetBarBody.right, 0, barFillColors, barFillStops, TileMode.CLAMP));

            // 本体を描く
            canvas.drawRoundRect(insetBarBody, insetBarBody.width() * 0.03f, insetBarBody.width() * 0.03f, tapePaint);

            // シェーダーを解除する
            tapePaint.setShader(null);

            // 保存した内面を復元する
            canvas.restore();
        }

        // 燃費カーブを描く
        drawHistoryCurve(canvas);

        // 目標線ペイントを作成する
        final Paint targetPaint = new Paint();

        // 目標線スタイルを設定する
        targetPaint.setStyle(Style.FILL);

        // 目標線色を設定する
        targetPaint.setColor(Color.rgb(191, 0, 0));

        // 目標線の太さを設定する
        targetPaint.setStrokeWidth(graphRect.height() * 0.01f);

        // 燃費目標値を取得する
        final float fuelTarget = AppPreferences.getInstance().getFuelTarget();

        // 単位系に応じて燃費目標値を変換する
        final float fuelTargetMpg = (AppPreferences.getInstance().getUnitType() != 0) ? CarscopeTables.kmPerLitreToMpg(fuelTarget) : fuelTarget;

        // Y座標を計算する
        final float y = graphRect.bottom - (float)(graphRect.bottom - graphRect.top) * fuelTargetMpg / maxValue;

        // 目標値を描く
        canvas.drawLine(graphRect.left + (barStrokeWidth / 2), y, graphRect.right - (barStrokeWidth / 2), y, targetPaint);
        // The target line is drawn outside any clip and after the curve, so it stays on top. Its y
        // comes from the fuel target in preferences, converted with kmPerLitreToMpg when the unit
        // type is not 0, on the same scale as the curve: with maxValue 30, a 300 px graph and a
        // target of 15, y is 150 px above the bottom. The graph and bar share top and bottom, so
        // this second segment across the bar sits at the same height as the one across the graph.
        canvas.drawLine(barRect.left + (barStrokeWidth / 2), y, barRect.right - (barStrokeWidth / 2), y, targetPaint);
    }

    /* (非 Javadoc)
     * @see jp.co.welvivia.app.CarscopeFA20.SurfaceRenderer#surfaceChanged(android.view.SurfaceHolder, int, int, int)
     */
    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The layout below reads surfaceWidth and surfaceHeight, inherited from SurfaceRenderer,
        // after this call. Every size is a fraction of the surface: with a height of 1000 the
        // panel starts at y 850, the graph spans 187 to 705.5 and borderWidth is 6 px. Everything
        // from the palettes to the axis scale sits in one try. An exception leaves the fields
        // assigned before it with new values and the rest with their old ones, and the cache is
        // cleared either way.
        super.surfaceChanged(holder, format, width, height);

        // 例外を捕捉する
        try {
            // 画面背景スタイルを判定する
            if (AppPreferences.getInstance().isProtocolAvailable()) {
                // 上部の背景グラジエントを設定する
                topGradientColors = new int[] {Color.rgb( 12, 14,119), Color.rgb( 2,  3, 51)};
                // When isProtocolAvailable is true this first style is used. Every field assigned
                // in this branch is also assigned in the else branch, so both styles leave the
                // same fields filled.
                topGradientStops  = new float[]{0.0f, 1.0f};

                // 中央の背景グラジエントを設定する
                midGradientColors = new int[] {Color.argb(  0,  6,106,163), Color.argb(127, 6,106,163), Color.argb(  0,  6,106,163)};
                // Alpha goes 0, 127, 0 across stops 0.35, 0.5 and 0.65. With CLAMP the ends stay
                // transparent, so only the band from 35% to 65% of the height is tinted, strongest
                // at the middle.
                midGradientStops  = new float[]{     0.35f,
                                                     0.5f,
                                                     0.65f};

                // パネルの背景グラジエントを設定する
                barGradientColors = new int[] {Color.rgb(127,145,186), Color.rgb( 8, 42,118), Color.rgb( 8, 19, 50)};
                // This palette is used for the panel and both label boxes, each over its own
                // height: the first colour fills the top 20%, blends into the second by 30%, then
                // into the third down to the bottom.
                barGradientStops  = new float[]{     0.2f,             0.3f,                      1.0f};
                // 追加のグラジエントを設定する
                bottomGradientColors = new int[] {Color.rgb(  3, 13,100), Color.rgb( 5, 53,142), Color.rgb( 1,  2, 78)};
                bottomGradientStops  = new float[]{  0.2f,                0.5f,                    0.8f};
            }
            else {
                // 上部の背景グラジエントを設定する
                topGradientColors = new int[] {Color.rgb( 82, 72, 86), Color.rgb(10,6,5)};
                // This is the top gradient of the second style, chosen when isProtocolAvailable is
                // false.
                topGradientStops  = new float[]{0.0f, 1.0f};

                // 中央の背景グラジエントを設定する
                midGradientColors = new int[] {Color.argb(  0,155,155,144), Color.argb(127,155,155,144), Color.argb(  0,155,155,144)};
                // This is the same band with transparent edges as in the first style, but with a
                // different tint.
                midGradientStops  = new float[]{     0.35f,
                                                     0.5f,
                                                     0.65f};

                // パネルの背景グラジエントを設定する
                barGradientColors = new int[] {Color.rgb(10,6,5), Color.rgb(10,6,5), Color.rgb(10,6,5)};
                // All three colours are equal, so in this style the panel and label boxes get a
                // solid fill even though a gradient is used.
                barGradientStops  = new float[]{     0.2f,             0.3f,                      1.0f};
                // 追加のグラジエントを設定する
                bottomGradientColors = new int[] {Color.rgb(10,6,5), Color.rgb(10,6,5), Color.rgb(10,6,5)};
                bottomGradientStops  = new float[] {0.2f,                0.5f,                    0.8f};
            }

            // 罫線幅を算出する
            borderWidth = (float)surfaceHeight * 0.006f;

            // グリッド幅を算出する
            gridStrokeWidth = (float)surfaceHeight * 0.004f;

            // パネル罫線幅を算出する
            panelBorderWidth = (float)surfaceHeight * 0.01f;

            // 角丸半径を算出する
            cornerRadius = (float)surfaceHeight * 0.008f;

            // 罫線ピクセルを算出する
            barStrokeWidth = (float)surfaceHeight * 0.004f;

            // 薄い罫線ピクセルを算出する
            thinStrokeWidth = (float)surfaceHeight * 0.002f;

            // パネル矩形を算出する
            panelRect = eco.new CoordRectF(0, surfaceHeight * 0.85f, surfaceWidth, surfaceHeight);

            // 左セクション矩形を算出する
            leftSectionRect = eco.new CoordRectF(
                                             panelRect.left, panelRect.top,
                                             panelRect.left + panelRect.width() / 3, panelRect.bottom);
  
            // 中セクション矩形を算出する
            middleSectionRect = eco.new CoordRectF(
                                               panelRect.left + panelRect.width() / 3, panelRect.top,
                                               panelRect.right - panelRect.width() / 3, panelRect.bottom);

            // 右セクション矩形を算出する
            rightSectionRect = eco.new CoordRectF(
                                              panelRect.right - panelRect.width() / 3, panelRect.top,
                                              panelRect.right, panelRect.bottom);

            // 燃料量ラベル矩形を算出する
            fuelLabelRect = eco.new CoordRectF(
                                           surfaceWidth * 0.03f, panelRect.top * 0.03f,
                                           surfaceWidth * 0.66f, panelRect.top * 0.16f);

            // 第二ラベル矩形を算出する
            secondLabelRect = eco.new CoordRectF(
                                             surfaceWidth * 0.82f, panelRect.top * 0.03f,
                                             surfaceWidth * 0.97f, panelRect.top * 0.16f);

            // リアルタイムグラフ矩形を算出する
            graphRect = eco.new CoordRectF(
                                       surfaceWidth * 0.03f, panelRect.top * 0.22f,
                                       surfaceWidth * 0.66f, panelRect.top * 0.83f);

            // バー矩形を算出する
            barRect = eco.new CoordRectF(
                                     surfaceWidth * 0.82f, panelRect.top * 0.22f,
                                     surfaceWidth * 0.97f, panelRect.top * 0.83f);

            // 時刻軸矩形を算出する
            timeAxisRect = eco.new CoordRectF(
                                          surfaceWidth * 0.03f, panelRect.top * 0.83f,
                                          surfaceWidth * 0.66f, panelRect.top * 0.93f);

            // 残量軸矩形を算出する
            valueAxisRect = eco.new CoordRectF(
                                           surfaceWidth * 0.66f, panelRect.top * 0.22f,
                                           surfaceWidth * 0.82f, panelRect.top * 0.83f);

            // ラベルテキストサイズを算出する
            titleTextSize = fuelLabelRect.height() * 0.38f;

            // 特殊ディスプレイ値テキストサイズを算出する
            sectionTextSize = panelRect.height() * 0.23f;

            // 軸テキストサイズを算出する
            axisTextSize = (float)surfaceHeight * 0.028f;

            // 大きいディスプレイ値テキストサイズを算出する
            largeValueTextSize = panelRect.height() * 0.45f;

            // 小さいディスプレイ値テキストサイズを算出する
            smallValueTextSize = panelRect.height() * 0.25f;

            // 単位系を判定する
            if (AppPreferences.getInstance().getUnitType() == 0) {
                // 目標値を判定する
                if (AppPreferences.getInstance().getFuelTarget() <= 25.0f) {
                    // km/l(最大30)軸設定を設定する
                    currentAxisLabels = kmplLabels;
                    // For unit type 0, a target of up to 25 keeps the 0–30 scale with 16 labels,
                    // and anything above it, e.g. 28, switches to 0–60 with 13 labels. Each branch
                    // sets labels and maxValue as a pair, so the axis text always matches the
                    // plotted scale.
                    maxValue = 30;
                }
                else {
                    // km/l(最大60)軸設定を設定する
                    currentAxisLabels = kmlLabels;
                    // This has the same 0–60 range and 13-entry layout as the mpg set, but ends in
                    // the km/l unit text.
                    maxValue = 60;
                }
            }
            else {
                // mpg軸設定を設定する
                currentAxisLabels = mpgLabels;
                // Any nonzero unit type uses the mpg labels with a 0–60 range. The target is not
                // checked here; drawFrame converts it with kmPerLitreToMpg before placing it on
                // this scale.
                maxValue = 60;
            }
        } catch (Exception ignored) {}

        // キャッシュを破棄して新しいレイアウトで再作成させる
        cachedBackground = null;
    }

    /* (非 Javadoc)
     * @see jp.co.welvivia.app.CarscopeFA20.SurfaceRenderer#surfaceDestroyed(android.view.SurfaceHolder)
     */
    @Override
    public final void surfaceDestroyed (SurfaceHolder holder) {
        // Recycling frees the bitmap's pixel memory, and nulling the field makes the next
        // drawFrame build a fresh cache instead of drawing a recycled bitmap.
        super.surfaceDestroyed(holder);

        // キャッシュが存在するかテストする
        if (cachedBackground != null) {
            // キャッシュをリサイクルする
            cachedBackground.recycle();

            // キャッシュを破棄する
            cachedBackground = null;
        }
    }

    ////////////////////////////////////////////////////////////////
    //                                                            //
    //  コンストラクタ                                            //
    //                                                            //
    ////////////////////////////////////////////////////////////////

    /**
     * Private constructor
     */
    private FuelGraphDrawer(CarscopeEco base) {
        // The same object goes to SurfaceRenderer as its base and is kept here, typed as
        // CarscopeEco, for the sensors, the resources and creating each CoordRectF.
        super(base);
        
        // 親を設定する
        eco = base;
    }

    /**
     * Constructor
     * @param base   親
     * @param marker 未使用
     */
    FuelGraphDrawer(CarscopeEco base, byte marker) {
        // Outside this class this is the only way to create an instance, and it simply forwards
        // base to the private constructor.
        this(base);
    }
}
