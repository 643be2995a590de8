/*
 * Holds the values of one recorded drive as plain mutable fields and hands them out through
 * getters and setters, several of which are aliases for the same field. An instance is built empty
 * and filled through setters, built from the fourteen trip values in one constructor call, or
 * built as a field-by-field copy of another instance. Each of the 49 support flags has an
 * isXSupported/setXSupported pair. Every flag also has one alias writer, and most have alias
 * readers named hasX or hasColumnN; the N in these aliases follows its own numbering, not field
 * order. No method checks ranges or nulls, and no method is synchronized.
 */
package jp.co.welvivia.app.CarscopeFA20.common;

/**
 * One drive: a row of table DriveHistory (trip totals, start and end positions and the 49
 * support flags in column order), plus the trip name and the number of samples taken, which
 * have no column. Callers reach the flags under several names; each name reads or writes its
 * one flag.
 */
public final class CarState
{
	/**
	 * carType is read by both getCarType and getVehicleType.
	 */
	private int id, integrationId, carType;
	/**
	 * Both values are stored as given, with no check that endTime comes after startTime.
	 */
	private long startTime, endTime;
	/**
	 * All eight are plain ints with the units noted at their getters. The positions and average
	 * fuel are fixed-point, so a fractional value is truncated unless it is scaled before it is
	 * stored. Degrees x 1e6 fit an int, since 180 x 1e6 = 180,000,000 is below the int limit of
	 * 2,147,483,647.
	 */
	private int distance, startLatitude, startLongitude, endLatitude, endLongitude, averageFuel, averageSpeed, maxSpeed;
	/**
	 * Starts as the empty string for the no-arg constructor, and only a constructor sets it. The
	 * fourteen-argument constructor stores whatever it is given, so passing null makes
	 * getTroubleCode return null.
	 */
	private String troubleCode = "";
	/**
	 * Set only through setTripName and carried over by the copy constructor; it is not among the
	 * constructor parameters.
	 */
	private String tripName = "";
	/**
	 * Stays 0 until setRecordCount is called; no constructor parameter sets it.
	 */
	private int recordCount;

	/**
	 * Every flag starts false. Each flag is written by its setXSupported method and by one alias
	 * setter. Both writers hit the same field, so the last call of either wins.
	 */
	private boolean speedSupported, revSupported, waterSupported, ignSupported, correct1Supported, correct2Supported, learn1Supported, learn2Supported,
		airSupported, inTempSupported, throttle1Supported, throttle2Supported, inManiSupported, o2Volt1Supported, o2Volt2Supported, airflow1Supported,
		airflow2Supported, injectorSupported, accelSupported, accelVoltSupported, egOilTempSupported, tmOilTempSupported, gearPosSupported, fuelSupported,
		distanceSupported, throttleVolt1Supported, throttleVolt2Supported, airflowFreq1Supported, airflowFreq2Supported, steeringAngleSupported, brakeSupported, accel2Supported,
		accelVolt2Supported, mileageSupported, wiperSupported, blinkersSupported, batteryVoltSupported, outsideAirTempSupported, rightAndLeftGravitySupported, backAndForthGravitySupported,
		yawrateSupported, engineLoadSupported, fuelPressureSupported, catalystTempSupported, exhaustTempSupported, targetAirfuelSupported, actualAirfuelSupported, knockLearnCorrectSupported,
		knockControlSupported;

	/**
	 * Leaves every number at 0, every flag false and both strings empty, so getDuration returns 0
	 * until the times are set.
	 */
	public CarState()
	{
	}

	/**
	 * Sets only the fourteen trip values: tripName stays empty, recordCount stays 0 and every flag
	 * stays false, so a complete drive still needs the flag setters afterwards. All position
	 * parameters are int, so swapping latitude with longitude, or start with end, compiles without
	 * complaint.
	 */
	public CarState(final int id, final int integrationId, final int carType, final long startTime, final long endTime,
			final int distance, final int startLatitude, final int startLongitude, final int endLatitude, final int endLongitude,
			final int averageFuel, final int averageSpeed, final int maxSpeed, final String troubleCode)
	{
		this.id = id;
		this.integrationId = integrationId;
		this.carType = carType;
		this.startTime = startTime;
		this.endTime = endTime;
		this.distance = distance;
		this.startLatitude = startLatitude;
		this.startLongitude = startLongitude;
		this.endLatitude = endLatitude;
		this.endLongitude = endLongitude;
		this.averageFuel = averageFuel;
		this.averageSpeed = averageSpeed;
		this.maxSpeed = maxSpeed;
		this.troubleCode = troubleCode;
	}

