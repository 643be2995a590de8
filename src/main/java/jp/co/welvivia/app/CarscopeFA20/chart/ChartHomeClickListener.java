/*
 * Home button handler for the chart screen: unless touches are blocked, it returns to a meter
 * screen and closes the chart. When chartMode is 0, the screen to open is picked from the last
 * meter id saved in preferences. In any other mode no screen is started, but the auto start is
 * still stopped and the chart still finishes.
 */
package jp.co.welvivia.app.CarscopeFA20.chart;

import android.content.Intent;
import android.view.View;

import jp.co.welvivia.app.CarscopeFA20.CarscopeCustom;
import jp.co.welvivia.app.CarscopeFA20.CarscopeEco;
import jp.co.welvivia.app.CarscopeFA20.CarscopeGraph;
import jp.co.welvivia.app.CarscopeFA20.CarscopeIntegration;
import jp.co.welvivia.app.CarscopeFA20.CarscopeMulti;
import jp.co.welvivia.app.CarscopeFA20.setting.AppPreferences;

final class ChartHomeClickListener implements android.view.View.OnClickListener {
	final CarscopeCarChart chart;

	ChartHomeClickListener(CarscopeCarChart activity) {
		chart = activity;
	}

	@Override
	public final void onClick(View view) {
		if (!chart.touchBlocked) {
			if (chart.chartMode == 0) {
				Intent intent;
				switch (AppPreferences.getInstance().getLastMeterId()) {
				case 1:
					intent = new Intent(chart.getApplicationContext(),
							CarscopeCustom.class);
					break;
				case 2:
					intent = new Intent(chart.getApplicationContext(),
							CarscopeMulti.class);
					break;
				case 3:
					intent = new Intent(chart.getApplicationContext(),
							CarscopeGraph.class);
					break;
				case 4:
					intent = new Intent(chart.getApplicationContext(),
							CarscopeEco.class);
					break;
				// Any id other than 1 to 4, including an unset one, falls back to the integration
				// screen.
				default:
					intent = new Intent(chart.getApplicationContext(),
							CarscopeIntegration.class);
				}

				chart.startActivity(intent);
			}

			chart.stopAutoStart();
			chart.finish();
			return;
		}
	}

}
