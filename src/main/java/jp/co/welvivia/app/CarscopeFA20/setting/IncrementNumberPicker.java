/*
 * A wrapper view that inflates a layout holding a NumberPicker and passes value, range, suffix,
 * format, step and enable calls on to it, while keeping its own copy of value, min and max.
 * Changes from the inner picker come back to this view through PickerRangeClamp, which holds a
 * reference to it.
 */
package jp.co.welvivia.app.CarscopeFA20.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import java.text.NumberFormat;

import jp.co.welvivia.app.CarscopeFA20.R;

/**
 * A view for selecting a number
 */
public class IncrementNumberPicker extends FrameLayout {

	float value;
    float min;
    float max;
    private final NumberPicker picker;

    /**
     * Returns the stored value boxed as a Float, not the inner picker's value.
     */
    public final Float getValue() {
    	return value;
    }

    
    public final void setValue(float value) {
    	this.value = value;
    	picker.setValue(this.value);
    }

    
    /**
     * Redraws the inner picker with this view's value.
     */
    public final void updateView() {
    	picker.setValue(this.value);
    }

    public final void setRange(float min, float max) {
    	// The inner picker gets a range widened by 1 on each side, so 0..100 becomes -1..101,
    	// while min and max keep the exact bounds. The inner setRange also resets the shown value
    	// to the range start, so call setValue afterwards.
    	picker.setRange(min-1.0f, max+1.0f);
    	this.min  = min;
    	this.max  = max;
    }

    
    public final void setSuffix(String suffix) {
    	picker.setSuffix(suffix);
    }

    
    public final void setNumberFormat(NumberFormat nf) {
    	picker.setNumberFormat(nf);
    }

    public final void resetAcceleration() {
    	picker.resetAcceleration();
    }
    
    public final void setStep(float step) {
    	picker.setStep(step);
    }

    public IncrementNumberPicker(Context context) {
        this(context, null);
    }

    public IncrementNumberPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IncrementNumberPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.time_picker, this, true);

        // R.id.minute in time_picker must be a NumberPicker, or this cast fails.
        picker = (NumberPicker) findViewById(R.id.minute);
        picker.setFormatter(NumberPicker.DEFAULT_FORMATTER);
        picker.setListener(new PickerRangeClamp(this));

        // If the view starts disabled, this passes that state down to the inner picker.
        if (!isEnabled()) {
            setEnabled(false);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        picker.setEnabled(enabled);
    }
}
