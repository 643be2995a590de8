/*
 * Shows one recorded drive on two tabs: tab 0 holds start and end date, time and location with max
 * speed, average speed and fuel average, and tab 1 holds three graph surfaces with zoom buttons
 * and an elapsed-time label. onCreate wires the views, formatters and graph renderers. On the
 * first focus gain it reads "history_id" and starts a DataLoadTask behind a cancelable spinner, or
 * toasts and finishes if the id is missing. selectedTab drives refreshDisplay and the tab colours,
 * and it is saved across recreation. onDestroy releases data, timer, tabs, drawables, dialog and
 * renderers.
 */
package jp.co.welvivia.app.CarscopeFA20.record;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import java.io.StringWriter;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;

import jp.co.welvivia.app.CarscopeFA20.CarscopeApplication;
import jp.co.welvivia.app.CarscopeFA20.CarscopeNaviBaseActivity;
import jp.co.welvivia.app.CarscopeFA20.R;
import jp.co.welvivia.app.CarscopeFA20.common.CarDataManager;
import jp.co.welvivia.app.CarscopeFA20.common.CarState;
import jp.co.welvivia.app.CarscopeFA20.common.CarscopeAdjustTextView;
import jp.co.welvivia.app.CarscopeFA20.common.CarscopeTables;
import jp.co.welvivia.app.CarscopeFA20.common.CarscopeView;
import jp.co.welvivia.app.CarscopeFA20.gauge.AppState;
import jp.co.welvivia.app.CarscopeFA20.setting.AppPreferences;

/**
 * ログ、詳細表示
 */
public class CarscopeRecordDetail2 extends CarscopeNaviBaseActivity implements TabHost.OnTabChangeListener {
	
	/**
	 * Tags given to newTabSpec; onTabChanged matches the incoming tabId against them, and the
	 * array index equals the selectedTab value.
	 */
	private static final String[] TAB_IDS = {"TAB1", "TAB2"};
	
	int historyId = 0;
	CarState carState = null;
	/**
	 * A null value here, together with no loadTask, makes onWindowFocusChanged start loading.
	 */
	List records = null;
	List points = null;
	Timer timer;
	Handler handler = new Handler();
	TabHost tabHost;
	/**
	 * 0 means the information tab and 1 the graph tab; it survives recreation under
	 * "SELECTED_TAB".
	 */
	int selectedTab = 0;
	
	private NumberFormat decimalFormat = null;
	private NumberFormat integerFormat = null;
	protected AppState appState = AppState.getInstance();

	private CarscopeAdjustTextView startDate = null;
	private CarscopeAdjustTextView startTime = null;
	CarscopeAdjustTextView startLocation = null;
	private CarscopeAdjustTextView endDate = null;
	private CarscopeAdjustTextView endTime = null;
	CarscopeAdjustTextView endLocation = null;
	private CarscopeAdjustTextView fuelAvgLabel = null;
	private CarscopeAdjustTextView fuelAvgValue = null;
	private CarscopeAdjustTextView speedMaxLabel = null;
	private CarscopeAdjustTextView speedMaxValue = null;
	private CarscopeAdjustTextView speedAvgLabel = null;
	private CarscopeAdjustTextView speedAvgValue = null;

	/**
	 * These start empty so refreshDisplay writes blank location text rather than null before names
	 * are known.
	 */
	String startLocationName = "";
	String endLocationName = "";

	/**
	 * Three label/value/unit triples, all looked up in onCreate and scaled in applyTextScales.
	 */
	CarscopeAdjustTextView[] labels = new CarscopeAdjustTextView[3];
	CarscopeAdjustTextView[] values = new CarscopeAdjustTextView[3];
	CarscopeAdjustTextView[] units = new CarscopeAdjustTextView[3];

	CarscopeAdjustTextView timeMinusText = null;
	CarscopeAdjustTextView timePlusText = null;
	
	SurfaceView[] graphViews = new SurfaceView[3];
	GraphRenderer2[] graphs = new GraphRenderer2[3];

	private Button zoomDownButton;
	private Button zoomUpButton;
	/**
	 * updateZoomButtons treats 0 and 4 as the ends of the range; the starting value 2 leaves both
	 * buttons enabled.
	 */
	int zoomLevel = 2;
	
	private CarscopeAdjustTextView timeText;
	/**
	 * Milliseconds, rendered as "HH:MM:SS mmm" by updateElapsedTime.
	 */
	int elapsedMillis = 0;
	
