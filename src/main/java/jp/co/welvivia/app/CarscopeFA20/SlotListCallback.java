/*
 * A button action on the multi screen. It opens a one-item menu labelled with the LIST_DRAWER
 * string and sets paused. Picking the item leads to the meter list through SlotListPickerListener,
 * and cancelling clears paused through SlotListCancelListener.
 */
package jp.co.welvivia.app.CarscopeFA20;

import android.app.AlertDialog;

final class SlotListCallback implements EventListener
{
	final CarscopeMulti multi;

	SlotListCallback(CarscopeMulti multi)
	{
		this.multi = multi;
	}

	@Override
	public final void onEvent()
	{
		final CharSequence[] gauges = new CharSequence[] {
				this.multi.getResources().getString(R.string.LIST_DRAWER),
		};
		final AlertDialog.Builder builder = new AlertDialog.Builder(this.multi);
		final AlertDialog.Builder builder2 = builder.setTitle("");
		final SlotListPickerListener listener = new SlotListPickerListener(this);
		final AlertDialog.Builder builder3 = builder2.setItems(gauges, listener);
		final SlotListCancelListener listener2 = new SlotListCancelListener(this);
		final AlertDialog.Builder builder4 = builder3.setOnCancelListener(listener2);
		builder4.show();

		// show() returns without waiting for a choice, so paused is set while the menu is already
		// open.
		this.multi.paused = true;
	}
}
