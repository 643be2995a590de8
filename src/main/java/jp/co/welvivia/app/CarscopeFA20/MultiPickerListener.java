/*
 * Handles the first menu on the multi screen. Item 0 opens a list of the titles of meters 0 to 15,
 * and every other position does nothing. A pick goes through MultiPickerSelectListener to
 * showMeterSelectDialog, and cancelling clears paused through MultiPickerCancelListener.
 */
package jp.co.welvivia.app.CarscopeFA20;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class MultiPickerListener implements DialogInterface.OnClickListener
{
	final CarscopeMulti multi;

	MultiPickerListener(CarscopeMulti multi)
	{
		this.multi = multi;
	}
	public final void onClick(DialogInterface dialog, int which)
	{
		switch (which)
		{
			case 0:
				// Exactly sixteen titles are read. meters needs at least sixteen non-null entries,
				// or this line throws before any dialog appears.
				final CharSequence[] multiGauge = new CharSequence[] {
					this.multi.meters[0].getTitle(),
					this.multi.meters[1].getTitle(),
					this.multi.meters[2].getTitle(),
					this.multi.meters[3].getTitle(),
					this.multi.meters[4].getTitle(),
					this.multi.meters[5].getTitle(),
					this.multi.meters[6].getTitle(),
					this.multi.meters[7].getTitle(),
					this.multi.meters[8].getTitle(),
					this.multi.meters[9].getTitle(),
					this.multi.meters[10].getTitle(),
					this.multi.meters[11].getTitle(),
					this.multi.meters[12].getTitle(),
					this.multi.meters[13].getTitle(),
					this.multi.meters[14].getTitle(),
					this.multi.meters[15].getTitle(),
				};
				// The builder steps are split into separate variables, but each setter returns the
				// same builder, so this is one chain.
				final AlertDialog.Builder builder = new AlertDialog.Builder(this.multi);
				final AlertDialog.Builder titledBuilder = builder.setTitle("");
				final MultiPickerSelectListener selectListener = new MultiPickerSelectListener(this);
				final AlertDialog.Builder itemsBuilder = titledBuilder.setItems(multiGauge, selectListener);
				final MultiPickerCancelListener cancelListener = new MultiPickerCancelListener(this);
				final AlertDialog.Builder cancelBuilder = itemsBuilder.setOnCancelListener(cancelListener);
				cancelBuilder.show();
				break;
			// Positions other than 0 open nothing, and paused is left as it was.
			default:
				break;
		}
	}
}