	/**
	 * Copies all 16 non-flag fields and all 49 flags from src. A null src throws
	 * NullPointerException at the first field read. The strings are shared by reference, which is
	 * harmless because String is immutable.
	 */
	public CarState(final CarState src)
	{
		// The fourteen values go in the constructor's own parameter order. tripName, recordCount
		// and the flags are not constructor parameters, so the lines below copy them by hand.
		this(src.id, src.integrationId, src.carType, src.startTime, src.endTime, src.distance, src.startLatitude, src.startLongitude,
				src.endLatitude, src.endLongitude, src.averageFuel, src.averageSpeed, src.maxSpeed, src.troubleCode);
		// A field added to the class must also be copied here, or each copy silently falls back to
		// that field's default.
		tripName = src.tripName;
		recordCount = src.recordCount;
		// The flags are copied in declaration order, four per line, 49 in all; compare this list
		// with the field list when adding a flag.
		speedSupported = src.speedSupported; revSupported = src.revSupported; waterSupported = src.waterSupported; ignSupported = src.ignSupported;
		correct1Supported = src.correct1Supported; correct2Supported = src.correct2Supported; learn1Supported = src.learn1Supported; learn2Supported = src.learn2Supported;
		airSupported = src.airSupported; inTempSupported = src.inTempSupported; throttle1Supported = src.throttle1Supported; throttle2Supported = src.throttle2Supported;
		inManiSupported = src.inManiSupported; o2Volt1Supported = src.o2Volt1Supported; o2Volt2Supported = src.o2Volt2Supported; airflow1Supported = src.airflow1Supported;
		airflow2Supported = src.airflow2Supported; injectorSupported = src.injectorSupported; accelSupported = src.accelSupported; accelVoltSupported = src.accelVoltSupported;
		egOilTempSupported = src.egOilTempSupported; tmOilTempSupported = src.tmOilTempSupported; gearPosSupported = src.gearPosSupported; fuelSupported = src.fuelSupported;
		distanceSupported = src.distanceSupported; throttleVolt1Supported = src.throttleVolt1Supported; throttleVolt2Supported = src.throttleVolt2Supported; airflowFreq1Supported = src.airflowFreq1Supported;
		airflowFreq2Supported = src.airflowFreq2Supported; steeringAngleSupported = src.steeringAngleSupported; brakeSupported = src.brakeSupported; accel2Supported = src.accel2Supported;
		accelVolt2Supported = src.accelVolt2Supported; mileageSupported = src.mileageSupported; wiperSupported = src.wiperSupported; blinkersSupported = src.blinkersSupported;
		batteryVoltSupported = src.batteryVoltSupported; outsideAirTempSupported = src.outsideAirTempSupported; rightAndLeftGravitySupported = src.rightAndLeftGravitySupported; backAndForthGravitySupported = src.backAndForthGravitySupported;
		yawrateSupported = src.yawrateSupported; engineLoadSupported = src.engineLoadSupported; fuelPressureSupported = src.fuelPressureSupported; catalystTempSupported = src.catalystTempSupported;
		exhaustTempSupported = src.exhaustTempSupported; targetAirfuelSupported = src.targetAirfuelSupported; actualAirfuelSupported = src.actualAirfuelSupported; knockLearnCorrectSupported = src.knockLearnCorrectSupported;
		knockControlSupported = src.knockControlSupported;
	}

