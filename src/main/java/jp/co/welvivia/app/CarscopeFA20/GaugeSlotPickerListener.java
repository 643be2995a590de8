/*
 * Handles the first menu on the integration screen. Item 0 opens a list of the four main gauge
 * titles (slot1 to slot4), and item 1 opens a list of the five digital gauge titles (slots[0] to
 * slots[4]). Each list sends the picked position to its select listener and clears paused through
 * its cancel listener. Any other position does nothing.
 */
package jp.co.welvivia.app.CarscopeFA20;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class GaugeSlotPickerListener implements DialogInterface.OnClickListener
{
	final CarscopeIntegration integration;

	GaugeSlotPickerListener(CarscopeIntegration integration)
	{
		this.integration = integration;
	}
	public final void onClick(DialogInterface arg0, int arg1)
	{
		if (arg1 == 0)
		{
			// The order here fixes the mapping: position 0 is slot1 through position 3 is slot4.
			final CharSequence[] mainGauge = new CharSequence[] {
				integration.slot1.getTitle(),
				integration.slot2.getTitle(),
				integration.slot3.getTitle(),
				integration.slot4.getTitle()
			};
			new AlertDialog.Builder(integration)
					.setTitle("")
					.setItems(mainGauge, new GaugeSlotSelectListener(this))
					.setOnCancelListener(new GaugeSlotPickerCancelListener(this))
					.show();
		}
		else if (arg1 == 1)
		{
			// Reads exactly five entries, so slots needs at least five non-null gauges.
			final CharSequence[] secondGauge = new CharSequence[] {
				integration.slots[0].getTitle(),
				integration.slots[1].getTitle(),
				integration.slots[2].getTitle(),
				integration.slots[3].getTitle(),
				integration.slots[4].getTitle()
			};
			new AlertDialog.Builder(integration)
					.setTitle("")
					.setItems(secondGauge, new SecondGaugeSelectListener(this))
					.setOnCancelListener(new SecondGaugePickerCancelListener(this))
					.show();
		}
	}
}
