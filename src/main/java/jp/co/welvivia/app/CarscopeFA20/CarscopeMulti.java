/*
 * Shows a screen of analog gauges drawn on a SurfaceView by one of two renderers, chosen in
 * onCreate from the new-design preference. updateValues rebuilds the meters array and meterCount
 * from carscopeSettings. In protocol mode it keeps up to 18 gauges that report a value; otherwise
 * it takes the 16 gauges saved per slot in AppPreferences. updateFrame renders on even ticks and,
 * every five seconds, swaps a gauge with its paired gauge when both related CarDataManager flags
 * are set. The ready flag links these steps: startData and refreshDisplay clear it, updateValues
 * sets it and hasData reports it.
 */
package jp.co.welvivia.app.CarscopeFA20;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import jp.co.welvivia.app.CarscopeFA20.common.CarDataManager;
import jp.co.welvivia.app.CarscopeFA20.common.CarscopeTables;
import jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView;
import jp.co.welvivia.app.CarscopeFA20.setting.AppPreferences;

//アナログ計器(16個)描画アクティビティ

public class CarscopeMulti
extends CarscopeRealtimeActivityBase
{
	// 多機能アクティビティ固有のインスタンス
	private SurfaceRenderer surfaceCallback;					// サーフェスコールバック
	/**
	 * Set to true only at the very end of updateValues, once meters and meterCount are filled.
	 * startData and refreshDisplay set it back to false, and hasData passes it on to the base
	 * class.
	 */
	private boolean ready;												// 準備完了フラグ
	/**
	 * onCreate sets this to false. onStartHook reads it so that its first call opens the settings
	 * screen and every later call moves to leftActivity.
	 */
	private boolean settingsOpened;										// 設定呼び出しフラグ
	
	// メーター選択ダイアログ
	int selectedIndex;													// 初期選択位置
	/**
	 * Package-visible, like selectedIndex, so classes in this package that are handed this
	 * activity can read or change it. showMeterSelectDialog copies selectedIndex into it before
	 * the dialog is built.
	 */
	int dialogChoice;													// ダイアログでの選択位置
	
	// 点滅処理
	private long lastSwapTime = 0;										// 点滅切り替えタイミング
	/**
	 * A two-stop gradient that runs from near-black at the bottom to mid grey at the top. It is
	 * built once for each activity instance.
	 */
	android.graphics.drawable.GradientDrawable backgroundGradient		// 背景グラデーション
		= new android.graphics.drawable.GradientDrawable(
			android.graphics.drawable.GradientDrawable.Orientation.BOTTOM_TOP,
            new int[] {
                android.graphics.Color.rgb(0x11, 0x11, 0x11),
                android.graphics.Color.rgb(0x55, 0x55, 0x55)});

	/**
	 * These two colour pairs are alternated by slot position whenever updateFrame swaps a paired
	 * gauge.
	 */
	int[] blinkColorOn = CarscopeTables.getModeColorPair(101);		//交互に使う配色1
	int[] blinkColorOff = CarscopeTables.getModeColorPair(102);		//交互に使う配色2

	
	//表示するメーター数（プロトコルだと16個以外もあるので正確に数を覚えておく）
	int meterCount = 0;
	/**
	 * Has 18 places because the protocol branch of updateValues has 18 possible picks before
	 * gauges 36 and 37. Those two are added only while meterCount is below 17, so at most 18
	 * entries are filled. Only indices below meterCount are current.
	 */
	GaugeView[] meters = new GaugeView[18];
	
	// ------------------------------------------------------------------
	// アクティビティライフサイクル
	// ------------------------------------------------------------------
	//　アクティビティ生成
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// 親クラス生成
		super.onCreate(savedInstanceState);
		//スライド時に切り替わるアクティビティ設定
		leftActivity = CarscopeEco.class;
		// leftActivity and rightActivity are the neighbour screens reached by sliding.
		// leftActivity is also where onStartHook goes after its first call.
		rightActivity = CarscopeGraph.class;
		settingsOpened = false;
		android.view.SurfaceView surface = (android.view.SurfaceView)findViewById(R.id.SurfaceView);
		// 仮フラグでレンダラを切り替える
		if(jp.co.welvivia.app.CarscopeFA20.setting.AppPreferences.getInstance().isNewDesign()){
			// Both renderers receive this activity and a zero byte. The renderer stays fixed for
			// this instance; updateValues tests its type to decide whether rebuild must be called.
			surfaceCallback = new GaugeGridRenderer(this, (byte) 0);
		}else{
			surfaceCallback = new MultiRenderer(this, (byte) 0);
		}
		// addCallback takes a SurfaceHolder.Callback, so the renderer receives the surface create,
		// change and destroy events.
		surface.getHolder().addCallback(surfaceCallback);
		// Both layouts are assigned before the call below that adds the menu buttons.
		overlayLayout = (LinearLayout)findViewById(R.id.llMenu);
		buttonContainer = (LinearLayout)findViewById(R.id.llMenuItem);
		// メニューボタン作成
		this.onPermissionsReady();
	}
	
	// ------------------------------------------------------------------
	// パーミッションライフサイクル
	// ------------------------------------------------------------------
	//　許可取得完了
	@Override
	protected final void onPermissionsReady(){
		// The peak-reset button is always added. The slot-editing button is added only when
		// protocol mode is off, the same rule onCreateOptionsMenu follows. Only the non-protocol
		// branch of updateValues reads the per-slot choices that this button edits.
		addMenuButton(R.string.PEAK_RESET, android.R.drawable.ic_menu_revert,
			new PeakResetCallback(this));
		if(!jp.co.welvivia.app.CarscopeFA20.setting.AppPreferences.getInstance().
			isProtocolAvailable())
		{
			addMenuButton(R.string.METER_DATA, android.R.drawable.ic_menu_compass,
				new SlotListCallback(this));
		}
		super.onPermissionsReady();	//親クラスの呼び出し
	}
	
	// ------------------------------------------------------------------
	// データ処理
	// ------------------------------------------------------------------
	//　メーター設定のリセット
	@Override
	protected final void startData(){
		// Clears and resizes the shared gauge set. updateValues repeats the same two calls before
		// it rebuilds meters.
		carscopeSettings.release();
		carscopeSettings.onResize();
		// 準備フラグを落とす
		ready = false;
	}
	
	//　フレーム更新
	@Override
	protected final void updateFrame(){
		// meterCount is zero before the first rebuild, and also after a protocol rebuild in which
		// no gauge had a value. In that case each frame only resets the settings and keeps ready
		// false, and nothing is drawn.
		if(this.meterCount == 0){
			startData();
		}else{
			// renderFrame runs only on calls where tickCount is even, but the swap timer below is
			// checked on every call.
			if (tickCount % 2 == 0) surfaceCallback.renderFrame();

			//5秒ごとに対になるメーターと入れ替える
			if (System.currentTimeMillis() - lastSwapTime > 5000)
			{
				// The timestamp moves forward on every call that passes the 5000 ms test, even
				// when no flag pair is set. Swaps therefore happen at most once every five
				// seconds, counted from the last swap check or the last rebuild.
				lastSwapTime = System.currentTimeMillis();
				// Each block handles one gauge pair and runs only when both of its CarDataManager
				// flags are true. It replaces the first slot that holds either gauge with the
				// other gauge, then breaks, so one slot per pair changes on each pass. Example: if
				// slot 3 holds gauge 4, it becomes gauge 5, and five seconds later it is gauge 4
				// again.
				if(CarDataManager.getInstance().getFlagBit4() && CarDataManager.getInstance().getFlagBit13())
					for (int i = 0; i < meterCount; i++)
					{
						if (meters[i].getSensorType() == 4) {
							meters[i] = carscopeSettings.getGauge(5);
							// Colour is chosen by slot index. (i + 1) / 2 % 2 is 0 for i = 0, 3,
							// 4, 7, 8 and 1 for i = 1, 2, 5, 6. So slot 0 gets blinkColorOn, slots
							// 1 and 2 get blinkColorOff, and slots 3 and 4 get blinkColorOn again.
							meters[i].setColors(((i + 1) / 2 % 2 == 0) ? blinkColorOn : blinkColorOff);
							break;
						} else if (meters[i].getSensorType() == 5) {
							meters[i] = carscopeSettings.getGauge(4);
							meters[i].setColors(((i + 1) / 2 % 2 == 0) ? blinkColorOn : blinkColorOff);
							break;
						}
					}
				// Same pattern as the block above, for gauges 6 and 7. The blocks that follow do
				// the same for 10 and 11, 29 and 30, 13 and 14, 15 and 16, and 31 and 32.
				if(CarDataManager.getInstance().getFlagBit5() && CarDataManager.getInstance().getFlagBit14())
					for (int i = 0; i < meterCount; i++)
					{
						if (meters[i].getSensorType() == 6) {
							meters[i] = carscopeSettings.getGauge(7);
							meters[i].setColors(((i + 1) / 2 % 2 == 0) ? blinkColorOn : blinkColorOff);
							break;
						} else if (meters[i].getSensorType() == 7) {
							meters[i] = carscopeSettings.getGauge(6);
							meters[i].setColors(((i + 1) / 2 % 2 == 0) ? blinkColorOn : blinkColorOff);
							break;
						}
					}
				if(CarDataManager.getInstance().getFlagBit11() && CarDataManager.getInstance().getFlagBit12())
					for (int i = 0; i < meterCount; i++)
					{
						if (meters[i].getSensorType() == 10) {
							meters[i] = carscopeSettings.getGauge(11);
							meters[i].setColors(((i + 1) / 2 % 2 == 0) ? blinkColorOn : blinkColorOff);
							break;
						} else if (meters[i].getSensorType() == 11) {
							meters[i] = carscopeSettings.getGauge(10);
							meters[i].setColors(((i + 1) / 2 % 2 == 0) ? blinkColorOn : blinkColorOff);
							break;
						}
					}
				if(CarDataManager.getInstance().getFlagBit24() && CarDataManager.getInstance().getFlagBit25())
					for (int i = 0; i < meterCount; i++)
					{
						if (meters[i].getSensorType() == 29) {
							meters[i] = carscopeSettings.getGauge(30);
							meters[i].setColors(((i + 1) / 2 % 2 == 0) ? blinkColorOn : blinkColorOff);
							break;
						} else if (meters[i].getSensorType() == 30) {
							meters[i] = carscopeSettings.getGauge(29);
							meters[i].setColors(((i + 1) / 2 % 2 == 0) ? blinkColorOn : blinkColorOff);
							break;
						}
					}
				if(CarDataManager.getInstance().getFlagBit9() && CarDataManager.getInstance().getFlagBit10())
					for (int i = 0; i < meterCount; i++)
					{
						if (meters[i].getSensorType() == 13) {
							meters[i] = carscopeSettings.getGauge(14);
							meters[i].setColors(((i + 1) / 2 % 2 == 0) ? blinkColorOn : blinkColorOff);
							break;
						} else if (meters[i].getSensorType() == 14) {
							meters[i] = carscopeSettings.getGauge(13);
							meters[i].setColors(((i + 1) / 2 % 2 == 0) ? blinkColorOn : blinkColorOff);
							break;
						}
					}
				if(CarDataManager.getInstance().getFlagBit15() && CarDataManager.getInstance().getFlagBit16())
					for (int i = 0; i < meterCount; i++)
					{
						if (meters[i].getSensorType() == 15) {
							meters[i] = carscopeSettings.getGauge(16);
							meters[i].setColors(((i + 1) / 2 % 2 == 0) ? blinkColorOn : blinkColorOff);
							break;
						} else if (meters[i].getSensorType() == 16) {
							meters[i] = carscopeSettings.getGauge(15);
							meters[i].setColors(((i + 1) / 2 % 2 == 0) ? blinkColorOn : blinkColorOff);
							break;
						}
					}
				if(CarDataManager.getInstance().getFlagBit26() && CarDataManager.getInstance().getFlagBit17())
					for (int i = 0; i < meterCount; i++)
					{
						if (meters[i].getSensorType() == 31) {
							meters[i] = carscopeSettings.getGauge(32);
							meters[i].setColors(((i + 1) / 2 % 2 == 0) ? blinkColorOn : blinkColorOff);
							break;
						} else if (meters[i].getSensorType() == 32) {
							meters[i] = carscopeSettings.getGauge(31);
							meters[i].setColors(((i + 1) / 2 % 2 == 0) ? blinkColorOn : blinkColorOff);
							break;
						}
					}
				// Unlike the earlier pairs, the last two pairs are not adjacent numbers: 18 swaps
				// with 33 and 19 swaps with 34.
				if(CarDataManager.getInstance().getFlagBit18() && CarDataManager.getInstance().getFlagBit30())
					for (int i = 0; i < meterCount; i++)
					{
						if (meters[i].getSensorType() == 18) {
							meters[i] = carscopeSettings.getGauge(33);
							meters[i].setColors(((i + 1) / 2 % 2 == 0) ? blinkColorOn : blinkColorOff);
							break;
						} else if (meters[i].getSensorType() == 33) {
							meters[i] = carscopeSettings.getGauge(18);
							meters[i].setColors(((i + 1) / 2 % 2 == 0) ? blinkColorOn : blinkColorOff);
							break;
						}
					}
				if(CarDataManager.getInstance().getFlagBit19() && CarDataManager.getInstance().getFlagBit31())
					for (int i = 0; i < meterCount; i++)
					{
						if (meters[i].getSensorType() == 19) {
							meters[i] = carscopeSettings.getGauge(34);
							meters[i].setColors(((i + 1) / 2 % 2 == 0) ? blinkColorOn : blinkColorOff);
							break;
						} else if (meters[i].getSensorType() == 34) {
							meters[i] = carscopeSettings.getGauge(19);
							meters[i].setColors(((i + 1) / 2 % 2 == 0) ? blinkColorOn : blinkColorOff);
							break;
						}
					}
			}
		}
	}
	
	// ------------------------------------------------------------------
	// リアルタイム描画　パブリックAPI
	// ------------------------------------------------------------------
	
	//画面ID
	@Override
	protected final int getScreenId(){
		// A fixed identifier that this screen reports to the base class.
		return 2;
	}
	
	//ピーク値があるかどうか
	@Override
	protected final boolean hasPeakValue(){
		return true;
	}
	
	//　スライダー項目作成
	@Override
	protected final void onInit(){
		// Clearing first means a repeated onInit call replaces the two entries instead of adding
		// more.
		items.clear();
		items.add(new IntPair(10000, 2));
		items.add(new IntPair( 5000, 2));
	}
	
	// 初回は設定画面、二回目以降は左のアクティビティへ移動
	@Override
	protected final void onStartHook() {
		if (settingsOpened) {
			startActivity(
				(new android.content.Intent(
					getApplicationContext(),
					leftActivity)));
			overridePendingTransition(
				R.anim.activity_left_flick_enter,
				R.anim.activity_left_flick_exit);
			// finish closes this screen, so it does not stay behind the screen just started.
			finish();
		} else {
			startActivity(
				(new android.content.Intent(
					getApplicationContext(),
					jp.co.welvivia.app.CarscopeFA20.setting.CarscopeSetting.class)));
			// Set after the settings screen is started, so the next onStartHook call takes the
			// other branch.
			settingsOpened = true;
		}
	}
	
	//準備フラグを調べる
	@Override
	protected final boolean hasData(){
		return ready;
	}
	
	//準備フラグを落とす
	@Override
	protected final void refreshDisplay(){
		ready = false;
	}
	
	//カルスコーム設定をリビルドする
	@Override
	protected final void updateValues(){
		// The same two calls as startData, made before any gauge is fetched for the new list.
		carscopeSettings.release();
		carscopeSettings.onResize();
		// 点滅タイマーのリセット
		lastSwapTime = System.currentTimeMillis();
		// meterCount counts up from zero as gauges are appended, which keeps meters packed with no
		// gaps below meterCount.
		meterCount = 0;
		// Protocol mode walks a fixed list of gauge numbers and keeps each gauge only if hasValue
		// is true. For every swap pair used in updateFrame, only one member is listed here; the
		// other member enters only through a swap.
		if(jp.co.welvivia.app.CarscopeFA20.setting.AppPreferences.getInstance().isProtocolAvailable())
		{
			final GaugeView meterA = carscopeSettings.getGauge( 0);
			if(meterA.hasValue()){ meters[meterCount] = meterA; meterCount++; }
			final GaugeView meterB = carscopeSettings.getGauge( 1);
			if(meterB.hasValue()){ meters[meterCount] = meterB; meterCount++; }
			final GaugeView meterC = carscopeSettings.getGauge( 2);
			if(meterC.hasValue()){ meters[meterCount] = meterC; meterCount++; }
			final GaugeView meterD = carscopeSettings.getGauge( 3);
			if(meterD.hasValue()){ meters[meterCount] = meterD; meterCount++; }
			final GaugeView meterE = carscopeSettings.getGauge( 4);
			if(meterE.hasValue()){ meters[meterCount] = meterE; meterCount++; }
			final GaugeView meterF = carscopeSettings.getGauge( 6);
			if(meterF.hasValue()){ meters[meterCount] = meterF; meterCount++; }
			final GaugeView meterG = carscopeSettings.getGauge( 8);
			if(meterG.hasValue()){ meters[meterCount] = meterG; meterCount++; }
			final GaugeView meterH = carscopeSettings.getGauge( 9);
			if(meterH.hasValue()){ meters[meterCount] = meterH; meterCount++; }
			final GaugeView meterI = carscopeSettings.getGauge(10);
			// Gauge 29 takes this position only when gauge 10 has no value, so at most one of the
			// two is added. Gauge 31 stands in for 15, and gauge 19 for 18, in the same way.
			if(meterI.hasValue()){ meters[meterCount] = meterI; meterCount++; }
			else {
				final GaugeView meterJ = carscopeSettings.getGauge(29);
				if(meterJ.hasValue()){ meters[meterCount] = meterJ; meterCount++; }
			}
			final GaugeView meterK = carscopeSettings.getGauge(12);
			if(meterK.hasValue()){ meters[meterCount] = meterK; meterCount++; }
			final GaugeView meterL = carscopeSettings.getGauge(13);
			if(meterL.hasValue()){ meters[meterCount] = meterL; meterCount++; }
			final GaugeView meterM = carscopeSettings.getGauge(15);
			if(meterM.hasValue()){ meters[meterCount] = meterM; meterCount++; }
			else {
				final GaugeView meterN = carscopeSettings.getGauge(31);
				if(meterN.hasValue()){ meters[meterCount] = meterN; meterCount++; }
			}
			final GaugeView meterO = carscopeSettings.getGauge(17);
			if(meterO.hasValue()){ meters[meterCount] = meterO; meterCount++; }
			final GaugeView meterP = carscopeSettings.getGauge(18);
			if(meterP.hasValue()){ meters[meterCount] = meterP; meterCount++; }
			else {
				final GaugeView meterQ = carscopeSettings.getGauge(19);
				if(meterQ.hasValue()){ meters[meterCount] = meterQ; meterCount++; }
			}
			final GaugeView meterR = carscopeSettings.getGauge(20);
			if(meterR.hasValue()){ meters[meterCount] = meterR; meterCount++; }
			final GaugeView meterS = carscopeSettings.getGauge(21);
			if(meterS.hasValue()){ meters[meterCount] = meterS; meterCount++; }
			final GaugeView meterT = carscopeSettings.getGauge(27);
			if(meterT.hasValue()){ meters[meterCount] = meterT; meterCount++; }
			final GaugeView meterU = carscopeSettings.getGauge(28);
			if(meterU.hasValue()){ meters[meterCount] = meterU; meterCount++; }
			final GaugeView meterV = carscopeSettings.getGauge(36);
			// The meterCount < 17 test keeps writes inside the 18-place array. With 16 gauges so
			// far, gauge 36 is added and 37 is skipped; with 17 or 18 gauges, neither is added.
			if(meterV.hasValue() && meterCount < 17){ meters[meterCount] = meterV; meterCount++; }
			final GaugeView meterW = carscopeSettings.getGauge(37);
			if(meterW.hasValue() && meterCount < 17){ meters[meterCount] = meterW; meterCount++; }
		}
		else
		{
			meterCount = 16;	// 非プロトコル時は設定済みの16個を表示する
			for (int i = 0; i < meterCount; i++)
			{
				// Each slot's gauge number comes from the saved per-slot choice, which
				// showMeterSelectDialog lets the user change. No hasValue check is made on this
				// path.
				meters[i] = carscopeSettings.getGauge(jp.co.welvivia.app.CarscopeFA20.setting.AppPreferences.getInstance().getMultiDrawer(i));
			}
		}
		
		// Decided by the renderer chosen in onCreate, since the flag may have changed since then.
		if(surfaceCallback instanceof GaugeGridRenderer){
			((GaugeGridRenderer)surfaceCallback).rebuild();
		}
		// メーター再構築完了　準備フラグを上げる
		ready = true;
	}
	
	//ファイナライザ
	@Override
	protected void finalize() {
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// The renderer reference is dropped after the base class has run its own destroy steps.
		surfaceCallback = null;
	}

	// ------------------------------------------------------------------
	// 表示メーター選択ダイアログ
	// ------------------------------------------------------------------
	//　指定スロットに表示するメーターを選ぶ
	void showMeterSelectDialog(int slot){
		// These two lists are kept index-aligned: entry i of names is the title of
		// available.get(i), so a position chosen in the dialog maps directly to a gauge.
		List<CharSequence> names = new ArrayList<>();
		List<GaugeView> available = new ArrayList<>();
		// 値を持つメーターだけを候補にする
		GaugeView item;
		// The candidates are gauges 0 to 34 and 38 to 50 that have a value. Gauges 35, 36 and 37
		// are never offered, although the protocol branch of updateValues can show 36 and 37.
		item = carscopeSettings.getGauge( 0); if(item.hasValue()) available.add(item);
		item = carscopeSettings.getGauge( 1); if(item.hasValue()) available.add(item);
		item = carscopeSettings.getGauge( 2); if(item.hasValue()) available.add(item);
		item = carscopeSettings.getGauge( 3); if(item.hasValue()) available.add(item);
		item = carscopeSettings.getGauge( 4); if(item.hasValue()) available.add(item);
		item = carscopeSettings.getGauge( 5); if(item.hasValue()) available.add(item);
		item = carscopeSettings.getGauge( 6); if(item.hasValue()) available.add(item);
		item = carscopeSettings.getGauge( 7); if(item.hasValue()) available.add(item);
		item = carscopeSettings.getGauge( 8); if(item.hasValue()) available.add(item);
		item = carscopeSettings.getGauge( 9); if(item.hasValue()) available.add(item);
		item = carscopeSettings.getGauge(10); if(item.hasValue()) available.add(item);
		item = carscopeSettings.getGauge(11); if(item.hasValue()) available.add(item);
		item = carscopeSettings.getGauge(12); if(item.hasValue()) available.add(item);
		item = carscopeSettings.getGauge(13); if(item.hasValue()) available.add(item);
		item = carscopeSettings.getGauge(14); if(item.hasValue()) available.add(item);
		item = carscopeSettings.getGauge(15); if(item.hasValue()) available.add(item);
		item = carscopeSettings.getGauge(16); if(item.hasValue()) available.add(item);
		item = carscopeSettings.getGauge(17); if(item.hasValue()) available.add(item);
		item = carscopeSettings.getGauge(18); if(item.hasValue()) available.add(item);
		item = carscopeSettings.getGauge(19); if(item.hasValue()) available.add(item);
		item = carscopeSettings.getGauge(20); if(item.hasValue()) available.add(item);
		item = carscopeSettings.getGauge(21); if(item.hasValue()) available.add(item);
		item = carscopeSettings.getGauge(22); if(item.hasValue()) available.add(item);
		item = carscopeSettings.getGauge(23); if(item.hasValue()) available.add(item);
		item = carscopeSettings.getGauge(24); if(item.hasValue()) available.add(item);
		item = carscopeSettings.getGauge(25); if(item.hasValue()) available.add(item);
		item = carscopeSettings.getGauge(26); if(item.hasValue()) available.add(item);
		item = carscopeSettings.getGauge(27); if(item.hasValue()) available.add(item);
		item = carscopeSettings.getGauge(28); if(item.hasValue()) available.add(item);
		item = carscopeSettings.getGauge(29); if(item.hasValue()) available.add(item);
		item = carscopeSettings.getGauge(30); if(item.hasValue()) available.add(item);
		item = carscopeSettings.getGauge(31); if(item.hasValue()) available.add(item);
		item = carscopeSettings.getGauge(32); if(item.hasValue()) available.add(item);
		item = carscopeSettings.getGauge(33); if(item.hasValue()) available.add(item);
		item = carscopeSettings.getGauge(34); if(item.hasValue()) available.add(item);
		item = carscopeSettings.getGauge(38); if(item.hasValue()) available.add(item);
		item = carscopeSettings.getGauge(39); if(item.hasValue()) available.add(item);
		item = carscopeSettings.getGauge(40); if(item.hasValue()) available.add(item);
		item = carscopeSettings.getGauge(41); if(item.hasValue()) available.add(item);
		item = carscopeSettings.getGauge(42); if(item.hasValue()) available.add(item);
		item = carscopeSettings.getGauge(43); if(item.hasValue()) available.add(item);
		item = carscopeSettings.getGauge(44); if(item.hasValue()) available.add(item);
		item = carscopeSettings.getGauge(45); if(item.hasValue()) available.add(item);
		item = carscopeSettings.getGauge(46); if(item.hasValue()) available.add(item);
		item = carscopeSettings.getGauge(47); if(item.hasValue()) available.add(item);
		item = carscopeSettings.getGauge(48); if(item.hasValue()) available.add(item);
		item = carscopeSettings.getGauge(49); if(item.hasValue()) available.add(item);
		item = carscopeSettings.getGauge(50); if(item.hasValue()) available.add(item);
		// 現在の表示メーターを初期選択にする
		selectedIndex = 0;
		// Looks up the slot's current gauge from its saved number. The loop below keeps the last
		// candidate with the same sensor type. If none matches, selectedIndex stays 0 and the
		// first entry is preselected.
		final GaugeView current = carscopeSettings.getGauge(AppPreferences.getInstance().getMultiDrawer(slot));
		for (int i = 0; i < available.size(); i++)
		{
			names.add(available.get(i).getTitle());
			if (current.getSensorType() == available.get(i).getSensorType()) {
				selectedIndex = i;
			}
		}
		// OK without a tap keeps the preselected meter.
		dialogChoice = selectedIndex;
		//選択ダイアログの作成
		(new AlertDialog.Builder(this))
			.setTitle("")
			.setSingleChoiceItems(names.toArray(new CharSequence[0]), selectedIndex, new MultiSelectListener(this))
			.setPositiveButton(getResources().getString(android.R.string.ok), new MultiSlotAssignListener(this, available, slot))
			.setNegativeButton(getResources().getString(android.R.string.cancel), new MultiDismissListener(this))
			.setOnCancelListener(new MultiCancelDismissListener(this))
			.show();
		// The paused flag is raised right after show(), just as in the METER_DATA menu case.
		paused = true;
	}

	// ------------------------------------------------------------------
	// オプションソフト設定ダイアログ
	// ------------------------------------------------------------------
	//　オプションメニュー作成
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		// Menu item ids reuse the string resource ids, and onOptionsItemSelected switches on them.
		// The METER_DATA item appears under the same condition as its button in
		// onPermissionsReady.
		menu.add(0, R.string.PEAK_RESET, 0, R.string.PEAK_RESET).setIcon(
			android.R.drawable.ic_menu_revert);
		if(!jp.co.welvivia.app.CarscopeFA20.setting.AppPreferences.getInstance().
			isProtocolAvailable())
		{
			menu.add(0, R.string.METER_DATA, 0, R.string.METER_DATA).setIcon(
				android.R.drawable.ic_menu_compass);
		}
		// Under the Android options-menu contract, this return value decides whether the menu is
		// shown.
		return super.onCreateOptionsMenu(menu);
	}
	//　オプションメニュー選択
	@Override
	public boolean onOptionsItemSelected(MenuItem itm){
		boolean result = true;
		// Each handled case sets result to true. Ids not handled here go to the base class through
		// the default branch.
		switch(itm.getItemId()){
		
		// 表示項目選択ダイアログ
		case R.string.METER_DATA:{
			// リスト文字列の構築
			CharSequence[] listStrings = new CharSequence[] {
				getResources().getString(R.string.LIST_DRAWER),
			};
			//選択ダイアログの作成
			(new android.app.AlertDialog.Builder(this))
				.setTitle("")
				.setItems(listStrings, new MultiPickerListener(this))
				.setOnCancelListener(new MultiCancelListener(this))
				.show();
			// The picker dialog has a single entry, and MultiPickerListener receives the tap
			// together with this activity.
			paused = true;
			break;
		}
		
		// ピーク値のリセット
		case R.string.PEAK_RESET:{
			// Peaks are reset on the shared CarDataManager instance, not on the gauges of this
			// screen alone.
			CarDataManager.getInstance().resetPeakSample();
			android.widget.Toast.makeText(
				getApplicationContext(),
				getResources().getText(R.string.PEAK_RESET_MESSAGE),
				android.widget.Toast.LENGTH_LONG).show();
			result = true;
			break;
		}
		
		default:
			// Ids this screen does not add are left to the base class, which decides the return
			// value.
			result = super.onOptionsItemSelected(itm);
			break;
		}
		return result;
	}
}
