package jp.co.welvivia.app.CarscopeFA20.setting;

import android.content.Context;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.text.NumberFormat;

import jp.co.welvivia.app.CarscopeFA20.R;

/**
 * A number picker with increment and decrement buttons and a text field
 * showing the formatted value followed by a suffix.
 */
public class NumberPicker extends LinearLayout implements
        View.OnClickListener, View.OnFocusChangeListener, View.OnLongClickListener {

    /**
     * Chosen once per process by the static block below and used only for the reflection in
     * onLayout.
     */
    private static String widgetClassName;
    final Handler handler;
    private final NumberPickerButton incrementButton;
    private final NumberPickerButton decrementButton;
    private final EditText textInput;

    private FormatSource formatter;
    private NumberFormat numberFormat;
    private PickerValueListener listener;

    boolean incrementing = false;
    boolean decrementing = false;
    /**
     * Read by the repeat runnable. resetAcceleration sets it to 0.
     */
    long repeatDelay = 100;
    private float previousValue;
    float value;
    private float rangeMin;
    float rangeMax;
    float step = 1;
    private String suffix = "";
    /**
     * Becomes true only after both backgrounds are copied. After a failure it stays false, so
     * every layout pass tries again.
     */
    private boolean initialized = false;
    String[] displayedValues;

    final InputFilter inputFilter;

    // The platform picker class whose button backgrounds are borrowed in onLayout
    static {
    	// Below API level 8 the platform picker class is in the internal widget package.
    	if(android.os.Build.VERSION.SDK_INT < 8 ) {
    		widgetClassName  = "com.android.internal.widget.NumberPicker";
    	}
    	else {
    		widgetClassName  = "android.widget.NumberPicker";
    	}
    }

    public static final FormatSource DEFAULT_FORMATTER = new FormatBuffer();

    static final char[] DIGIT_CHARACTERS = new char[] {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9'
    };

    
    public NumberPicker(Context context) {
        this(context, null);
    }

    
    public NumberPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    
    public NumberPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.number_picker, this, true);

        handler = new Handler();
        new PickerInputFilter(this, (byte) 0);
        inputFilter = new PickerKeyListener(this, (byte) 0);
        incrementButton = (NumberPickerButton) findViewById(R.id.increment);
        incrementButton.setOnClickListener(this);
        incrementButton.setOnLongClickListener(this);
        incrementButton.setPicker(this);

        decrementButton = (NumberPickerButton) findViewById(R.id.decrement);
        decrementButton.setOnClickListener(this);
        decrementButton.setOnLongClickListener(this);
        decrementButton.setPicker(this);

        textInput = (EditText) findViewById(R.id.timepicker_input);
        textInput.setOnFocusChangeListener(this);
        textInput.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        textInput.setFocusable(false);

        if (!isEnabled()) {
            setEnabled(false);
        }
    }

    /**
     * numberFormat must be set before any display update. setValue, setRange, clicks and focus
     * loss all format, and with no format this throws NullPointerException.
     */
    private String formatValue(float value) {
        return numberFormat.format(value);
    }

    /**
     * Reads typed text as a number. Text that is not a number counts as 0.
     */
    static float parseValue(String str) {
        try {
            return Float.parseFloat(str);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void updateDisplay() {
        // Keeps the cursor after the suffix.
        textInput.setText(formatValue(this.value) + this.suffix);
        textInput.setSelection(textInput.getText().length());

    }

    /**
     * Set the current value, remembering the previous one, notify the
     * listener and refresh the display.
     *
     * @param current the current value
     */
    final void setCurrent(float current) {
        // The listener runs before the display refresh. A listener that calls setValue replaces
        // the value, and the refresh then shows the replacement.
        previousValue = this.value;
        this.value = current;
        if (listener != null) {
            listener.onValueChange(this, this.value);
        }
        updateDisplay();
    }

    public final void resetAcceleration() {
    	repeatDelay = 0L;
	}
    
    /**
     * (Re)set the value of the NumberPicker. The value is not limited
     * to the range set for the NumberPicker.
     * @param value
     */
    public final void setValue(float value) {
        // Does not notify the listener or change previousValue.
        this.value = value;
        updateDisplay();
    }

    /**
     * (Re)set the range of the NumberPicker; the current value is set to the start.
     * @param start the start of the range (inclusive)
     * @param end the end of the range (inclusive)
     */
    public final void setRange(float start, float end) {
        rangeMin = start;
        rangeMax = end;
        // Resets the value to the start without notifying the listener. The range is stored but
        // nothing here clamps to it.
        value=rangeMin;
        updateDisplay();
    }

    /**
     * Set the suffix shown after the value.
     * @param unitname the suffix
     */
    public final void setSuffix(String unitname) {
        // Takes effect at the next display update.
        this.suffix = unitname;
    }

    /**
     * Set the format used for the value.
     * @param asFormat the format to use
     */
    public final void setNumberFormat(NumberFormat asFormat) {
        this.numberFormat = asFormat;
    }

    /**
     * The formatter used for the number display.
     * @param aFormatter the formatter to use.
     */
    public final void setFormatter(FormatSource aFormatter) {
        this.formatter = aFormatter;
    }

    /**
     * Set the listener to be notified on change.
     * @param listener the listener to be notified on change.
     */
    public final void setListener(PickerValueListener listener) {
        this.listener = listener;
    }

    public final void stopIncrement() {
    	incrementing = false;
    }

    public final void setStep(float step) {
    	this.step = step;
    }

    public final void stopDecrement() {
    	decrementing = false;
    }

    @Override
    public void onClick(View v) {

        String str = formatValue(this.value);
        if("".equals(str)) {

        }
        updateDisplay();
    	if(!textInput.hasFocus()) {
    		textInput.requestFocus();
    	}
        // One step per click, passed through setCurrent so the listener sees it.
        if (R.id.increment == v.getId()) {
            setCurrent(this.value + this.step);
        } else if (R.id.decrement == v.getId()) {
            setCurrent(this.value - this.step);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        // Losing focus rewrites the text from value, so text typed into the field is replaced, not
        // read.
        if (!hasFocus) {
            String str = String.valueOf(((TextView) v).getText());
            if("".equals(str)) {

            }
            updateDisplay();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
      // Copies the button backgrounds from a fresh platform NumberPicker by reading its private
      // mIncrementButton and mDecrementButton fields. Any failure, such as a missing class, a
      // renamed field or a failed cast, is caught, and the buttons keep their own backgrounds.
      super.onLayout(changed, left, top, right, bottom);
      if (!initialized) {
          try {
        	  Context context = getContext();
        	  ClassLoader mcLoader = context.getClassLoader();
        	  Class<?> mapClass = mcLoader.loadClass(widgetClassName);
        	  Constructor<?> mapConstructor = mapClass.getConstructor(Context.class);
        	  Object mapObject = mapConstructor.newInstance(context);
    		  
    		  Class<?> pickerClass = mapObject.getClass();

    		  Field incrField = pickerClass.getDeclaredField("mIncrementButton");
    		  if(!incrField.isAccessible()) {
    			  incrField.setAccessible(true);
    		  }
    		  ImageButton ii  = (ImageButton)incrField.get(mapObject);
    		  incrementButton.setBackgroundDrawable(ii.getBackground());

    		  Field decrField = pickerClass.getDeclaredField("mDecrementButton");
    		  if(!decrField.isAccessible()) {
    			  decrField.setAccessible(true);
    		  }
    		  ImageButton id = (ImageButton)decrField.get(mapObject);
    		  decrementButton.setBackgroundDrawable(id.getBackground());
        	  initialized = true;
          }

          catch(Exception e ) {
        	  String s = e.toString();
          }
      }

  }

    @Override
    public boolean onLongClick(View v) {
        textInput.clearFocus();
        /* The text view may still have focus so clear it's focus which will
         * trigger the on focus changed and any typed values to be pulled.
         */

        // now perform the increment/decrement
        if (R.id.increment == v.getId()) {
            // The flag stays set until NumberPickerButton calls stopIncrement or stopDecrement on
            // release. Returning true consumes the long press, so no single click follows it.
            incrementing = true;
            handler.post(repeatUpdater);
        } else if (R.id.decrement == v.getId()) {
            decrementing = true;
            handler.post(repeatUpdater);
        }
        return true;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        incrementButton.setEnabled(enabled);
        decrementButton.setEnabled(enabled);
        textInput.setEnabled(enabled);
    }

    /**
     * One runnable shared by both buttons. The incrementing and decrementing flags tell it which
     * way to step.
     */
    private final Runnable repeatUpdater = new RepeatRunnable(this);
}
