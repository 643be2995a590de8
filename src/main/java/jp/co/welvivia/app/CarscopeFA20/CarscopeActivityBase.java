/*
 * Base for the app's screens: it ties each activity's lifetime to the application's reference
 * count, with retain in onCreate and release in onDestroy. It also measures the screen, sets the
 * subclass layout and adds a full-size view on top. For permissions, checkPermissions stores the
 * listener, collects the denied location, storage and calendar permissions into pendingPermissions
 * and shows an explanation dialog. An answer with request code 102 reaches
 * onRequestPermissionsResult, which reports to that same listener. A button row is built with
 * addMenuButton and shown or hidden by the overlay methods; all of these do nothing until
 * overlayLayout and buttonContainer are assigned.
 */
package jp.co.welvivia.app.CarscopeFA20;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import jp.co.welvivia.app.CarscopeFA20.common.CarscopeView;
import jp.co.welvivia.app.CarscopeFA20.common.CrashReportHandler;
import jp.co.welvivia.app.CarscopeFA20.setting.AppPreferences;
import jp.co.welvivia.app.CarscopeFA20.setting.CarscopeDebugSetting;
import jp.co.welvivia.app.CarscopeFA20.gauge.AppState;

public abstract class CarscopeActivityBase extends CarscopeNaviBaseActivity {
    /**
     * requestPermissions sends this request code and onRequestPermissionsResult matches on it;
     * results with any other code go to the superclass.
     */
    protected static final int PERMISSION_ACTIVITY_REQUEST = 102;
    protected SharedPreferences sharedPreferences;
    protected CrashReportHandler commonState;
    /**
     * Set at the start of each checkPermissions call and used again by onRequestPermissionsResult,
     * so a result with code 102 must follow a checkPermissions call on this activity.
     */
    protected PermissionListener permissionCallback;
    /**
     * Denied permissions from the last checkPermissions call, in group order (location, storage,
     * calendar); an empty array when none are denied.
     */
    String[]                pendingPermissions;
    /**
     * Display size in pixels, 0 until onCreate; it is measured again whenever the window gains
     * focus.
     */
    protected int screenWidth = 0;
    protected int screenHeight = 0;
    /**
     * Taken from AppState.getInstance() in the constructor, before onCreate runs; onCreate then
     * calls its onResize.
     */
    public AppState carscopeSettings;
    protected boolean optionsMenuOpen = false;
    /**
     * The row that addMenuButton appends to; it and overlayLayout must both be non-null for the
     * button and overlay methods to act.
     */
    protected LinearLayout buttonContainer = null;
    public LinearLayout overlayLayout = null;
    /**
     * Follows the visibility last set by showOverlay or hideOverlay.
     */
    protected boolean overlayVisible = false;
    /**
     * Maps each button's label text, which is also stored as that button's tag, to its handler. A
     * second button with the same label replaces the earlier handler in the map, while both views
     * stay in the row.
     */
    HashMap buttonActions = new HashMap();

    public CarscopeActivityBase()
    {
        carscopeSettings = AppState.getInstance();
    }

    /**
     * 指定パーミッションが許可済みか確認する
     *
     * @param permissions
     */
    private static String[] filterDeniedPermissions(final Context context, final String[] permissions) {
        // The result keeps the input order and is empty when every permission is granted or the
        // input is empty; callers test its length.
        final ArrayList deniedPermissions = new ArrayList();

        for (String availablePermission : permissions) {
            if (context.checkSelfPermission(availablePermission) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(availablePermission);
            }
        }
        // The raw list needs the cast; toArray with a zero-length String array returns a new
        // String[] sized to the list.
        return (String[]) deniedPermissions.toArray(new String[0]);
    }


    /**
     * Walks the view tree depth first and removes image and background drawables, so the views no
     * longer reference them; a null view returns at once.
     */
    public static final void cleanupView(View v)
    {
        if (v == null) return;
        if (v instanceof ImageButton)
            ((ImageButton) v).setImageDrawable(null);
        else if (v instanceof ImageView)
            ((ImageView) v).setImageDrawable(null);

        // Runs for every view, groups included, before their children are visited.
        v.setBackgroundDrawable(null);

        if (v instanceof ViewGroup)
        {
            ViewGroup vg = (ViewGroup) v;
            int nChildCount = vg.getChildCount();
            for (int i = 0; i < nChildCount; i++)
                cleanupView(vg.getChildAt(i));
        }
    }

    /**
     * Subclasses return their layout resource; a value of 0 or less skips setContentView, which
     * leaves the added full-size view as the only content.
     */
    protected abstract int getLayoutResId();

    /**
     * The answer comes back through the given activity's onRequestPermissionsResult with code 102,
     * which this class handles for its subclasses.
     */
    public static void requestPermissions(Activity activity, String[] permissions)
    {
        activity.requestPermissions(permissions, PERMISSION_ACTIVITY_REQUEST);
    }

