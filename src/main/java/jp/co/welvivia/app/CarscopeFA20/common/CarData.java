/*
 * Holds one sample as plain int fields and does nothing else with them: values come in through the
 * 53-parameter constructor or the setters and go out through the getters. The copy constructor
 * duplicates a whole sample by passing a source's fields back into that constructor. Several
 * getters and setters share one field, so a write under one name is seen at once under every other
 * name of the same column. No method scales, checks or converts a value: each int is kept exactly
 * as given, its units and meaning are up to the callers, and the methods can be called in any
 * order.
 */
package jp.co.welvivia.app.CarscopeFA20.common;

/**
 * One live or logged sample: 53 int values in the column order of table DriveRecord. Callers
 * reach each value under several names (column names, gauge names, channel numbers and averager
 * field names); every name reads or writes its one field.
 */
public final class CarData
{
	/**
	 * Declared in column order, from 0 historyId to 52 knockControl; the numbers in the comments
	 * above each group of accessors are these positions. Java sets every field to 0 until a
	 * constructor or setter writes it.
	 */
	private int historyId, speed, rev, water, ign, correct1, correct2, learn1, learn2, air,
		inTemp, throttle1, throttle2, inMani, o2Volt1, o2Volt2, airflow1, airflow2, injector, accel,
		accelVolt, egOilTemp, tmOilTemp, gearPos, distance, fuel, pastTime, latitude, longitude, throttleVolt1,
		throttleVolt2, airflowFreq1, airflowFreq2, steeringAngle, brake, accel2, accelVolt2, mileage, wiper, blinkers,
		batteryVolt, outsideAirTemp, rightAndLeftGravity, backAndForthGravity, yawrate, engineLoad, fuelPressure, catalystTemp, exhaustTemp, targetAirfuel,
		actualAirfuel, knockLearnCorrect, knockControl;

	/**
	 * Leaves all 53 values at 0, so every getter reads 0 until it is written; callers fill the
	 * sample through the setters, for example setSpeed, then setChannel2 for rev.
	 */
	public CarData()
	{
	}

	/**
	 * Copies every value of src into a new sample. All fields are int, so the copy shares nothing
	 * with src, and a later setter on either one leaves the other unchanged. A null src throws
	 * NullPointerException on the first field read.
	 */
	public CarData(final CarData src)
	{
		// The arguments follow the same order as the 53 parameters below. Adding, removing or
		// moving a column means changing the field list, both argument lists and the assignments
		// together, or the values land in the wrong fields.
		this(src.historyId, src.speed, src.rev, src.water, src.ign, src.correct1, src.correct2, src.learn1, src.learn2, src.air,
			src.inTemp, src.throttle1, src.throttle2, src.inMani, src.o2Volt1, src.o2Volt2, src.airflow1, src.airflow2, src.injector, src.accel,
			src.accelVolt, src.egOilTemp, src.tmOilTemp, src.gearPos, src.distance, src.fuel, src.pastTime, src.latitude, src.longitude, src.throttleVolt1,
			src.throttleVolt2, src.airflowFreq1, src.airflowFreq2, src.steeringAngle, src.brake, src.accel2, src.accelVolt2, src.mileage, src.wiper, src.blinkers,
			src.batteryVolt, src.outsideAirTemp, src.rightAndLeftGravity, src.backAndForthGravity, src.yawrate, src.engineLoad, src.fuelPressure, src.catalystTemp, src.exhaustTemp, src.targetAirfuel,
			src.actualAirfuel, src.knockLearnCorrect, src.knockControl);
	}

