package jp.co.welvivia.app.CarscopeFA20.setting;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import java.text.NumberFormat;
import java.util.List;

import jp.co.welvivia.app.CarscopeFA20.R;
import jp.co.welvivia.app.CarscopeFA20.common.CarscopeTables;

/**
 * OK button of the unit dialog: stores the chosen unit and updates the
 * unit and eco target items.
 */
final class UnitConfirmListener implements DialogInterface.OnClickListener
{
	
	final SettingItemClickListener parent;
	
	/** The unit setting item. */
	final SettingItem item;
	
	/** The format for the eco target value. */
	final NumberFormat format;
	
	
	/**
	 * Instantiates a new unit confirm listener.
	 *
	 * @param parent            the parent
	 * @param item            the unit setting item
	 * @param format            the format
	 */
	UnitConfirmListener(final SettingItemClickListener parent, final SettingItem item, final NumberFormat format)
	{
		super();
		this.parent = parent;
		this.item = item;
		this.format = format;
	}

	/**
	 * Saves the tapped unitIndex, makes the gauges rebuild their scales, then rewrites the unit and eco target
	 * texts.
	 */
	@Override public final void onClick(final DialogInterface dialog, final int whichButton)
	{
		final AppPreferences pref = AppPreferences.getInstance();
		final int unit = this.parent.setting.unitIndex;
		final SharedPreferences.Editor editor = pref.getPrefs().edit();
		editor.putInt("PrefKeyUnitType", unit);
		editor.commit();
		// The gauges rebuild their cached scales and labels for the new unit.
		this.parent.setting.carscopeSettings.release();
		this.parent.setting.carscopeSettings.onResize();
		// Indexes unitTypeNames, so unitIndex must be 0 or 1.
		this.item.valueText = this.parent.setting.getResources().getString(CarscopeTables.unitTypeNames[this.parent.setting.unitIndex]);
		
		// Only the first ECO_TARGET item is updated, because of the break.
		for (final SettingItem s : (List<SettingItem>) this.parent.setting.items)
		{
			if (s.titleResId == R.string.ECO_TARGET)
			{
				float value;
				String unitText;
				if (this.parent.setting.unitIndex == 0)
				{
					value = this.parent.setting.ecoTarget;
					unitText = "km/l";
				}
				else
				{
					value = CarscopeTables.kmPerLitreToMpg(this.parent.setting.ecoTarget);
					unitText = "mpg";
				}
				// The format comes in unconfigured from the unit click, so it is set to one
				// decimal here to match the eco target picker.
				this.format.setGroupingUsed(false);
				this.format.setMinimumFractionDigits(1);
				this.format.setMaximumFractionDigits(1);
				s.valueText = this.format.format(value) + unitText;
				break;
			}
		}
		// Redraws only after every text is updated.
		this.parent.setting.refresh();
	}

}
