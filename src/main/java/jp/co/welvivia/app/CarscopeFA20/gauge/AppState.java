/*
 * Keeps one shared list of 51 gauge views, and each gauge's position in that list is the index
 * callers pass to getGauge. The private constructor fills the list once, when the class loads, and
 * getInstance returns that single instance. onResize, release and finalize each forward the same
 * call to every gauge in list order, so one call on the instance reaches all gauges. getGaugeCount
 * returns a fixed number that must match how many gauges the constructor adds.
 */
package jp.co.welvivia.app.CarscopeFA20.gauge;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class AppState
{
	/**
	 * Raw list of gauge views. Entries are read back with a GaugeView cast, so only GaugeView
	 * subclasses may be added.
	 */
	private List gauges;

	private AppState()
	{
		super();
		// Each add uses an index equal to the list's current size, so it works like an append.
		// Inserting out of sequence would shift the later gauges and change the index that
		// getGauge relies on.
		gauges = new ArrayList();
		gauges.add(0, new SpeedGauge());
		gauges.add(1, new RevolutionGauge());
		gauges.add(2, new WaterTempGauge());
		gauges.add(3, new IgnitionGauge());
		gauges.add(4, new AfCorrect1Gauge());
		gauges.add(5, new AfCorrect2Gauge());
		gauges.add(6, new AfLearn1Gauge());
		gauges.add(7, new AfLearn2Gauge());
		gauges.add(8, new AirIntakeGauge());
		gauges.add(9, new IntakeTempGauge());
		gauges.add(10, new ThrottleGauge());
		gauges.add(11, new Throttle2Gauge());
		gauges.add(12, new IntakeManifoldGauge());
		gauges.add(13, new O2Volt1Gauge());
		gauges.add(14, new O2Volt2Gauge());
		gauges.add(15, new AirflowGauge());
		gauges.add(16, new AirflowGauge2());
		gauges.add(17, new InjectorGauge());
		gauges.add(18, new AccelGauge());
		gauges.add(19, new AccelVoltGauge());
		gauges.add(20, new EngineOilTempGauge());
		gauges.add(21, new TmOilTempGauge());
		gauges.add(22, new GearPositionGauge());
		gauges.add(23, new DeltaFuelGauge());
		gauges.add(24, new FuelConsumptionGauge());
		gauges.add(25, new DriveDistanceGauge());
		gauges.add(26, new PastTimeGauge());
		gauges.add(27, new SteeringAngleGauge());
		gauges.add(28, new BrakeGauge());
		gauges.add(29, new ThrottleVoltGauge());
		gauges.add(30, new ThrottleVoltGauge2());
		gauges.add(31, new AirflowFreqGauge());
		gauges.add(32, new AirflowFreq2Gauge());
		gauges.add(33, new AccelGauge2());
		gauges.add(34, new AccelVolt2Gauge());
		gauges.add(35, new MileageGauge());
		gauges.add(36, new WiperGauge());
		gauges.add(37, new BlinkersGauge());
		gauges.add(38, new BatteryVoltGauge());
		gauges.add(39, new OutsideAirTempGauge());
		gauges.add(40, new RightLeftGravityGauge());
		gauges.add(41, new BackAndForthGravityGauge());
		gauges.add(42, new YawRateGauge());
		gauges.add(43, new EngineLoadGauge());
		gauges.add(44, new FuelPressureGauge());
		gauges.add(45, new CatalystTempGauge());
		gauges.add(46, new ExhaustTempGauge());
		gauges.add(47, new AirFuelGauge());
		gauges.add(48, new AirFuelGauge2());
		gauges.add(49, new KnockLearnCorrectGauge());
		gauges.add(50, new KnockControlGauge());
	}

	private static final AppState instance = new AppState();

	public static AppState getInstance()
	{
		return instance;
	}
	
	/**
	 * Hard-coded to match the entries added in the constructor, indexes 0 through 50. If a gauge
	 * is added or removed without changing this number, counted loops either skip gauges or ask
	 * getGauge for an index that does not exist.
	 */
	public static int getGaugeCount()
	{
		return 51;
	}
	
	/**
	 * ArrayList.get throws IndexOutOfBoundsException for any index below 0 or above 50.
	 */
	public final GaugeView getGauge(int index)
	{
		return (GaugeView)gauges.get(index);
	}

	public final void onResize()
	{
		for (Iterator iterator = gauges.iterator(); iterator.hasNext(); ((GaugeView)iterator.next()).onResize());
	}

	public final void release()
	{
		for (Iterator iterator = gauges.iterator(); iterator.hasNext(); ((GaugeView)iterator.next()).release());
	}

	@Override
	public final void finalize()
	{
		for (Iterator iterator = gauges.iterator(); iterator.hasNext(); ((GaugeView)iterator.next()).finalize());
	}	
}
