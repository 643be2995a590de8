package jp.co.welvivia.app.CarscopeFA20.common;

import android.graphics.Color;

import jp.co.welvivia.app.CarscopeFA20.R;

/**
 * tables
 *
 */
public final class CarscopeTables
{
	/**
	 * name of item
	 */
	public static final int[] maintenanceItemNames = {
			R.string.ENGINE_OIL_CHANGE,
			R.string.OIL_FILTER_CHANGE,
			R.string.AIR_CLEANER_CHANGE,
			R.string.TIRE_CHANGE,
			R.string.BRAKE_PAD_CHANGE,
			R.string.SPARK_PLUG_CHANGE,
			R.string.BATTERY_CHANGE,
			R.string.TIRE_CHECK,
	};

	/**
	 * interval of item
	 */
	public static final int[] maintenanceIntervals =  {
			1000,
			1000,
			1000,
			1000,
			1000,
			1000,
			1000,
			1000,
	};

	/**
	 * p/n of driving mode
	 */
	public static final int[] drivingModeNames =  {
			R.string.NORMAL_MODE,
			R.string.SPORT_MODE,
			R.string.COLD_MODE,
	};

	/**
	 * cars(bluetooth)
	 */
	public static final String[] carMakerCodes = {
			"TOYOTA1",
			"TOYOTA2",
			"GT-R",
			"NISSAN2",
			"NISSAN3",
			"MAZDA1",
			"HONDA1",
			"HONDA2",
			"MITSUBISHI1",
			"MITSUBISHI2",
			"MITSUBISHI3",
			"SUBARU1",
			"SUZUKI1",
			"SUZUKI2",
			"DAIHATSU1",
			"DAIHATSU2",
			"ISOCAN",
			"BMW1",
			"BMW2",
	};

	/**
	 * unit type.
	 */
	public static final int[] unitTypeNames = {
			R.string.UNIT_TYPE_SI,
			R.string.UNIT_TYPE_US,
	};

	/**
	 * interval of log.
	 */
	public static final int[] logIntervalNames =
	{
			R.string.LOG_INTERVAL_100ms,
			R.string.LOG_INTERVAL_200ms,
			R.string.LOG_INTERVAL_500ms,
			R.string.LOG_INTERVAL_1s,
			R.string.LOG_INTERVAL_5s,
			R.string.LOG_INTERVAL_10s,
	};

	/**
	 * time limit of log.
	 */
	public static final int[] timeLimitNames =
	{
			R.string.TIME10S,
			R.string.TIME30S,
			R.string.TIME1M,
			R.string.TIME5M,
			R.string.TIME10M,
	};


	/**
	 * mileage key.
	 */
	public static final String[] mileagePrefKeys =  {
			"PrefKeyChangeMileageEngineOilWarn",
			"PrefKeyChangeMileageAirCleanerWarn",
			"PrefKeyChangeMileageOilFilterWarn",
			"PrefKeyChangeMileageTireWarn",
			"PrefKeyChangeMileageTireAirWarn",
			"PrefKeyChangeMileageBrakePadWarn",
			"PrefKeyChangeMileageSparkPlugWarn",
			"PrefKeyChangeMileageBatteryWarn",
	};

	/**
	 * preference key(device address)
	 */
	public static String deviceAddressKey = "device_address";

	/**
	 * preference key(device name)
	 */
	public static String deviceNameKey = "device_name";


	/**
	 * Convert celsius to fahrenheit
	 *
	 * @param cval value of celsius.
	 * @return value of fahrenheit.
	 */
	public static final int celsiusToFahrenheit(final int cval)
	{
		// The result is truncated toward zero, e.g. 20 gives 68, 37 gives 98.6 → 98, and -17 gives
		// 1.4 → 1.
		return (int) (cval * 1.8f + 32f);
	}


	/**
	 * convert fahrenheit to celsius.
	 *
	 * @param fval value of fahrenheit.
	 * @return value of celsius.
	 */
	public static final int fahrenheitToCelsius(final int fval)
	{
		// The result is truncated toward zero, e.g. 100 gives 37.7 → 37 and 0 gives -17.7 → -17. A
		// round trip can lose a degree: 37 → 98 → 36.
		return (int) ((fval - 32) * (1f / 1.8f));
	}


