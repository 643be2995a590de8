/*
 * Activity that records a maintenance event for one vehicle part, chosen by an integer extra, or
 * takes a mileage entry for type 11. onCreate loads that part's stored distance, dates and tire
 * pressure into fields, hides the controls the type does not use, sets both working dates to now
 * and calls refreshDisplay. refreshDisplay redraws labels and fields for the current changeMode
 * and attaches the save, cancel and field touch listeners; the two tab listeners flip changeMode
 * and call it again. The picker listeners write their results back into the fields here, and
 * SaveButtonListener reads them to persist and finish.
 */
package jp.co.welvivia.app.CarscopeFA20.chart;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import jp.co.welvivia.app.CarscopeFA20.CarscopeApplication;
import jp.co.welvivia.app.CarscopeFA20.CarscopeNaviBaseActivity;
import jp.co.welvivia.app.CarscopeFA20.R;
import jp.co.welvivia.app.CarscopeFA20.common.ConnectionManager;
import jp.co.welvivia.app.CarscopeFA20.setting.AppPreferences;

public class CarscopePartsChangeDialog extends CarscopeNaviBaseActivity
{
    /**
     * Selects the part being edited; onCreate handles 0, 1 and 3 to 11, and any other value leaves
     * the title empty with nothing loaded.
     */
    int partType = 0;
    /**
     * Epoch milliseconds of the last stored change and check; refreshDisplay shows a negative
     * value as a dash instead of a date.
     */
    private long lastChangeMillis , lastCheckMillis;
    /**
     * Shared by the date and distance touch listeners so that only one picker opens at a time;
     * cleared in onWindowFocusChanged.
     */
    boolean pickerOpen = false;
    /**
     * True edits the change distance and date, false edits tire pressure and check date. Only
     * types 4 and 5 leave the tab buttons visible, so for every other type it stays true.
     */
    boolean changeMode = true;

    /**
     * The dates being edited. They must be set before the first refreshDisplay, which formats
     * them.
     */
    Date changeDate, checkDate;
    /**
     * Values written back by the pickers and read by SaveButtonListener; sendResult is filled by
     * OfflineSendTask on its own thread.
     */
    int distance, pressure, sendResult;

    private Button dateButton, airButton;
    private TextView prevDateView, lastChangeDateView, changeDateView, descriptionView;
    EditText dateField, distanceField;

