/*
 * Binds SettingItem rows to the setting_item layout, showing a title, an optional guide line, the
 * value text and an optional icon. While binding, the row titled CAR_TYPE writes its position to
 * the owning screen's selectedIndex. isEnabled reads that index to disable that one row when the
 * protocol is unavailable.
 */
package jp.co.welvivia.app.CarscopeFA20.setting;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import jp.co.welvivia.app.CarscopeFA20.R;

public final class SettingAdapter extends ArrayAdapter {
	/**
	 * The layout id passed to ArrayAdapter is 0 because getView inflates setting_item itself and
	 * never uses the default view.
	 */
	public SettingAdapter(CarscopeSettingBase base, Context context, List list) {
		super(context, 0, list);
		this.base = base;
		resources = base.getResources();
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		getClass().getName();
		// A recycled row is reused; the text, guide visibility and icon visibility below are set
		// on every bind, so an earlier item's state does not show through.
		if (view == null) {
			view = inflater.inflate(R.layout.setting_item, null);
		}

		SettingItem item = (SettingItem)getItem(position);
		if (item != null) {
			view.findViewById(R.id.LinearLayoutBackground);
			TextView textViewLabel = (TextView)view.findViewById(R.id.TextViewLabel);
			textViewLabel.setText(resources.getString(item.titleResId));
			TextView textViewGuide = (TextView)view.findViewById(R.id.TextViewGuide);
			// A guide id of 0 or less means no guide, and GONE removes the guide view from the
			// layout.
			if (item.guideResId > 0) {
				textViewGuide.setPadding(0, 0, 15, 0);
				textViewGuide.setText(resources.getString(item.guideResId));
				textViewGuide.setVisibility(View.VISIBLE);
			} else {
				textViewGuide.setVisibility(View.GONE);
			}
			TextView textViewValue = (TextView)view.findViewById(R.id.TextViewValue);
			textViewValue.setText(item.valueText);
			ImageView imageView = (ImageView)view.findViewById(R.id.ImageView);
			// INVISIBLE keeps the icon's space reserved, unlike the GONE used for the guide.
			if (item.hasIcon) {
				imageView.setVisibility(View.VISIBLE);
				imageView.setImageResource(item.iconResId);
			} else {
				imageView.setVisibility(View.INVISIBLE);
			}

			switch (item.titleResId) {
				case R.string.CAR_TYPE:
					// selectedIndex follows wherever the CAR_TYPE row appears in the list, so
					// isEnabled needs no fixed position.
					base.selectedIndex = position;
					break;

				default:
					break;
			}
		}

		return view;
	}

	@Override
	public final boolean isEnabled(int position) {
		// Only one row is ever disabled: with selectedIndex 2 and no protocol, position 2 returns
		// false and every other position returns true.
		if (!AppPreferences.getInstance().isProtocolAvailable() && position == base.selectedIndex) {
			return false;
		} else {
			return true;
		}
	}

	final CarscopeSettingBase base;
	private LayoutInflater inflater;
	private Resources resources;
}
