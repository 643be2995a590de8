/*
 * Event action that starts the CarscopeRecordList activity through an explicit intent on the
 * application context, without touching the refresh timer, unlike OpenCarChartAction.
 */
package jp.co.welvivia.app.CarscopeFA20;

import android.content.Intent;

import jp.co.welvivia.app.CarscopeFA20.record.CarscopeRecordList;

final class OpenRecordListAction implements EventListener {
    final CarscopeRealtimeActivityBase activity;

    OpenRecordListAction( CarscopeRealtimeActivityBase base ) {
        activity = base;
    }

    @Override
    public final void onEvent() {
        Intent intent = new Intent( activity.getApplicationContext(), CarscopeRecordList.class );
        activity.startActivity( intent );
    }
}
