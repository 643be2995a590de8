/*
 * Event action that stops the activity's refresh timer and then launches CarscopeCarChart with the
 * ChartMode extra set to 1.
 */
package jp.co.welvivia.app.CarscopeFA20;

import android.content.Intent;

import jp.co.welvivia.app.CarscopeFA20.chart.CarscopeCarChart;

final class OpenCarChartAction implements EventListener {
    final CarscopeRealtimeActivityBase activity;

    OpenCarChartAction( CarscopeRealtimeActivityBase base ) {
        activity = base;
    }

    @Override
    public final void onEvent() {
        // The timer is cancelled and its field cleared before the chart starts; the null check
        // lets a repeated event skip this step.
        if ( activity.refreshTimer != null ) {
            activity.refreshTimer.cancel();
            activity.refreshTimer = null;
        }

        Intent intent = new Intent( activity.getApplicationContext(), CarscopeCarChart.class );
        intent.putExtra( "ChartMode", 1 );
        activity.startActivity( intent );
    }
}