	/**
	 * Parameters follow column order. Every one is an int, so two values passed in swapped order
	 * still compile and each is stored in the other's field; for example, passing rev's value in
	 * the speed position makes getSpeed return it.
	 */
	public CarData(final int historyId, final int speed, final int rev, final int water, final int ign,
			final int correct1, final int correct2, final int learn1, final int learn2, final int air, final int inTemp,
			final int throttle1, final int throttle2, final int inMani, final int o2Volt1, final int o2Volt2, final int airflow1,
			final int airflow2, final int injector, final int accel, final int accelVolt, final int egOilTemp, final int tmOilTemp,
			final int gearPos, final int distance, final int fuel, final int pastTime, final int latitude, final int longitude,
			final int throttleVolt1, final int throttleVolt2, final int airflowFreq1, final int airflowFreq2, final int steeringAngle, final int brake,
			final int accel2, final int accelVolt2, final int mileage, final int wiper, final int blinkers, final int batteryVolt,
			final int outsideAirTemp, final int rightAndLeftGravity, final int backAndForthGravity, final int yawrate, final int engineLoad, final int fuelPressure,
			final int catalystTemp, final int exhaustTemp, final int targetAirfuel, final int actualAirfuel, final int knockLearnCorrect, final int knockControl)
	{
		// Each parameter is stored as given, with no range check: zero, negative and very large
		// ints are all kept unchanged.
		this.historyId = historyId;
		this.speed = speed;
		this.rev = rev;
		this.water = water;
		this.ign = ign;
		this.correct1 = correct1;
		this.correct2 = correct2;
		this.learn1 = learn1;
		this.learn2 = learn2;
		this.air = air;
		this.inTemp = inTemp;
		this.throttle1 = throttle1;
		this.throttle2 = throttle2;
		this.inMani = inMani;
		this.o2Volt1 = o2Volt1;
		this.o2Volt2 = o2Volt2;
		this.airflow1 = airflow1;
		this.airflow2 = airflow2;
		this.injector = injector;
		this.accel = accel;
		this.accelVolt = accelVolt;
		this.egOilTemp = egOilTemp;
		this.tmOilTemp = tmOilTemp;
		this.gearPos = gearPos;
		this.distance = distance;
		this.fuel = fuel;
		this.pastTime = pastTime;
		this.latitude = latitude;
		this.longitude = longitude;
		this.throttleVolt1 = throttleVolt1;
		this.throttleVolt2 = throttleVolt2;
		this.airflowFreq1 = airflowFreq1;
		this.airflowFreq2 = airflowFreq2;
		this.steeringAngle = steeringAngle;
		this.brake = brake;
		this.accel2 = accel2;
		this.accelVolt2 = accelVolt2;
		this.mileage = mileage;
		this.wiper = wiper;
		this.blinkers = blinkers;
		this.batteryVolt = batteryVolt;
		this.outsideAirTemp = outsideAirTemp;
		this.rightAndLeftGravity = rightAndLeftGravity;
		this.backAndForthGravity = backAndForthGravity;
		this.yawrate = yawrate;
		this.engineLoad = engineLoad;
		this.fuelPressure = fuelPressure;
		this.catalystTemp = catalystTemp;
		this.exhaustTemp = exhaustTemp;
		this.targetAirfuel = targetAirfuel;
		this.actualAirfuel = actualAirfuel;
		this.knockLearnCorrect = knockLearnCorrect;
		this.knockControl = knockControl;
	}

