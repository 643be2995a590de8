package jp.co.welvivia.app.CarscopeFA20.chart;

import android.view.View;

import jp.co.welvivia.app.CarscopeFA20.common.ConnectionManager;
import jp.co.welvivia.app.CarscopeFA20.setting.AppPreferences;

/**
 * Saves the dialog's edit when its save button is tapped. In change mode it first takes the
 * distance from the typed text. It then writes the fields for the dialog's part type to
 * AppPreferences, or for type 11 to ConnectionManager preferences with an optional background
 * send, and always finishes the dialog. Check mode uses the pressure the picker already stored in
 * the dialog.
 */
final class SaveButtonListener implements View.OnClickListener
{
    final CarscopePartsChangeDialog dialog;

    SaveButtonListener(CarscopePartsChangeDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v)
    {
        if (dialog.changeMode)
        {
            // Only change mode reads the field, because in check mode its text holds a formatted
            // pressure such as "230 kPa".
            final String text = dialog.distanceField.getText().toString();

            // An untouched field stores 0, since refreshDisplay clears it on every redraw.
            if (text.equals(""))
            {
                dialog.distance = 0;
            }
            else
            {
                // The 6-character filter keeps digit-only input at most 999999, well inside int
                // range.
                dialog.distance = Integer.parseInt(text);
            }
        }

        switch (this.dialog.partType)
        {
            // Each distance-only part stores its distance and its change date as epoch
            // milliseconds, and resets its notified flag to false.
            case 0:
                AppPreferences.getInstance().setEngineOilChangeDistance(this.dialog.distance);
                AppPreferences.getInstance().setEngineOilChangeDate(this.dialog.changeDate.getTime());
                AppPreferences.getInstance().setEngineOilChangeNotified(false);
                break;

            case 1:
                AppPreferences.getInstance().setAirCleanerChangeDistance(this.dialog.distance);
                AppPreferences.getInstance().setAirCleanerChangeDate(this.dialog.changeDate.getTime());
                AppPreferences.getInstance().setAirCleanerChangeNotified(false);
                break;

            case 3:
                AppPreferences.getInstance().setOilFilterChangeDistance(this.dialog.distance);
                AppPreferences.getInstance().setOilFilterChangeDate(this.dialog.changeDate.getTime());
                AppPreferences.getInstance().setOilFilterChangeNotified(false);
                break;

            // Tires save whichever half the active tab edits: distance, change date and change
            // flag, or pressure, check date and air flag.
            case 4:
                if (this.dialog.changeMode)
                {
                    AppPreferences.getInstance().setFrontTireChangeDistance(this.dialog.distance);
                    AppPreferences.getInstance().setFrontTireChangeDate(this.dialog.changeDate.getTime());
                    AppPreferences.getInstance().setFrontTireChangeNotified(false);
                }
                else
                {
                    AppPreferences.getInstance().setFrontTireAirPressure(this.dialog.pressure);
                    AppPreferences.getInstance().setFrontTireCheckDate(this.dialog.checkDate.getTime());
                    AppPreferences.getInstance().setFrontTireAirNotified(false);
                }
                break;

            case 5:
                if (this.dialog.changeMode)
                {
                    AppPreferences.getInstance().setRearTireChangeDistance(this.dialog.distance);
                    AppPreferences.getInstance().setRearTireChangeDate(this.dialog.changeDate.getTime());
                    AppPreferences.getInstance().setRearTireChangeNotified(false);
                }
                else
                {
                    AppPreferences.getInstance().setRearTireAirPressure(this.dialog.pressure);
                    AppPreferences.getInstance().setRearTireCheckDate(this.dialog.checkDate.getTime());
                    AppPreferences.getInstance().setRearTireAirNotified(false);
                }
                break;

            case 6:
                AppPreferences.getInstance().setFrontBrakePadChangeDistance(this.dialog.distance);
                AppPreferences.getInstance().setFrontBrakePadChangeDate(this.dialog.changeDate.getTime());
                AppPreferences.getInstance().setFrontBrakePadChangeNotified(false);
                break;

            case 7:
                AppPreferences.getInstance().setRearBrakePadChangeDistance(this.dialog.distance);
                AppPreferences.getInstance().setRearBrakePadChangeDate(this.dialog.changeDate.getTime());
                AppPreferences.getInstance().setRearBrakePadChangeNotified(false);
                break;

            case 8:
                AppPreferences.getInstance().setSparkPlugChangeDistance(this.dialog.distance);
                AppPreferences.getInstance().setSparkPlugChangeDate(this.dialog.changeDate.getTime());
                AppPreferences.getInstance().setSparkPlugChangeNotified(false);
                break;

            case 9:
                AppPreferences.getInstance().setBatteryChangeDistance(this.dialog.distance);
                AppPreferences.getInstance().setBatteryChangeDate(this.dialog.changeDate.getTime());
                AppPreferences.getInstance().setBatteryChangeNotified(false);
                break;

            // Inspection stores only the date, then resets the general notified flag and all five
            // month-stage flags.
            case 10:
                AppPreferences.getInstance().setCarInspectionDate(this.dialog.changeDate.getTime());
                AppPreferences.getInstance().setCarInspectionNotified(false);
                AppPreferences.getInstance().setCarInspection6MonthsNotified(false);
                AppPreferences.getInstance().setCarInspection12MonthsNotified(false);
                AppPreferences.getInstance().setCarInspection18MonthsNotified(false);
                AppPreferences.getInstance().setCarInspection24MonthsNotified(false);
                AppPreferences.getInstance().setCarInspection30MonthsNotified(false);
                break;

            // The requested distance and the request flag are written before any send, so the next
            // opening of type 11 loads this requested distance.
            case 11:
                ConnectionManager.getInstance().putIntPref(
                        "PrefKeyOfflineReqDistance",
                        this.dialog.distance);
                ConnectionManager.getInstance().putBooleanPref(
                        "PrefKeyOfflineSendReq",
                        true);

                // A background send starts only while connected and when the firmware version
                // string is not empty; otherwise the request stays stored with its flag set.
                if (ConnectionManager.getInstance().isConnected() &&
                        (!"".equals(ConnectionManager.getInstance().getFirmwareVersion())))
                {
                    // The thread is not joined: finish below runs at once, and OfflineSendTask
                    // writes sendResult into the dialog object afterwards.
                    final Thread thread = new Thread(new OfflineSendTask(this));
                    thread.start();
                }
                break;

            // Any other type, including 2, saves nothing but still closes.
            default:
        }
        this.dialog.finish();
    }
}
