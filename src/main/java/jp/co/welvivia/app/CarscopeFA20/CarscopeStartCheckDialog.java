/*
 * Shows one of several start-up check screens, chosen by the integer phase passed in the launching
 * intent's ExtraKeyStartCheckPhase extra, in a window 80% of the display wide. onCreate builds the
 * layout, texts and buttons for that phase and registers this activity as the click listener of
 * each button it wires. onClick reads the same phase and the pressed button's label, then records
 * a preference, sets a result code and finishes, or opens the quit confirmation. The two switches
 * must stay in step: a label set in onCreate is acted on only if onClick compares against the same
 * string for that phase. Back and menu presses are swallowed except in phases 11 and 12, so the
 * user normally leaves only through the buttons.
 */
package jp.co.welvivia.app.CarscopeFA20;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Locale;

import jp.co.welvivia.app.CarscopeFA20.setting.AppPreferences;

/**
 * 起動チェックダイアログのクラス.
 */
public class CarscopeStartCheckDialog extends CarscopeNaviBaseActivity
        implements View.OnClickListener {
    private ImageView imageView;
    private Bitmap bitmap;
    /**
     * Set once in onCreate; onClick and dispatchKeyEvent both branch on it, so they rely on it
     * still holding the value read from the intent.
     */
    private int phase;

    /**
     * 終了確認ダイアログを表示します.
     */
    private void showQuitConfirmation() {
        // The dialog is not cancelable, so back or an outside touch cannot dismiss it; the user
        // must choose yes, handled by DialogExitListener, or no, handled by DialogCancelListener2.
        // Every QUIT button and the license Disagree button lead here.
        Resources res = getResources();
        new AlertDialog.Builder(this)
                .setMessage(getResources().getString(R.string.QUIT_CONFIRMATION))
                .setCancelable(false)
                .setPositiveButton(res.getString(android.R.string.yes), new DialogExitListener(this))
                .setNegativeButton(res.getString(android.R.string.no), new DialogCancelListener2(this))
                .show();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String what = "onCreate()=" + this.phase;

        Intent intent = this.getIntent();
        // A missing extra yields 0, which has no case below and falls to default, closing the
        // screen at once with result 4097.
        this.phase = intent.getIntExtra("ExtraKeyStartCheckPhase", 0);

        Resources res = this.getResources();

        String urlForAttentionJa;
        String urlForAcceptanceJa;
        String urlForAcceptanceEn;
        String urlForAttentionEn;
        // Picks one of two asset sets, the _plus pages or the _fa20 pages; each phase below then
        // loads the Japanese or English page from that set.
        if (AppPreferences.getInstance().isProtocolAvailable()) {
            urlForAttentionJa = "file:///android_asset/attention_ja_plus.html";
            urlForAcceptanceJa = "file:///android_asset/acceptance_ja_plus.html";
            urlForAcceptanceEn = "file:///android_asset/acceptance_plus.html";
            urlForAttentionEn = "file:///android_asset/attention_plus.html";
        } else {
            urlForAttentionJa = "file:///android_asset/attention_ja_fa20.html";
            urlForAcceptanceJa = "file:///android_asset/acceptance_ja_fa20.html";
            urlForAcceptanceEn = "file:///android_asset/acceptance_fa20.html";
            urlForAttentionEn = "file:///android_asset/attention_fa20.html";
        }

        // Phases 1 and 11 use the license layout, 2 and 12 the attention layout, 3 to 10 the check
        // layout and 14 the information layout; 11 and 12 are read-only variants of 1 and 2 that
        // offer only OK.
        switch (this.phase) {
            case 1:
                this.setContentView(R.layout.license);
                this.setTitle(res.getString(R.string.LICENSE));

                // The layout's own button texts are kept in this phase, so onClick's comparison
                // with R.string.AGREE and R.string.DISAGREE depends on the layout showing exactly
                // those strings.
                Button button1 = (Button) this.findViewById(R.id.ButtonAgree);
                button1.setOnClickListener(this);

                Button button2 = (Button) this.findViewById(R.id.ButtonDisagree);
                button2.setOnClickListener(this);

                WebView webView = (WebView) this.findViewById(R.id.WebViewLicence);

                // 日本に住んでいる日本人から来たものだけ 日本語バージョンで
                if (Locale.getDefault().equals(Locale.JAPAN)) {
                    // Locale.equals compares language, country and the remaining fields, so only
                    // an exact Japanese-in-Japan locale gets this page; for example ja_JP loads
                    // the Japanese file, while plain ja or en_JP load the English one.
                    webView.loadUrl(urlForAcceptanceJa);
                } else {
                    webView.loadUrl(urlForAcceptanceEn);
                }

                // The agreement box starts unchecked and Agree starts disabled, so the license
                // cannot be accepted with one tap; enabling Agree is left to the CheckBoxEnabler
                // attached to the box.
                CheckBox checkBox = (CheckBox) this.findViewById(R.id.CheckBoxAgree);
                checkBox.setChecked(false);
                checkBox.setEnabled(true);
                button1.setEnabled(false);

                checkBox.setOnCheckedChangeListener(new CheckBoxEnabler(this, button1));

                break;

            case 11:
                this.setContentView(R.layout.license);
                this.setTitle(res.getString(R.string.LICENSE));

                // Relabelled to OK so that onClick's phase 11 branch, which matches
                // android.R.string.ok, recognises it.
                Button buttonDummy1 = (Button) this.findViewById(R.id.ButtonAgree);
                buttonDummy1.setText(android.R.string.ok);
                buttonDummy1.setOnClickListener(this);

                Button buttonDummy2 = (Button) this.findViewById(R.id.ButtonDisagree);
                buttonDummy2.setVisibility(View.GONE);

                WebView webView2 = (WebView) this.findViewById(R.id.WebViewLicence);

                // 日本に住んでいる日本人から来たものだけ 日本語バージョンで
                if (Locale.getDefault().equals(Locale.JAPAN)) {
                    webView2.loadUrl(urlForAcceptanceJa);
                } else {
                    webView2.loadUrl(urlForAcceptanceEn);
                }

                // The box is shown ticked and cannot be toggled, because this phase only
                // redisplays the license text.
                CheckBox checkBox2 = (CheckBox) this.findViewById(R.id.CheckBoxAgree);
                checkBox2.setChecked(true);
                checkBox2.setClickable(false);
                buttonDummy2.setVisibility(View.GONE);

                break;

            case 2:
                this.setContentView(R.layout.attention);

                WebView webView3 = (WebView) this.findViewById(R.id.WebViewLicence);

                // 日本に住んでいる日本人から来たものだけ 日本語バージョンで
                if (Locale.getDefault().equals(Locale.JAPAN)) {
                    webView3.loadUrl(urlForAttentionJa);
                } else {
                    webView3.loadUrl(urlForAttentionEn);
                }

                // Labels are set in code here, and onClick matches on them: OK and OK_NEVER return
                // 4096, QUIT asks for confirmation and HW_INFORMATION opens a web page.
                Button button11 = (Button) this.findViewById(R.id.Button1);
                button11.setText(res.getString(android.R.string.ok));
                button11.setOnClickListener(this);

                Button button12 = (Button) this.findViewById(R.id.Button2);
                button12.setText(res.getString(R.string.OK_NEVER));
                button12.setOnClickListener(this);

                Button button13 = (Button) this.findViewById(R.id.Button3);
                button13.setText(res.getString(R.string.QUIT));
                button13.setOnClickListener(this);

                Button button14 = (Button) this.findViewById(R.id.Button4);

                CarscopeApplication app2 = CarscopeApplication.getInstance();

                // The hardware-information button is offered only while the application reports no
                // connection; otherwise it is removed from the layout.
                if (!app2.isConnected()) {
                    button14.setText(res.getString(R.string.HW_INFORMATION));
                    button14.setOnClickListener(this);
                } else {
                    button14.setVisibility(View.GONE);
                }

                break;

            case 12:
                this.setContentView(R.layout.attention);

                WebView webView4 = (WebView) this.findViewById(R.id.WebViewLicence);

                // 日本に住んでいる日本人から来たものだけ 日本語バージョンで
                if (Locale.getDefault().equals(Locale.JAPAN)) {
                    webView4.loadUrl(urlForAttentionJa);
                } else {
                    webView4.loadUrl(urlForAttentionEn);
                }

                // Only OK stays visible; the other three attention buttons are removed, and OK
                // returns 4096.
                Button button15 = (Button) this.findViewById(R.id.Button1);
                button15.setText(res.getString(android.R.string.ok));
                button15.setOnClickListener(this);

                Button button16 = (Button) this.findViewById(R.id.Button2);
                button16.setVisibility(View.GONE);

                Button button17 = (Button) this.findViewById(R.id.Button3);
                button17.setVisibility(View.GONE);

                Button button18 = (Button) this.findViewById(R.id.Button4);
                button18.setVisibility(View.GONE);

                break;

            case 3:
                this.setContentView(R.layout.check);

                TextView view1 = (TextView) this.findViewById(R.id.TextViewMessage);
                view1.setText(res.getString(R.string.SERVICE_INSTALL_MESSAGE));

                Button button21 = (Button) this.findViewById(R.id.Button1);

                CarscopeApplication app = CarscopeApplication.getInstance();

                // LAUNCH appears only while not connected; when connected, QUIT is the only button
                // left.
                if (!app.isConnected()) {
                    button21.setText(res.getString(R.string.LAUNCH));
                    button21.setOnClickListener(this);
                } else {
                    button21.setVisibility(View.GONE);
                }

                Button button22 = (Button) this.findViewById(R.id.Button2);
                button22.setText(res.getString(R.string.QUIT));
                button22.setOnClickListener(this);

                Button button23 = (Button) this.findViewById(R.id.Button3);
                // The check layout has three buttons, and phases that need fewer hide the spare
                // ones with GONE so they take no space.
                button23.setVisibility(View.GONE);

                break;

            case 4:
                this.setContentView(R.layout.check);

                TextView view2 = (TextView) this.findViewById(R.id.TextViewMessage);
                view2.setText(res.getString(R.string.SERVICE_LAUNCHED_MESSAGE));

                Button button31 = (Button) this.findViewById(R.id.Button1);
                button31.setText(res.getString(android.R.string.ok));
                button31.setOnClickListener(this);

                Button button32 = (Button) this.findViewById(R.id.Button2);
                button32.setVisibility(View.GONE);

                Button button33 = (Button) this.findViewById(R.id.Button3);
                button33.setVisibility(View.GONE);

                break;

            case 5:
                this.setContentView(R.layout.check);

                TextView view3 = (TextView) this.findViewById(R.id.TextViewMessage);
                view3.setText(res.getString(R.string.SERVICE_VERSION_INVALID));

                Button button41 = (Button) this.findViewById(R.id.Button1);
                // Unlike phase 3, LAUNCH is shown whatever the connection state.
                button41.setText(res.getString(R.string.LAUNCH));
                button41.setOnClickListener(this);

                Button button42 = (Button) this.findViewById(R.id.Button2);
                button42.setText(res.getString(R.string.QUIT));
                button42.setOnClickListener(this);

                Button button43 = (Button) this.findViewById(R.id.Button3);
                button43.setVisibility(View.GONE);

                break;

            case 6:
                this.setContentView(R.layout.check);

                TextView view4 = (TextView) this.findViewById(R.id.TextViewMessage);
                view4.setText(res.getString(R.string.SERVICE_DUPLICATION));

                Button button51 = (Button) this.findViewById(R.id.Button1);
                button51.setText(res.getString(android.R.string.ok));
                button51.setOnClickListener(this);

                Button button52 = (Button) this.findViewById(R.id.Button2);
                button52.setVisibility(View.GONE);

                Button button53 = (Button) this.findViewById(R.id.Button3);
                button53.setVisibility(View.GONE);

                break;

            case 7:
                this.setContentView(R.layout.check);

                TextView view5 = (TextView) this.findViewById(R.id.TextViewMessage);
                view5.setText(res.getString(R.string.GPS_WARNING));

                // CONTINUE returns 4096 for this run only, while CONTINUE_NEVER also turns the GPS
                // warning off in preferences before returning 4096.
                Button button61 = (Button) this.findViewById(R.id.Button1);
                button61.setText(res.getString(R.string.CONTINUE));
                button61.setOnClickListener(this);

                Button button62 = (Button) this.findViewById(R.id.Button2);
                button62.setText(res.getString(R.string.QUIT));
                button62.setOnClickListener(this);

                Button button63 = (Button) this.findViewById(R.id.Button3);
                button63.setText(res.getString(R.string.CONTINUE_NEVER));
                button63.setOnClickListener(this);

                break;

            case 8:
                this.setContentView(R.layout.check);

                TextView view6 = (TextView) this.findViewById(R.id.TextViewMessage);
                view6.setText(res.getString(R.string.NETWORK_WARNING));

                // Same three choices as the GPS warning, but CONTINUE_NEVER turns off the network
                // warning instead.
                Button button71 = (Button) this.findViewById(R.id.Button1);
                button71.setText(res.getString(R.string.CONTINUE));
                button71.setOnClickListener(this);

                Button button72 = (Button) this.findViewById(R.id.Button2);
                button72.setText(res.getString(R.string.QUIT));
                button72.setOnClickListener(this);

                Button button73 = (Button) this.findViewById(R.id.Button3);
                button73.setText(res.getString(R.string.CONTINUE_NEVER));
                button73.setOnClickListener(this);

                break;

            case 9:
                this.setContentView(R.layout.check);

                TextView view7 = (TextView) this.findViewById(R.id.TextViewMessage);
                view7.setText(res.getString(R.string.NO_EXTERNAL_MEDIA_MESSAGE));

                // Offers only CONTINUE and QUIT, so this message has no option to suppress it.
                Button button81 = (Button) this.findViewById(R.id.Button1);
                button81.setText(res.getString(R.string.CONTINUE));
                button81.setOnClickListener(this);

                Button button82 = (Button) this.findViewById(R.id.Button2);
                button82.setText(res.getString(R.string.QUIT));
                button82.setOnClickListener(this);

                Button button83 = (Button) this.findViewById(R.id.Button3);
                button83.setVisibility(View.GONE);

                break;

            case 10:
                this.setContentView(R.layout.check);

                TextView view8 = (TextView) this.findViewById(R.id.TextViewMessage);
                view8.setText(res.getString(R.string.BUG_REPORT_MESSAGE));

                // Either choice stores the bug-report setting and marks the message as shown.
                Button button91 = (Button) this.findViewById(R.id.Button1);
                button91.setText(res.getString(R.string.SEND));
                button91.setOnClickListener(this);

                Button button92 = (Button) this.findViewById(R.id.Button2);
                button92.setText(res.getString(R.string.NOT_SEND));
                button92.setOnClickListener(this);

                Button button93 = (Button) this.findViewById(R.id.Button3);
                button93.setVisibility(View.GONE);

                break;

            case 14:
                // Uses its own layout with a single Button, whose click onClick handles without
                // checking the label.
                setContentView(R.layout.information_dialog);

                TextView view9 = (TextView) this.findViewById(R.id.TextViewMessage);
                view9.setText(R.string.INFORMATION_MESSAGE);

                Button button = (Button) findViewById(R.id.Button);
                button.setOnClickListener(this);

                break;

            default:
                // Covers phase 0 and any unlisted value; finish() does not return, so the window
                // sizing below still runs.
                this.setResult(4097);
                this.finish();
                break;
        }


        // The cast truncates toward zero: a 1280-pixel-wide display gives 1024, and a 1279-pixel
        // one gives 1023 (1023.2 truncated).
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.80);

        // The window's current attributes are edited and passed back through setAttributes, which
        // is what applies the new width.
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.width = width;
        this.getWindow().setAttributes(params);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        // The drawable is detached before the bitmap is recycled so the view is not left holding a
        // recycled bitmap.
        if (this.imageView != null) {
            this.imageView.setImageDrawable(null);
        }

        if (this.bitmap != null) {
            this.bitmap.recycle();
            this.bitmap = null;
        }
        super.onDestroy();
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // Each listener registration in onCreate is on a Button, so this cast holds; buttons are
        // told apart by their text rather than their id, which is why labels must match the
        // strings compared below.
        Button button = (Button) v;
        String label = button.getText().toString();

        AppPreferences prefs = AppPreferences.getInstance();
        Resources res = this.getResources();

        switch (this.phase) {
            case 0:

                if (label.equals(res.getString(android.R.string.ok))) {
                    this.setResult(4097);
                    this.finish();
                }
                break;

            case 1:

                // Accepting sets both markLicenseShown and markEnLicenseShown, whichever language
                // page was displayed, and then returns 4096.
                if (label.equals(res.getString(R.string.AGREE))) {
                    prefs.markLicenseShown();
                    prefs.markEnLicenseShown();
                    this.setResult(4096);
                    this.finish();
                } else if (label.equals(res.getString(R.string.DISAGREE))) {
                    this.showQuitConfirmation();
                }
                break;

            case 11:

                if (label.equals(res.getString(android.R.string.ok))) {
                    // Finishes without setResult, so the caller gets the activity's default
                    // cancelled result.
                    this.finish();
                }
                break;

            case 2:

                if (label.equals(res.getString(android.R.string.ok))) {
                    this.setResult(4096);
                    this.finish();
                } else if (label.equals(res.getString(R.string.OK_NEVER))) {
                    // Does the same as plain OK, and also stores that the hardware notice has been
                    // shown.
                    prefs.markHwNecessityShown();
                    this.setResult(4096);
                    this.finish();
                } else if (label.equals(res.getString(R.string.QUIT))) {
                    this.showQuitConfirmation();
                } else if (label.equals(res.getString(R.string.HW_INFORMATION))) {
                    // Opens the address in whatever app handles ACTION_VIEW and leaves this screen
                    // open, so the user comes back to the same choices.
                    Uri uri = Uri.parse("http://www.maker.example/product/electronics/monitor/oblink001/index.html");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    this.startActivity(intent);
                }
                break;

            case 12:

                if (label.equals(res.getString(android.R.string.ok))) {
                    this.setResult(4096);
                    this.finish();
                }
                break;

            case 3:

                if (label.equals(res.getString(R.string.LAUNCH))) {
                    // LAUNCH returns 4102 here and in phase 5; no other phase uses that code.
                    this.setResult(4102);
                    this.finish();
                } else if (label.equals(res.getString(R.string.QUIT))) {
                    this.showQuitConfirmation();
                }
                break;

            case 4:

                if (label.equals(res.getString(android.R.string.ok))) {
                    // Phases 4 and 6 show only OK, which closes with 4097 rather than the 4096
                    // most confirmations return.
                    this.setResult(4097);
                    this.finish();
                }
                break;

            case 5:

                if (label.equals(res.getString(R.string.LAUNCH))) {
                    this.setResult(4102);
                    this.finish();
                } else if (label.equals(res.getString(R.string.QUIT))) {
                    this.showQuitConfirmation();
                }
                break;

            case 6:

                if (label.equals(res.getString(android.R.string.ok))) {
                    this.setResult(4097);
                    this.finish();
                }
                break;

            case 7:

                if (label.equals(res.getString(R.string.CONTINUE))) {
                    this.setResult(4096);
                    this.finish();
                } else if (label.equals(res.getString(R.string.QUIT))) {
                    this.showQuitConfirmation();
                } else if (label.equals(res.getString(R.string.CONTINUE_NEVER))) {
                    // Turns the GPS warning off in preferences and then returns the same 4096 as
                    // CONTINUE.
                    prefs.disableGpsWarning();
                    this.setResult(4096);
                    this.finish();
                }
                break;

            case 8:

                if (label.equals(res.getString(R.string.CONTINUE))) {
                    this.setResult(4096);
                    this.finish();
                } else if (label.equals(res.getString(R.string.QUIT))) {
                    this.showQuitConfirmation();
                } else if (label.equals(res.getString(R.string.CONTINUE_NEVER))) {
                    // Turns the network warning off in preferences and then returns the same 4096
                    // as CONTINUE.
                    prefs.disableNwWarning();
                    this.setResult(4096);
                    this.finish();
                }
                break;

            case 9:

                if (label.equals(res.getString(R.string.CONTINUE))) {
                    this.setResult(4096);
                    this.finish();
                } else if (label.equals(res.getString(R.string.QUIT))) {
                    this.showQuitConfirmation();
                }
                break;

            case 10:

                if (label.equals(res.getString(R.string.SEND))) {
                    prefs.setBugReportEnabled(true);
                    this.setResult(4096);
                    this.finish();
                } else if (label.equals(res.getString(R.string.NOT_SEND))) {
                    prefs.setBugReportEnabled(false);
                    this.setResult(4096);
                    this.finish();
                }

                // Runs after either branch; phase 10 shows only SEND and NOT_SEND, so the message
                // is marked shown whichever the user chose.
                prefs.markBugReportShown();
                break;

            case 14:
                // The result is set and finish() requested first; the version is stored below
                // anyway, because finish() does not return.
                this.setResult(4096);
                this.finish();

                try {
                    // Reads this package's own versionCode and stores it as the informed version;
                    // any exception, such as a failed package lookup, is swallowed and the screen
                    // still closes with 4096.
                    PackageInfo info = CarscopeApplication.getInstance().getPackageManager()
                            .getPackageInfo(CarscopeApplication.getInstance().getPackageName(), 0);
                    int code = info.versionCode;
                    AppPreferences.getInstance().setInformedVersion(code);
                } catch (Exception ignored) {

                }

                break;

            default:
                // Unknown phases close with 4097, the same as onCreate's default.
                this.setResult(4097);
                this.finish();
                break;
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#dispatchKeyEvent(android.view.KeyEvent)
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Acts on key-down only; key-up events and all other keys go through normal dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                // Back closes the screen only in the read-only phases 11 and 12, and without a
                // result; in every other phase it is consumed and does nothing, forcing a button
                // choice.
                if (this.phase == 11
                        || this.phase == 12) {
                    this.finish();
                    return true;
                }
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
                // Menu is consumed in every phase.
                return true;
            }
        }

        return super.dispatchKeyEvent(event);
    }


    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onStart()
     */
    @Override
    protected void onStart() {
        super.onStart();

        AppPreferences pref = AppPreferences.getInstance();

        // Orientation is applied on each start, so a changed reverse-screen preference takes
        // effect whenever the screen comes back into view.
        if (pref.isScreenReverse()) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }


    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();

        // On each resume, a driving state of 0 from the application starts the no-operation
        // activity on top of this one; any other value leaves this screen in front.
        int state = CarscopeApplication.getInstance().getClarionDrivingState();

        switch (state) {
            case 0:
                Intent intent = new Intent(this.getApplicationContext(), CarscopeNoOperationActivity.class);
                this.startActivity(intent);
                break;
            default:
                break;
        }
    }
}