	ProgressDialog loadingDialog;

	boolean dataLoaded = false;
	int pendingCount = 0;
	
	private int displayHeight;
	
	/**
	 * Depends on every view field having been found in onCreate, which calls this last; a missing
	 * view id would throw here.
	 */
	private void applyTextScales() {
		startDate.setScale(0.8f);
		startTime.setScale(0.8f);
		startLocation.setScale(0.25f);

		endDate.setScale(0.8f);
		endTime.setScale(0.8f);
		endLocation.setScale(0.25f);

		fuelAvgLabel.setScale(0.4f);
		fuelAvgValue.setScale(0.4f);
		speedMaxLabel.setScale(0.4f);
		speedMaxValue.setScale(0.4f);
		speedAvgLabel.setScale(0.4f);
		speedAvgValue.setScale(0.4f);

		for (int index = 0; index < 3; index++) {
			labels[index].setScale(0.6f);
			values[index].setScale(0.7f);
			units[index].setScale(0.7f);
			timeText.setScale(0.4f);
		}
		
		timeMinusText.setScale(0.3f);
		timePlusText.setScale(0.3f);
	}
	
	/**
	 * Tab 0 fills the trip summary only once carState is set; tab 1 refreshes just the zoom
	 * buttons and the elapsed time.
	 */
	final void refreshDisplay() {
		if (selectedTab == 0) {
			if (carState != null) {

				// Patterns come from string resources, so the date and time layout follows the
				// app's localized strings.
				final SimpleDateFormat dammatsu = new SimpleDateFormat(getResources().getString(R.string.DATE_FORMAT));
				final SimpleDateFormat jikan = new SimpleDateFormat(getResources().getString(R.string.TIME_FORMAT));
				Calendar c = Calendar.getInstance();
				c.setTimeInMillis(carState.getStartTime());
				startDate.setText(dammatsu.format(c.getTime()));
				startTime.setText(jikan.format(c.getTime()));
				c.setTimeInMillis(carState.getEndTime());
				endDate.setText(dammatsu.format(c.getTime()));
				endTime.setText(jikan.format(c.getTime()));
				
				startLocation.setText(startLocationName);
				endLocation.setText(endLocationName);
				
				if (carState != null) {
					String maxSpeed;
					String averageSpeed;
					String fuelAverage;

					// 0: km/h・km/l 表示、それ以外: mph・mpg 表示
					if (AppPreferences.getInstance().getUnitType() == 0) {
						maxSpeed = Integer.toString(carState.getMaxSpeed()) + "km/h";
						averageSpeed = decimalFormat.format(carState.getAverageSpeed()) + "km/h";
						// The stored fuel average is divided by 1000; for example 12345 gives
						// 12.345 and shows as "12.3km/l" with the one-digit formatter.
						fuelAverage = decimalFormat.format(carState.getFuelAverage() / 1000.0f) + "km/l";
					} else {
						// The int cast drops the fraction of the converted speed instead of
						// rounding it.
						maxSpeed = Integer.toString((int) CarscopeTables.kmToMiles((float) carState.getMaxSpeed())) + "mph";
						averageSpeed = decimalFormat.format(CarscopeTables.kmToMiles((float) carState.getAverageSpeed())) + "mph";
						fuelAverage = decimalFormat.format(CarscopeTables.kmPerLitreToMpg(carState.getFuelAverage() / 1000.0f)) + "mpg";
					}

					speedMaxValue.setText(maxSpeed);
					speedAvgValue.setText(averageSpeed);
					fuelAvgValue.setText(fuelAverage);
				}
			}
		} else if (selectedTab == 1) {
			updateZoomButtons();
			updateElapsedTime();
		}
	}
	
	/**
	 * Highlights the selected tab's label in light blue (0x80,0x80,0xff) and greys the other; each
	 * indicator must contain an R.id.TextViewLabel TextView.
	 */
	private void updateTabColors() {
		int focusColor = Color.rgb(0x80, 0x80, 0xff);
		
		if (selectedTab == 0) {
			((TextView)tabHost.getTabWidget().getChildAt(0).findViewById(R.id.TextViewLabel)).setTextColor(focusColor);
			((TextView)tabHost.getTabWidget().getChildAt(1).findViewById(R.id.TextViewLabel)).setTextColor(Color.GRAY);
			
		} else if (selectedTab == 1) {
			((TextView)tabHost.getTabWidget().getChildAt(0).findViewById(R.id.TextViewLabel)).setTextColor(Color.GRAY);
			((TextView)tabHost.getTabWidget().getChildAt(1).findViewById(R.id.TextViewLabel)).setTextColor(focusColor);
		}
	}

