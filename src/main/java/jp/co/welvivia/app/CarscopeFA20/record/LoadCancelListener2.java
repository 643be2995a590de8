package jp.co.welvivia.app.CarscopeFA20.record;

import android.content.DialogInterface;

import jp.co.welvivia.app.CarscopeFA20.common.CarDataManager;

/**
 * <p>Cancelling the loading dialog of CarscopeRecordDetail2 stops the sample load and closes the
 * screen.</p>
 */
final class LoadCancelListener2 implements DialogInterface.OnCancelListener {

    final CarscopeRecordDetail2 detail;

    LoadCancelListener2(CarscopeRecordDetail2 pdetail) {
        this.detail = pdetail;
    }

    @Override
    public final void onCancel(final DialogInterface pdialog) {
        CarDataManager.getInstance().clearSamples();
        detail.finish();
    }
}
