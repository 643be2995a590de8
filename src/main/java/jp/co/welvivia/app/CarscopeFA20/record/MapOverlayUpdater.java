/*
 * Runs on detail.loop and adds the loader's finished polyline to the map, skipping it while
 * googleMap is null.
 */
package jp.co.welvivia.app.CarscopeFA20.record;

final class MapOverlayUpdater implements Runnable
{
	final DriveRecordLoader thread;

	MapOverlayUpdater(final DriveRecordLoader thread) {
		super();
		this.thread = thread;
	}

	@Override
	public final void run() {
		if(thread.detail.googleMap != null) {
			thread.detail.googleMap.addPolyline(thread.detail.polylineOptions);
		}
	}
}