	/**
	 * convert km/h to mile/h.
	 *
	 * @param km value of km/h.
	 * @return value of mile/h.
	 */
	public static final float kmToMiles(final float km)
	{
		// Example: 100 gives 62.15.
		return km * 0.621500f;
	}


	/**
	 * convert mile to kilometer.
	 *
	 * @param miles value of mile
	 * @return value of km
	 */
	public static final float milesToKm(final float miles)
	{
		// Example: 100 gives 160.9, and 62.15 gives about 100.0.
		return miles * 1.609000f;
	}


	/**
	 * convert km/L to mpg
	 *
	 * @param kmPerLitre value of km/L
	 * @return value of mpg
	 */
	public static final float kmPerLitreToMpg(final float kmPerLitre) // 燃費単位変換
	{
		// Example: 10 gives 23.52.
		return kmPerLitre * 2.352000f;
	}


	/**
	 * convert mile per gallon To fuel consumption
	 *
	 * @param mpg value of mpg
	 * @return value of km/L
	 */
	public static final float mpgToKmPerLitre(final float mpg) // 燃費単位変換
	{
		// Example: 23.52 gives about 10.0.
		return mpg * 0.425100f;
	}


	/**
	 * get color
	 *
	 * @param driveMode driving mode
	 * @return color.
	 */
	public static int getModeColor(final int driveMode)
	{
		int dd = 0;

		// Codes 1, 3 to 7 and 101 to 103 have colors. Code 2 and any other value return 0, which
		// is fully transparent black.
		switch (driveMode) {
		case 1:
			dd = Color.rgb(0x7f, 0, 0);
			break;

		case 7:
			dd = Color.rgb(0x55, 0x55, 0x55);
			break;

		case 3:
			dd = Color.rgb(0x0, 0x0, 0x7f);
			break;

		case 4:
			dd = Color.rgb(0x3f, 0x3f, 0x0);
			break;

		case 5:
			dd = Color.rgb(0x7f, 0, 0x7f);
			break;

		case 6:
			dd = Color.rgb(0, 0x3f, 0x3f);
			break;

		case 101:
			dd = Color.rgb(0x7f, 0x52, 0x0);
			break;

		case 102:
			dd = Color.rgb(0x58, 0x62, 0x6f);
			break;

		case 103:
			dd = Color.rgb(0x0, 0x7f, 0x0);
			break;

		default:
			// nothing
			break;
		}
		return dd;
	}


	/**
	 * get color
	 *
	 * @param driveMode driving mode
	 * @return color.
	 */
	public static int getModeBackgroundColor(final int driveMode)
	{
		int dd = 0;

		// These are the same codes as getModeColor with lighter shades, and unknown codes again
		// give transparent 0.
		switch (driveMode) {
		case 1:
			dd = Color.rgb(255, 127, 127);
			break;

		case 7:
			dd = Color.rgb(191, 191, 191);
			break;

		case 3:
			dd = Color.rgb(127, 127, 255);
			break;

		case 4:
			dd = Color.rgb(255, 255, 63);
			break;

		case 5:
			dd = Color.rgb(255, 127, 255);
			break;

		case 6:
			dd = Color.rgb(63, 255, 255);
			break;

		case 101:
			dd = Color.rgb(255, 165, 0);
			break;

		case 102:
			dd = Color.rgb(176, 196, 222);
			break;

		case 103:
			dd = Color.rgb(85, 255, 63);
			break;

		default:
			// nothing
			break;
		}
		return dd;
	}


	/**
	 * get(create) color.
	 *
	 * @param driveMode mode.
	 * @return color.
	 */
	public static int[] getModeColorPair(final int driveMode)
	{
		// Index 0 is the foreground color and index 1 the background. A new array is built on each
		// call.
		int[] colors = {getModeColor(driveMode), getModeBackgroundColor(driveMode)};
		return colors;
	}

}
