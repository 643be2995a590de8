/*
 * Assigns the gauge chosen from a list to one digital slot of the integration screen. The steps
 * mirror IntegrationSlotAssignListener with the roles reversed. The choice comes through
 * dialogChoice. A main slot or another digital slot that holds the chosen sensor type receives
 * this slot's current digital type. Then the chosen type is stored for this slot, data restarts,
 * and paused is cleared.
 */
package jp.co.welvivia.app.CarscopeFA20;

import android.content.DialogInterface;

import java.util.List;

import jp.co.welvivia.app.CarscopeFA20.gauge.GaugeView;
import jp.co.welvivia.app.CarscopeFA20.setting.AppPreferences;

final class IntegrationSlotSwapListener implements DialogInterface.OnClickListener
{
	final CarscopeIntegration integration;
	/**
	 * Index into integration.slots of the digital slot being edited.
	 */
	final int slotIndex;
	/**
	 * The candidate gauges in list order, indexed by dialogChoice.
	 */
	final List slots;

	IntegrationSlotSwapListener(CarscopeIntegration integration, List gauges, int i)
	{
		this.integration = integration;
		this.slots = gauges;
		this.slotIndex = i;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i)
	{
        // The click position is ignored. The choice comes from integration.dialogChoice.
        GaugeView selectedGauge = (GaugeView) this.slots.get(this.integration.dialogChoice);

		// 現在選択されているゲージと同じ種別のゲージがメインゲージにいるか検索
		for (int slotIndex = 0; slotIndex < 4; slotIndex++)
		{
			// No main slot is skipped, because the edited slot is a digital one.
			GaugeView stub = null;
			if (slotIndex == 0)
				stub = this.integration.slot1;
			else if (slotIndex == 1)
				stub = this.integration.slot2;
			else if (slotIndex == 2)
				stub = this.integration.slot3;
			else if (slotIndex == 3)
				stub = this.integration.slot4;

			if (stub.getSensorType() == selectedGauge.getSensorType())
			{
				// メインゲージと同じゲージが選ばれたので、現在のゲージと交換する
				final GaugeView oldGauge = this.integration.carscopeSettings.getGauge(
						AppPreferences.getInstance().getIntegrationDigitalDrawer(this.slotIndex));
				// The main slot takes this digital slot's previous type, read from the stored
				// digital setting.
				AppPreferences.getInstance().setIntegrationGaugeDrawer(slotIndex, oldGauge.getSensorType());
				break;
			}
		}

		// デジタルゲージと同じゲージが選ばれているか検索
		for (int slotIndex = 0; slotIndex < this.integration.slots.length; slotIndex++)
		{
			// The edited digital slot is skipped because it gets the chosen type at the end.
			if (slotIndex == this.slotIndex)
				continue;

			GaugeView main = this.integration.slots[slotIndex];
			// Example: digital slot 1 shows A and B is picked while slot 3 holds B. Slot 3 becomes
			// A, then slot 1 becomes B, and only the first match is swapped.
			if (main.getSensorType() == selectedGauge.getSensorType())
			{
				// デジタルゲージと同じゲージが選ばれたので、現在のゲージと交換する
				final GaugeView oldGauge = this.integration.carscopeSettings.getGauge(
						AppPreferences.getInstance().getIntegrationDigitalDrawer(this.slotIndex));
				AppPreferences.getInstance().setIntegrationDigitalDrawer(slotIndex, oldGauge.getSensorType());
				break;
			}
		}

		// 選択されたゲージをこのスロットにセットする。
		AppPreferences.getInstance().setIntegrationDigitalDrawer(this.slotIndex, selectedGauge.getSensorType());

		// Preferences are all written before startData runs and paused is cleared.
		this.integration.startData();
		this.integration.paused = false;
	}
}
