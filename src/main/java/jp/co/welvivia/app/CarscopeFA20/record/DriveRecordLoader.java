/*
 * Runs on a worker thread. It loads one trip and its samples from CarDataManager and works out
 * route points with an estimated fuel economy for each. It also builds a map polyline and resolves
 * the start and end place text, writing every result into fields of the CarscopeRecordDetail it
 * was given. The screen is told in stages by posting to detail.loop. NoDriveDataToast is posted
 * when data is missing, MapOverlayUpdater once the polyline exists, and RecordPostLoad once the
 * place text is set. Each post follows the writes it depends on. A NullPointerException stops the
 * run before RecordPostLoad is posted.
 */
package jp.co.welvivia.app.CarscopeFA20.record;

import android.content.Context;
import android.graphics.Color;
import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import jp.co.welvivia.app.CarscopeFA20.R;
import jp.co.welvivia.app.CarscopeFA20.common.CarData;
import jp.co.welvivia.app.CarscopeFA20.common.CarDataManager;
import jp.co.welvivia.app.CarscopeFA20.common.ConnectionManager;

// ドライブレコードデータの読み込み
final class DriveRecordLoader extends Thread
{
	/**
	 * Loads one drive record on a worker thread and hands each result to the screen by posting a
	 * runnable to detail.loop.
	 */
	Context context;
	final CarscopeRecordDetail detail;
	
	public DriveRecordLoader(final CarscopeRecordDetail detail, 
			final Context context) {
		super();
		this.detail = detail;
		this.context = context;
	}

