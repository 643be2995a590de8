/*
 * Handles the one-item menu from SlotListCallback. Position 0 opens a list of the titles of meters
 * 0 to 15. A pick goes through SlotListSelectListener to showMeterSelectDialog, and cancelling
 * clears paused. The steps match MultiPickerListener, but the multi screen is reached through the
 * callback.
 */
package jp.co.welvivia.app.CarscopeFA20;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class SlotListPickerListener implements DialogInterface.OnClickListener
{
	final SlotListCallback callback;

	SlotListPickerListener(SlotListCallback callback)
	{
		this.callback = callback;
	}
	public final void onClick(DialogInterface dialog, int which)
	{
		switch (which)
		{
			case 0:
				// Exactly sixteen titles are read, so meters needs at least sixteen non-null
				// entries, or this line throws.
				final CharSequence[] multiGauge = new CharSequence[] {
					this.callback.multi.meters[0].getTitle(),
					this.callback.multi.meters[1].getTitle(),
					this.callback.multi.meters[2].getTitle(),
					this.callback.multi.meters[3].getTitle(),
					this.callback.multi.meters[4].getTitle(),
					this.callback.multi.meters[5].getTitle(),
					this.callback.multi.meters[6].getTitle(),
					this.callback.multi.meters[7].getTitle(),
					this.callback.multi.meters[8].getTitle(),
					this.callback.multi.meters[9].getTitle(),
					this.callback.multi.meters[10].getTitle(),
					this.callback.multi.meters[11].getTitle(),
					this.callback.multi.meters[12].getTitle(),
					this.callback.multi.meters[13].getTitle(),
					this.callback.multi.meters[14].getTitle(),
					this.callback.multi.meters[15].getTitle(),
				};
				// Each setter returns the same builder, so the separate variables form a single
				// chain.
				final AlertDialog.Builder builder = new AlertDialog.Builder(this.callback.multi);
				final AlertDialog.Builder titledBuilder = builder.setTitle("");
				final SlotListSelectListener selectListener = new SlotListSelectListener(this);
				final AlertDialog.Builder itemsBuilder = titledBuilder.setItems(multiGauge, selectListener);
				final SlotListPickerCancelListener cancelListener = new SlotListPickerCancelListener(this);
				final AlertDialog.Builder cancelBuilder = itemsBuilder.setOnCancelListener(cancelListener);
				cancelBuilder.show();
				break;
			// Other positions open nothing. Paused stays set until some other handler clears it.
			default:
				break;
		}
	}
}
