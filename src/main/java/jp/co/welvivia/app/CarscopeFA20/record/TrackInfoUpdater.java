/*
 * Runnable posted by GraphRenderer.showPoint that fills the detail screen's time, speed and
 * distance labels for one route point. It does nothing once detail.running is false. The time is
 * the history start time plus the point's elapsed time, formatted with dateFormat. Unit type 0
 * gives km/h and km; any other gives mph and miles.
 */
package jp.co.welvivia.app.CarscopeFA20.record;

import java.sql.Date;

import jp.co.welvivia.app.CarscopeFA20.common.CarData;
import jp.co.welvivia.app.CarscopeFA20.common.CarscopeTables;
import jp.co.welvivia.app.CarscopeFA20.setting.AppPreferences;

final class TrackInfoUpdater implements Runnable {

    final GraphRenderer renderer;
    final CarData point;

    TrackInfoUpdater(GraphRenderer renderer, final CarData point) {
        this.renderer = renderer;
        this.point = point;
    }

    @Override
    public final void run() {
        if (this.renderer.detail.running) {
            Date date = new Date(this.renderer.detail.history.getStartTime() + this.point.getElapsedTime());
            this.renderer.detail.timeValue.setText(this.renderer.detail.dateFormat.format(date));
            String speedText;
            String distanceText;
            if (AppPreferences.getInstance().getUnitType() == 0) {
                speedText = Integer.toString(this.point.getSpeed()) + "km/h";

                // getDistance is divided by 1000 before the km suffix is added.
                distanceText = this.renderer.detail.oneDecimalFormat.format((float) this.point.getDistance() / 1000) + "km";
            } else {
                // Dividing by 1.6093 km per mile and truncating turns 100 km/h into 62 mph.
                speedText = Integer.toString((int) (this.point.getSpeed() / 1.6093f)) + "mph";
                distanceText = this.renderer.detail.oneDecimalFormat.format(CarscopeTables.kmToMiles((float) this.point.getDistance() / 1000)) + "mi";
            }
            this.renderer.detail.speedValue.setText(speedText);

            this.renderer.detail.distanceValue.setText(distanceText);
        }
    }

}