    /**
     * Must run after onCreate has bound the views and set both dates. Each call rebuilds the field
     * contents and reattaches the listeners, so switching tabs discards any distance typed but not
     * yet saved.
     */
    final void refreshDisplay()
    {
        switch(partType)
        {
            // Tire types relabel the three text views and highlight the active tab in light blue,
            // graying the other.
            case 4:
            case 5:
                if(changeMode)
                {
                    prevDateView.setText(getString(R.string.LAST_CHANGE_DATE));
                    changeDateView.setText(getString(R.string.CHANGE_DATE));
                    descriptionView.setText(getString(R.string.CHANGE_DISTANCE));
                    dateButton.setTextColor(Color.rgb(128, 128, 255));
                    airButton.setTextColor(Color.GRAY);
                }
                else
                {
                    prevDateView.setText(getString(R.string.LAST_CHECK_DATE));
                    changeDateView.setText(getString(R.string.CHECK_DATE));
                    descriptionView.setText(getString(R.string.AIR_PRESSURE));
                    dateButton.setTextColor(Color.GRAY);
                    airButton.setTextColor(Color.rgb(128, 128, 255));
                }
                break;

            // The inspection type only renames the date label; its other rows are hidden in
            // onCreate.
            case 10:
                changeDateView.setText(getString(R.string.CAR_INSPECTION_DAY));
                break;

            default:
        }

        String unitString;
        int valueStep, valueMax;

        if(distance < 0)
        {
            distance = 0;
        }

        // Change mode edits kilometres. Check mode edits pressure in kPa, and the picker receives
        // step 10 and maximum 1000.
        if(changeMode)
        {
            unitString = "km";
            valueStep = 50;
            valueMax = 500000;
        }
        else
        {
            unitString = "kPa";
            valueStep = 10;
            valueMax = 1000;
        }

        // The pattern comes from a string resource and is passed to the date touch listener, which
        // uses it to write the picked date.
        final SimpleDateFormat df = new SimpleDateFormat(getResources().getString(R.string.DATE_FORMAT));

        long initTime;
        // The date field shows the working date of the active mode, while the last-date view shows
        // the stored millisecond value for that same mode.
        if(changeMode)
        {
            initTime = lastChangeMillis;
            dateField.setText(df.format(changeDate));
        }
        else
        {
            initTime = lastCheckMillis;
            dateField.setText(df.format(checkDate));
        }
        if(initTime < 0)
        {
            lastChangeDateView.setText("-");
        }
        else
        {
            final Date initDate = new Date(initTime);
            lastChangeDateView.setText(df.format(initDate));
        }
        dateField.setOnTouchListener(new DateFieldTouchListener(this, df));

        // In change mode the distance is typed with no picker, and the field starts empty, so
        // saving without typing stores 0.
        if(changeMode)
        {
            distanceField.setOnTouchListener(null);
            distanceField.setText("");
            distanceField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            distanceField.setMaxLines(1);
            final int maxlen = 6;
            InputFilter lengthFilter = new InputFilter.LengthFilter(maxlen);
            distanceField.setFilters(new InputFilter[]{ lengthFilter });
        }
        else
        {
            // Check mode removes the length filter and opens a number picker on touch, starting at
            // the pressure captured here; for example, 230 shows as "230 kPa".
            final int initAir = pressure;

            distanceField.setFilters(new InputFilter[0]);
            distanceField.setText(initAir + " " + unitString);
            distanceField.setOnTouchListener(new DistanceFieldTouchListener(this, unitString, initAir, valueStep, valueMax));
        }

        final Button saveButton = (Button)findViewById(R.id.ButtonChange);
        saveButton.setOnClickListener(new  SaveButtonListener(this));
        final Button cancelButton = (Button)findViewById(R.id.ButtonCancel);
        cancelButton.setOnClickListener(new CancelButtonListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // タイトル非表示
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        final Intent myIntent = getIntent();

        // requestWindowFeature must come before setContentView, because Android rejects it once
        // content has been added.
        setContentView(R.layout.parts_change);

        // A missing extra falls back to type 0.
        partType = myIntent.getIntExtra("ExtraKeyChangeParts", 0);

        dateButton = (Button)findViewById(R.id.ButtonChangeDate);
        airButton = (Button)findViewById(R.id.ButtonAir);
        prevDateView = (TextView) findViewById(R.id.TextViewPrevChangeDate);
        lastChangeDateView = (TextView) findViewById(R.id.TextViewLastChangeDate);
        changeDateView = (TextView) findViewById(R.id.TextViewChangeDate);
        descriptionView = (TextView) findViewById(R.id.TextViewDescription);
        dateField = (EditText)findViewById(R.id.EditTextDate);
        distanceField = (EditText)findViewById(R.id.EditTextDistance);

        // The spacer row is hidden for every type except 11, which shows it again.
        TableRow spaceOutsideTenKey = (TableRow)findViewById(R.id.TableRowSpace);
        spaceOutsideTenKey.setVisibility(View.GONE);

        String title = "";
        switch(partType)
        {
            // Distance-only parts load the stored distance and change date and hide both tab
            // buttons, which leaves changeMode true.
            case 0:
                title = getString(R.string.ENGINE_OIL);
                distance = AppPreferences.getInstance().getEngineOilChangeDistance();
                lastChangeMillis = AppPreferences.getInstance().getEngineOilChangeDate();
                dateButton.setVisibility(View.INVISIBLE);
                airButton.setVisibility(View.INVISIBLE);
                break;

            case 1:
                title = getString(R.string.AIR_CLEANER);
                distance = AppPreferences.getInstance().getAirCleanerChangeDistance();
                lastChangeMillis = AppPreferences.getInstance().getAirCleanerChangeDate();
                dateButton.setVisibility(View.INVISIBLE);
                airButton.setVisibility(View.INVISIBLE);
                break;

            case 3:
                title = getString(R.string.OIL_FILTER);
                distance = AppPreferences.getInstance().getOilFilterChangeDistance();
                lastChangeMillis = AppPreferences.getInstance().getOilFilterChangeDate();
                dateButton.setVisibility(View.INVISIBLE);
                airButton.setVisibility(View.INVISIBLE);
                break;

            // Tires also load the pressure and the last check date, and keep the tab buttons
            // visible.
            case 4:
                title = getString(R.string.FRONT_TIRE);
                distance = AppPreferences.getInstance().getFrontTireChangeDistance();
                lastChangeMillis = AppPreferences.getInstance().getFrontTireChangeDate();
                pressure = AppPreferences.getInstance().getFrontTireAirPressure();
                lastCheckMillis = AppPreferences.getInstance().getFrontTireCheckDate();
                break;

            case 5:
                title = getString(R.string.REAR_TIRE);
                distance = AppPreferences.getInstance().getRearTireChangeDistance();
                lastChangeMillis = AppPreferences.getInstance().getRearTireChangeDate();
                pressure = AppPreferences.getInstance().getRearTireAirPressure();
                lastCheckMillis = AppPreferences.getInstance().getRearTireCheckDate();
                break;

            case 6:
                title = getString(R.string.FRONT_BRAKE_PAD);
                distance = AppPreferences.getInstance().getFrontBrakePadChangeDistance();
                lastChangeMillis = AppPreferences.getInstance().getFrontBrakePadChangeDate();
                dateButton.setVisibility(View.INVISIBLE);
                airButton.setVisibility(View.INVISIBLE);
                break;

            case 7:
                title = getString(R.string.REAR_BRAKE_PAD);
                distance = AppPreferences.getInstance().getRearBrakePadChangeDistance();
                lastChangeMillis = AppPreferences.getInstance().getRearBrakePadChangeDate();
                dateButton.setVisibility(View.INVISIBLE);
                airButton.setVisibility(View.INVISIBLE);
                break;

            case 8:
                title = getString(R.string.SPARK_PLUG);
                distance = AppPreferences.getInstance().getSparkPlugChangeDistance();
                lastChangeMillis = AppPreferences.getInstance().getSparkPlugChangeDate();
                dateButton.setVisibility(View.INVISIBLE);
                airButton.setVisibility(View.INVISIBLE);
                break;

            case 9:
                title = getString(R.string.BATTERY);
                distance = AppPreferences.getInstance().getBatteryChangeDistance();
                lastChangeMillis = AppPreferences.getInstance().getBatteryChangeDate();
                dateButton.setVisibility(View.INVISIBLE);
                airButton.setVisibility(View.INVISIBLE);
                break;

            // The inspection type hides the distance and previous-date rows, keeps only the date
            // field, and reads the stored inspection date into lastChangeMillis.
            case 10:
                title = getString(R.string.CAR_INSPECTION_DATE);
                prevDateView.setVisibility(View.GONE);
                lastChangeDateView.setVisibility(View.GONE);
                descriptionView.setVisibility(View.GONE);
                distanceField.setVisibility(View.GONE);
                lastChangeMillis = AppPreferences.getInstance().getCarInspectionDate();
                dateButton.setVisibility(View.INVISIBLE);
                airButton.setVisibility(View.INVISIBLE);
                break;

            // Mileage entry reads from the connection preferences. While a send request set by
            // SaveButtonListener is pending, it loads the requested distance; otherwise it loads
            // the last offline distance.
            case 11:
                title = getString(R.string.MILEAGE_KM);
                if(ConnectionManager.getInstance().getBooleanPref("PrefKeyOfflineSendReq"))
                {
                    distance = ConnectionManager.getInstance().getIntPref("PrefKeyOfflineReqDistance");
                }
                else
                {
                    distance = ConnectionManager.getInstance().getIntPref("PrefKeyOfflineDistance");
                }

                // Weights 4 and 1 give TableRow01 four times the leftover space that TableRow02
                // gets in their LinearLayout parent.
                final TableRow formTableRow1 = (TableRow) findViewById(R.id.TableRow02);
                final TableRow formTableRow2 = (TableRow) findViewById(R.id.TableRow01);
                final LinearLayout.LayoutParams tableRowParams2 = (LinearLayout.LayoutParams)formTableRow2.getLayoutParams();
                tableRowParams2.weight = 4;
                formTableRow2.setLayoutParams(tableRowParams2);
                final LinearLayout.LayoutParams tableRowParams1 = (LinearLayout.LayoutParams)formTableRow1.getLayoutParams();
                tableRowParams1.weight = 1;
                formTableRow1.setLayoutParams(tableRowParams1);

                // Every date control and both tabs are removed, leaving the distance field and the
                // spacer row.
                spaceOutsideTenKey.setVisibility(View.VISIBLE);
                changeDateView.setVisibility(View.GONE);
                dateField.setVisibility(View.GONE);
                prevDateView.setVisibility(View.GONE);
                lastChangeDateView.setVisibility(View.GONE);
                descriptionView.setVisibility(View.GONE);
                lastChangeDateView.setVisibility(View.GONE);
                dateButton.setVisibility(View.GONE);
                airButton.setVisibility(View.GONE);
                break;
        }
        final TextView titleView = (TextView)findViewById(R.id.TextViewTitle);
        titleView.setText(title);

        // Both working dates start at the current moment, time of day included; the date picker
        // later changes only the day fields.
        final Calendar c = Calendar.getInstance();
        changeDate = c.getTime();
        checkDate = c.getTime();

        // Runs after the dates are set. The tab listeners are bound here because refreshDisplay
        // does not attach them.
        refreshDisplay();

        final ChangeModeTabListener changeModeTabListener = new ChangeModeTabListener(this);
        dateButton.setOnClickListener(changeModeTabListener);

        final CheckModeTabListener checkModeTabListener = new CheckModeTabListener(this);
        airButton.setOnClickListener(checkModeTabListener);

    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // The activity closes itself whenever it resumes while the application reports driving
        // state 0; any other state leaves it open.
        switch(CarscopeApplication.getInstance().getClarionDrivingState())
        {
            case 0:
                finish();
                break;

            default:
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        // Orientation is reapplied on every start from the screen-reverse preference.
        if(AppPreferences.getInstance().isScreenReverse())
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        }
        else
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);

        // フォーカスが戻ったらピッカー表示中フラグを解除する
        if(hasFocus)
        {
            // Both pickers are dialogs that take window focus, so regaining focus means the picker
            // closed and either field may open one again.
            pickerOpen = false;
        }
    }

}
