package jp.co.welvivia.app.CarscopeFA20.record;

import android.content.DialogInterface;

/**
 * <p>Cancel button of the all-drives export: CsvExportThread stops at its next check of the
 * cancelled flag and reports the export as cancelled.</p>
 */
final class ConversionCancelListener implements DialogInterface.OnClickListener {

    final CarscopeDataConversion conversion;

    ConversionCancelListener(CarscopeDataConversion pconversion) {
        this.conversion = pconversion;
    }

    @Override
    public final void onClick(final DialogInterface pdialog, final int pwhich) {
        conversion.cancelled = true;
    }
}