	// 0 historyId
	public final int getHistoryId() { return historyId; }
	/**
	 * getRecordId and getHistoryId return the same field, and setRecordId and setHistoryId write
	 * it. Column 0 has no channel or numbered field name.
	 */
	public final int getRecordId() { return historyId; }
	public final void setRecordId(final int value) { historyId = value; }
	public final void setHistoryId(final int value) { historyId = value; }
	// 1 speed
	public final int getSpeed() { return speed; }
	/**
	 * Column 1 has a numbered field name but no channel accessor. Field1 to Field22 match columns
	 * 1 to 22 exactly.
	 */
	public final int getField1() { return speed; }
	public final void setSpeed(final int value) { speed = value; }
	public final void setField1(final int value) { speed = value; }
	// 2 rev
	public final int getRev() { return rev; }
	/**
	 * Columns 2 to 5 are the only ones where the channel number, the field number and the column
	 * all agree. From column 6 on, the channel numbers follow their own order, so never use a
	 * channel number as a column index without checking.
	 */
	public final int getChannel2() { return rev; }
	public final int getEngineSpeed() { return rev; }
	public final int getField2() { return rev; }
	public final int getRevolution() { return rev; }
	public final void setChannel2(final int value) { rev = value; }
	public final void setField2(final int value) { rev = value; }
	// 3 water
	public final int getWater() { return water; }
	public final int getChannel3() { return water; }
	public final int getField3() { return water; }
	public final int getWaterTemp() { return water; }
	public final void setChannel3(final int value) { water = value; }
	public final void setField3(final int value) { water = value; }
	// 4 ign
	public final int getIgn() { return ign; }
	public final int getChannel4() { return ign; }
	public final int getField4() { return ign; }
	public final int getIgnitionTiming() { return ign; }
	public final void setChannel4(final int value) { ign = value; }
	public final void setField4(final int value) { ign = value; }
	// 5 correct1
	public final int getCorrect1() { return correct1; }
	/**
	 * getAfCorrect1 and getCorrect1 read one field, which setChannel5 and setField5 both write.
	 */
	public final int getAfCorrect1() { return correct1; }
	public final int getChannel5() { return correct1; }
	public final int getField5() { return correct1; }
	public final void setChannel5(final int value) { correct1 = value; }
	public final void setField5(final int value) { correct1 = value; }
	// 6 correct2
	public final int getCorrect2() { return correct2; }
	public final int getAfCorrect2() { return correct2; }
	/**
	 * Column 6 is channel 14, not channel 6. correct2, learn2, throttle2, o2Volt2 and airflow2
	 * take channels 14 to 18, after correct1 through injector at channels 5 to 13.
	 */
	public final int getChannel14() { return correct2; }
	public final int getField6() { return correct2; }
	public final void setChannel14(final int value) { correct2 = value; }
	public final void setField6(final int value) { correct2 = value; }
	// 7 learn1
	public final int getLearn1() { return learn1; }
	public final int getAfLearn1() { return learn1; }
	/**
	 * Example: setChannel6(7) writes learn1, the column 7 value, so getLearn1, getAfLearn1 and
	 * getField7 all return 7 afterwards.
	 */
	public final int getChannel6() { return learn1; }
	public final int getField7() { return learn1; }
	public final void setChannel6(final int value) { learn1 = value; }
	public final void setField7(final int value) { learn1 = value; }
	// 8 learn2
	public final int getLearn2() { return learn2; }
	public final int getAfLearn2() { return learn2; }
	public final int getChannel15() { return learn2; }
	public final int getField8() { return learn2; }
	public final void setChannel15(final int value) { learn2 = value; }
	public final void setField8(final int value) { learn2 = value; }
	// 9 air
	public final int getAir() { return air; }
	public final int getAirIntake() { return air; }
	/**
	 * Example: column 9 air is channel 7 and Field9, so a value stored with setChannel7(25) is
	 * read back by getField9 and getAirIntake as 25.
	 */
	public final int getChannel7() { return air; }
	public final int getField9() { return air; }
	public final void setChannel7(final int value) { air = value; }
	public final void setField9(final int value) { air = value; }
	// 10 inTemp
	public final int getInTemp() { return inTemp; }
	public final int getChannel8() { return inTemp; }
	public final int getField10() { return inTemp; }
	public final int getIntakeTemperature() { return inTemp; }
	public final void setChannel8(final int value) { inTemp = value; }
	public final void setField10(final int value) { inTemp = value; }
	// 11 throttle1
	public final int getThrottle1() { return throttle1; }
	public final int getChannel9() { return throttle1; }
	public final int getField11() { return throttle1; }
	public final void setChannel9(final int value) { throttle1 = value; }
	public final void setField11(final int value) { throttle1 = value; }
	// 12 throttle2
	public final int getThrottle2() { return throttle2; }
	public final int getChannel16() { return throttle2; }
	public final int getField12() { return throttle2; }
	public final void setChannel16(final int value) { throttle2 = value; }
	public final void setField12(final int value) { throttle2 = value; }
	// 13 inMani
	public final int getInMani() { return inMani; }
	public final int getChannel10() { return inMani; }
	public final int getField13() { return inMani; }
	public final int getIntakeManifoldPressure() { return inMani; }
	public final void setChannel10(final int value) { inMani = value; }
	public final void setField13(final int value) { inMani = value; }
	// 14 o2Volt1
	public final int getO2Volt1() { return o2Volt1; }
	public final int getChannel11() { return o2Volt1; }
	public final int getField14() { return o2Volt1; }
	public final void setChannel11(final int value) { o2Volt1 = value; }
	public final void setField14(final int value) { o2Volt1 = value; }
	// 15 o2Volt2
	public final int getO2Volt2() { return o2Volt2; }
	public final int getChannel17() { return o2Volt2; }
	public final int getField15() { return o2Volt2; }
	public final void setChannel17(final int value) { o2Volt2 = value; }
	public final void setField15(final int value) { o2Volt2 = value; }
	// 16 airflow1
	public final int getAirflow1() { return airflow1; }
	public final int getAirflow() { return airflow1; }
	/**
	 * getAirflow reads airflow1 (column 16, channel 12), not airflow2.
	 */
	public final int getChannel12() { return airflow1; }
	public final int getField16() { return airflow1; }
	public final void setChannel12(final int value) { airflow1 = value; }
	public final void setField16(final int value) { airflow1 = value; }
	// 17 airflow2
	public final int getAirflow2() { return airflow2; }
	public final int getChannel18() { return airflow2; }
	public final int getField17() { return airflow2; }
	public final void setChannel18(final int value) { airflow2 = value; }
	public final void setField17(final int value) { airflow2 = value; }
	// 18 injector
	public final int getInjector() { return injector; }
	/**
	 * injector, column 18, ends the channel 5 to 13 run; the next channel, 14, belongs to correct2
	 * in column 6.
	 */
	public final int getChannel13() { return injector; }
	public final int getField18() { return injector; }
	public final int getInjectionTime() { return injector; }
	public final void setChannel13(final int value) { injector = value; }
	public final void setField18(final int value) { injector = value; }
	// 19 accel
	public final int getAccel() { return accel; }
	public final int getAccelerator() { return accel; }
	/**
	 * From accel in column 19 to gearPos in column 23, the channel number again equals the column
	 * number.
	 */
	public final int getChannel19() { return accel; }
	public final int getField19() { return accel; }
	public final void setChannel19(final int value) { accel = value; }
	public final void setField19(final int value) { accel = value; }
	// 20 accelVolt
	public final int getAccelVolt() { return accelVolt; }
	public final int getAccelVoltage1() { return accelVolt; }
	public final int getChannel20() { return accelVolt; }
	public final int getField20() { return accelVolt; }
	public final void setChannel20(final int value) { accelVolt = value; }
	public final void setField20(final int value) { accelVolt = value; }
	// 21 egOilTemp
	public final int getEgOilTemp() { return egOilTemp; }
	public final int getChannel21() { return egOilTemp; }
	public final int getField21() { return egOilTemp; }
	public final int getOilTemp() { return egOilTemp; }
	public final void setChannel21(final int value) { egOilTemp = value; }
	public final void setField21(final int value) { egOilTemp = value; }
	// 22 tmOilTemp
	public final int getTmOilTemp() { return tmOilTemp; }
	public final int getChannel22() { return tmOilTemp; }
	public final int getField22() { return tmOilTemp; }
	public final void setChannel22(final int value) { tmOilTemp = value; }
	public final void setField22(final int value) { tmOilTemp = value; }
	// 23 gearPos
	public final int getGearPos() { return gearPos; }
	public final int getChannel23() { return gearPos; }
	/**
	 * gearPos breaks the numbered field run: it is FieldX, and Field23 belongs to distance in
	 * column 24. From here on each numbered field name is lower than its column, by 1 for
	 * distance, 5 for throttleVolt1 and 10 for knockControl.
	 */
	public final int getFieldX() { return gearPos; }
	public final int getGearPosition() { return gearPos; }
	public final void setChannel23(final int value) { gearPos = value; }
	public final void setFieldX(final int value) { gearPos = value; }
	// 24 distance
	public final int getDistance() { return distance; }
	/**
	 * Column 24 has no channel accessor, so distance is reached only through its own names and
	 * Field23.
	 */
	public final int getDriveDistance() { return distance; }
	public final int getField23() { return distance; }
	public final void setDistance(final int value) { distance = value; }
	public final void setField23(final int value) { distance = value; }
	// 25 fuel
	public final int getFuel() { return fuel; }
	public final int getFieldZ() { return fuel; }
	public final int getFuelConsumption() { return fuel; }
	public final int getFuelEfficiency() { return fuel; }
	/**
	 * fuel has a channel setter but no channel getter. A value written with setChannel24 is read
	 * back by getFuel, getFieldZ, getFuelConsumption or getFuelEfficiency. setFuelEconomy and
	 * setFuelEfficiency write the same field too.
	 */
	public final void setChannel24(final int value) { fuel = value; }
	public final void setFieldZ(final int value) { fuel = value; }
	public final void setFuelEconomy(final int value) { fuel = value; }
	public final void setFuelEfficiency(final int value) { fuel = value; }
	// 26 pastTime
	public final int getPastTime() { return pastTime; }
	/**
	 * pastTime has four getter names and three setter names but no channel or field alias, and
	 * there is no setPastTime.
	 */
	public final int getElapsedTime() { return pastTime; }
	public final int getRecordTime() { return pastTime; }
	public final int getTime() { return pastTime; }
	public final void setElapsedTime(final int value) { pastTime = value; }
	public final void setRecordTime(final int value) { pastTime = value; }
	public final void setTime(final int value) { pastTime = value; }
	// 27 latitude
	public final int getLatitude() { return latitude; }
	/**
	 * Latitude and longitude are ints like every other column; this class keeps them whole and
	 * applies no scale of its own.
	 */
	public final int getFieldB() { return latitude; }
	public final void setLatitude(final int value) { latitude = value; }
	public final void setFieldB(final int value) { latitude = value; }
	// 28 longitude
	public final int getLongitude() { return longitude; }
	public final int getFieldC() { return longitude; }
	public final void setLongitude(final int value) { longitude = value; }
	public final void setFieldC(final int value) { longitude = value; }
	// 29 throttleVolt1
	public final int getThrottleVolt1() { return throttleVolt1; }
	/**
	 * Channels start again at 25 with throttleVolt1 and run one per column, with no gaps, up to
	 * knockControl at 48. So from column 29 on, the channel is always the column minus 4.
	 */
	public final int getChannel25() { return throttleVolt1; }
	public final int getField24() { return throttleVolt1; }
	public final void setChannel25(final int value) { throttleVolt1 = value; }
	public final void setField24(final int value) { throttleVolt1 = value; }
	// 30 throttleVolt2
	public final int getThrottleVolt2() { return throttleVolt2; }
	public final int getChannel26() { return throttleVolt2; }
	public final int getField25() { return throttleVolt2; }
	public final int getThrottleVoltage2() { return throttleVolt2; }
	public final void setChannel26(final int value) { throttleVolt2 = value; }
	public final void setField25(final int value) { throttleVolt2 = value; }
	// 31 airflowFreq1
	public final int getAirflowFreq1() { return airflowFreq1; }
	public final int getChannel27() { return airflowFreq1; }
	public final int getField26() { return airflowFreq1; }
	public final void setChannel27(final int value) { airflowFreq1 = value; }
	public final void setField26(final int value) { airflowFreq1 = value; }
	// 32 airflowFreq2
	public final int getAirflowFreq2() { return airflowFreq2; }
	public final int getChannel28() { return airflowFreq2; }
	public final int getField27() { return airflowFreq2; }
	public final void setChannel28(final int value) { airflowFreq2 = value; }
	public final void setField27(final int value) { airflowFreq2 = value; }
	// 33 steeringAngle
	public final int getSteeringAngle() { return steeringAngle; }
	public final int getChannel29() { return steeringAngle; }
	/**
	 * Letter names take over where the numbered run skips a column: steeringAngle and brake are
	 * FieldH and FieldI, which come between Field27 and Field28.
	 */
	public final int getFieldH() { return steeringAngle; }
	public final void setChannel29(final int value) { steeringAngle = value; }
	public final void setFieldH(final int value) { steeringAngle = value; }
	// 34 brake
	public final int getBrake() { return brake; }
	public final int getChannel30() { return brake; }
	public final int getFieldI() { return brake; }
	public final void setChannel30(final int value) { brake = value; }
	public final void setFieldI(final int value) { brake = value; }
	// 35 accel2
	public final int getAccel2() { return accel2; }
	public final int getAccelerator2() { return accel2; }
	public final int getChannel31() { return accel2; }
	public final int getField28() { return accel2; }
	public final void setChannel31(final int value) { accel2 = value; }
	public final void setField28(final int value) { accel2 = value; }
	// 36 accelVolt2
	public final int getAccelVolt2() { return accelVolt2; }
	public final int getAccelVoltage2() { return accelVolt2; }
	public final int getChannel32() { return accelVolt2; }
	public final int getField29() { return accelVolt2; }
	public final void setChannel32(final int value) { accelVolt2 = value; }
	public final void setField29(final int value) { accelVolt2 = value; }
	// 37 mileage
	public final int getMileage() { return mileage; }
	public final int getChannel33() { return mileage; }
	public final int getFieldL() { return mileage; }
	/**
	 * setOfflineDistance writes the same field as setChannel33 and setFieldL, so a value stored
	 * under any of the three is read by getMileage and getOfflineDistance.
	 */
	public final int getOfflineDistance() { return mileage; }
	public final void setChannel33(final int value) { mileage = value; }
	public final void setFieldL(final int value) { mileage = value; }
	public final void setOfflineDistance(final int value) { mileage = value; }
	// 38 wiper
	public final int getWiper() { return wiper; }
	public final int getChannel34() { return wiper; }
	public final int getFieldM() { return wiper; }
	public final void setChannel34(final int value) { wiper = value; }
	public final void setFieldM(final int value) { wiper = value; }
	// 39 blinkers
	public final int getBlinkers() { return blinkers; }
	public final int getChannel35() { return blinkers; }
	public final int getFieldN() { return blinkers; }
	public final void setChannel35(final int value) { blinkers = value; }
	public final void setFieldN(final int value) { blinkers = value; }
	// 40 batteryVolt
	public final int getBatteryVolt() { return batteryVolt; }
	public final int getBatteryVoltage() { return batteryVolt; }
	/**
	 * Example of the offset of 4: batteryVolt is column 40 and channel 36, and Field30 in the
	 * numbered run.
	 */
	public final int getChannel36() { return batteryVolt; }
	public final int getField30() { return batteryVolt; }
	public final void setChannel36(final int value) { batteryVolt = value; }
	public final void setField30(final int value) { batteryVolt = value; }
	// 41 outsideAirTemp
	public final int getOutsideAirTemp() { return outsideAirTemp; }
	public final int getChannel37() { return outsideAirTemp; }
	public final int getField31() { return outsideAirTemp; }
	public final void setChannel37(final int value) { outsideAirTemp = value; }
	public final void setField31(final int value) { outsideAirTemp = value; }
	// 42 rightAndLeftGravity
	public final int getRightAndLeftGravity() { return rightAndLeftGravity; }
	public final int getChannel38() { return rightAndLeftGravity; }
	public final int getField32() { return rightAndLeftGravity; }
	/**
	 * getRightLeftGravity is another name for getRightAndLeftGravity; it has no setter of its own.
	 */
	public final int getRightLeftGravity() { return rightAndLeftGravity; }
	public final void setChannel38(final int value) { rightAndLeftGravity = value; }
	public final void setField32(final int value) { rightAndLeftGravity = value; }
	// 43 backAndForthGravity
	public final int getBackAndForthGravity() { return backAndForthGravity; }
	public final int getChannel39() { return backAndForthGravity; }
	public final int getField33() { return backAndForthGravity; }
	public final void setChannel39(final int value) { backAndForthGravity = value; }
	public final void setField33(final int value) { backAndForthGravity = value; }
	// 44 yawrate
	public final int getYawrate() { return yawrate; }
	public final int getChannel40() { return yawrate; }
	public final int getField34() { return yawrate; }
	/**
	 * getYawRate and getYawrate differ only in case and return the same field.
	 */
	public final int getYawRate() { return yawrate; }
	public final void setChannel40(final int value) { yawrate = value; }
	public final void setField34(final int value) { yawrate = value; }
	// 45 engineLoad
	public final int getEngineLoad() { return engineLoad; }
	public final int getChannel41() { return engineLoad; }
	public final int getField35() { return engineLoad; }
	public final void setChannel41(final int value) { engineLoad = value; }
	public final void setField35(final int value) { engineLoad = value; }
	// 46 fuelPressure
	public final int getFuelPressure() { return fuelPressure; }
	public final int getChannel42() { return fuelPressure; }
	public final int getField36() { return fuelPressure; }
	public final void setChannel42(final int value) { fuelPressure = value; }
	public final void setField36(final int value) { fuelPressure = value; }
	// 47 catalystTemp
	public final int getCatalystTemp() { return catalystTemp; }
	public final int getChannel43() { return catalystTemp; }
	public final int getField37() { return catalystTemp; }
	public final void setChannel43(final int value) { catalystTemp = value; }
	public final void setField37(final int value) { catalystTemp = value; }
	// 48 exhaustTemp
	public final int getExhaustTemp() { return exhaustTemp; }
	public final int getChannel44() { return exhaustTemp; }
	public final int getField38() { return exhaustTemp; }
	public final void setChannel44(final int value) { exhaustTemp = value; }
	public final void setField38(final int value) { exhaustTemp = value; }
	// 49 targetAirfuel
	public final int getTargetAirfuel() { return targetAirfuel; }
	/**
	 * Columns 49 to 52 have channel setters (45 to 48) but no channel getters, so their values are
	 * read through the column names or Field39 to Field42.
	 */
	public final int getField39() { return targetAirfuel; }
	public final int getTargetAirFuel() { return targetAirfuel; }
	public final void setChannel45(final int value) { targetAirfuel = value; }
	public final void setField39(final int value) { targetAirfuel = value; }
	// 50 actualAirfuel
	public final int getActualAirfuel() { return actualAirfuel; }
	/**
	 * getActualAirFuel and getActualAirfuel differ only in case and return the same field, and so
	 * do the two targetAirfuel getters.
	 */
	public final int getActualAirFuel() { return actualAirfuel; }
	public final int getField40() { return actualAirfuel; }
	public final void setChannel46(final int value) { actualAirfuel = value; }
	public final void setField40(final int value) { actualAirfuel = value; }
	// 51 knockLearnCorrect
	public final int getKnockLearnCorrect() { return knockLearnCorrect; }
	public final int getField41() { return knockLearnCorrect; }
	public final void setChannel47(final int value) { knockLearnCorrect = value; }
	public final void setField41(final int value) { knockLearnCorrect = value; }
	// 52 knockControl
	public final int getKnockControl() { return knockControl; }
	public final int getField42() { return knockControl; }
	/**
	 * knockControl is the last column. A new column needs a field after it, a parameter at the end
	 * of the long constructor, and an argument at the end of the copy constructor's call, so that
	 * all three stay in the same order.
	 */
	public final void setChannel48(final int value) { knockControl = value; }
	public final void setField42(final int value) { knockControl = value; }
}
