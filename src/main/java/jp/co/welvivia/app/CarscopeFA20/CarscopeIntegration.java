/*
 * Realtime data screen that draws on a SurfaceView through a renderer picked at creation from the
 * design preference. The renderer is registered as the surface's callback, draws each frame when
 * updateFrame runs, and takes touch positions from onLongPress and onResumeHook. The menu buttons
 * and the options menu reset peak values and, when no protocol is available, open a chooser that
 * leads to a gauge or digital item dialog for a slot. Those dialogs list the gauges that currently
 * have values, preselect the slot's stored item, store that index in dialogChoice and set paused
 * while they are open.
 */
package jp.co.welvivia.app.CarscopeFA20;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import jp.co.welvivia.app.CarscopeFA20.common.CarDataManager;
import jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView;
import jp.co.welvivia.app.CarscopeFA20.setting.AppPreferences;

/**
 * リアルタイムデータ表示画面
 */
public class CarscopeIntegration extends CarscopeRealtimeActivityBase {

	static final int colorDark = Color.rgb(0x19, 0x19, 0x19);
	
    /**
     * In Color.argb the first argument is alpha, so these three colors are translucent, while the
     * Color.rgb colors are opaque.
     */
    static final int colorBlue = Color.argb(0x99, 0x33, 0x33, 0xFF);
    static final int colorGray = Color.argb(0xB2, 0xB2, 0xB2, 0xFF);
    static final int colorRed = Color.argb(0x99, 0xFF, 0x33, 0x33);
    static final int colorPaleRed = Color.argb(0xB2, 0xFF, 0xB2, 0xB2);

	static final int colorPaleBlue = Color.rgb(0xCC, 0xCC, 0xFF);

    // 選択ダイアログの候補となる項目ID
    private static final int[] SELECTABLE_ITEM_IDS = {
            2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24,
            29, 30, 31, 32, 33, 34,
            38, 39, 40, 41, 42, 43, 44, 45, 46, 47, 48, 49, 50 };
	
	 /**
	  * Created in onCreate and set to null in onDestroy; updateFrame, onResumeHook and onLongPress
	  * all call into it.
	  */
	 private SurfaceRenderer surfaceCallback;
	 
		GaugeView slot1 = null;
		GaugeView slot2 = null;
		GaugeView slot3 = null;
		GaugeView slot4 = null;
	 

		
    GaugeView[] slots = new GaugeView[5]; 

	
	/*
	 * SurfaceRendererの初期化などを行う
	 */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SurfaceView sv = (SurfaceView) findViewById(R.id.SurfaceView);

        // The new design gets CarscopeGaugeRenderer with a byte argument of 0; otherwise
        // PrimarySurfaceRenderer is used.
        if (AppPreferences.getInstance().isNewDesign() == true) {
            surfaceCallback = new CarscopeGaugeRenderer(this, (byte) 0);
        } else {
            surfaceCallback = new PrimarySurfaceRenderer(this);
        }
        // addCallback takes a SurfaceHolder.Callback, so the renderer receives the surface's
        // create, change and destroy events.
        sv.getHolder().addCallback(surfaceCallback);

        // 左フリック時の遷移先アクティビティを指定
        leftActivity = CarscopeCustom.class;

        // メニューボタンレイアウトを初期化
        overlayLayout = (LinearLayout) findViewById(R.id.llMenu);
        buttonContainer = (LinearLayout) findViewById(R.id.llMenuItem);
        
