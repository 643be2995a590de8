/*
 * Assigns the gauge chosen from a list to one main gauge slot of the integration screen. It swaps
 * types instead of duplicating them. It reads the choice through dialogChoice. If another main
 * slot or a digital slot already holds the chosen sensor type, that slot receives this slot's
 * current type. Then it stores the chosen type for this slot in AppPreferences, restarts data, and
 * clears paused.
 */
package jp.co.welvivia.app.CarscopeFA20;

import android.content.DialogInterface;

import java.util.List;

import jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView;
import jp.co.welvivia.app.CarscopeFA20.setting.AppPreferences;

final class IntegrationSlotAssignListener implements DialogInterface.OnClickListener
{
	final CarscopeIntegration integration;
	/**
	 * Index of the main slot being edited, 0 to 3. The first loop skips it.
	 */
	final int slotIndex;
	/**
	 * The candidate gauges in list order. dialogChoice indexes this list, so it must be in range.
	 */
	final List slots;

	IntegrationSlotAssignListener(CarscopeIntegration integration, List slots, int i)
	{
		this.integration = integration;
		this.slots = slots;
		this.slotIndex = i;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i)
	{
		// The click position is ignored. The choice comes from integration.dialogChoice, which
		// IntegrationSelectListener sets.
		GaugeView selectedGauge = (GaugeView) this.slots.get(this.integration.dialogChoice);

		// 現在選択されているゲージと同じ種別のゲージを検索
		for (int slotIndex = 0; slotIndex < 4; slotIndex++)
		{
			// The edited slot is skipped because it gets the chosen type at the end anyway.
			if (slotIndex == this.slotIndex)
				continue;

			GaugeView gauge = null;

			if (slotIndex == 0)
				gauge = this.integration.slot1;
			else if (slotIndex == 1)
				gauge = this.integration.slot2;
			else if (slotIndex == 2)
				gauge = this.integration.slot3;
			else if (slotIndex == 3)
				gauge = this.integration.slot4;

			// Example: slot 0 shows type A and the user picks B, which is in slot 2. Slot 2 is set
			// to A, then slot 0 is set to B. The break means only the first match is swapped.
			if (gauge.getSensorType() == selectedGauge.getSensorType())
			{
				// メインゲージと同じゲージが選ばれたので、現在のゲージと交換する
				final GaugeView oldGauge = this.integration.carscopeSettings.getGauge(
						AppPreferences.getInstance().getIntegrationGaugeDrawer(this.slotIndex));
				AppPreferences.getInstance().setIntegrationGaugeDrawer(slotIndex, oldGauge.getSensorType());
				break;
			}
		}

		// デジタルゲージと同じゲージが選ばれているか検索
		for (int slotIndex = 0; slotIndex < this.integration.slots.length; slotIndex++)
		{
			// Nothing is skipped here, because the edited slot is a main slot and this array holds
			// the digital slots.
			GaugeView gauge = this.integration.slots[slotIndex];

			if (gauge.getSensorType() == selectedGauge.getSensorType())
			{
				// デジタルゲージと同じゲージが選ばれたので、現在のゲージと交換する
				final GaugeView oldGauge = this.integration.carscopeSettings.getGauge(
						AppPreferences.getInstance().getIntegrationGaugeDrawer(this.slotIndex));
				// The digital slot receives the type this main slot held before the change, read
				// from the stored gauge setting.
				AppPreferences.getInstance().setIntegrationDigitalDrawer(slotIndex, oldGauge.getSensorType());
				break;
			}
		}

		// 選択されたゲージをこのスロットにセットする。
		AppPreferences.getInstance().setIntegrationGaugeDrawer(this.slotIndex, selectedGauge.getSensorType());

		// Every preference is written before startData runs and before paused is cleared.
		this.integration.startData();
		this.integration.paused = false;
	}
}
