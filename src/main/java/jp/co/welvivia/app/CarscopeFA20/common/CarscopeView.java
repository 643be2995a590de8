/*
 * Draws back and menu icons near the top corners of a screen and turns a touch-down inside either
 * icon's area into a back or menu key press. The constructor uses the screen name to decide which
 * icons are shown. onSizeChanged stores the width that places the menu icon. onDraw rebuilds the
 * ButtonBounds that onTouchEvent hit-tests, so touches only work after at least one draw.
 */
package jp.co.welvivia.app.CarscopeFA20.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

/**
 * カーズコープの画面ベース
 * 
 */
public final class CarscopeView extends View {

	/**
	 * Entries are matched by exact string equality against the name given to the constructor, so a
	 * package-qualified entry must be passed in that same form.
	 */
	public static final String[] noBackScreens = { "CarscopeStartCheck",
			"record.CarscopeDataConversion" };
	public static final String[] noMenuScreens = { "CarscopeStartCheck",
			"chart.CarscopeCycleSetting", "setting.CarscopeLogSetting",
			"record.CarscopeRecordDetail", "record.CarscopeRecordDetail2",
			"CarscopeHelp" };
	/**
	 * A name found here sets tabLayout to true.
	 */
	public static final String[] tabScreens = { "chart.CarscopeCarChart", "CarscopeIntegration", "CarscopeCustom", "CarscopeGraph",
			"CarscopeMulti", "CarscopeEco" };

	/** ホームのモード */
	private final int homeMode;
	/** 履歴画面のモード */
	private final int historyMode;

	/** 余白 */
	private final int margin;
	/** ビューの幅と高さ */
	private int width, height;

	/** 戻るボタンのタッチ範囲 */
	private ButtonBounds backButton;

	/** メニューボタンのタッチ範囲 */
	private ButtonBounds menuButton;

	/**
	 * Left and top draw coordinates of the back icon, recomputed on every draw.
	 */
	private float[] backButtonPos;

	private float[] menuButtonPos;

	// 戻るボタン表示のON/OFF
	private boolean showBack;

	// メニューボタン表示のON/OFF
	private boolean showMenu;
	//タブレイアウトON/OFF
	private boolean tabLayout;

	// 戻るボタンアイコン
	private Bitmap backIcon;
	// メニューボタンアイコン
	private Bitmap menuIcon;

	private Handler handler = new Handler();

	private String screenName;

	public CarscopeView(Context aContext, String aScreenName) {
		super(aContext);

		// 各種設定
		this.margin = 100;
		this.homeMode = 0;
		this.historyMode = 1;
		this.backButtonPos = new float[2];
		this.menuButtonPos = new float[2];

		// 画面名
		screenName = aScreenName;

		// 戻るボタン表示
		showBack = true;
		// 表示対象外の画面に対しては非表示
		for (String element : noBackScreens) {
			// The loop stops at the first match; a name in no list keeps the default of true.
			if (element.equals(this.screenName)) {
				showBack = false;
				break;
			}
		}

		// メニューボタン制御
		showMenu = true;
		// 表示対象外の画面に対しては非表示
		for (String element : noMenuScreens) {
			if (element.equals(this.screenName)) {
				showMenu = false;
				break;
			}
		}
		
		//タブレイアウトの制御
		tabLayout = false;
		for (String element : tabScreens) {
			if (element.equals(this.screenName)) {
				tabLayout = true;
				break;
			}
		}

		// ビットマップキャッシュ機能をオンにする
		this.setDrawingCacheEnabled(true);
		// アイコン読み込み
		backIcon = BitmapFactory.decodeResource(aContext.getResources(),
				android.R.drawable.ic_menu_revert);
		menuIcon = BitmapFactory.decodeResource(aContext.getResources(),
				android.R.drawable.ic_menu_more);

		this.setFocusable(true);
	}

	/**
	 * 表示処理
	 */
	@Override
	protected final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(Color.TRANSPARENT); // 消去

		// /////////////////////////
		// 各種ボタンの表示
		// /////////////////////////
		if (showBack) { // 戻るボタン
			// The icon's bottom-right corner sits at (margin, margin). For example, a 48x48 icon
			// is drawn at (52, 52), and its touch area runs from (0, 0) to (124, 124), since 52 +
			// 48 * 1.5 = 124.
			backButtonPos[0] = margin - backIcon.getWidth();
			backButtonPos[1] = margin - backIcon.getHeight();
			canvas.drawBitmap(backIcon, backButtonPos[0], backButtonPos[1],
					null);
			// タッチ可能範囲を求める
			backButton = new ButtonBounds(this, 0, backButtonPos[0]
					+ (backIcon.getWidth()) * 1.5f, backButtonPos[1]
					+ (backIcon.getHeight()) * 1.5f);
		}

		if (showMenu) {	// メニューボタン	
			// With width 800 and a 48x48 icon, the icon is drawn at (700, 52), and its touch area
			// spans x 676 to 800 and y 0 to 124. The left padding is half the icon height.
			menuButtonPos[0] = width - margin;
			menuButtonPos[1] = margin - menuIcon.getHeight();
			canvas.drawBitmap(menuIcon, menuButtonPos[0], menuButtonPos[1], null);
			// タッチ可能範囲を求める
			menuButton = new ButtonBounds(this, menuButtonPos[0]
					- (menuIcon.getHeight()) * 0.5f, width, menuButtonPos[1]
					+ (menuIcon.getHeight()) * 1.5f);
		}

	}

	/**
	 * サイズ変更通知。
	 */
	@Override
	protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The width stored here is what onDraw uses to place the menu icon at the right edge.
		this.width = w;
		this.height = h;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		// Any exception is swallowed, including one from a null ButtonBounds before the first
		// draw, and the event then falls through to the default handling.
		try {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				float x = event.getX();
				float y = event.getY();

				// タッチされた座標から「戻るボタン」が選択された
				if (showBack && backButton.getLeft() <= x
						&& x <= backButton.getRight()
						&& backButton.getTop() <= y
						&& y <= backButton.getBottom()) {

					// 戻るボタンが選択された場合、バックキー押下イベントを発生させる
					new Thread(new BackKeyRunnable(this)).start();

					// Returning true consumes the down event. The key is sent from a new thread
					// because sendKeyDownUpSync blocks until the events are delivered and cannot
					// be called from the main thread.
					return true;
				}

				// タッチされた座標から「メニューボタン」が選択された
				if (showMenu && menuButton.getLeft() <= x
						&& x <= menuButton.getRight()
						&& menuButton.getTop() <= y
						&& y <= menuButton.getBottom()) {
					// メニューボタンが選択された場合、メニューキー押下イベントを発生させる
					new Thread(new MenuKeyRunnable(this)).start();

					// Back is tested first, so if the two areas ever overlap, a touch there counts
					// as back.
					return true;
				}
			}
		} catch (Exception e) {
		}

		// Non-down events and touches outside both buttons get the standard View handling.
		return super.onTouchEvent(event);
	}

}
