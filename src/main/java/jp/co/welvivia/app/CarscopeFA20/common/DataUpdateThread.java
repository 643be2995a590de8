/*
 * Background loop that refreshes its owner CarDataManager's live car data roughly every 100 ms
 * while the owner's running flag is true. Each pass takes a new sample, demo or sensor by the
 * promotion preference, then adds to the distance and fuel totals. It also updates per-field peaks
 * and the highest speed, and keeps a 12 s window of samples. Every 10 s it appends a
 * distance-to-fuel ratio to economyHistory. Sampling and the window update hold the owner's
 * monitor; the peak, speed and economy updates do not.
 */
package jp.co.welvivia.app.CarscopeFA20.common;

import jp.co.welvivia.app.CarscopeFA20.setting.AppPreferences;

/**
 * thread
 *
 */
final class DataUpdateThread extends Thread
{
	/**
	 * owner.
	 */
	final CarDataManager owner;

	/**
	 * constructor.
	 *
	 * @param manager instance
	 */
	DataUpdateThread(final CarDataManager manager)
	{
		super();
		owner = manager;
	}

	@Override
	public final void run()
	{
		// logging interval
		long tLogged = System.currentTimeMillis();
		// trip marks the start of the current 10 s economy window; lastDistance and lastFuel hold
		// the totals at that start.
		long trip = System.currentTimeMillis();
		long lastDistance = 0;
		long lastFuel = 0;

		while (owner.running) {
			// check interval
			if (System.currentTimeMillis() - tLogged > 100) {
				// laptime is the real time since the last pass; because the check follows 50 ms
				// sleeps and needs more than 100, it is typically about 150, and distance and fuel
				// scale with it.
				int laptime = (int) (System.currentTimeMillis() - tLogged);
				tLogged = System.currentTimeMillis();

				// update model
				synchronized (owner) {
					// Any exception in sampling or the maths below is swallowed, skipping the rest
					// of this block for this pass.
					try {
						// checks if the demo mode is enabled
						if (AppPreferences.getInstance().isPromotionActive()) {
							// The promotion preference picks the demo generator instead of the
							// sensor reader for this pass.
							CarDataManager.generateDemoSample(owner);
						}
						else {
							CarDataManager.readSensorSample(owner);
						}

						// calculate distance
						float speed = owner.currentSample.getSpeed() * 1000.0f / 3600.0f;
						// speed is km/h turned into m/s; times laptime in ms this adds
						// millimetres, e.g. 72 km/h = 20 m/s over 150 ms adds 3000.
						owner.distanceSum += speed * laptime;

						// augment the sample with the last position info
						if (owner.lastLocation != null && !AppPreferences.getInstance().isPromotionActive()) {
							// Position is stored as degrees times 1e6 cut to int, e.g. 35.123456
							// becomes 35123456; in demo mode these fields are left as the demo
							// sample set them.
							owner.currentSample.setLatitude((int) (owner.lastLocation.getLatitude() * 1e06));
							owner.currentSample.setLongitude((int) (owner.lastLocation.getLongitude() * 1e06));
						}
						// Dividing the millimetre total by 1000 gives metres, e.g. 3000 becomes 3.
						owner.currentSample.setDistance((int) (owner.distanceSum / 1000));

						// fuel consumption model
						float fuelFlow = 0;
						if (AppPreferences.getInstance().isPromotionActive()) {
							// Demo flow uses a fixed factor of 150, e.g. injector 30 and rev 3000
							// give 3.0 * 250 * 150 / 60000 / 100000 = 1.875e-5.
							fuelFlow = owner.currentSample.getInjector() / 10.0f * (owner.currentSample.getRev() / 12.0f) * 150.0f / 60000.0f / 100000.0f;
						}
						else {
							// Fuel correct.
							float fuelCorrect = ConnectionManager.getInstance().getIntPref("PrefKeyFuelCorrect") / 10.0f;
							// The preference is divided by 10, so a stored 1500 gives the same
							// factor of 150 the demo branch uses.
							fuelFlow = owner.currentSample.getInjector() / 10.0f * (owner.currentSample.getRev() / 12.0f) * fuelCorrect / 60000.0f / 100000.0f;
						}
						// Speed over flow is clamped to 0..50000, e.g. 20 / 1.875e-5 ≈ 1066667
						// becomes 50000; with zero flow a moving car gives infinity and so 50000,
						// while 0/0 gives NaN, which the int cast turns into 0.
						float fuelRate = Math.min(Math.max(speed / fuelFlow, 0), 50000);
						owner.currentSample.setFuelEfficiency((int) (fuelRate));
						// fuelSum is an integer type, so each pass's fraction is dropped, e.g.
						// 1.875e-5 * 150 * 1000 ≈ 2.81 adds 2.
						owner.fuelSum += (fuelFlow * laptime * 1000);
					}
					catch (Exception e) {
						// nothing.
					}

				}

				// update the maximum values
				owner.peakSample.setSpeed(Math.max(owner.peakSample.getSpeed(), owner.currentSample.getSpeed()));
				// peakSample keeps the largest value seen of each field. These updates run
				// outside the owner lock.
				owner.peakSample.setChannel2(Math.max(owner.peakSample.getRev(), owner.currentSample.getRev()));
				owner.peakSample.setChannel3(Math.max(owner.peakSample.getWater(), owner.currentSample.getWater()));
				owner.peakSample.setChannel4(Math.max(owner.peakSample.getIgn(), owner.currentSample.getIgn()));
				owner.peakSample.setChannel5(Math.max(owner.peakSample.getCorrect1(), owner.currentSample.getCorrect1()));
				owner.peakSample.setChannel14(Math.max(owner.peakSample.getCorrect2(), owner.currentSample.getCorrect2()));
				owner.peakSample.setChannel6(Math.max(owner.peakSample.getLearn1(), owner.currentSample.getLearn1()));
				owner.peakSample.setChannel15(Math.max(owner.peakSample.getLearn2(), owner.currentSample.getLearn2()));
				owner.peakSample.setChannel7(Math.max(owner.peakSample.getAir(), owner.currentSample.getAir()));
				owner.peakSample.setChannel8(Math.max(owner.peakSample.getInTemp(), owner.currentSample.getInTemp()));
				owner.peakSample.setChannel9(Math.max(owner.peakSample.getThrottle1(), owner.currentSample.getThrottle1()));
				owner.peakSample.setChannel16(Math.max(owner.peakSample.getThrottle2(), owner.currentSample.getThrottle2()));
				owner.peakSample.setChannel10(Math.max(owner.peakSample.getInMani(), owner.currentSample.getInMani()));
				owner.peakSample.setChannel11(Math.max(owner.peakSample.getO2Volt1(), owner.currentSample.getO2Volt1()));
				owner.peakSample.setChannel17(Math.max(owner.peakSample.getO2Volt2(), owner.currentSample.getO2Volt2()));
				owner.peakSample.setChannel12(Math.max(owner.peakSample.getAirflow1(), owner.currentSample.getAirflow1()));
				owner.peakSample.setChannel18(Math.max(owner.peakSample.getAirflow2(), owner.currentSample.getAirflow2()));
				owner.peakSample.setChannel13(Math.max(owner.peakSample.getInjector(), owner.currentSample.getInjector()));
				owner.peakSample.setChannel19(Math.max(owner.peakSample.getAccel(), owner.currentSample.getAccel()));
				owner.peakSample.setChannel20(Math.max(owner.peakSample.getAccelVolt(), owner.currentSample.getAccelVolt()));
				owner.peakSample.setChannel21(Math.max(owner.peakSample.getEgOilTemp(), owner.currentSample.getEgOilTemp()));
				owner.peakSample.setChannel22(Math.max(owner.peakSample.getTmOilTemp(), owner.currentSample.getTmOilTemp()));
				owner.peakSample.setChannel23(Math.max(owner.peakSample.getGearPos(), owner.currentSample.getGearPos()));
				owner.peakSample.setFuelEfficiency(Math.max(owner.peakSample.getFuelEfficiency(), owner.currentSample.getFuelEfficiency()));
				owner.peakSample.setChannel25(Math.max(owner.peakSample.getThrottleVolt1(), owner.currentSample.getThrottleVolt1()));
				owner.peakSample.setChannel26(Math.max(owner.peakSample.getThrottleVolt2(), owner.currentSample.getThrottleVolt2()));
				owner.peakSample.setChannel27(Math.max(owner.peakSample.getAirflowFreq1(), owner.currentSample.getAirflowFreq1()));
				owner.peakSample.setChannel28(Math.max(owner.peakSample.getAirflowFreq2(), owner.currentSample.getAirflowFreq2()));
				owner.peakSample.setChannel29(Math.max(owner.peakSample.getSteeringAngle(), owner.currentSample.getSteeringAngle()));
				owner.peakSample.setChannel30(Math.max(owner.peakSample.getBrake(), owner.currentSample.getBrake()));
				owner.peakSample.setChannel31(Math.max(owner.peakSample.getAccel2(), owner.currentSample.getAccel2()));
				owner.peakSample.setChannel32(Math.max(owner.peakSample.getAccelVolt2(), owner.currentSample.getAccelVolt2()));
				owner.peakSample.setOfflineDistance(Math.max(owner.peakSample.getOfflineDistance(), owner.currentSample.getOfflineDistance()));
				owner.peakSample.setChannel34(Math.max(owner.peakSample.getWiper(), owner.currentSample.getWiper()));
				owner.peakSample.setChannel35(Math.max(owner.peakSample.getBlinkers(), owner.currentSample.getBlinkers()));
				owner.peakSample.setChannel36(Math.max(owner.peakSample.getBatteryVolt(), owner.currentSample.getBatteryVolt()));
				owner.peakSample.setChannel37(Math.max(owner.peakSample.getOutsideAirTemp(), owner.currentSample.getOutsideAirTemp()));
				owner.peakSample.setChannel38(Math.max(owner.peakSample.getRightAndLeftGravity(), owner.currentSample.getRightAndLeftGravity()));
				owner.peakSample.setChannel39(Math.max(owner.peakSample.getBackAndForthGravity(), owner.currentSample.getBackAndForthGravity()));
				owner.peakSample.setChannel40(Math.max(owner.peakSample.getYawrate(), owner.currentSample.getYawrate()));
				owner.peakSample.setChannel41(Math.max(owner.peakSample.getEngineLoad(), owner.currentSample.getEngineLoad()));
				owner.peakSample.setChannel42(Math.max(owner.peakSample.getFuelPressure(), owner.currentSample.getFuelPressure()));
				owner.peakSample.setChannel43(Math.max(owner.peakSample.getCatalystTemp(), owner.currentSample.getCatalystTemp()));
				owner.peakSample.setChannel44(Math.max(owner.peakSample.getExhaustTemp(), owner.currentSample.getExhaustTemp()));
				owner.peakSample.setChannel45(Math.max(owner.peakSample.getTargetAirfuel(), owner.currentSample.getTargetAirfuel()));
				owner.peakSample.setChannel46(Math.max(owner.peakSample.getActualAirfuel(), owner.currentSample.getActualAirfuel()));
				owner.peakSample.setChannel47(Math.max(owner.peakSample.getKnockLearnCorrect(), owner.currentSample.getKnockLearnCorrect()));
				owner.peakSample.setChannel48(Math.max(owner.peakSample.getKnockControl(), owner.currentSample.getKnockControl()));

				// copy to peak sample
				owner.peakSample.setTime(owner.currentSample.getTime());
				// Time and distance are copied rather than maxed, so the peak sample always
				// carries the current time and distance.
				owner.peakSample.setDistance(owner.currentSample.getDistance());
				// This overwrites the maximum gear set above, so the peak sample shows the present
				// gear, not the highest.
				owner.peakSample.setChannel23(owner.currentSample.getGearPos());

				// Written on every pass, as the offline distance divided by 1000, e.g. 12345
				// stores 12.
				ConnectionManager.getInstance().putIntPref("PrefKeyOfflineDistance", owner.currentSample.getOfflineDistance() / 1000);

				// keep the samples of the last 12 seconds
				synchronized (owner) {
					try {
						// Samples are added in time order, so removing from the front until the
						// oldest is within 12000 ms keeps the window; at time 20000 a sample from
						// 7000 is removed and one from 8000 kept.
						while (owner.recentSamples.size() > 0) {
							CarData sample = (CarData) owner.recentSamples.get(0);
							if (owner.currentSample.getTime() - sample.getTime() > 12000) {
								owner.recentSamples.remove(0);
							}
							else {
								break;
							}
						}
						// A new CarData object built from currentSample is appended each pass, not
						// the currentSample reference itself.
						owner.recentSamples.add(new CarData(owner.currentSample));
					}
					catch (Exception e) {
						// nothing.
					}
				}

				// keep the highest speed
				int currentSpeed = owner.currentSample.getSpeed();
				// maxSpeed only ever rises, to the highest speed seen.
				if (owner.maxSpeed < currentSpeed) {
					owner.maxSpeed = currentSpeed;
				}

				// record the ratio every 10 seconds
				if (System.currentTimeMillis() - trip > 10000) {
					// Distance over fuel for the window, times 1000, e.g. 200000 over 400 gives
					// 500000; with no fuel counted the float division gives infinity or NaN, which
					// the int cast turns into Integer.MAX_VALUE or 0.
					int value = (int) ((owner.distanceSum - lastDistance) * 1000.0f / (owner.fuelSum - lastFuel));
					owner.economyHistory.add(value);

					// The window restarts from now and from the current totals, so each entry
					// covers only its own ten seconds.
					trip = System.currentTimeMillis();
					lastDistance = owner.distanceSum;
					lastFuel = owner.fuelSum;
				}
			}

			// zzz
			try {
				// The 50 ms sleep keeps the loop from spinning; an interrupt is only printed and
				// does not end the thread.
				sleep(50);
			}
			catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