    protected final void addMenuButton(int actionTextID, int actionIconID, EventListener actionHandler)
    {
        // Adds nothing until both overlay fields are set.
        if (overlayLayout == null || buttonContainer == null) {
            return;
        }

        // This one string serves as the label, the view tag and the map key.
        String actionText = getResources().getString(actionTextID);
        // Width 0 with weight 1 gives every button an equal share of the row.
        LinearLayout.LayoutParams tempLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        tempLayoutParams.weight = 1.0F;
        tempLayoutParams.gravity = Gravity.CENTER;
        // Margins are in pixels, so neighbouring buttons sit 2 px apart: 1 px to the right of one
        // plus 1 px to the left of the next.
        tempLayoutParams.leftMargin = 1;
        tempLayoutParams.rightMargin = 1;

        LinearLayout buttonHolder = new LinearLayout(this);
        // The icon sits above the text.
        buttonHolder.setOrientation(LinearLayout.VERTICAL);
        buttonHolder.setLayoutParams(tempLayoutParams);
        buttonHolder.setBackgroundColor(-872415232);

        ImageView icon = new ImageView(this);
        icon.setImageResource(actionIconID);
        buttonHolder.addView(icon);

        TextView buttonText = new TextView(this);
        buttonText.setText(actionText);
        buttonText.setGravity(Gravity.CENTER);
        buttonText.setMaxLines(1);
        buttonHolder.addView(buttonText);

        buttonHolder.setOnClickListener(new ActionButtonClickListener(this));
        // Buttons appear in call order, and each takes an equal share of the row.
        buttonContainer.addView(buttonHolder);

        buttonHolder.setTag(actionText);
        buttonActions.put(actionText, actionHandler);
    }

    /**
     * Stores the callback first, because onRequestPermissionsResult reports through it. When
     * nothing is pending, onPermissionsGranted runs synchronously. Example: with location and both calendar
     * permissions denied, fixReason is the GPS text, "、", then the calendar text.
     * pendingPermissions is then [ACCESS_FINE_LOCATION, READ_CALENDAR, WRITE_CALENDAR].
     */
    protected final void checkPermissions(PermissionListener callback)
    {
        permissionCallback = callback;
        ArrayList permissionMessage = new ArrayList();
        String fixReason = "";

        // Each group is checked separately, so its reason text is added once even when both
        // calendar permissions are denied, while every denied permission still goes into the list.
        String[] pendingGps = filterDeniedPermissions(this, new String[] { "android.permission.ACCESS_FINE_LOCATION" });
        if (pendingGps.length > 0) {
            fixReason = getResources().getString(R.string.PERMISSION_REQ_GPS);
            Collections.addAll(permissionMessage, pendingGps);
        }

        String[] pendingStorage = filterDeniedPermissions(this, new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" });
        if (pendingStorage.length > 0) {
            // The separator is added only after an earlier reason, so the text never starts with
            // one; when only storage is denied, fixReason is just the storage text.
            if (!"".equals(fixReason)) {
                fixReason = fixReason + "\u3001";
            }
            fixReason = fixReason + getResources().getString(R.string.PERMISSION_REQ_STORAGE);
            Collections.addAll(permissionMessage, pendingStorage);
        }

        String[] pendingCalendar = filterDeniedPermissions(this,
                new String[] { "android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR" });
        if (pendingCalendar.length > 0) {
            if (!"".equals(fixReason)) {
                fixReason = fixReason + "、";
            }
            fixReason = fixReason + getResources().getString(R.string.PERMISSION_REQ_CALENDAR);
            Collections.addAll(permissionMessage, pendingCalendar);
        }

        // Reset on every call, so a list from an earlier call never survives.
        this.pendingPermissions = new String[0];
        if (permissionMessage.size() > 0) {
            this.pendingPermissions = ((String[]) permissionMessage.toArray(new String[0]));
        }

        if (this.pendingPermissions.length > 0) {
            try
            {
                // The dialog is not cancelable, so it closes only through OK, whose listener
                // receives this activity.
                new AlertDialog.Builder(this)
                    .setTitle(getResources().getString(R.string.PERMISSION_REQ_TITLE))
                    .setMessage(getResources().getString(R.string.PERMISSION_REQ_MSG1) +
                        fixReason +
                        getResources().getString(R.string.PERMISSION_REQ_MSG2))
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new ActivityBaseConfirmListener(this))
                    .create()
                    .show();
            }
            catch (Exception localException)
            {
                // If building or showing the dialog throws, the listener hears a denial with
                // false.
                permissionCallback.onPermissionsDenied(false);
            }
        }
        else {
            permissionCallback.onPermissionsGranted();
        }
    }

    public final void showOverlay()
    {
        if (overlayLayout == null || buttonContainer == null) {
            return;
        }

        overlayVisible = true;
        overlayLayout.setVisibility(View.VISIBLE);
    }

    public final void hideOverlay()
    {
        if (overlayLayout == null || buttonContainer == null) {
            return;
        }

        overlayLayout.setVisibility(View.GONE);
        overlayVisible = false;
    }