	// the drive's row id, also the history id of its samples
	public final int getId() { return id; }
	/**
	 * Changes only the id; no other field follows it.
	 */
	public final void setId(final int value) { id = value; }
	public final int getIntegrationId() { return integrationId; }
	/**
	 * Writes integrationId, the value getIntegrationId returns; the class has no separate car id
	 * field.
	 */
	public final void setCarId(final int value) { integrationId = value; }
	// the protocol type of the car
	public final int getCarType() { return carType; }
	/**
	 * Alias of getCarType, returning the same field.
	 */
	public final int getVehicleType() { return carType; }
	public final void setCarType(final int value) { carType = value; }
	public final long getStartTime() { return startTime; }
	public final void setStartTime(final long value) { startTime = value; }
	public final long getEndTime() { return endTime; }
	/**
	 * Alias of getEndTime, returning the same field.
	 */
	public final long getFinishTime() { return endTime; }
	public final void setEndTime(final long value) { endTime = value; }
	/**
	 * Computed on each call rather than stored, so it reflects later setStartTime and setEndTime
	 * calls. With start 1000 and end 61000 it returns 60000. It turns negative if endTime is still
	 * 0 or lies before startTime.
	 */
	public final long getDuration() { return endTime - startTime; }
	// m
	public final int getDistance() { return distance; }
	/**
	 * An int of metres holds up to 2,147,483,647 m, about 2,147,483 km; a drive of 12.3 km is
	 * stored as 12300.
	 */
	public final void setDistance(final int value) { distance = value; }
	// degrees x 1e6
	public final int getStartLatitude() { return startLatitude; }
	/**
	 * 35.681236 degrees is stored as 35681236.
	 */
	public final void setStartLatitude(final int value) { startLatitude = value; }
	public final int getStartLongitude() { return startLongitude; }
	/**
	 * Uses the same scaling as the latitudes: 139.767125 degrees becomes 139767125.
	 */
	public final void setStartLongitude(final int value) { startLongitude = value; }
	public final int getEndLatitude() { return endLatitude; }
	public final void setEndLatitude(final int value) { endLatitude = value; }
	public final int getEndLongitude() { return endLongitude; }
	/**
	 * The end pair is independent of the start pair, and nothing here derives the distance from
	 * them.
	 */
	public final void setEndLongitude(final int value) { endLongitude = value; }
	// km/L x 1000
	public final int getAverageFuel() { return averageFuel; }
	/**
	 * getFuelAverage, getFuelEfficiency and getFuelEconomy are aliases that all return averageFuel
	 * unchanged.
	 */
	public final int getFuelAverage() { return averageFuel; }
	public final int getFuelEfficiency() { return averageFuel; }
	public final int getFuelEconomy() { return averageFuel; }
	/**
	 * 15.5 km/L is stored as 15500, and every getter returns that scaled value, so it must be
	 * divided by 1000 to read km/L.
	 */
	public final void setAverageFuel(final int value) { averageFuel = value; }
	// km/h
	public final int getAverageSpeed() { return averageSpeed; }
	/**
	 * The only setter for averageSpeed, despite its name; the value passed here is what
	 * getAverageSpeed returns.
	 */
	public final void setAverageDistancePerHour(final int value) { averageSpeed = value; }
	// km/h, the highest speed of the drive
	public final int getMaxSpeed() { return maxSpeed; }
	/**
	 * Nothing compares this with averageSpeed, so a maximum below the average is stored as given.
	 */
	public final void setMaxSpeed(final int value) { maxSpeed = value; }
	/**
	 * Fixed after construction, because no setter for troubleCode exists in this class.
	 */
	public final String getTroubleCode() { return troubleCode; }
	/**
	 * Stores the reference as given, null included; the copy constructor carries it over.
	 */
	public final void setTripName(final String value) { tripName = value; }
	// samples taken during the drive
	public final int getRecordCount() { return recordCount; }
	/**
	 * Stored as given; nothing ties it to distance or duration.
	 */
	public final void setRecordCount(final int value) { recordCount = value; }

