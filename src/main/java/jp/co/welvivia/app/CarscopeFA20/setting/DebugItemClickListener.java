/*
 * Handles taps on the debug settings list. The tapped position selects a SettingItem from the
 * screen's items, and that item's title resource chooses the action. The actions show the
 * installed versions of two packages in a dialog, open the log viewer, or toggle a flag: the
 * flag's check icon and its stored value are flipped together, then the adapter is told to redraw.
 */
package jp.co.welvivia.app.CarscopeFA20.setting;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.AdapterView;

import jp.co.welvivia.app.CarscopeFA20.CarscopeLogViewActivity;
import jp.co.welvivia.app.CarscopeFA20.R;
import jp.co.welvivia.app.CarscopeFA20.common.CarDataManager;
import jp.co.welvivia.app.CarscopeFA20.common.ConnectionManager;

final class DebugItemClickListener implements AdapterView.OnItemClickListener {
	
	final CarscopeDebugSetting setting;
	
	DebugItemClickListener(CarscopeDebugSetting carscopeDebugSetting) {
		this.setting = carscopeDebugSetting;
	}

	@Override
	public final void onItemClick(AdapterView arg0, View arg1, int arg2, long arg3) {
		
		// arg2 is the row position and indexes setting.items, so the adapter's rows and items must
		// stay in the same order.
		final SettingItem item = (SettingItem)setting.items.get(arg2);
		
		// A title with no case here does nothing.
		switch(item.titleResId) {
		case R.string.DISPLAY_VERSION:
			PackageManager m;
			PackageInfo info;
			StringBuffer buff = new StringBuffer();
			buff.append("Carscope version\n");
			m =  setting.getPackageManager();
			try {
				// A package that is not installed is caught and reported as "not installed", and
				// the dialog is still shown.
				info = m.getPackageInfo("jp.co.sbc.app.Carscope", PackageManager.GET_META_DATA);
				buff.append(" VersionCode : " + info.versionCode + "\n VersionName : " + info.versionName+"\n");
			} catch (PackageManager.NameNotFoundException e1) {
				buff.append(" not installed\n");
				e1.printStackTrace();
			}
			
			buff.append("\nObBridge version\n");
			m =  setting.getPackageManager();
			try {
				info = m.getPackageInfo("jp.co.sbc.app.ObBridge", PackageManager.GET_META_DATA);
				buff.append(" VersionCode : " + info.versionCode + "\n VersionName : " + info.versionName+"\n");
			} catch (PackageManager.NameNotFoundException e1) {
				buff.append(" not installed\n");
				e1.printStackTrace();
			}
        	
        	AlertDialog.Builder ab = new AlertDialog.Builder(setting);
        	// The dialog cannot be cancelled, so it closes only through the OK button, whose
        	// FinishListener receives this listener.
        	ab.setMessage(buff.toString())
	    		.setCancelable(false)
	    		.setPositiveButton(setting.getResources().getString(android.R.string.ok), 
	    				new FinishListener(this))
	    				.show();
			break;
		case R.string.DISPLAY_LOG:
			// The intent is built with the application context, and startActivity is called on the
			// screen.
			Intent intent = new Intent(setting.getApplicationContext(), CarscopeLogViewActivity.class);
			setting.startActivity(intent);
			break;

		case R.string.MODE_CARSCOPE:
			// The icon is the only record of the toggle state here: btn_check_on means enabled.
			// The icon flip and the preference write must happen together, or the two fall out of
			// step.
			if(item.iconResId == R.drawable.btn_check_on) {
				item.iconResId = R.drawable.btn_check_off;
				AppPreferences.getInstance().setProtocolAvailable(false);
			}
			else {
				item.iconResId = R.drawable.btn_check_on;
				AppPreferences.getInstance().setProtocolAvailable(true);
			}
			// The list is redrawn so the changed icon appears.
			setting.getAdapter().notifyDataSetChanged();
			break;

		case R.string.PROMOTION_MODE:
			// Turning the mode off stops the connection. Turning it on resets the peak sample,
			// then disconnects.
			if(item.iconResId == R.drawable.btn_check_on) {
				item.iconResId = R.drawable.btn_check_off;
		        AppPreferences.getInstance().setPromotionMode(false);
			    ConnectionManager.getInstance().stopConnection(); 
			}
			else {
				item.iconResId = R.drawable.btn_check_on;
		        AppPreferences.getInstance().setPromotionMode(true);
		        CarDataManager.getInstance().resetPeakSample(); 
			    ConnectionManager.getInstance().disconnect(); 
			}
			setting.getAdapter().notifyDataSetChanged();
			break;
			
		// NEW_DESIGN and SHOW_FPS follow the same flip-icon-then-store pattern with no other side
		// effects.
		case R.string.NEW_DESIGN:
			if(item.iconResId == R.drawable.btn_check_on) {
				item.iconResId = R.drawable.btn_check_off;
		        AppPreferences.getInstance().setNewDesign(false);
			}
			else {
				item.iconResId = R.drawable.btn_check_on;
		        AppPreferences.getInstance().setNewDesign(true);
			}
			setting.getAdapter().notifyDataSetChanged();
			break;
		case R.string.SHOW_FPS:
			if(item.iconResId == R.drawable.btn_check_on) {
				item.iconResId = R.drawable.btn_check_off;
		        AppPreferences.getInstance().setShowFps(false);
			}
			else {
				item.iconResId = R.drawable.btn_check_on;
		        AppPreferences.getInstance().setShowFps(true);
			}
			setting.getAdapter().notifyDataSetChanged();
			break;
		case R.string.TROUBLE_CODE:
			// The icon state mirrors which trouble codes were last set.
			if(item.iconResId == R.drawable.btn_check_on) {
				item.iconResId = R.drawable.btn_check_off;
		        CarDataManager.getInstance().setTroubleCodes("");
			}
			else {
				item.iconResId = R.drawable.btn_check_on;
		        CarDataManager.getInstance().setTroubleCodes("XXXXX");
			}
			setting.getAdapter().notifyDataSetChanged();
			break;
		}
	}

}
