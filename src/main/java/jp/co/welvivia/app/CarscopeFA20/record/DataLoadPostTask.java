package jp.co.welvivia.app.CarscopeFA20.record;

import android.widget.Toast;

import jp.co.welvivia.app.CarscopeFA20.R;

/**
 * Runs on the UI thread after DataLoadTask: shows the loaded drive, or tells that there is none
 * and closes the screen.
 */
final class DataLoadPostTask implements Runnable {

    final DataLoadTask task;
    final boolean loaded;

    DataLoadPostTask(DataLoadTask ptask, boolean ploaded) {
        this.task = ptask;
        this.loaded = ploaded;
    }

    @Override
    public final void run() {
        task.detail.loadingDialog.dismiss();
        if (loaded) {
            task.detail.refreshDisplay();
            task.detail.redrawGraphs();
        } else {
            Toast.makeText(task.context, task.detail.getResources().getText(R.string.NO_DRIVE_DATA),
                    Toast.LENGTH_LONG).show();
            task.detail.finish();
        }
    }
}
