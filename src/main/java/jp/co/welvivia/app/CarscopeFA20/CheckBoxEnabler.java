/*
 * Keeps a button's enabled state in step with a check box in the start-check dialog. Checking the
 * box enables the button, and unchecking disables it again.
 */
package jp.co.welvivia.app.CarscopeFA20;

import android.widget.Button;
import android.widget.CompoundButton;

final class CheckBoxEnabler implements CompoundButton.OnCheckedChangeListener {
    final Button button;
    final CarscopeStartCheckDialog dialog;

    CheckBoxEnabler(CarscopeStartCheckDialog carscopeStartCheckDialog, Button button2) {
        this.dialog = carscopeStartCheckDialog;
        this.button = button2;
    }

    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        this.button.setEnabled(isChecked);
    }
}
