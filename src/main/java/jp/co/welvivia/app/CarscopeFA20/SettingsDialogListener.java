/*
 * Handles a choice in the settings menu: item 0 opens a single-choice list of meter styles, and
 * any other item opens a list of the four gauge slot titles. The owner's paused flag is cleared
 * when these follow-up dialogs close by OK, Cancel or cancellation. Picking a slot hands control
 * to owner.selectSlot instead.
 */
package jp.co.welvivia.app.CarscopeFA20;

import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

import jp.co.welvivia.app.CarscopeFA20.setting.AppPreferences;

final class SettingsDialogListener implements DialogInterface.OnClickListener {
	final CarscopeCustom owner;
	
	SettingsDialogListener(CarscopeCustom _owner) {
		super();
		owner = _owner;
	}
	
	@Override
    public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
        case 0:
            {
                // The order of this list defines the stored style number: index 0 is SMART_METER,
                // and indices 5 and 6 are the two DIRECT_BRIGHT labels that the gauges'
                // createScale methods test for.
                List<CharSequence> labelList = new ArrayList<CharSequence>();

                labelList.add(owner.getResources().getString(R.string.SMART_METER));
                labelList.add(owner.getResources().getString(R.string.DB_RS_WHITE));
                labelList.add(owner.getResources().getString(R.string.DB_RS_BLACK));
                labelList.add(owner.getResources().getString(R.string.DB_CHRONO_WHITE));
                labelList.add(owner.getResources().getString(R.string.DB_CHRONO_BLACK));
                labelList.add(owner.getResources().getString(R.string.DIRECT_BRIGHT_WHITE));
                labelList.add(owner.getResources().getString(R.string.DIRECT_BRIGHT_BLACK));

                // Preloading the saved style makes it the checked item. Taps only update this
                // working copy, so nothing is saved until OK is pressed.
                owner.selectedMeterStyle = AppPreferences.getInstance().getMeterStyle();

                new AlertDialog.Builder(owner).setTitle("").setSingleChoiceItems(
            		labelList.toArray(new CharSequence[0]), owner.selectedMeterStyle, new DialogInterface.OnClickListener() {
            		@Override
                    public void onClick(DialogInterface dialog, int which) {
                        owner.selectedMeterStyle = which;
                    }
                }).setPositiveButton(
            		owner.getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            		@Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The chosen style is saved before owner.updateMeters() runs, so anything
                        // that method reads from preferences already sees the new style.
                        AppPreferences.getInstance().setMeterStyle(owner.selectedMeterStyle);

                        owner.updateMeters();
                        
                        owner.paused = false;
                    }
                }).setNegativeButton(
            		owner.getResources().getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            		@Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                    	// Cancel discards the working selection: the saved style stays as it was,
                    	// and the next opening reloads it.
                    	owner.paused = false;
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						owner.paused = false;
					}
				}).show();
            }
            break;
        default:
            {
                // Titles come from the first four gauges, so the owner's gauges array must hold at
                // least four entries. The tapped position, 0 to 3, is passed to selectSlot.
                CharSequence[] labels = {
                    owner.gauges[0].getTitle(),
                    owner.gauges[1].getTitle(),
                    owner.gauges[2].getTitle(),
                    owner.gauges[3].getTitle()
                };

                new AlertDialog.Builder(owner).setTitle("").setItems(labels, new DialogInterface.OnClickListener() {
            		@Override
                    public void onClick(DialogInterface dialog, int which) {
                        owner.selectSlot(which);
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						owner.paused = false;
					}
				}).show();
            }
            break;
        }
    }
}