	@Override
	public final void run() {
		super.run();
		detail.history = 
			CarDataManager.getInstance().loadTrip(detail.historyId);
		detail.driveLogs = 
			CarDataManager.getInstance().loadSamples(detail.historyId);
		// A missing trip, or a null or empty sample list, ends the run here; the posted toast
		// dismisses the progress dialog and finishes the screen.
		if(detail.history == null ||
	       detail.driveLogs == null ||
		   detail.driveLogs.size() == 0) {
			detail.loop.post(new NoDriveDataToast(this));
			return;
		}
		try {
			//
			// マップ描画用データの作成
			//
			detail.routePoints = new ArrayList<CarData>();
			// prevTime is the time of the last route point, and lastSpeed holds that point's
			// distance, not a speed. fuelEstimated sums fuel since that point, and lastTime is the
			// previous sample's time.
			int prevTime = 0;
			int lastSpeed = 0;
			float fuelEstimated = 0.0F;
			int lastTime = 0;
			for(final CarData data: (List<CarData>) detail.driveLogs) {
				// 燃料消費量を取得
				final float fuelConsumption = 
					data.getInjectionTime() / 10.0F * 
					(data.getEngineSpeed() / 12.0F) * 
					(ConnectionManager.getInstance().getIntPref("PrefKeyFuelCorrect") / 10.0F) / 60000.0F / 100000.0F;
				// 燃料使用量の推定
				fuelEstimated = (data.getTime() - lastTime) * fuelConsumption / 1000.0F + fuelEstimated;
				lastTime = data.getTime();
				// A route point is emitted when more than 60000 time units have passed since the
				// last one. Example: samples at 30000, 61000 and 125000 emit points at 61000 and
				// at 125000 (64000 later).
				if(data.getTime() - prevTime > 60000) {
					final CarData newData = new CarData();
					newData.setRecordId(data.getRecordId());
					// Economy is distance gained since the last point divided by fuel summed since
					// then. If that fuel is 0, the float division gives Infinity or NaN, which the
					// int cast turns into Integer.MAX_VALUE or 0.
					newData.setFuelEconomy((int)((data.getDistance() - lastSpeed) / fuelEstimated));
					newData.setTime(data.getTime());
					newData.setSpeed(data.getSpeed());
					newData.setDistance(data.getDistance());
					newData.setLatitude(data.getLatitude());
					newData.setLongitude(data.getLongitude());
					detail.routePoints.add(newData) ;
					// Reset so the next point's economy covers only its own interval.
					fuelEstimated = 0.0F;
					prevTime = data.getTime();
					lastSpeed = data.getDistance();
				}
			}
			//
			// 走行ルートデータの作成
			//
			LatLng prevCoord = new LatLng(detail.history.getStartLatitude() / 1000000.0D, detail.history.getStartLongitude() / 1000000.0D);
			LatLng currentCoord;
			int timeStamp = 0;
			detail.polylineOptions = new PolylineOptions();
			detail.polylineOptions.a();
			detail.polylineOptions.a(Color.rgb(0xFF, 0x80, 0x80));
			for(final CarData data: (List<CarData>) detail.driveLogs) {
				// A sample is checked only when more than 10000 time units have passed since the
				// last added coordinate; timeStamp starts at 0.
				if(data.getTime() - timeStamp > 10000) { // 10sec以上間隔が空いていたら
					currentCoord =
						new LatLng(data.getLatitude() / 1000000.0D, data.getLongitude() / 1000000.0D);
					// Samples with either coordinate exactly zero are skipped.
					if(currentCoord.latitude != 0 && currentCoord.longitude != 0) {
						final float[] dis = new float[1];
						Location.distanceBetween(currentCoord.latitude, currentCoord.longitude,
								prevCoord.latitude, prevCoord.longitude, dis);
						// Samples closer than 10 m to the last added coordinate are skipped
						// without advancing timeStamp, so the next sample is checked again.
						if(dis[0] >= 10) { // 10m以上離れていたら
							prevCoord = currentCoord;
							detail.polylineOptions.add(prevCoord);
							timeStamp = data.getTime();
						}
					}
				}
			}
			// Posted before the address lookups, so the route can be drawn while they run.
			detail.loop.post(new MapOverlayUpdater(this));
	
			//
			// 住所データの取得
			//
			detail.startLocation = "";
			detail.endLocation = "";
			final String startAddress = AddressResolver.getAddress(
					detail.history.getStartLatitude() / 1000000.0D,
					detail.history.getStartLongitude() / 1000000.0D);
			final String endAddress = AddressResolver.getAddress(
					detail.history.getEndLatitude() / 1000000.0D,
					detail.history.getEndLongitude() / 1000000.0D);
			
			// The resolved address is used only if it is non-null and the start text view is still
			// empty. Otherwise the start is shown as hemisphere plus coordinate text.
			if(startAddress != null && detail.startLocationText.getText().length() == 0) {
				detail.startLocation =
					startAddress;
			} else {
				StringBuffer buf = new StringBuffer();
				// When both coordinates are exactly 0, NO_LOCATION_INFO is shown instead of
				// numbers.
				if(detail.history.getStartLatitude() == 0 && detail.history.getStartLongitude() == 0) {
					
					buf.append(detail.getResources().getString(
							R.string.NO_LOCATION_INFO));
				} else {
					// Exactly six decimals in the default locale. Example: -33868820 gives the
					// SOUTH_LATITUDE string, a space and "33.868820", then a newline before the
					// longitude line.
					NumberFormat nf1 = NumberFormat.getInstance();
					nf1.setMaximumFractionDigits(6);
					nf1.setMinimumFractionDigits(6);
					// The sign picks the hemisphere string, and Math.abs drops the minus from the
					// number.
					if(detail.history.getStartLatitude() >= 0) {
						buf.append(detail.getResources().getString(
								R.string.NORTH_LATITUDE));
					} else {
						buf.append(detail.getResources().getString(
								R.string.SOUTH_LATITUDE));
					}
					buf.append(" ");
					buf.append(nf1.format(Math.abs(detail.history.getStartLatitude() / 1000000.0D)));
					buf.append("\n");
					if(detail.history.getStartLongitude() >= 0) {
						buf.append(detail.getResources().getString(
								R.string.EAST_LONGITUDE));
					} else {
						buf.append(detail.getResources().getString(
								R.string.WEST_LONGITUDE));
					}
					buf.append(" ");
					buf.append(nf1.format(Math.abs(detail.history.getStartLongitude() / 1000000.0D)));
				}
				detail.startLocation =
					buf.toString();
			}
			
			// The end location follows the same rules as the start, using endLocationText and the
			// end coordinates.
			if(endAddress != null && detail.endLocationText.getText().length() == 0) {
				detail.endLocation =
					endAddress;
			} else {
				final StringBuffer buf = new StringBuffer();
				if(detail.history.getEndLatitude() == 0 && detail.history.getEndLongitude() == 0) {
					buf.append(detail.getResources().getString(
							R.string.NO_LOCATION_INFO));
				} else {
					final NumberFormat nf2 = NumberFormat.getInstance();
					nf2.setMaximumFractionDigits(6);
					nf2.setMinimumFractionDigits(6);			
					if(detail.history.getEndLatitude() >= 0) {
						buf.append(detail.getResources().getString(
								R.string.NORTH_LATITUDE));
					} else {
						buf.append(detail.getResources().getString(
								R.string.SOUTH_LATITUDE));
					}
					buf.append(" ");
					buf.append(nf2.format(Math.abs(detail.history.getEndLatitude() / 1000000.0D)));
					buf.append("\n");
					if(detail.history.getEndLongitude() >= 0) {
						buf.append(detail.getResources().getString(
								R.string.EAST_LONGITUDE));
					} else {
						buf.append(detail.getResources().getString(
								R.string.WEST_LONGITUDE));
					}
					buf.append(" ");
					buf.append(nf2.format(Math.abs(detail.history.getEndLongitude() / 1000000.0D)));
				}
				detail.endLocation =
					buf.toString();
			}
			// Last step: posted only after both location strings are set.
			detail.loop.post(new RecordPostLoad(this));
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}
}
