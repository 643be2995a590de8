/*
 * Draws the fuel-consumption bar chart for a recorded trip onto a SurfaceView and animates it in
 * step with the map. The surface callbacks own the background thread: surfaceCreated builds it
 * with this object as its Runnable, surfaceChanged starts it once the surface is landscape, and
 * surfaceDestroyed stops it and frees the bitmaps. run() lays out the chart and renders a fixed
 * axes bitmap and two scrolling bitmaps. It then grows one bar per route point while panning the
 * map and updating labels through tasks posted to detail.loop. Once loading ends, touch callbacks
 * scroll, select or reset a column, sharing scrollOffset and the bitmaps with the drawing code.
 */
package jp.co.welvivia.app.CarscopeFA20.record;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Shader;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;

import java.util.Timer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import jp.co.welvivia.app.CarscopeFA20.common.CarData;
import jp.co.welvivia.app.CarscopeFA20.common.CarscopeTables;
import jp.co.welvivia.app.CarscopeFA20.setting.AppPreferences;

public final class GraphRenderer implements GestureDetector.OnGestureListener,
        SurfaceHolder.Callback, View.OnTouchListener, Runnable {
    /**
     * Owning screen: supplies route points, history, map helpers and the loop, and holds the
     * running flag, loadThread and animation progress shared with the surface callbacks.
     */
    final CarscopeRecordDetail detail;
    /**
     * Set by surfaceCreated; every canvas lock in drawFrame and run goes through it.
     */
    private SurfaceHolder holder;
    /**
     * Bars and vertical grid lines, one xStep-wide column per route point, shown in scrollRect
     * through a window starting at scrollOffset.
     */
    private Bitmap scrollBitmap;
    /**
     * Time labels and dots, baseW/2 wider than scrollBitmap to match timeRect.
     */
    private Bitmap backgroundBitmap;
    /**
     * Fixed axes, tick labels and horizontal grid lines, drawn last at graphRect so they sit above
     * the scrolling layers.
     */
    private Bitmap graphBitmap;
    /**
     * True until run completes; while true, isInScrollArea rejects every touch, which keeps touch
     * handlers away from rects that run has not yet created. An early return from run leaves it
     * true.
     */
    private boolean loading;
    /**
     * Whole chart in surface coordinates: a centred block of 8 by 6 baseW squares.
     */
    private Rect graphRect;
    /**
     * Plot area relative to graphRect; scrollRect and the highlight band in drawFrame are derived
     * from it.
     */
    private Rect plotRect;
    private Rect scrollRect;
    /**
     * Time strip relative to graphRect; timeRect is the same strip in surface coordinates.
     */
    private Rect timeStripRect;
    private Rect timeRect;
    /**
     * Pixel height of one of the 15 value rows in plotRect.
     */
    private float yStep;
    /**
     * Pixel width of one column, which is one route point; plotRect shows 20 columns.
     */
    private float xStep;
    /**
     * Whether drawFrame overlays a band on column selectedIndex. A tap sets it; a long press and
     * run clear it.
     */
    private boolean selected;
    /**
     * Last tap x in scrollBitmap coordinates: scrollRect.left removed and scrollOffset added.
     */
    private int touchX = 0;
    /**
     * Renderer's own selected column, separate from detail.selectedIndex, which tracks animation
     * progress.
     */
    private int selectedIndex;
    private GestureDetector gestureDetector;
    /**
     * Set by onDown inside the scroll area. onScroll moves the chart only while it holds, and
     * onTouch clears it on an unconsumed ACTION_UP.
     */
    private boolean dragging;
    private Point touchPoint;
    /**
     * Left edge in pixels of the window shown from both scroll bitmaps. onScroll and the
     * auto-scroll in run keep it between 0 and scrollBitmap width minus scrollRect width.
     */
    private float scrollOffset;
    /**
     * Landscape surface size from surfaceChanged; run sizes the chart from it and SetupMapTask
     * zooms the map with it.
     */
    int surfaceWidth;
    int surfaceHeight;

    /**
     * Only registers callbacks and resets state. No thread runs until the surface is created and
     * reaches landscape.
     */
    public GraphRenderer(CarscopeRecordDetail parent, SurfaceView surfaceView) {
        // フィールドの初期化
        detail = parent;
        this.scrollBitmap = null;
        backgroundBitmap = null;
        this.graphBitmap = null;
        this.loading = true;
        this.graphRect = null;
        this.plotRect = null;
        this.scrollRect = null;
        this.timeStripRect = null;
        this.timeRect = null;
        this.yStep = 0.0f;
        this.xStep = 0.0f;
        this.selected = false;
        this.touchX = 0;
        this.selectedIndex = 0;
        dragging = false;
        touchPoint = new Point(0, 0);
        scrollOffset = 0.0f;

        // Local variable, not the field; the holder field stays null until surfaceCreated assigns
        // it.
        SurfaceHolder holder = surfaceView.getHolder();
        holder.addCallback(this);
        surfaceView.setOnTouchListener(this);
        // The detector passes recognised gestures back to this object's onDown, onScroll,
        // onSingleTapUp and onLongPress.
        gestureDetector = new GestureDetector(this);
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Portrait sizes are ignored, so run never lays out the chart from a tall surface;
        // 720x1280 is skipped and 1280x720 is stored.
        if (width >= height) {
            // 横向きになってから実行
            surfaceWidth = width;
            surfaceHeight = height;

            // running blocks a second start, since a Thread can be started only once. Later
            // landscape changes of the same surface only update the size fields.
            if (!detail.running) {
                detail.running = true;
                detail.loadThread.start();
            }
        }
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        // Surface生成時の処理
        this.holder = holder;

        // A fresh Thread is made for each created surface, because a Thread that has run cannot be
        // started again; surfaceChanged starts it.
        this.detail.loadThread = new Thread(this);
        this.detail.loadThread.setPriority(Thread.NORM_PRIORITY - 1);

        this.holder.setFormat(PixelFormat.TRANSLUCENT);
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        // Surface破棄時の処理を開始
        detail.running = false;
        // Clearing running first makes run return at its next check, and interrupt wakes it from a
        // sleep or latch wait. join then waits, so the bitmaps below are not recycled while run
        // still draws into them. The join is skipped on the load thread itself, which would
        // otherwise wait on itself.
        if (detail.loadThread != null && detail.loadThread != Thread.currentThread()) {
            detail.loadThread.interrupt();
            try {
                detail.loadThread.join();
            } catch (InterruptedException e) {
                // Restores the interrupt flag after an interrupted join.
                Thread.currentThread().interrupt();
            }
        }

        // Recycled bitmaps are nulled so drawChart skips them; run creates new ones on its next
        // start.
        if (this.graphBitmap != null) {
            this.graphBitmap.recycle();
            this.graphBitmap = null;
        }
        if (this.scrollBitmap != null) {
            this.scrollBitmap.recycle();
            this.scrollBitmap = null;
        }
        if (backgroundBitmap != null) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
    }

    /**
     * Paints one frame: drawChart, then a half-transparent white band over the selected column.
     * The band starts in scrollBitmap coordinates, shifts left by scrollOffset and into graphRect
     * coordinates, is clipped to plotRect, then moves to the surface. Example: selectedIndex 3
     * with xStep 40.5 spans 121 to 162, scrollOffset 50 makes it 71 to 112, plotRect.left 120
     * gives 191 to 232, and graphRect.left 160 puts it at 351 to 392.
     */
    private void drawFrame() {
        // Surfaceへの描画
        Canvas canvas = null;
        try {
            // Surfaceをロックして背景画像を描画
            canvas = this.holder.lockCanvas();
            // lockCanvas returns null when the surface is not ready; then nothing is drawn or
            // posted.
            if (canvas != null) {
                drawChart(canvas);
                if (selected) {
                    Paint paint = new Paint();
                    Rect rect = new Rect(((int) (selectedIndex * xStep)), 0,
                            ((int) ((selectedIndex + 1) * xStep)), plotRect.height());
                    rect.offset(-(int) scrollOffset, 0);
                    rect.offset(plotRect.left, plotRect.top);
                    // intersect returns false when the column has scrolled fully out of the plot,
                    // and then no band is drawn.
                    boolean ret = rect.intersect(plotRect);
                    if (ret) {
                        rect.offset(graphRect.left, graphRect.top);
                        paint.setColor(Color.argb(128, 255, 255, 255));
                        paint.setStyle(Paint.Style.FILL);
                        canvas.drawRect(rect, paint);
                    }
                }
            }
        } finally {
            // ロックを解除して描画を反映
            if (canvas != null) {
                // Posting in finally releases the lock even if drawing throws.
                this.holder.unlockCanvasAndPost(canvas);
            }
        }
    }

    /**
     * Draws the background and the three bitmaps without any selection band; run calls it directly
     * for animation frames. Each bitmap is skipped while null, before run creates it or after
     * surfaceDestroyed recycles it.
     */
    private void drawChart(Canvas canvas) {
        // Surfaceへの描画
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // Both gradients run from colors[0] at the vertical centre to colors[1] at the top and
        // bottom edges, so the centre is darkest.
        int colors[] = new int[] {
                Color.rgb(0, 17, 0), Color.rgb(0, 51, 0)
        };
        // 上半分
        Shader shaderUpper = new LinearGradient(0, canvas.getHeight() / 2, 0, 0, colors, null,
                Shader.TileMode.CLAMP);
        paint.setShader(shaderUpper);
        canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight() / 2, paint);
        // 下半分
        Shader shader = new LinearGradient(0, canvas.getHeight() / 2, 0, canvas.getHeight(), colors,
                null, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        canvas.drawRect(0, canvas.getHeight() / 2, canvas.getWidth(), canvas.getHeight(), paint);
        paint.setShader(null);
        paint.setAntiAlias(false);
        paint.setFilterBitmap(true);
        // Both scroll layers read their source window from the same scrollOffset, so time labels
        // stay aligned with their columns. timeRect starts baseW/2 further left than scrollRect,
        // and that matches the baseW/2 shift of each label inside backgroundBitmap.
        if (backgroundBitmap != null) {
            Rect srcrect, dstrect;
            srcrect = new Rect((int) scrollOffset, 0, timeRect.width() + (int) scrollOffset,
                    timeRect.height());
            dstrect = timeRect;
            canvas.drawBitmap(backgroundBitmap, srcrect, dstrect, paint);
        }
        if (scrollBitmap != null) {
            Rect srcRect, dstRect;
            srcRect = new Rect((int) scrollOffset, 0, scrollRect.width() + (int) scrollOffset,
                    scrollRect.height());
            dstRect = scrollRect;
            canvas.drawBitmap(scrollBitmap, srcRect, dstRect, paint);
        }
        if (graphBitmap != null) {
            // Drawn unscaled at graphRect's corner, since graphBitmap is exactly graphRect's size.
            canvas.drawBitmap(graphBitmap, graphRect.left, graphRect.top, paint);
        }
    }

    /**
     * Label updates are posted to detail.loop as a TrackInfoUpdater rather than applied here,
     * whether called from run or from a touch handler; a null point posts nothing.
     */
    private void showPoint(final CarData point) {
        if (point != null) {
            detail.loop.post(new TrackInfoUpdater(this, point));
        }
    }

    /**
     * Both the touch point and scrollRect are in surface coordinates.
     */
    private boolean isInScrollArea(int touchX, int touchY) {
        // ローディング中でなければスクロールエリア内かをチェック
        if (this.loading) {
            return false;
        } else {
            return this.scrollRect.contains(touchX, touchY);
        }
    }

    /**
     * Claims the gesture by returning true only for presses inside the scroll area; presses
     * elsewhere leave dragging as it was.
     */
    @Override
    public final boolean onDown(MotionEvent e) {
        int touchX = (int) e.getX();
        int touchY = (int) e.getY();
        if (isInScrollArea(touchX, touchY)) {
            dragging = true;
            touchPoint.x = touchX;
            touchPoint.y = touchY;
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    /**
     * A long press inside the scroll area resets the view to the trip's end. It drops the
     * selection, shows the last route point's values, centres the map on the history end position
     * and redraws without a band. With no route points the labels stay as they are, because
     * showPoint ignores null.
     */
    @Override
    public final void onLongPress(MotionEvent e) {
        int touchX = (int) e.getX();
        int touchY = (int) e.getY();
        if (isInScrollArea(touchX, touchY)) {
            // タッチ座標がスクロール内か？
            selected = false;
            selectedIndex = 0;
            CarData point = (detail.routePoints != null && detail.routePoints.size() > 0)
                    ? ((CarData) detail.routePoints.get(detail.routePoints.size() - 1)) : null;
            LatLng latLng = new LatLng(detail.history.getEndLatitude() / 1E6,
                    detail.history.getEndLongitude() / 1E6);
            CarscopeRecordDetail.showPosition(detail, latLng);
            showPoint(point);
            drawFrame();
        }
    }

    /**
     * distanceX is the finger movement since the previous scroll event, positive when moving left,
     * so dragging left raises scrollOffset and reveals later columns. The fraction is dropped by
     * the int cast. The offset does not change when the bitmap fits the view. Example: 40 points
     * at xStep 40.5 give a bitmap 1620 wide; with an 810-wide view the offset stays within 0 to
     * 810.
     */
    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (dragging) {
            int nextTouchX = (int) distanceX;
            if (scrollBitmap.getWidth() > scrollRect.width()) {
                scrollOffset += nextTouchX;
                if (scrollOffset < 0) {
                    scrollOffset = 0;
                } else if (scrollOffset > (scrollBitmap.getWidth() - scrollRect.width())) {
                    scrollOffset = scrollBitmap.getWidth() - scrollRect.width();
                }
            }
            drawFrame();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final void onShowPress(MotionEvent e) {
    }

    /**
     * Maps a tap to a column and selects it. A column matches only when touchX lies strictly
     * between its edges, so taps exactly on an edge or right of the last point select nothing and
     * keep the old selection. Example: tap x 400, scrollRect.left 280 and scrollOffset 0 give 120,
     * inside column 2 (81 to 121.5). Always returns false.
     */
    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        int touchX = (int) e.getX();
        int touchY = (int) e.getY();
        // タッチ座標がスクロールエリア内か？
        if (isInScrollArea(touchX, touchY)) {
            this.touchX = (int) (touchX - scrollRect.left + scrollOffset);
            // スクロールエリア内
            int size = detail.routePoints.size();
            boolean selectedFlag = false;
            for (int index = 0; index < size; index++) {
                // ScrollBitmapからX座標を求める
                float left = index * xStep;
                float right = (index + 1) * xStep;
                // タッチX座標が含まれているか判定
                if (this.touchX > left && this.touchX < right) {
                    selectedIndex = index;
                    selectedFlag = true;
                }
            }
            if (selectedFlag == true) {
                selected = true;
                // 発見したインデックスから地図とグラフエリアを移動
                CarData point = (CarData) detail.routePoints.get(this.selectedIndex);
                LatLng latLng = new LatLng(point.getLatitude() / 1E6, point.getLongitude() / 1E6);
                CarscopeRecordDetail.showPosition(detail, latLng);
                showPoint(point);
                drawFrame();
            }
        }
        return false;
    }

    /**
     * The detector sees every event first and, when it consumes one, nothing else runs here. So
     * dragging is cleared only by an ACTION_UP that the detector did not consume. Returning false
     * also passes the event on to the view.
     */
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // タッチイベントをジェスチャーとして判定
        if (gestureDetector.onTouchEvent(event)) {
            // ジェスチャーとして読み取ったのでタッチイベント終了
            return true;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                // スクロール終了
                dragging = false;
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Runs on detail.loadThread. It lays out the chart from the surface size, builds the bitmaps
     * and animates the bars point by point. It then draws a final frame, ends loading and, in
     * promotion mode, arms the auto-finish timer. Each detail.running check returns early, so
     * surfaceDestroyed can stop it between steps.
     */
    @Override
    public final void run() {
        // スレッド実行時のイベントを開始
        int graphWidth;
        int graphHeight;

        // グラフ領域の計画
        graphWidth = surfaceWidth / 8;
        graphHeight = surfaceHeight / 6;

        // グラフ領域表示枠作成
        int baseW = Math.min(graphWidth, graphHeight);
        this.graphRect = new Rect(surfaceWidth / 2 - 4 * baseW, surfaceHeight / 2 - 3 * baseW,
                surfaceWidth / 2 + 4 * baseW, surfaceHeight / 2 + 3 * baseW);
        // plotRect leaves baseW at the left and top for labels and baseW/4 at the right and
        // bottom. With baseW 120 and a 960x720 graphRect it is (120,120) to (930,690), and
        // scrollRect is that shifted by (160,0).
        this.plotRect = new Rect(baseW, baseW, this.graphRect.width() - baseW / 4,
                this.graphRect.height() - baseW / 4);
        this.scrollRect = new Rect(this.plotRect);
        this.scrollRect.offset(this.graphRect.left, this.graphRect.top);
        // The strip begins baseW/2 left of plotRect. Labels are drawn baseW/2 into it, which lines
        // index 0 up with plotRect.left.
        this.timeStripRect = new Rect(baseW / 2, 0, this.graphRect.width() - baseW / 4, baseW);
        this.timeRect = new Rect(this.timeStripRect);
        this.timeRect.offset(this.graphRect.left, this.graphRect.top);
        selected = false;
        selectedIndex = 0;
        float fontHeight;
        float fontHeightMiddle;
        float fontHeightSmall;
        // Both values scale with the plot and serve as stroke widths, dot radii and cell insets,
        // not as text sizes.
        fontHeightMiddle = this.scrollRect.height() * 0.005f;
        fontHeightSmall = this.scrollRect.width() * 0.005f;

        int maxFuel;
        // The scale tops out at 30 only for unit type 0 with a fuel target of at most 25,
        // otherwise at 60. Labels step by maxFuel/15 every 5 rows: 0, 10, 20, 30 or 0, 20, 40, 60.
        if (AppPreferences.getInstance().getUnitType() == 0
                && AppPreferences.getInstance().getFuelTarget() <= 25.0f) {
            maxFuel = 30;
        } else {
            maxFuel = 60;
        }

        // With an 810x570 plotRect, yStep is 38 and xStep is 40.5.
        this.yStep = this.plotRect.height() / 15.0f;
        this.xStep = this.plotRect.width() / 20.0f;
        // Integer division: baseW 120 gives 40.
        fontHeight = baseW / 3;
        float gap = this.plotRect.height() * 0.008f;
        float gapTime = this.plotRect.height() * 0.01f;
        int size = 0;
        if (detail.routePoints != null) {
            size = detail.routePoints.size();
        }

        Paint paint;
        Rect rect;
        {
            // Bitmapの作成、（ベースグラフ、目盛グラフ）
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setDither(true);
            paint.setFilterBitmap(true);
            // ARGB_4444 keeps transparency at half the memory of ARGB_8888.
            this.graphBitmap = Bitmap.createBitmap(this.graphRect.width(), this.graphRect.height(),
                    Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(graphBitmap);
            canvas.drawColor(Color.TRANSPARENT);
            paint.setColor(Color.WHITE);
            paint.setTextSize(fontHeight);
            paint.setTextAlign(Paint.Align.RIGHT);
            {
                // 軸線を描画
                float rad = gapTime;
                // The bottom axis sits just below plotRect, offset by its own stroke width.
                paint.setStrokeWidth(rad);
                canvas.drawLine(this.plotRect.left, this.plotRect.bottom + rad, this.plotRect.right,
                        this.plotRect.bottom + rad, paint);
                rad = gap;
                paint.setStrokeWidth(rad);
                // Ticks end gap pixels left of plotRect and are baseW/4 long; minor ticks use only
                // their right half.
                int length = baseW / 4;
                float x1 = this.plotRect.left - rad - length;
                float x2 = this.plotRect.left - rad;
                for (int y = 0; y <= 15; y++) {
                    paint.setStrokeWidth(fontHeightMiddle);
                    // Rows 0, 5, 10 and 15 get a label and a long tick; only 5 and 10 also get a
                    // grid line, since 0 and 15 are the plot's bottom and top edges.
                    if (y % 5 == 0) {
                        // ５目盛り毎に文字表記＋線を表記
                        canvas.drawText(Integer.toString(maxFuel / 15 * y),
                                x1 - baseW / 8, this.plotRect.bottom
                                        - ((int) (this.yStep * y)) + (int) fontHeight / 2, paint);
                        if (y != 0 && y != 15) {
                            // 目盛り線を追加（０行目以外）
                            canvas.drawLine(this.plotRect.left, this.plotRect.bottom
                                    - (int) (this.yStep * y), this.plotRect.right,
                                    this.plotRect.bottom
                                            - (int) (this.yStep * y), paint);
                        }
                        paint.setStrokeWidth(fontHeightMiddle * 2);
                        canvas.drawLine(x1, this.plotRect.bottom
                                - (int) (this.yStep * y), x2, this.plotRect.bottom
                                - (int) (this.yStep * y), paint);
                    } else {
                        // その他の目盛りは短い線を表示
                        canvas.drawLine((x1 + x2) / 2, this.plotRect.bottom
                                - (int) (this.yStep * y), x2, this.plotRect.bottom
                                - (int) (this.yStep * y), paint);
                    }
                }
                // Y軸（左）
                canvas.drawLine(x2, this.plotRect.top, x2, this.plotRect.bottom, paint);
                // Y軸（右）
                canvas.drawLine(this.plotRect.right + rad, this.plotRect.top,
                        this.plotRect.right + rad, this.plotRect.bottom, paint);
            }
        }
        // スクロール可能なBitmapを作成
        int backLeftWidth = (int) (this.xStep * size);
        // The scrolling layers are one xStep per point but never narrower than scrollRect; 40
        // points at 40.5 give 1620 pixels.
        int backRightWidth = this.scrollRect.width();
        int backWidth = Math.max(backLeftWidth, backRightWidth);
        // Bitmapの作成（スクロールグラフ、時間表示グラフ）
        backgroundBitmap = Bitmap.createBitmap(backWidth + baseW / 2, this.graphRect.height(),
                Bitmap.Config.ARGB_4444);
        Canvas backgroundCanvas = new Canvas(backgroundBitmap);
        backgroundCanvas.drawColor(Color.TRANSPARENT);
        this.scrollBitmap = Bitmap.createBitmap(backWidth, this.graphRect.height(),
                Bitmap.Config.ARGB_4444);
        Canvas backCanvas = new Canvas(scrollBitmap);
        backCanvas.drawColor(Color.TRANSPARENT);
        {
            paint.setTextAlign(Paint.Align.CENTER);
            // Ticks run from 0 to max(size, 20) inclusive, so short trips still fill the visible
            // 20 columns. Every fifth tick gets its index as text ("0min" at zero) and a larger
            // dot, and all but the first and last of them get a vertical line in scrollBitmap.
            for (int index = 0, sizeMax = Math.max(size, 20); index <= sizeMax; index++) {
                // 時間軸の描線
                if (detail.running == false) {
                    return;
                }
                fontHeight = fontHeightMiddle;
                paint.setStrokeWidth(fontHeight);
                if (index % 5 == 0) {
                    // ５分毎に文字表記＋線を表記
                    String data = Integer.toString(index * 1);
                    if (index == 0) {
                        data = data + "min";
                    }

                    paint.setColor(Color.WHITE);
                    backgroundCanvas.drawText(data, (int) (this.xStep * index) + baseW / 2,
                            this.timeRect.height() - baseW / 4,
                            paint);
                    if (index != 0 && index != Math.max(size, 20)) {
                        // 線を追加（０行目以外）
                        backCanvas.drawLine((int) (this.xStep * index), 0, (int) (this.xStep * index),
                                this.plotRect.height(), paint);
                    }
                    // ５分毎の目盛りの点を大きくする
                    fontHeight = fontHeightMiddle * 2;
                    paint.setStrokeWidth(fontHeight);
                }
                backgroundCanvas.drawCircle((int) (this.xStep * index) + baseW / 2,
                        this.timeRect.height() - baseW / 8, fontHeight,
                        paint);

            }
        }
        // 走行の軌跡に従って地図をスクロール
        Shader greenShader = new LinearGradient(0, this.plotRect.bottom, 0, this.plotRect.top,
                new int[] {
                        CarscopeTables.getModeColor(103),
                        CarscopeTables.getModeBackgroundColor(103)
                },
                null, Shader.TileMode.CLAMP);
        // 左スクロールの原点に戻す
        scrollOffset = 0;
        // With no route points the map is left alone and only the empty grid is shown.
        if (detail.routePoints != null && detail.routePoints.size() > 0) {
            {
                // 地図を設定
                CountDownLatch countDownLatch = new CountDownLatch(1);
                detail.loop.post(new SetupMapTask(this, countDownLatch));
                try {
                    countDownLatch.await(1, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                }
            }
            // detail.selectedIndex holds the last point already animated. Points up to it are
            // rebuilt into the bitmaps without map panning, repaint, label updates or delay, so a
            // run after the surface is recreated catches up at once.
            for (int index = 0; index < size; index++) {
                // 位置を取得
                if (detail.running == false) {
                    return;
                }
                CarData point = (CarData) detail.routePoints.get(index);
                LatLng latLng = new LatLng(point.getLatitude() / 1E6, point.getLongitude() / 1E6);
                // Points with latitude 0 skip the pan; each other new point waits up to one second
                // for MapPanTask.
                if (latLng.latitude != 0 && detail.selectedIndex < index) {
                    CountDownLatch countDownLatch = new CountDownLatch(1);
                    detail.loop.post(new MapPanTask(this, latLng, countDownLatch));
                    try {
                        countDownLatch.await(1, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                    }
                }
                // The stored value is divided by 1000 before it is compared with the scale. For a
                // unit type other than 0 it goes through kmPerLitreToMpg.
                float beforeY = point.getFuelConsumption() / 1000.0f;

                if (AppPreferences.getInstance().getUnitType() != 0) {
                    beforeY = CarscopeTables.kmPerLitreToMpg(beforeY);
                }
                // Each point is drawn in two half-steps, rows 0 to 7 and then rows 7 to 14, with a
                // repaint after each, so a bar grows in two stages.
                for (int middle = 0; middle < 2; middle++) {
                    if (detail.running == false) {
                        return;
                    }
                    // Auto-scroll applies only for index 11 through size-11. It moves xStep/2 per
                    // half-step, one column per point, and is clamped to the scrollable width.
                    if (index > 10 && size - index > 10) {
                        // グラフを自動スクロール
                        scrollOffset += xStep / 2;
                        if (scrollOffset > (scrollBitmap.getWidth() - scrollRect.width())) {
                            scrollOffset = (scrollBitmap.getWidth() - scrollRect.width());
                        }
                    }
                    paint.setColor(Color.WHITE);
                    paint.setStrokeWidth(1);
                    paint.setShader(greenShader);
                    for (int row = middle * 7; row <= (middle * 7) + 7; row++) {
                        if (detail.running == false) {
                            return;
                        }
                        // A cell fills when the value reaches its top. With maxFuel 30 each row is
                        // 2, so 9.5 fills rows 0 to 3 and stops at row 4, which needs 10. Row 7
                        // belongs to both half-steps and is drawn again when reached.
                        if (beforeY >= maxFuel / 15 * (row + 1)) {
                            // Here top lies below bottom on screen, so raising bottom and lowering
                            // top shrinks the cell at both row edges. The extra shifts at fifth
                            // columns and rows move the cell off those grid lines.
                            rect = new Rect((int) (this.xStep * index), this.plotRect.height()
                                    - (int) (this.yStep * row), (int) (this.xStep * (index + 1)),
                                    this.plotRect.height()
                                            - (int) (this.yStep * (row + 1)));
                            // 縦枠の移動
                            if (index % 5 == 0 && index != 0) {
                                rect.left += fontHeightSmall;
                            }
                            if (row % 5 == 0 && row != 0) {
                                rect.top -= fontHeightMiddle;
                            }
                            rect.left += fontHeightSmall;
                            rect.right -= fontHeightSmall;
                            rect.bottom += fontHeightMiddle;
                            rect.top -= fontHeightMiddle;
                            backCanvas.drawRect(rect, paint);
                        } else {
                            break;
                        }
                    }

                    // Shader removed so the target line is solid red.
                    paint.setShader(null);

                    paint.setColor(Color.rgb(0xbf, 0, 0));
                    paint.setStrokeWidth(scrollBitmap.getHeight() * 0.01f);

                    float fuelTarget = AppPreferences.getInstance().getFuelTarget();
                    if (AppPreferences.getInstance().getUnitType() != 0) {
                        fuelTarget = CarscopeTables.kmPerLitreToMpg(fuelTarget);
                    }

                    // The target line's y in scrollBitmap: plot height 570, target 20 and maxFuel
                    // 30 give 570 - 380 = 190. It is redrawn across the whole bitmap after every
                    // half-step, over any new cells.
                    float targetH = plotRect.height() - fuelTarget * plotRect.height() / maxFuel;
                    backCanvas.drawLine(0, targetH, scrollBitmap.getWidth(), targetH,
                            paint);

                    // Only new points repaint through drawChart, without a band, update the labels
                    // and pause 50 ms. An interrupt from surfaceDestroyed ends the sleep early,
                    // and the next running check returns.
                    if (detail.selectedIndex < index) {
                        // スクロールを更新
                        Canvas canvas = null;
                        try {
                            canvas = holder.lockCanvas();
                            if (canvas != null) {
                                drawChart(canvas);
                            }
                        } finally {
                            if (canvas != null) {
                                // Canvasをアンロックし画面に反映
                                holder.unlockCanvasAndPost(canvas);
                            }
                        }

                        showPoint(point);

                        try {
                            Thread.sleep(50);
                            Thread.yield();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Progress is recorded only after both half-steps, so a point cut off midway is
                // animated again on the next run.
                if (detail.selectedIndex < index) {
                    detail.selectedIndex = index;
                }

            }
            // After the loop the labels show the last point and the map is centred on the history
            // end.
            showPoint((CarData) detail.routePoints.get(detail.routePoints.size() - 1));

            detail.loop.post(new MapCenterTask(this));
        }
        // The final frame includes any selection band, and touches are accepted only after it.
        drawFrame();
        this.loading = false;
        // Promotion mode replaces any pending timer with one that finishes the screen ten seconds
        // after loading ends.
        if (AppPreferences.getInstance().isPromotionMode()) {
            // 10秒後に終了
            if (detail.timer != null) {
                detail.timer.cancel();
            }
            detail.timer = new Timer();
            detail.timer.schedule(new AutoFinishTimerTask(this), 10 * 1000);
        }
    }

}