    protected void onPermissionsReady()
    {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with release in onDestroy; the application sets up its shared resources only on
        // the first retain.
        CarscopeApplication.getInstance().retain();
        Runtime.getRuntime().freeMemory();
        getClass().getName();

        sharedPreferences = getSharedPreferences("CarscopePrivate", MODE_PRIVATE);

        WindowManager windowManager = (WindowManager)getSystemService(WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        // Must come before setContentView, because the platform rejects window features requested
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);


        int contentViewId = getLayoutResId();
        if (contentViewId > 0) {
            setContentView(contentViewId);
        }

        // Added after the layout, with MATCH_PARENT on both axes, so it covers the whole
        // content. It stays hidden while not connected.
        carscopeView = new CarscopeView(this, getLocalClassName());
        addContentView(carscopeView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Checked only at creation, and this code never makes the view visible again.
        if (!CarscopeApplication.getInstance().isConnected()) {
            carscopeView.setVisibility(View.GONE);
        }

        carscopeSettings.onResize();
        // Installed once per process; each further handler would append the same crash again.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashReportHandler)) {
            this.commonState = new CrashReportHandler();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // The string resource ids double as item ids, and onOptionsItemSelected switches on them.
        menu.add(0, R.string.HELP, 0, R.string.HELP)
                .setIcon(android.R.drawable.ic_menu_help);
        menu.add(0, R.string.DEBUG, 0, R.string.DEBUG);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // If the layout has no LayoutRoot view, findViewById returns null and cleanupView returns
        // at once.
        cleanupView(findViewById(R.id.LayoutRoot));
        Runtime.getRuntime().freeMemory();
        // Balances the retain in onCreate; the application tears down its shared resources when
        // its count returns to zero.
        CarscopeApplication.getInstance().release();
        getClass().getName();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both menu items report the event as handled; other ids go to the superclass.
        boolean result = true;
        switch (item.getItemId())
        {
            case R.string.DEBUG :
                startActivity(new Intent(getApplicationContext(), CarscopeDebugSetting.class));
                break;
            case R.string.HELP :
                startActivity(new Intent(getApplicationContext(), CarscopeHelp.class));
                break;
            default :
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    // オプションメニューが閉じた事を通知する.
    @Override
    public void onOptionsMenuClosed(Menu menu) {
        // オプションメニュー表示中フラグOFF
        optionsMenuOpen = false;
        super.onOptionsMenuClosed(menu);
    }

    // Preparing options menu. Useful if you want to add/remove items when
    // the menu is accessed
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // オプションメニュー表示中フラグON
        optionsMenuOpen = true;
        return super.onPrepareOptionsMenu(menu);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // An empty grantResults means the request was cancelled, so it counts as not granted.
        if (requestCode == PERMISSION_ACTIVITY_REQUEST) {
            boolean allGranted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
            }
            if (allGranted) {
                permissionCallback.onPermissionsGranted();
                return;
            }
            // This becomes false once any denied permission reports that no rationale should be
            // shown. In that case the error dialog is shown; otherwise onPermissionsDenied(false) is called.
            boolean maybeNeveragainChecked = true;
            boolean result = grantResults.length > 0;
            // Example: permissions [ACCESS_FINE_LOCATION, READ_CALENDAR] with results [granted,
            // denied], and no rationale for READ_CALENDAR, leave result false and
            // maybeNeveragainChecked false, so the error dialog opens. If a rationale is shown for
            // READ_CALENDAR, the listener gets onPermissionsDenied(false) instead. A cancelled
            // request with both arrays empty skips this loop and also ends in
            // onPermissionsDenied(false).
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                        maybeNeveragainChecked &= false;
                        result = false;
                    } else {
                        result = false;
                    }
                }
            }
            if (result) {
                permissionCallback.onPermissionsGranted();
            } else {
                if (maybeNeveragainChecked)
                    permissionCallback.onPermissionsDenied(false);
                else
                {
                    new AlertDialog.Builder(this)
                            .setTitle(getResources().getString(R.string.PERMISSION_REQ_ERROR_TITLE))
                            .setMessage(getResources().getString(R.string.PERMISSION_REQ_ERROR_MSG2))
                            .setCancelable(false)
                            .setPositiveButton(android.R.string.ok, new ActivityEnableListener(this))
                            .create()
                            .show();
                }
            }
        }
        else
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        // Fullscreen is added again on every start, and nothing here clears it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // This is re-applied on every start, so preference changes take effect when returning.
        if (AppPreferences.getInstance().isScreenReverse()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        if (AppPreferences.getInstance().isPromotionMode()) {
            // The flag is cleared in onStop.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // Cleared on every stop whether or not onStart set it; clearing a flag that is not set has
        // no effect.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus)
        {
            // Measured again only when focus is gained; losing focus keeps the previous values.
            WindowManager windowManager = (WindowManager)getSystemService(WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            screenWidth = display.getWidth();
            screenHeight = display.getHeight();
        }
    }
}
