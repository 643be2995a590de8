/*
 * Handles taps in the background image list. The first entry restores the default image and closes
 * the screen; the second asks another app for an image. The list must hold the default item at
 * index 0 and the user item at index 1, because both are fetched on every tap.
 */
package jp.co.welvivia.app.CarscopeFA20.chart;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import jp.co.welvivia.app.CarscopeFA20.R;
import jp.co.welvivia.app.CarscopeFA20.setting.AppPreferences;
import jp.co.welvivia.app.CarscopeFA20.setting.SettingItem;

final class BackgroundSelectListener implements AdapterView.OnItemClickListener {
	final CarscopeSelectBackGroundImage image;

	BackgroundSelectListener(CarscopeSelectBackGroundImage activity) {
		image = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View v,
			int position, long id) {

		SettingItem item = (SettingItem) image.items.get(position);

		// Both items are re-read on each tap so their check icons can be swapped. A list with
		// fewer than two entries throws here.
		image.defaultItem = (SettingItem) image.items.get(0);
		image.userItem = (SettingItem) image.items.get(1);

		switch (item.titleResId) {
		case R.string.BACKGROUND_DEFAULT:
			// apply the default background image
			image.defaultItem.iconResId = R.drawable.btn_check_on;
			image.userItem.iconResId = R.drawable.btn_check_off;
			AppPreferences.getInstance().setCartBackground(0);
			image.getAdapter().notifyDataSetChanged();
			image.finish();
			break;
		case R.string.BACKGROUND_USER:
			// let the user pick an image in another app
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			image.startActivityForResult(intent, 0);
			break;
		default:
			break;
		}

	}

}
