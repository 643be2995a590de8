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
				owner.minimumSample.setSpeed(Math.max(owner.minimumSample.getSpeed(), owner.currentSample.getSpeed()));
				// minimumSample keeps the largest value seen of each field. These updates run
				// outside the owner lock.
				owner.minimumSample.c(Math.max(owner.minimumSample.c(), owner.currentSample.c()));
				owner.minimumSample.d(Math.max(owner.minimumSample.d(), owner.currentSample.d()));
				owner.minimumSample.e(Math.max(owner.minimumSample.e(), owner.currentSample.e()));
				owner.minimumSample.f(Math.max(owner.minimumSample.f(), owner.currentSample.f()));
				owner.minimumSample.g(Math.max(owner.minimumSample.g(), owner.currentSample.g()));
				owner.minimumSample.h(Math.max(owner.minimumSample.h(), owner.currentSample.h()));
				owner.minimumSample.i(Math.max(owner.minimumSample.i(), owner.currentSample.i()));
				owner.minimumSample.j(Math.max(owner.minimumSample.j(), owner.currentSample.j()));
				owner.minimumSample.k(Math.max(owner.minimumSample.k(), owner.currentSample.k()));
				owner.minimumSample.l(Math.max(owner.minimumSample.l(), owner.currentSample.l()));
				owner.minimumSample.m(Math.max(owner.minimumSample.m(), owner.currentSample.m()));
				owner.minimumSample.n(Math.max(owner.minimumSample.n(), owner.currentSample.n()));
				owner.minimumSample.o(Math.max(owner.minimumSample.o(), owner.currentSample.o()));
				owner.minimumSample.p(Math.max(owner.minimumSample.p(), owner.currentSample.p()));
				owner.minimumSample.q(Math.max(owner.minimumSample.q(), owner.currentSample.q()));
				owner.minimumSample.r(Math.max(owner.minimumSample.r(), owner.currentSample.r()));
				owner.minimumSample.s(Math.max(owner.minimumSample.s(), owner.currentSample.s()));
				owner.minimumSample.t(Math.max(owner.minimumSample.t(), owner.currentSample.t()));
				owner.minimumSample.u(Math.max(owner.minimumSample.u(), owner.currentSample.u()));
				owner.minimumSample.v(Math.max(owner.minimumSample.v(), owner.currentSample.v()));
				owner.minimumSample.w(Math.max(owner.minimumSample.w(), owner.currentSample.w()));
				owner.minimumSample.x(Math.max(owner.minimumSample.x(), owner.currentSample.x()));
				owner.minimumSample.setFuelEfficiency(Math.max(owner.minimumSample.getFuelEfficiency(), owner.currentSample.getFuelEfficiency()));
				owner.minimumSample.D(Math.max(owner.minimumSample.D(), owner.currentSample.D()));
				owner.minimumSample.E(Math.max(owner.minimumSample.E(), owner.currentSample.E()));
				owner.minimumSample.F(Math.max(owner.minimumSample.F(), owner.currentSample.F()));
				owner.minimumSample.G(Math.max(owner.minimumSample.G(), owner.currentSample.G()));
				owner.minimumSample.H(Math.max(owner.minimumSample.H(), owner.currentSample.H()));
				owner.minimumSample.I(Math.max(owner.minimumSample.I(), owner.currentSample.I()));
				owner.minimumSample.J(Math.max(owner.minimumSample.J(), owner.currentSample.J()));
				owner.minimumSample.K(Math.max(owner.minimumSample.K(), owner.currentSample.K()));
				owner.minimumSample.setOfflineDistance(Math.max(owner.minimumSample.getOfflineDistance(), owner.currentSample.getOfflineDistance()));
				owner.minimumSample.M(Math.max(owner.minimumSample.M(), owner.currentSample.M()));
				owner.minimumSample.N(Math.max(owner.minimumSample.N(), owner.currentSample.N()));
				owner.minimumSample.O(Math.max(owner.minimumSample.O(), owner.currentSample.O()));
				owner.minimumSample.P(Math.max(owner.minimumSample.P(), owner.currentSample.P()));
				owner.minimumSample.Q(Math.max(owner.minimumSample.Q(), owner.currentSample.Q()));
				owner.minimumSample.R(Math.max(owner.minimumSample.R(), owner.currentSample.R()));
				owner.minimumSample.S(Math.max(owner.minimumSample.S(), owner.currentSample.S()));
				owner.minimumSample.T(Math.max(owner.minimumSample.T(), owner.currentSample.T()));
				owner.minimumSample.U(Math.max(owner.minimumSample.U(), owner.currentSample.U()));
				owner.minimumSample.V(Math.max(owner.minimumSample.V(), owner.currentSample.V()));
				owner.minimumSample.W(Math.max(owner.minimumSample.W(), owner.currentSample.W()));
				owner.minimumSample.X(Math.max(owner.minimumSample.X(), owner.currentSample.X()));
				owner.minimumSample.Y(Math.max(owner.minimumSample.Y(), owner.currentSample.Y()));
				owner.minimumSample.Z(Math.max(owner.minimumSample.Z(), owner.currentSample.Z()));
				owner.minimumSample.aa(Math.max(owner.minimumSample.aa(), owner.currentSample.aa()));

				// copy to minimum sample
				owner.minimumSample.setTime(owner.currentSample.getTime());
				// Distance and time are copied, not maximized.
				owner.minimumSample.setDistance(owner.currentSample.getDistance());
				owner.minimumSample.x(owner.currentSample.x());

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
				int stopDuration = owner.currentSample.getSpeed();
				// stopCount only ever rises, to the highest speed seen.
				if (owner.stopCount < stopDuration) {
					owner.stopCount = stopDuration;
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
