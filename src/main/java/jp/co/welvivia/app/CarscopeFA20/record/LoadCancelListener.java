package jp.co.welvivia.app.CarscopeFA20.record;

import android.content.DialogInterface;

import jp.co.welvivia.app.CarscopeFA20.common.CarDataManager;

/**
 * <p>Cancel button of the one-drive export: aborts the sample load and marks the export cancelled,
 * so CsvExportThread reports it as cancelled.</p>
 */
final class LoadCancelListener implements DialogInterface.OnClickListener {

    final CarscopeDataConversion conversion;

    LoadCancelListener(CarscopeDataConversion pconversion) {
        this.conversion = pconversion;
    }

    @Override
    public final void onClick(final DialogInterface pdialog, final int pwhich) {
        conversion.cancelled = true;
        CarDataManager.getInstance().clearSamples();
    }
}
