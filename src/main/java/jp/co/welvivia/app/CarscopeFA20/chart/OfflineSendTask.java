package jp.co.welvivia.app.CarscopeFA20.chart;

import jp.co.welvivia.app.CarscopeFA20.common.ConnectionManager;

/**
 * Runs off the UI thread for mileage saves. It passes the dialog's distance to
 * ConnectionManager.applySpeedCorrect and stores the returned int in the dialog's sendResult.
 */
final class OfflineSendTask implements Runnable
{

    final SaveButtonListener saveListener;

    OfflineSendTask(SaveButtonListener saveListener)
    {
        this.saveListener = saveListener;
    }

    @Override
    public final void run()
    {
        saveListener.dialog.sendResult = ConnectionManager.getInstance().applySpeedCorrect(saveListener.dialog.distance);
    }
}
