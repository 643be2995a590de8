/*
 * Shows a help page in a WebView over a full-screen, title-less landscape layout, with a
 * CarscopeView added on top that is hidden when the application is not connected. When connected
 * it loads the navi help page. Otherwise it loads the plus page if the protocol is available and
 * the FA20 page if not. Each page has a Japanese and an English asset, and a resume in driving
 * state 0 closes the screen.
 */
package jp.co.welvivia.app.CarscopeFA20;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import java.util.Locale;

import jp.co.welvivia.app.CarscopeFA20.common.CarscopeView;
import jp.co.welvivia.app.CarscopeFA20.setting.AppPreferences;

public class CarscopeHelp extends CarscopeNaviBaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android requires window features to be
		// requested first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.help);
		carscopeView = new CarscopeView(this, getLocalClassName());
		addContentView(carscopeView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		if (!CarscopeApplication.getInstance().isConnected()) {
			carscopeView.setVisibility(View.GONE);
		}
		webView = (WebView)findViewById(R.id.webview);
		if (CarscopeApplication.getInstance().isConnected()) {
			// equals needs an exact ja_JP match, so a default locale of Japanese without a
			// country, or with another region, gets the English page.
			if (Locale.getDefault().equals(Locale.JAPAN)) {
				webView.loadUrl("file:///android_asset/help_ja_navi.html");
			}
			else {
				webView.loadUrl("file:///android_asset/help_navi.html");
			}
		}
		else {
			final String HELP_URL_JA_FA20 = "file:///android_asset/help_ja_fa20.html";
			final String HELP_URL_JA_PLUS = "file:///android_asset/help_ja_plus.html";
			final String HELP_URL_EN_FA20 = "file:///android_asset/help_fa20.html";
			final String HELP_URL_EN_PLUS = "file:///android_asset/help_plus.html";
			boolean pro = AppPreferences.getInstance().isProtocolAvailable();

			if (Locale.getDefault().equals(Locale.JAPAN)) {
				webView.loadUrl(pro ? HELP_URL_JA_PLUS : HELP_URL_JA_FA20);
			}
			else {
				webView.loadUrl(pro ? HELP_URL_EN_PLUS : HELP_URL_EN_FA20);
			}
		}
		// Only horizontal scrolling is turned off; vertical scrolling keeps the WebView default.
		webView.setHorizontalScrollBarEnabled(false);
	}

    private WebView webView;

    @Override
	protected void onResume() {
		super.onResume();
		final int drivingState = CarscopeApplication.getInstance().getClarionDrivingState();
		switch (drivingState) {
		case 0:
			finish();
			break;
		default:
			// do nothing
			break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		if (AppPreferences.getInstance().isScreenReverse()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
		}
		else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}
}
