package jp.co.welvivia.app.CarscopeFA20.record;

import android.content.Context;
import android.content.res.Resources;

import java.text.NumberFormat;

import jp.co.welvivia.app.CarscopeFA20.R;
import jp.co.welvivia.app.CarscopeFA20.common.CarDataManager;

/**
 * Loads one drive for CarscopeRecordDetail2 on a worker thread (as DriveRecordLoader does for
 * CarscopeRecordDetail) and hands the result to the screen through its handler.
 */
final class DataLoadTask extends Thread {

    final CarscopeRecordDetail2 detail;
    final Context context;

    DataLoadTask(CarscopeRecordDetail2 pdetail, Context pcontext) {
        super();
        this.detail = pdetail;
        this.context = pcontext;
    }

    @Override
    public final void run() {
        detail.carState = CarDataManager.getInstance().loadTrip(detail.historyId);
        detail.records = CarDataManager.getInstance().loadSamples(detail.historyId);
        // A missing trip, missing samples or an empty sample list ends the load with a toast and
        // closes the screen.
        if (detail.carState == null || detail.records == null || detail.records.size() == 0) {
            detail.handler.post(new DataLoadPostTask(this, false));
            return;
        }
        Resources res = detail.getResources();
        detail.startLocationName = locationText(res, detail.carState.getStartLatitude(), detail.carState.getStartLongitude());
        detail.endLocationName = locationText(res, detail.carState.getEndLatitude(), detail.carState.getEndLongitude());
        detail.dataLoaded = true;
        detail.handler.post(new DataLoadPostTask(this, true));
    }

    /**
     * The address of a position in microdegrees, else its coordinates as "N/S lat" and "E/W lon"
     * lines with six decimals, or the no-location text for 0/0 (as DriveRecordLoader shows them).
     */
    static String locationText(Resources res, int latitude, int longitude) {
        String address = AddressResolver.getAddress(latitude / 1000000.0D, longitude / 1000000.0D);
        if (address != null) {
            return address;
        }
        if (latitude == 0 && longitude == 0) {
            return res.getString(R.string.NO_LOCATION_INFO);
        }
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMaximumFractionDigits(6);
        nf.setMinimumFractionDigits(6);
        return res.getString(latitude >= 0 ? R.string.NORTH_LATITUDE : R.string.SOUTH_LATITUDE) + " "
                + nf.format(Math.abs(latitude / 1000000.0D)) + "\n"
                + res.getString(longitude >= 0 ? R.string.EAST_LONGITUDE : R.string.WEST_LONGITUDE) + " "
                + nf.format(Math.abs(longitude / 1000000.0D));
    }
}