        // Runs after overlayLayout and buttonContainer are assigned, so the buttons it adds have
        // their containers in place.
        onPermissionsReady();
        
    }
	
	/*
	 * メニューボタンを追加
	 */
    @Override
    protected final void onPermissionsReady() {
        addMenuButton(R.string.PEAK_RESET, android.R.drawable.ic_menu_revert,
                new PeakResetAction2(this));
        // The meter data button exists only when no protocol is available, matching the same check
        // in onCreateOptionsMenu.
        if (!AppPreferences.getInstance().isProtocolAvailable()) {
            addMenuButton(R.string.METER_DATA,
                    android.R.drawable.ic_menu_compass, new DrawerMenuAction(
                            this));
        }
        // The base class runs after this screen's buttons are added.
        super.onPermissionsReady();
    }
	
	/*
	 * optionsMenu作成
	 */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem item;

        // The string resource ID serves as both item ID and title, which is why
        // onOptionsItemSelected switches on R.string values.
        item = menu.add(0, R.string.PEAK_RESET, 0, R.string.PEAK_RESET);
        item.setIcon(android.R.drawable.ic_menu_revert);

        if (!AppPreferences.getInstance().isProtocolAvailable()) {
            item = menu.add(0, R.string.METER_DATA, 0, R.string.METER_DATA);
            item.setIcon(android.R.drawable.ic_menu_compass);
        }

        return super.onCreateOptionsMenu(menu);
    }
	
	/*
	 * menuItemが選択されたら
	 */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        Resources res;
        CharSequence items[];
        switch (item.getItemId()) {
        case R.string.PEAK_RESET:
            // ピーク値をリセット
            CarDataManager.getInstance().resetPeakSample();
            Toast.makeText(getApplicationContext(),
                    getResources().getText(R.string.PEAK_RESET_MESSAGE),
                    Toast.LENGTH_LONG).show();
            break;
        case R.string.METER_DATA:
            res = getResources();
            // Entry 0 is the gauge picker and entry 1 the digital picker; GaugeSlotPickerListener
            // receives the tapped position.
            items = new CharSequence[] {
                    res.getString(R.string.GAUGE_DRAWER),
                    res.getString(R.string.DIGITAL_DRAWER) };
            new AlertDialog.Builder(this)
                    .setTitle("")
                    .setItems(items, new GaugeSlotPickerListener(this))
                    .setOnCancelListener(new IntegrationCancelListener2(this))
                    .show();
            // show() does not block, so paused is set at once and stays true while the dialog is
            // open.
            paused = true;
            break;
        default:
            result = super.onOptionsItemSelected(item);
            break;
        }

        return result;
    }

    /*
     * 選択可能な項目を候補リストに集める
     */
    private List<GaugeView> collectAvailableItems() {
        // Follows the order of SELECTABLE_ITEM_IDS and keeps only gauges that report a value, so
        // the list can be empty and dialog positions map directly to list indexes.
        List<GaugeView> available = new ArrayList<GaugeView>();
        for (int itemId : SELECTABLE_ITEM_IDS) {
            GaugeView candidate = carscopeSettings.getGauge(itemId);
            if (candidate.hasValue()) {
                available.add(candidate);
            }
        }
        return available;
    }

    /*
     * ゲージ表示項目の選択ダイアログ
     */
    void showGaugeItemDialog(int slot) {
        List<CharSequence> names = new ArrayList<CharSequence>();
        List<GaugeView> available = collectAvailableItems();
        // Reset to 0 so the first entry is preselected when no listed gauge matches the slot's
        // current sensor type.
        selectedIndex = 0;
        GaugeView current = carscopeSettings.getGauge(AppPreferences.getInstance().getIntegrationGaugeDrawer(slot));
        // A later match overwrites an earlier one. For example, with gauges for IDs 2, 5 and 9
        // listed and the slot currently on ID 5's sensor type, selectedIndex becomes 1.
        for (int index = 0; index < available.size(); index++) {
            names.add(available.get(index).getTitle());
            if (current.getSensorType() == available.get(index).getSensorType()) {
                selectedIndex = index;
            }
        }
        // OK without a tap keeps the preselected item.
        dialogChoice = selectedIndex;
        // The OK listener receives the same list that produced the names, so an index from the
        // dialog addresses the matching gauge.
        new AlertDialog.Builder(this)
                .setTitle("")
                .setSingleChoiceItems(names.toArray(new CharSequence[0]), selectedIndex,
                        new IntegrationSelectListener(this))
                .setPositiveButton(getResources().getString(android.R.string.ok),
                        new IntegrationSlotAssignListener(this, available, slot))
                .setNegativeButton(getResources().getString(android.R.string.cancel),
                        new IntegrationDismissListener(this))
                .setOnCancelListener(new IntegrationCancelListener(this))
                .show();
        paused = true;
    }

    /*
     * デジタル表示項目の選択ダイアログ
     */
    void showDigitalItemDialog(int slot) {
        List<CharSequence> names = new ArrayList<CharSequence>();
        List<GaugeView> available = collectAvailableItems();
        selectedIndex = 0;
        // Same flow as showGaugeItemDialog, but it reads the slot's digital drawer preference and
        // uses the digital listener classes.
        GaugeView current = carscopeSettings.getGauge(AppPreferences.getInstance().getIntegrationDigitalDrawer(slot));
        for (int index = 0; index < available.size(); index++) {
            names.add(available.get(index).getTitle());
            if (current.getSensorType() == available.get(index).getSensorType()) {
                selectedIndex = index;
            }
        }
        // OK without a tap keeps the preselected item.
        dialogChoice = selectedIndex;
        new AlertDialog.Builder(this)
                .setTitle("")
                .setSingleChoiceItems(names.toArray(new CharSequence[0]), selectedIndex,
                        new IntegrationIndexListener(this))
                .setPositiveButton(getResources().getString(android.R.string.ok),
                        new IntegrationSlotSwapListener(this, available, slot))
                .setNegativeButton(getResources().getString(android.R.string.cancel),
                        new IntegrationOkListener(this))
                .setOnCancelListener(new IntegrationSelectCancelListener(this))
                .show();
        paused = true;
    }

    /*
     * 左隣の画面へ遷移
     */
    @Override
    protected final void onStartHook() {
        // overridePendingTransition directly after startActivity applies the left flick animation.
        // finish() then closes this screen so it is replaced rather than stacked.
        startActivity(new Intent(getApplicationContext(), leftActivity));
        overridePendingTransition(R.anim.activity_left_flick_enter, R.anim.activity_left_flick_exit);
        finish();
    }

    @Override
    protected final void onResumeHook() {
        // On resume the renderer gets a touch-up at (0, 0).
        surfaceCallback.onTouchUp(0.0f, 0.0f);
    }
    
	
	@Override
	protected final boolean hasData() {
		// Always true, as is hasPeakValue.
		return true;
	}
	
	@Override
	protected final void updateValues() {
	}
	 
    @Override
    protected final void startData() {
        // Settings are released before onResize, and pendingSelection stays true until
        // applyPendingSelection clears it.
        carscopeSettings.release();
        carscopeSettings.onResize();

        pendingSelection = true;
    }
	 
    @Override
    protected final void updateFrame() {
        // Draws one frame; called on every tick.
        surfaceCallback.renderFrame();
    }
    
    @Override
    protected final boolean hasPeakValue() {
        return true;
    }
	
    /*
     * 表示項目リストの初期化
     */
    @Override
    protected final void onInit() {
        // Clearing first means a repeated onInit replaces the list instead of appending to it.
        // Nine pairs are then added in fixed order.
        items.clear();
        items.add(new IntPair(10000, 0));
        items.add(new IntPair(10000, 0));
        items.add(new IntPair(5000, 1));
        items.add(new IntPair(5000, 1));
        items.add(new IntPair(5000, 0));
        items.add(new IntPair(5000, 1));
        items.add(new IntPair(5000, 1));
        items.add(new IntPair(5000, 0));
        items.add(new IntPair(5000, 2));
    }
    
	@Override
	protected final int getScreenId() {
	    return 0;
	}
	
   
    @Override
    protected void onDestroy() {
        // The base class's destroy work runs before the renderer reference is dropped.
        super.onDestroy();

        surfaceCallback = null;
    }
	
    @Override
    protected void finalize() {
    }
    
    /**
     * Set to the preselected index before each item dialog opens, so OK without a tap keeps that
     * item.
     */
    int dialogChoice;
    /**
     * Set true by startData and false by applyPendingSelection.
     */
    boolean pendingSelection = false;

    /*
     * The renderer has taken up the slots chosen after startData().
     */
    final void applyPendingSelection() {
        pendingSelection = false;
    }

    // 選択ダイアログで選択中の項目位置
    int selectedIndex;
	
	@Override
	protected final void refreshDisplay() {
	    
	}


    @Override
    public void onLongPress(MotionEvent e) {
        // The long-press coordinates go to the renderer's onTouchUp, which is the same entry point
        // onResumeHook uses with (0, 0).
        final float x = e.getX();
        final float y = e.getY();
        surfaceCallback.onTouchUp(x, y);
    }
	
}
