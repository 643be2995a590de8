/*
 * Assigns the meter chosen from a list to one slot of the multi screen. The choice comes from
 * dialogChoice, not from the click position. If another slot already shows the chosen sensor type,
 * that slot takes this slot's current type. Then this slot is set to the chosen type, data
 * restarts, and paused is cleared.
 */
package jp.co.welvivia.app.CarscopeFA20;

import android.content.DialogInterface;

import java.util.List;

import jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView;
import jp.co.welvivia.app.CarscopeFA20.setting.AppPreferences;

final class MultiSlotAssignListener implements DialogInterface.OnClickListener
{
	final CarscopeMulti multi;
	final int slotIndex;
	final List slots;

	MultiSlotAssignListener(CarscopeMulti multi, List gauges, int slotIndex)
	{
		this.multi = multi;
		this.slots = gauges;
		this.slotIndex = slotIndex;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i)
	{
		GaugeView selectedGauge = (GaugeView) this.slots.get(this.multi.dialogChoice);

		// デジタルゲージと同じゲージが選ばれたか検索
		for (int slotIndex = 0; slotIndex < this.multi.meterCount; slotIndex++)
		{
			// The edited slot is skipped because it gets the chosen type below.
			if (slotIndex == this.slotIndex)
				continue;

			GaugeView main = this.multi.meters[slotIndex];
			if (main.getSensorType() == selectedGauge.getSensorType())
			{
				// デジタルゲージと同じゲージが選ばれたので、現在のゲージと交換する
				final GaugeView oldGauge = this.multi.carscopeSettings.getGauge(
						AppPreferences.getInstance().getMultiDrawer(this.slotIndex));

				// Example: slot 0 shows A and B is picked while slot 5 holds B. Slot 5 becomes A
				// and slot 0 becomes B. Only the first match is swapped.
				AppPreferences.getInstance().setMultiDrawer(slotIndex, oldGauge.getSensorType());
				break;
			}
		}

		// 選択されたゲージをこのスロットにセットする。
		AppPreferences.getInstance().setMultiDrawer(slotIndex, selectedGauge.getSensorType());
		// Both drawer settings are stored before startData runs and paused is cleared.
		this.multi.startData();
		this.multi.paused = false;
	}
}