	/**
	 * Walks the view tree depth-first and drops image and background drawables so the views stop
	 * holding them; a null view is ignored.
	 */
	public static final void cleanupView(View view) {
		if (view != null) {
			if (view instanceof ImageButton) {
				((ImageButton) view).setImageDrawable(null);
			} else if (view instanceof ImageView) {
				((ImageView) view).setImageDrawable(null);
			}
			
			// This runs for every view, including containers, before their children are visited.
			view.setBackgroundDrawable(null);

			if (view instanceof ViewGroup) {
				int size = ((ViewGroup) view).getChildCount();
				for (int index = 0; index < size; index++) {
					cleanupView(((ViewGroup) view).getChildAt(index));
				}
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// データ解放
		carState = null;
		// Lists are emptied and dropped so their rows can be collected once the screen is gone.
		if (records != null) {
			records.clear();
			records = null;
		}
		if (points != null) {
			points.clear();
			points = null;
		}
		
		// タイマー停止
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		
		// タブ消去
		if (tabHost != null) {
			// The listener is removed after clearing so clearing the tabs does not call back into
			// onTabChanged on a screen being destroyed.
			tabHost.clearAllTabs();
			tabHost.setOnTabChangedListener(null);
			tabHost = null;
		}
		
		// ディスプレイ消去
		cleanupView(findViewById(R.id.LayoutRoot));
		
		// The loading dialog would leak its window if the screen closes while loading.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		// Left non-null until here, so a later focus gain on this instance never starts a second
		// load.
		loadTask = null;
		
		for (int index = 0; index < graphs.length; index++) {
			// Nulled entries are skipped by redrawGraphs.
			graphs[index] = null;
		}
	}

	/**
	 * For example, 3723045 ms gives 1 h, 2 min, 3 s and 45 ms, shown as "01:02:03 045". With at
	 * most two integer digits, hours of 100 or more keep only their last two digits.
	 */
	final void updateElapsedTime() {
		
		if (timeText != null) {
			int hours = elapsedMillis / (3600 * 1000);
			int minutes = (elapsedMillis % (3600 * 1000)) / (60 * 1000);
			int seconds = (elapsedMillis % (60 * 1000)) / 1000;
			int millis = elapsedMillis % 1000;
			
			integerFormat.setMinimumIntegerDigits(2);
			integerFormat.setMaximumIntegerDigits(2);
			StringWriter sw = new StringWriter();
			sw.append(integerFormat.format(hours) + ":"
					+ integerFormat.format(minutes) + ":"
					+ integerFormat.format(seconds) + " ");
			
			// The shared formatter is switched to three digits for the milliseconds; the next call
			// sets it back to two first, so the order of these settings matters.
			integerFormat.setMinimumIntegerDigits(3);
			integerFormat.setMaximumIntegerDigits(3);
			sw.append(integerFormat.format(millis));
			
			timeText.setText(sw.toString());
			
		}
	}
	
	/**
	 * At level 0 only the down button is enabled, at 4 only the up button, and in between both are
	 * enabled.
	 */
	final void updateZoomButtons() {
		if (zoomLevel == 0) {
			zoomDownButton.setEnabled(true);
			zoomUpButton.setEnabled(false);
		} else if (zoomLevel == 4) {
			zoomDownButton.setEnabled(false);
			zoomUpButton.setEnabled(true);
		} else {
			zoomDownButton.setEnabled(true);
			zoomUpButton.setEnabled(true);
		}
	}
	
	final void redrawGraphs() {
		for (GraphRenderer2 graph : graphs) {
			if (graph != null) {
				graph.redraw();
			}
		}
	}
	
	private DateFormat dateTimeFormat;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.detail2);
		carscopeView = new CarscopeView(this, getLocalClassName());
		addContentView(carscopeView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
				
		// The overlay view stays in the layout but is hidden while no connection is reported.
		if(!CarscopeApplication.getInstance().isConnected()){
			this.carscopeView.setVisibility(View.GONE);
		}
		
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		// setup() is required before addTab when the TabHost is found by id rather than owned by a
		// TabActivity.
		tabHost.setup();
		WindowManager mWinManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		displayHeight = mWinManager.getDefaultDisplay().getHeight();
		TabLabelView tabLabel1 = new TabLabelView(getApplicationContext(),
				R.string.INFORMATION, 0.26f, android.R.drawable.ic_menu_info_details);
		TabLabelView tabLabel2 = new TabLabelView(getApplicationContext(),
				R.string.GRAPH, 0.26f, android.R.drawable.ic_menu_sort_by_size);
		dateTimeFormat =
			new SimpleDateFormat(getResources().getString(R.string.DATE_FORMAT)
				+ " " + getResources().getString(R.string.TIME_FORMAT));
		
		TabHost.TabSpec tab = tabHost.newTabSpec(TAB_IDS[0]);
		tab.setIndicator(tabLabel1);
		tab.setContent(R.id.tab1);
		tabHost.addTab(tab);
		tab = tabHost.newTabSpec(TAB_IDS[1]);
		tab.setIndicator(tabLabel2);
		tab.setContent(R.id.tab2);
		tabHost.addTab(tab);
		tabHost.setOnTabChangedListener(this);

		// One fixed decimal place, so 45 shows as "45.0".
		decimalFormat = NumberFormat.getInstance();
		decimalFormat.setMinimumFractionDigits(1);
		decimalFormat.setMaximumFractionDigits(1);

		integerFormat = NumberFormat.getInstance();
		integerFormat.setMinimumIntegerDigits(2);
		integerFormat.setMaximumIntegerDigits(2);
		
		startDate = (CarscopeAdjustTextView) findViewById(R.id.TextViewStartDate);
		startTime = (CarscopeAdjustTextView) findViewById(R.id.TextViewStartTime);
		
		startLocation = (CarscopeAdjustTextView) findViewById(R.id.TextViewStartLocation);
		endDate = (CarscopeAdjustTextView) findViewById(R.id.TextViewEndDate);
		endTime = (CarscopeAdjustTextView) findViewById(R.id.TextViewEndTime);
		endLocation = (CarscopeAdjustTextView) findViewById(R.id.TextViewEndLocation);
		
		fuelAvgLabel = (CarscopeAdjustTextView) findViewById(R.id.TextViewFuelAvgLabel);
		fuelAvgValue = (CarscopeAdjustTextView) findViewById(R.id.TextViewFuelAvgValue);
		speedMaxLabel = (CarscopeAdjustTextView) findViewById(R.id.TextViewSpeedMaxLabel);
		speedMaxValue = (CarscopeAdjustTextView) findViewById(R.id.TextViewSpeedMaxValue);
		speedAvgLabel = (CarscopeAdjustTextView) findViewById(R.id.TextViewSpeedAvgLabel);
		speedAvgValue = (CarscopeAdjustTextView) findViewById(R.id.TextViewSpeedAvgValue);

		labels[0] = (CarscopeAdjustTextView) findViewById(R.id.TextViewLabel0);
		labels[1] = (CarscopeAdjustTextView) findViewById(R.id.TextViewLabel1);
		labels[2] = (CarscopeAdjustTextView) findViewById(R.id.TextViewLabel2);
		
		values[0] = (CarscopeAdjustTextView) findViewById(R.id.TextViewValue0);
		values[1] = (CarscopeAdjustTextView) findViewById(R.id.TextViewValue1);
		values[2] = (CarscopeAdjustTextView) findViewById(R.id.TextViewValue2);
		
		units[0] = (CarscopeAdjustTextView) findViewById(R.id.TextViewUnit0);
		units[1] = (CarscopeAdjustTextView) findViewById(R.id.TextViewUnit1);
		units[2] = (CarscopeAdjustTextView) findViewById(R.id.TextViewUnit2);
		
		graphViews[0] = (SurfaceView) findViewById(R.id.SurfaceViewGraph0);
		graphViews[1] = (SurfaceView) findViewById(R.id.SurfaceViewGraph1);
		graphViews[2] = (SurfaceView) findViewById(R.id.SurfaceViewGraph2);
		// Places each graph surface in the media-overlay layer; onTabChanged applies this again
		// whenever the graph tab is shown.
		graphViews[0].setZOrderMediaOverlay(true);
		graphViews[1].setZOrderMediaOverlay(true);
		graphViews[2].setZOrderMediaOverlay(true);

		timeMinusText = (CarscopeAdjustTextView) findViewById(R.id.TextViewTimeMinus);
		timePlusText = (CarscopeAdjustTextView) findViewById(R.id.TextViewTimePlus);
		timeMinusText.setText("-1min");
		timePlusText.setText("+1min");

		// Each renderer is bound to one surface view at the same index.
		graphs[0] = new GraphRenderer2(this, graphViews[0],0,0);
		graphs[1] = new GraphRenderer2(this, graphViews[1],1,1);
		graphs[2] = new GraphRenderer2(this, graphViews[2],2,2);
		
		zoomDownButton = (Button) findViewById(R.id.ButtonZoomDown);
		zoomUpButton = (Button) findViewById(R.id.ButtonZoomUp);
		zoomDownButton.setOnClickListener(new ZoomDownListener(this));
		zoomUpButton.setOnClickListener(new ZoomUpListener(this));
		
		timeText = (CarscopeAdjustTextView) findViewById(R.id.TextViewTime);

		applyTextScales();
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	    // Defaults to tab 0; the restored value is applied to the TabHost on the next focus gain.
	    selectedTab = savedInstanceState.getInt("SELECTED_TAB", 0);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Driving state 0 closes this screen at once; any other state leaves it open.
		switch (CarscopeApplication.getInstance().getClarionDrivingState()) {
		case 0:
			finish();
			break;
		default:
			break;
		}
    }

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	    outState.putInt("SELECTED_TAB", selectedTab);
	}
	@Override
	protected void onStart() {
		super.onStart();
		// 通知バーを隠す
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// プロモーションモードならば、画面を点灯したままにする
		if (AppPreferences.getInstance().isPromotionMode()) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		// 画面向き
		if (AppPreferences.getInstance().isScreenReverse()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}

	}
	@Override
	protected void onStop() {
		super.onStop();
		
		// Clears the shared samples on every stop, including when the screen merely goes to the
		// background.
		CarDataManager.getInstance().clearSamples();
		
		// 画面点灯維持の解除
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
	@Override
	public void onTabChanged(String tabId) {
		// Acts only when the tab really changes: leaving the graph tab hides the three surfaces,
		// and entering it shows them with their overlay order set again.
		if (tabId.equals(TAB_IDS[0])) {
			if (selectedTab != 0) {
				graphViews[0].setVisibility(View.INVISIBLE);
				graphViews[1].setVisibility(View.INVISIBLE);
				graphViews[2].setVisibility(View.INVISIBLE);
				selectedTab = 0;
				refreshDisplay();
				updateTabColors();
			}
			
		} else if (tabId.equals(TAB_IDS[1])) {
			if (selectedTab != 1) {
				graphViews[0].setVisibility(View.VISIBLE);
				graphViews[1].setVisibility(View.VISIBLE);
				graphViews[2].setVisibility(View.VISIBLE);
				graphViews[0].setZOrderMediaOverlay(true);
				graphViews[1].setZOrderMediaOverlay(true);
				graphViews[2].setZOrderMediaOverlay(true);
				selectedTab = 1;
				refreshDisplay();
				updateTabColors();
			}
			
		}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// 共通処理
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			refreshDisplay();
			// refreshDisplay has already run for the stored tab, so the TabHost is brought in line
			// with selectedTab afterwards.
			tabHost.setCurrentTab(selectedTab);
			updateTabColors();
			
			// Loads only when trip data is missing and no task has been started yet.
			if ((carState == null || records == null) && loadTask == null) {
				historyId = getIntent().getIntExtra("history_id", -1);
				
				// With no id there is nothing to load, so a message is shown and the screen
				// closes.
				if (historyId == -1) {
					Toast.makeText(getApplicationContext(),
							getResources().getText(R.string.NO_DRIVE_DATA), Toast.LENGTH_LONG).show();
					finish();
					
				} else {
					loadingDialog = new ProgressDialog(this);
					loadingDialog.setMessage(getResources().getText(R.string.DATA_LOADING));
					loadingDialog.setIndeterminate(false);
					loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					// Unlike the export dialog, this one can be dismissed with back, which reaches
					// LoadCancelListener2.
					loadingDialog.setCancelable(true);
					loadingDialog.setOnCancelListener(new LoadCancelListener2(this));
					loadingDialog.show();
					
					loadTask = new DataLoadTask(this, getApplicationContext());
					loadTask.start();
				}
			}
		}
	}
	/**
	 * Non-null from the first load until onDestroy.
	 */
	private DataLoadTask loadTask;
}
