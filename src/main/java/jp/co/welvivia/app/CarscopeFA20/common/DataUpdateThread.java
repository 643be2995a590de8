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
		long trip = System.currentTimeMillis();
		long lastDistance = 0;
		long lastFuel = 0;

		// The loop ends only when the owner clears running. It polls every 50 ms but works only
		// after more than 100 ms have passed, so passes come roughly every 100 to 150 ms.
		while (owner.running) {
			// check interval
			if (System.currentTimeMillis() - tLogged > 100) {
				// The elapsed ms since the previous pass is used to integrate distance and fuel.
				int laptime = (int) (System.currentTimeMillis() - tLogged);
				tLogged = System.currentTimeMillis();

				// update model
				synchronized (owner) {
					// Updates run under the owner lock. Any exception silently skips the rest of
					// this block, and earlier steps in it stay applied.
					try {
						// checks if the demo mode is enabled
						if (AppPreferences.getInstance().isPromotionActive()) {
							CarDataManager.generateDemoSample(owner);
						}
						else {
							CarDataManager.readSensorSample(owner);
						}

						// calculate distance
						float speed = owner.currentSample.getSpeed() * 1000.0f / 3600.0f;
						// The factor 1000/3600 turns km/h into m/s, and m/s times ms adds
						// thousandths. Example: 72 km/h is 20 m/s, and 100 ms adds 2000.
						owner.distanceSum += speed * laptime;

						// augment the sample with the last position info
						if (owner.lastLocation != null && !AppPreferences.getInstance().isPromotionActive()) {
							// Coordinates are stored as integer millionths of a degree, e.g. 35.5
							// becomes 35500000. Demo mode keeps its own position.
							owner.currentSample.setLatitude((int) (owner.lastLocation.getLatitude() * 1e06));
							owner.currentSample.setLongitude((int) (owner.lastLocation.getLongitude() * 1e06));
						}
						// The distance is stored in thousandths of distanceSum, e.g. 2000 becomes
						// 2.
						owner.currentSample.setDistance((int) (owner.distanceSum / 1000));

						// fuel consumption model
						float fuelFlow = 0;
						if (AppPreferences.getInstance().isPromotionActive()) {
							// Demo mode uses a fixed factor of 150. Real data uses the stored
							// PrefKeyFuelCorrect divided by 10, e.g. 1500 gives 150.
							fuelFlow = owner.currentSample.s() / 10.0f * (owner.currentSample.c() / 12.0f) * 150.0f / 60000.0f / 100000.0f;
						}
						else {
							// Fuel correct.
							float fuelCorrect = ConnectionManager.getInstance().getIntPref("PrefKeyFuelCorrect") / 10.0f;
							fuelFlow = owner.currentSample.s() / 10.0f * (owner.currentSample.c() / 12.0f) * fuelCorrect / 60000.0f / 100000.0f;
						}
						// Zero flow at nonzero speed gives infinity, which is capped at 50000.
						// Zero over zero gives NaN, which the int cast turns into 0, and negative
						// values clamp to 0.
						float fuelRate = Math.min(Math.max(speed / fuelFlow, 0), 50000);
						owner.currentSample.setFuelEfficiency((int) (fuelRate));
						// This accumulates flow × elapsed ms × 1000, and it is paired with
						// distanceSum for the 10-second ratio below.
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
				owner.peakSample.c(Math.max(owner.peakSample.c(), owner.currentSample.c()));
				owner.peakSample.d(Math.max(owner.peakSample.d(), owner.currentSample.d()));
				owner.peakSample.e(Math.max(owner.peakSample.e(), owner.currentSample.e()));
				owner.peakSample.f(Math.max(owner.peakSample.f(), owner.currentSample.f()));
				owner.peakSample.g(Math.max(owner.peakSample.g(), owner.currentSample.g()));
				owner.peakSample.h(Math.max(owner.peakSample.h(), owner.currentSample.h()));
				owner.peakSample.i(Math.max(owner.peakSample.i(), owner.currentSample.i()));
				owner.peakSample.j(Math.max(owner.peakSample.j(), owner.currentSample.j()));
				owner.peakSample.k(Math.max(owner.peakSample.k(), owner.currentSample.k()));
				owner.peakSample.l(Math.max(owner.peakSample.l(), owner.currentSample.l()));
				owner.peakSample.m(Math.max(owner.peakSample.m(), owner.currentSample.m()));
				owner.peakSample.n(Math.max(owner.peakSample.n(), owner.currentSample.n()));
				owner.peakSample.o(Math.max(owner.peakSample.o(), owner.currentSample.o()));
				owner.peakSample.p(Math.max(owner.peakSample.p(), owner.currentSample.p()));
				owner.peakSample.q(Math.max(owner.peakSample.q(), owner.currentSample.q()));
				owner.peakSample.r(Math.max(owner.peakSample.r(), owner.currentSample.r()));
				owner.peakSample.s(Math.max(owner.peakSample.s(), owner.currentSample.s()));
				owner.peakSample.t(Math.max(owner.peakSample.t(), owner.currentSample.t()));
				owner.peakSample.u(Math.max(owner.peakSample.u(), owner.currentSample.u()));
				owner.peakSample.v(Math.max(owner.peakSample.v(), owner.currentSample.v()));
				owner.peakSample.w(Math.max(owner.peakSample.w(), owner.currentSample.w()));
				owner.peakSample.x(Math.max(owner.peakSample.x(), owner.currentSample.x()));
				owner.peakSample.setFuelEfficiency(Math.max(owner.peakSample.getFuelEfficiency(), owner.currentSample.getFuelEfficiency()));
				owner.peakSample.D(Math.max(owner.peakSample.D(), owner.currentSample.D()));
				owner.peakSample.E(Math.max(owner.peakSample.E(), owner.currentSample.E()));
				owner.peakSample.F(Math.max(owner.peakSample.F(), owner.currentSample.F()));
				owner.peakSample.G(Math.max(owner.peakSample.G(), owner.currentSample.G()));
				owner.peakSample.H(Math.max(owner.peakSample.H(), owner.currentSample.H()));
				owner.peakSample.I(Math.max(owner.peakSample.I(), owner.currentSample.I()));
				owner.peakSample.J(Math.max(owner.peakSample.J(), owner.currentSample.J()));
				owner.peakSample.K(Math.max(owner.peakSample.K(), owner.currentSample.K()));
				owner.peakSample.setOfflineDistance(Math.max(owner.peakSample.getOfflineDistance(), owner.currentSample.getOfflineDistance()));
				owner.peakSample.M(Math.max(owner.peakSample.M(), owner.currentSample.M()));
				owner.peakSample.N(Math.max(owner.peakSample.N(), owner.currentSample.N()));
				owner.peakSample.O(Math.max(owner.peakSample.O(), owner.currentSample.O()));
				owner.peakSample.P(Math.max(owner.peakSample.P(), owner.currentSample.P()));
				owner.peakSample.Q(Math.max(owner.peakSample.Q(), owner.currentSample.Q()));
				owner.peakSample.R(Math.max(owner.peakSample.R(), owner.currentSample.R()));
				owner.peakSample.S(Math.max(owner.peakSample.S(), owner.currentSample.S()));
				owner.peakSample.T(Math.max(owner.peakSample.T(), owner.currentSample.T()));
				owner.peakSample.U(Math.max(owner.peakSample.U(), owner.currentSample.U()));
				owner.peakSample.V(Math.max(owner.peakSample.V(), owner.currentSample.V()));
				owner.peakSample.W(Math.max(owner.peakSample.W(), owner.currentSample.W()));
				owner.peakSample.X(Math.max(owner.peakSample.X(), owner.currentSample.X()));
				owner.peakSample.Y(Math.max(owner.peakSample.Y(), owner.currentSample.Y()));
				owner.peakSample.Z(Math.max(owner.peakSample.Z(), owner.currentSample.Z()));
				owner.peakSample.aa(Math.max(owner.peakSample.aa(), owner.currentSample.aa()));

				// copy to peak sample
				owner.peakSample.setTime(owner.currentSample.getTime());
				// Distance and time are copied, not maximized.
				owner.peakSample.setDistance(owner.currentSample.getDistance());
				owner.peakSample.x(owner.currentSample.x());

				// The value is saved on every pass, divided by 1000.
				ConnectionManager.getInstance().putIntPref("PrefKeyOfflineDistance", owner.currentSample.getOfflineDistance() / 1000);

				// keep the samples of the last 12 seconds
				synchronized (owner) {
					try {
						// Samples are appended in time order, so dropping from the head keeps a
						// 12-second window. Example: at time 20000 a sample at 7000 is dropped and
						// one at 8000 is kept.
						while (owner.recentSamples.size() > 0) {
							CarData sample = (CarData) owner.recentSamples.get(0);
							if (owner.currentSample.getTime() - sample.getTime() > 12000) {
								owner.recentSamples.remove(0);
							}
							else {
								break;
							}
						}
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
					// This is distance over fuel for the last window, times 1000. If no fuel was
					// counted, the division gives infinity or NaN, and the int cast turns these
					// into Integer.MAX_VALUE or 0.
					int value = (int) ((owner.distanceSum - lastDistance) * 1000.0f / (owner.fuelSum - lastFuel));
					owner.economyHistory.add(value);

					trip = System.currentTimeMillis();
					lastDistance = owner.distanceSum;
					lastFuel = owner.fuelSum;
				}
			}

			// zzz
			try {
				// The short sleep keeps the 100 ms check fine-grained without busy waiting.
				sleep(50);
			}
			catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