	// speedSupported
	public final boolean isSpeedSupported() { return speedSupported; }
	/**
	 * hasColumn0 returns the same field as isSpeedSupported; the column aliases start at 0 with
	 * this flag.
	 */
	public final boolean hasColumn0() { return speedSupported; }
	public final void setSpeedSupported(final boolean value) { speedSupported = value; }
	/**
	 * Bits 0 to 4 match field position, but the flag after correct1Supported jumps to bit 13.
	 */
	public final void setFlagBit0(final boolean value) { speedSupported = value; }
	// revSupported
	public final boolean isRevSupported() { return revSupported; }
	public final boolean hasColumn1() { return revSupported; }
	public final void setRevSupported(final boolean value) { revSupported = value; }
	public final void setFlagBit1(final boolean value) { revSupported = value; }
	// waterSupported
	public final boolean isWaterSupported() { return waterSupported; }
	public final boolean hasColumn2() { return waterSupported; }
	public final void setWaterSupported(final boolean value) { waterSupported = value; }
	public final void setFlagBit2(final boolean value) { waterSupported = value; }
	// ignSupported
	public final boolean isIgnSupported() { return ignSupported; }
	public final boolean hasColumn3() { return ignSupported; }
	public final void setIgnSupported(final boolean value) { ignSupported = value; }
	public final void setFlagBit3(final boolean value) { ignSupported = value; }
	// correct1Supported
	public final boolean isCorrect1Supported() { return correct1Supported; }
	/**
	 * hasAfCorrect1 is a third reader of correct1Supported, next to isCorrect1Supported and
	 * hasColumn4.
	 */
	public final boolean hasAfCorrect1() { return correct1Supported; }
	public final boolean hasColumn4() { return correct1Supported; }
	public final void setCorrect1Supported(final boolean value) { correct1Supported = value; }
	public final void setFlagBit4(final boolean value) { correct1Supported = value; }
	// correct2Supported
	public final boolean isCorrect2Supported() { return correct2Supported; }
	public final boolean hasAfCorrect2() { return correct2Supported; }
	public final boolean hasColumn5() { return correct2Supported; }
	public final void setCorrect2Supported(final boolean value) { correct2Supported = value; }
	/**
	 * Bit 13 here, while the column alias is 5. setFlagBitN numbers are independent of hasColumnN
	 * numbers, so map a flag by its method name, never by arithmetic on N.
	 */
	public final void setFlagBit13(final boolean value) { correct2Supported = value; }
	// learn1Supported
	public final boolean isLearn1Supported() { return learn1Supported; }
	public final boolean hasAfLearn1() { return learn1Supported; }
	public final boolean hasColumn6() { return learn1Supported; }
	public final void setLearn1Supported(final boolean value) { learn1Supported = value; }
	/**
	 * Bits 4 to 12 go to correct1, learn1, air, inTemp, throttle1, inMani, o2Volt1, airflow1 and
	 * injector. Bits 13 to 17 go to correct2, learn2, throttle2, o2Volt2 and airflow2.
	 */
	public final void setFlagBit5(final boolean value) { learn1Supported = value; }
	// learn2Supported
	public final boolean isLearn2Supported() { return learn2Supported; }
	public final boolean hasAfLearn2() { return learn2Supported; }
	public final boolean hasColumn7() { return learn2Supported; }
	public final void setLearn2Supported(final boolean value) { learn2Supported = value; }
	public final void setFlagBit14(final boolean value) { learn2Supported = value; }
	// airSupported
	public final boolean isAirSupported() { return airSupported; }
	public final boolean hasColumn8() { return airSupported; }
	public final void setAirSupported(final boolean value) { airSupported = value; }
	public final void setFlagBit6(final boolean value) { airSupported = value; }
	// inTempSupported
	public final boolean isInTempSupported() { return inTempSupported; }
	public final boolean hasColumn9() { return inTempSupported; }
	public final void setInTempSupported(final boolean value) { inTempSupported = value; }
	public final void setFlagBit7(final boolean value) { inTempSupported = value; }
	// throttle1Supported
	public final boolean isThrottle1Supported() { return throttle1Supported; }
	public final boolean hasThrottle1() { return throttle1Supported; }
	public final boolean hasColumn10() { return throttle1Supported; }
	public final void setThrottle1Supported(final boolean value) { throttle1Supported = value; }
	/**
	 * Bit 8 while the column alias is 10, because bits 13 to 17 were given to the second flags of
	 * each pair.
	 */
	public final void setFlagBit8(final boolean value) { throttle1Supported = value; }
	// throttle2Supported
	public final boolean isThrottle2Supported() { return throttle2Supported; }
	public final boolean hasThrottle2() { return throttle2Supported; }
	public final boolean hasColumn11() { return throttle2Supported; }
	public final void setThrottle2Supported(final boolean value) { throttle2Supported = value; }
	public final void setFlagBit15(final boolean value) { throttle2Supported = value; }
	// inManiSupported
	public final boolean isInManiSupported() { return inManiSupported; }
	public final boolean hasColumn12() { return inManiSupported; }
	public final void setInManiSupported(final boolean value) { inManiSupported = value; }
	public final void setFlagBit9(final boolean value) { inManiSupported = value; }
	// o2Volt1Supported
	public final boolean isO2Volt1Supported() { return o2Volt1Supported; }
	public final boolean hasO2Volt1() { return o2Volt1Supported; }
	public final boolean hasColumn13() { return o2Volt1Supported; }
	public final void setO2Volt1Supported(final boolean value) { o2Volt1Supported = value; }
	public final void setFlagBit10(final boolean value) { o2Volt1Supported = value; }
	// o2Volt2Supported
	public final boolean isO2Volt2Supported() { return o2Volt2Supported; }
	public final boolean hasO2Volt2() { return o2Volt2Supported; }
	public final boolean hasColumn14() { return o2Volt2Supported; }
	public final void setO2Volt2Supported(final boolean value) { o2Volt2Supported = value; }
	public final void setFlagBit16(final boolean value) { o2Volt2Supported = value; }
	// airflow1Supported
	public final boolean isAirflow1Supported() { return airflow1Supported; }
	public final boolean hasAirflow1() { return airflow1Supported; }
	public final boolean hasColumn15() { return airflow1Supported; }
	public final void setAirflow1Supported(final boolean value) { airflow1Supported = value; }
	public final void setFlagBit11(final boolean value) { airflow1Supported = value; }
	// airflow2Supported
	public final boolean isAirflow2Supported() { return airflow2Supported; }
	public final boolean hasAirflow2() { return airflow2Supported; }
	public final boolean hasColumn16() { return airflow2Supported; }
	public final void setAirflow2Supported(final boolean value) { airflow2Supported = value; }
	public final void setFlagBit17(final boolean value) { airflow2Supported = value; }
	// injectorSupported
	public final boolean isInjectorSupported() { return injectorSupported; }
	public final boolean hasColumn17() { return injectorSupported; }
	public final void setInjectorSupported(final boolean value) { injectorSupported = value; }
	/**
	 * Bit 12 ends the interleaved run; from accelSupported at bit 18, the bit numbers rise with
	 * field order again up to gearPosSupported at 22.
	 */
	public final void setFlagBit12(final boolean value) { injectorSupported = value; }
	// accelSupported
	public final boolean isAccelSupported() { return accelSupported; }
	public final boolean hasAccel1() { return accelSupported; }
	/**
	 * Column 18, matching its setFlagBit18 writer; column and bit numbers agree wherever both
	 * exist, up to gearPosSupported at 22.
	 */
	public final boolean hasColumn18() { return accelSupported; }
	public final void setAccelSupported(final boolean value) { accelSupported = value; }
	public final void setFlagBit18(final boolean value) { accelSupported = value; }
	// accelVoltSupported
	public final boolean isAccelVoltSupported() { return accelVoltSupported; }
	/**
	 * Only isAccelVoltSupported and hasAccelVolt1 read this flag.
	 */
	public final boolean hasAccelVolt1() { return accelVoltSupported; }
	public final void setAccelVoltSupported(final boolean value) { accelVoltSupported = value; }
	public final void setFlagBit19(final boolean value) { accelVoltSupported = value; }
	// egOilTempSupported
	public final boolean isEgOilTempSupported() { return egOilTempSupported; }
	public final boolean hasColumn20() { return egOilTempSupported; }
	public final void setEgOilTempSupported(final boolean value) { egOilTempSupported = value; }
	public final void setFlagBit20(final boolean value) { egOilTempSupported = value; }
	// tmOilTempSupported
	public final boolean isTmOilTempSupported() { return tmOilTempSupported; }
	public final boolean hasColumn21() { return tmOilTempSupported; }
	public final void setTmOilTempSupported(final boolean value) { tmOilTempSupported = value; }
	public final void setFlagBit21(final boolean value) { tmOilTempSupported = value; }
	// gearPosSupported
	public final boolean isGearPosSupported() { return gearPosSupported; }
	public final boolean hasColumn22() { return gearPosSupported; }
	public final void setGearPosSupported(final boolean value) { gearPosSupported = value; }
	public final void setFlagBit22(final boolean value) { gearPosSupported = value; }
	// fuelSupported
	public final boolean isFuelSupported() { return fuelSupported; }
	/**
	 * Column 23; the next flag, distanceSupported, is read as column 25.
	 */
	public final boolean hasColumn23() { return fuelSupported; }
	public final void setFuelSupported(final boolean value) { fuelSupported = value; }
	/**
	 * An alias writer without a bit number that writes fuelSupported; the bit aliases resume at 24
	 * with throttleVolt1Supported.
	 */
	public final void setFlagCombined(final boolean value) { fuelSupported = value; }
	// distanceSupported
	public final boolean isDistanceSupported() { return distanceSupported; }
	public final boolean hasColumn25() { return distanceSupported; }
	public final void setDistanceSupported(final boolean value) { distanceSupported = value; }
	/**
	 * Writes distanceSupported despite its name; no setFlagBitN method writes this field.
	 */
	public final void setFlagGpsOnly(final boolean value) { distanceSupported = value; }
	// throttleVolt1Supported
	public final boolean isThrottleVolt1Supported() { return throttleVolt1Supported; }
	public final boolean hasThrottleVolt1() { return throttleVolt1Supported; }
	/**
	 * Column 29 while the setter is bit 24. For the throttleVolt and airflowFreq flags, each bit
	 * is five below its column, from 24/29 to 27/32.
	 */
	public final boolean hasColumn29() { return throttleVolt1Supported; }
	public final void setThrottleVolt1Supported(final boolean value) { throttleVolt1Supported = value; }
	public final void setFlagBit24(final boolean value) { throttleVolt1Supported = value; }
	// throttleVolt2Supported
	public final boolean isThrottleVolt2Supported() { return throttleVolt2Supported; }
	public final boolean hasThrottleVolt2() { return throttleVolt2Supported; }
	public final boolean hasColumn30() { return throttleVolt2Supported; }
	public final void setThrottleVolt2Supported(final boolean value) { throttleVolt2Supported = value; }
	public final void setFlagBit25(final boolean value) { throttleVolt2Supported = value; }
	// airflowFreq1Supported
	public final boolean isAirflowFreq1Supported() { return airflowFreq1Supported; }
	public final boolean hasAirflowFreq1() { return airflowFreq1Supported; }
	public final boolean hasColumn31() { return airflowFreq1Supported; }
	public final void setAirflowFreq1Supported(final boolean value) { airflowFreq1Supported = value; }
	public final void setFlagBit26(final boolean value) { airflowFreq1Supported = value; }
	// airflowFreq2Supported
	public final boolean isAirflowFreq2Supported() { return airflowFreq2Supported; }
	public final boolean hasAirflowFreq2() { return airflowFreq2Supported; }
	public final boolean hasColumn32() { return airflowFreq2Supported; }
	public final void setAirflowFreq2Supported(final boolean value) { airflowFreq2Supported = value; }
	public final void setFlagBit27(final boolean value) { airflowFreq2Supported = value; }
	// steeringAngleSupported
	public final boolean isSteeringAngleSupported() { return steeringAngleSupported; }
	/**
	 * Declared after the airflowFreq flags, yet read as column 27, below their 29 to 32. Its bit
	 * is 28, one above the column, and brakeSupported repeats that pattern at 28/29.
	 */
	public final boolean hasColumn27() { return steeringAngleSupported; }
	public final void setSteeringAngleSupported(final boolean value) { steeringAngleSupported = value; }
	public final void setFlagBit28(final boolean value) { steeringAngleSupported = value; }
	// brakeSupported
	public final boolean isBrakeSupported() { return brakeSupported; }
	public final boolean hasColumn28() { return brakeSupported; }
	public final void setBrakeSupported(final boolean value) { brakeSupported = value; }
	public final void setFlagBit29(final boolean value) { brakeSupported = value; }
	// accel2Supported
	public final boolean isAccel2Supported() { return accel2Supported; }
	public final boolean hasAccel2() { return accel2Supported; }
	/**
	 * From here to knockControlSupported, wherever a column alias exists, the bit number is the
	 * column number minus 3. For example, column 33 pairs with bit 30 and column 50 with bit 47.
	 */
	public final boolean hasColumn33() { return accel2Supported; }
	public final void setAccel2Supported(final boolean value) { accel2Supported = value; }
	public final void setFlagBit30(final boolean value) { accel2Supported = value; }
	// accelVolt2Supported
	public final boolean isAccelVolt2Supported() { return accelVolt2Supported; }
	public final boolean hasAccelVolt2() { return accelVolt2Supported; }
	public final boolean hasColumn34() { return accelVolt2Supported; }
	public final void setAccelVolt2Supported(final boolean value) { accelVolt2Supported = value; }
	public final void setFlagBit31(final boolean value) { accelVolt2Supported = value; }
	// mileageSupported
	public final boolean isMileageSupported() { return mileageSupported; }
	public final boolean hasColumn35() { return mileageSupported; }
	public final void setMileageSupported(final boolean value) { mileageSupported = value; }
	/**
	 * Column 35 pairs with bit 32, in line with the minus-3 rule.
	 */
	public final void setFlagBit32(final boolean value) { mileageSupported = value; }
	// wiperSupported
	public final boolean isWiperSupported() { return wiperSupported; }
	/**
	 * Only isWiperSupported reads this flag; its bit 33 sits between mileageSupported at 32 and
	 * blinkersSupported at 34.
	 */
	public final void setWiperSupported(final boolean value) { wiperSupported = value; }
	public final void setFlagBit33(final boolean value) { wiperSupported = value; }
	// blinkersSupported
	public final boolean isBlinkersSupported() { return blinkersSupported; }
	/**
	 * Only isBlinkersSupported reads this flag.
	 */
	public final void setBlinkersSupported(final boolean value) { blinkersSupported = value; }
	public final void setFlagBit34(final boolean value) { blinkersSupported = value; }
	// batteryVoltSupported
	public final boolean isBatteryVoltSupported() { return batteryVoltSupported; }
	/**
	 * Column 38 and bit 35 keep the minus-3 pairing that runs to the end of the list.
	 */
	public final boolean hasColumn38() { return batteryVoltSupported; }
	public final void setBatteryVoltSupported(final boolean value) { batteryVoltSupported = value; }
	public final void setFlagBit35(final boolean value) { batteryVoltSupported = value; }
	// outsideAirTempSupported
	public final boolean isOutsideAirTempSupported() { return outsideAirTempSupported; }
	public final boolean hasColumn39() { return outsideAirTempSupported; }
	public final void setOutsideAirTempSupported(final boolean value) { outsideAirTempSupported = value; }
	public final void setFlagBit36(final boolean value) { outsideAirTempSupported = value; }
	// rightAndLeftGravitySupported
	public final boolean isRightAndLeftGravitySupported() { return rightAndLeftGravitySupported; }
	public final boolean hasColumn40() { return rightAndLeftGravitySupported; }
	public final void setRightAndLeftGravitySupported(final boolean value) { rightAndLeftGravitySupported = value; }
	/**
	 * Bit 37 pairs with column 40, so the two gravity flags take adjacent bits 37 and 38 and
	 * adjacent columns 40 and 41.
	 */
	public final void setFlagBit37(final boolean value) { rightAndLeftGravitySupported = value; }
	// backAndForthGravitySupported
	public final boolean isBackAndForthGravitySupported() { return backAndForthGravitySupported; }
	public final boolean hasColumn41() { return backAndForthGravitySupported; }
	public final void setBackAndForthGravitySupported(final boolean value) { backAndForthGravitySupported = value; }
	public final void setFlagBit38(final boolean value) { backAndForthGravitySupported = value; }
	// yawrateSupported
	public final boolean isYawrateSupported() { return yawrateSupported; }
	public final boolean hasColumn42() { return yawrateSupported; }
	public final void setYawrateSupported(final boolean value) { yawrateSupported = value; }
	public final void setFlagBit39(final boolean value) { yawrateSupported = value; }
	// engineLoadSupported
	public final boolean isEngineLoadSupported() { return engineLoadSupported; }
	public final boolean hasColumn43() { return engineLoadSupported; }
	public final void setEngineLoadSupported(final boolean value) { engineLoadSupported = value; }
	/**
	 * Column 43 pairs with bit 40.
	 */
	public final void setFlagBit40(final boolean value) { engineLoadSupported = value; }
	// fuelPressureSupported
	public final boolean isFuelPressureSupported() { return fuelPressureSupported; }
	public final boolean hasColumn44() { return fuelPressureSupported; }
	public final void setFuelPressureSupported(final boolean value) { fuelPressureSupported = value; }
	public final void setFlagBit41(final boolean value) { fuelPressureSupported = value; }
	// catalystTempSupported
	public final boolean isCatalystTempSupported() { return catalystTempSupported; }
	public final boolean hasColumn45() { return catalystTempSupported; }
	public final void setCatalystTempSupported(final boolean value) { catalystTempSupported = value; }
	/**
	 * Column 45 pairs with bit 42.
	 */
	public final void setFlagBit42(final boolean value) { catalystTempSupported = value; }
	// exhaustTempSupported
	public final boolean isExhaustTempSupported() { return exhaustTempSupported; }
	public final boolean hasColumn46() { return exhaustTempSupported; }
	public final void setExhaustTempSupported(final boolean value) { exhaustTempSupported = value; }
	public final void setFlagBit43(final boolean value) { exhaustTempSupported = value; }
	// targetAirfuelSupported
	public final boolean isTargetAirfuelSupported() { return targetAirfuelSupported; }
	public final boolean hasColumn47() { return targetAirfuelSupported; }
	public final void setTargetAirfuelSupported(final boolean value) { targetAirfuelSupported = value; }
	/**
	 * Column 47 pairs with bit 44; the two air-fuel flags take adjacent bits 44 and 45.
	 */
	public final void setFlagBit44(final boolean value) { targetAirfuelSupported = value; }
	// actualAirfuelSupported
	public final boolean isActualAirfuelSupported() { return actualAirfuelSupported; }
	public final boolean hasColumn48() { return actualAirfuelSupported; }
	public final void setActualAirfuelSupported(final boolean value) { actualAirfuelSupported = value; }
	public final void setFlagBit45(final boolean value) { actualAirfuelSupported = value; }
	// knockLearnCorrectSupported
	public final boolean isKnockLearnCorrectSupported() { return knockLearnCorrectSupported; }
	public final boolean hasColumn49() { return knockLearnCorrectSupported; }
	public final void setKnockLearnCorrectSupported(final boolean value) { knockLearnCorrectSupported = value; }
	/**
	 * Column 49 pairs with bit 46.
	 */
	public final void setFlagBit46(final boolean value) { knockLearnCorrectSupported = value; }
	// knockControlSupported
	public final boolean isKnockControlSupported() { return knockControlSupported; }
	public final boolean hasColumn50() { return knockControlSupported; }
	public final void setKnockControlSupported(final boolean value) { knockControlSupported = value; }
	/**
	 * The highest bit alias. If this and setKnockControlSupported are called with different
	 * values, the field keeps whichever ran last.
	 */
	public final void setFlagBit47(final boolean value) { knockControlSupported = value; }
}
