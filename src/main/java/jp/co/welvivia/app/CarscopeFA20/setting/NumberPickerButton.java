package jp.co.welvivia.app.CarscopeFA20.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageButton;

import jp.co.welvivia.app.CarscopeFA20.R;

/**
 * Increment or decrement button of a {@link NumberPicker}; stops the
 * picker's repeat when released.
 */
public class NumberPickerButton extends ImageButton {

    /**
     * Must be set with setPicker before any release event. releaseRepeat dereferences it, so an
     * unlinked button throws NullPointerException on touch up. NumberPicker's constructor links
     * both of its buttons.
     */
    private NumberPicker picker;

    /**
     * @param context the application environment
     */
    
    public NumberPickerButton(Context context) {
        super(context);
    }

    /**
     * @param context the application environment
     * @param attrs A collection of attributes
     */
    
    public NumberPickerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param context the application environment
     * @param attrs a collection of attributes
     * @param defStyle The default style to apply to this view. If 0, no style
     *        will be applied (beyond what is included in the theme). This may
     *        either be an attribute resource, whose value will be retrieved
     *        from the current theme, or an explicit style resource.
     */
    public NumberPickerButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void releaseRepeat() {
        // The view id decides which repeat is stopped. A button with any other id stops nothing.
        if (R.id.increment == this.getId()) {
            picker.stopIncrement();
        } else if (R.id.decrement == this.getId()) {
            picker.stopDecrement();
        }
    }

    private void handleRelease(MotionEvent event) {
        // ACTION_CANCEL also stops the repeat, so a gesture taken over by a parent does not leave
        // it running.
        if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            releaseRepeat();
        }
    }

    /**
     * Set the picker for which this button is linked.
     * 
     * @param picker the picker for which this button is linked
     */
    public final void setPicker(NumberPicker picker) {
        this.picker = picker;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Ends a repeat started by holding the Enter or D-pad center key.
        if (keyCode == KeyEvent.KEYCODE_ENTER
                || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            releaseRepeat();
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The release is handled before super, so the flag is cleared even if super consumes the
        // event.
        handleRelease(event);
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        handleRelease(event);
        return super.onTrackballEvent(event);
    }
}
