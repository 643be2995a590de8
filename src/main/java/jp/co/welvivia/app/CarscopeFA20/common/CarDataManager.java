/*
 * Keeps one shared manager that gathers vehicle sensor samples, tracks GPS distance and
 * supported-item flags, and saves each trip to an SQLite file on external storage. start(Context)
 * must run first, because it sets the context, the GPS listener, the replay DataStore and the wake
 * lock that loadSamples needs. startTrip resets the per-trip sums and lists, starts three worker
 * threads and inserts a trip row. stopTrip waits for those threads, builds the trip summary, and
 * writes the pending samples and the trip update in one transaction. Samples come from
 * ConnectionManager parameters through readSensorSample, or from replay or generated values
 * through generateDemoSample.
 */
package jp.co.welvivia.app.CarscopeFA20.common;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.PowerManager;

import java.io.File;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.co.welvivia.app.CarscopeFA20.setting.AppPreferences;
import jp.co.welvivia.app.CarscopeFA20.setting.CalendarSyncManager;

public final class CarDataManager implements LocationListener
{
    /**
     * Created eagerly when the class loads, so getInstance never returns null and every caller
     * shares the same trip state, lists and GPS listener.
     */
    private static final CarDataManager instance = new CarDataManager();

    /**
     * Private, so the static instance is the only one. Its state is prepared later by start, not
     * here.
     */
    private CarDataManager()
    {
    }

    // Sine wave between low and high, driven by the sample counter
    final int interpolate(int high, int low, float period)
    {
        // sampleCount / period is taken as degrees, so one full wave takes 360 * period calls;
        // with period 1.5 that is 540 samples. Worked example for high 255 and low 0: sampleCount
        // 135 gives 90 degrees and sin 1, so (1 + 1) * 255 / 2 + 0 = 255. sampleCount 0 gives sin
        // 0 and 127.5, which the cast truncates to 127. For low -40 and high 215 the trough is
        // exactly -40. When high equals low the result is always that value, as in the calls that
        // pass 0 and 0.
        return (int)((Math.sin(Math.toRadians(this.sampleCount / period)) + 1.0D) * (high - low) / 2.0D + low);
    }

    /**
     * Set by start and used there for the location and power services. It is null until start
     * runs.
     */
    Context context;
    /**
     * Trip being recorded, created by startTrip. Its start time is the zero point for every
     * sample's elapsed time. generateDemoSample's replay lookup reads that start time, so that
     * path needs a trip to exist.
     */
    CarState currentTrip;
    /**
     * One mutable sample that both fill methods overwrite in place. startTrip swaps in a fresh
     * object, so a reference taken through getCurrentSample before that keeps showing the earlier
     * trip's last values.
     */
    CarData currentSample = new CarData();
    /**
     * Per-channel peak values for the trip. resetPeakSample loads the floor values into it, and
     * startTrip replaces the object before resetting it.
     */
    CarData peakSample = new CarData();
    /**
     * Chosen by startTrip from the log-interval setting, between 100 and 10000. Setting indexes
     * outside 0 to 5 give 1000.
     */
    int sampleInterval;
    /**
     * Most recent GPS location. onLocationChanged measures each new segment from it, and stopTrip
     * takes the end coordinates from it. start and startTrip clear it, so the first location of a
     * trip adds no distance.
     */
    Location lastLocation;
    /**
     * Samples waiting to be written. stopTrip casts each element to CarData, inserts it inside its
     * save transaction, and then clears the list. It stays null until startTrip creates it.
     */
    List pendingSamples = null;

    /**
     * Builds the path external storage, then CarscopeFA20/, then CarscopeFA20.db, and opens or
     * creates that file. Returns null when every attempt fails, so each caller checks for null and
     * must close the handle it receives.
     */
    static SQLiteDatabase openDatabase()
    {
        SQLiteDatabase db = null;
        StringWriter pathBuilder = new StringWriter();
        pathBuilder.append(Environment.getExternalStorageDirectory().getPath());
        pathBuilder.append("/");
        pathBuilder.append("CarscopeFA20");
        pathBuilder.append("/");
        // The folder check runs before the file name is appended, so mkdirs creates only the
        // directory. A directory that cannot be created shows up later as failed opens and a null
        // result.
        if (!new File(pathBuilder.toString()).exists())
         {
            new File(pathBuilder.toString()).mkdirs();
         }
        pathBuilder.append("CarscopeFA20.db");
        String dbPath = pathBuilder.toString();
        // At most five attempts. The loop leaves through break on the first non-null handle, so
        // the 10 ms sleep only follows a failed open.
        for (int attempt = 0; attempt < 5; attempt++)
        {
            try
            {
                db = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
            }
            catch (SQLException exception)
            {
                exception.printStackTrace();
            }
            if (db != null)
             {
                // Each table creation is tried on its own and its SQLException is dropped. A table
                // that already exists or fails to create therefore does not stop the other two or
                // the open itself.
                try
                {
                    DriveHistoryTable.createTable(db);
                }
                catch (SQLException ignore)
                {
                }
                try
                {
                    DriveRecordTable.createTable(db);
                }
                catch (SQLException ignore)
                {
                }
                try
                {
                    UnsentReportTable.createTable(db);
                }
                catch (SQLException ignore)
                {
                }
                break;
            }
            try
            {
                // Short pause before the next attempt. An interrupt is printed and the loop
                // carries on with the remaining attempts.
                Thread.sleep(10L);
            }
            catch (InterruptedException interruptedException)
            {
                interruptedException.printStackTrace();
            }
        }
        // This is still null if all five opens threw. A handle returned here has had the three
        // table creations attempted on it.
        return db;
    }

    // Fills the current sample from replay data, or with generated test values when no replay data is available
    static void generateDemoSample(CarDataManager manager)
    {
        // Replay branch: looks up the stored record for the milliseconds since the trip started,
        // so currentTrip must already be set. The speed correction is a percentage applied only
        // when AppPreferences.isEnabled() is true. For example, speed 80 with a correction of 110
        // gives 80 * 110 / 100 = 88. Only speed and the channels listed below are copied; any
        // other channel keeps the value currentSample already held.
        if (manager.sensorReader.hasData())
        {
            CarData sample = manager.sensorReader.findRecord((int)(System.currentTimeMillis() - manager.currentTrip.getStartTime()));
            if (AppPreferences.isEnabled())
            {
                manager.currentSample.setSpeed((int)(sample.getSpeed() * ConnectionManager.getInstance().getIntPref("PrefKeySpeedCorrect") / 100.0F));
            }
            else
            {
                manager.currentSample.setSpeed(sample.getSpeed());
            }
            manager.currentSample.setChannel2(sample.getChannel2());
            manager.currentSample.setChannel3(sample.getChannel3());
            manager.currentSample.setChannel4(sample.getChannel4());
            manager.currentSample.setChannel5(sample.getChannel5());
            manager.currentSample.setChannel6(sample.getChannel6());
            manager.currentSample.setChannel7(sample.getChannel7());
            manager.currentSample.setChannel8(sample.getChannel8());
            manager.currentSample.setChannel9(sample.getChannel9());
            manager.currentSample.setChannel10(sample.getChannel10());
            manager.currentSample.setChannel11(sample.getChannel11());
            manager.currentSample.setChannel12(sample.getChannel12());
            manager.currentSample.setChannel13(sample.getChannel13());
            manager.currentSample.setChannel14(sample.getChannel14());
            manager.currentSample.setChannel15(sample.getChannel15());
            manager.currentSample.setChannel16(sample.getChannel16());
            manager.currentSample.setChannel17(sample.getChannel17());
            manager.currentSample.setChannel18(sample.getChannel18());
            manager.currentSample.setChannel19(sample.getChannel19());
            manager.currentSample.setChannel20(sample.getChannel20());
            manager.currentSample.setChannel21(sample.getChannel21());
            manager.currentSample.setChannel22(sample.getChannel22());
            manager.currentSample.setChannel23(sample.getChannel23());
            manager.currentSample.setChannel25(sample.getChannel25());
            manager.currentSample.setChannel26(sample.getChannel26());
            manager.currentSample.setChannel27(sample.getChannel27());
            manager.currentSample.setChannel28(sample.getChannel28());
            manager.currentSample.setChannel29(sample.getChannel29());
            manager.currentSample.setChannel30(sample.getChannel30());
            manager.currentSample.setChannel31(sample.getChannel31());
            manager.currentSample.setChannel32(sample.getChannel32());
            manager.currentSample.setChannel33(sample.getChannel33());
            manager.currentSample.setChannel34(sample.getChannel34());
            manager.currentSample.setChannel35(sample.getChannel35());
            manager.currentSample.setChannel36(sample.getChannel36());
            manager.currentSample.setChannel37(sample.getChannel37());
            manager.currentSample.setChannel38(sample.getChannel38());
            manager.currentSample.setChannel39(sample.getChannel39());
            manager.currentSample.setChannel40(sample.getChannel40());
            manager.currentSample.setChannel41(sample.getChannel41());
            manager.currentSample.setChannel42(sample.getChannel42());
            manager.currentSample.setChannel43(sample.getChannel43());
            manager.currentSample.setChannel44(sample.getChannel44());
        }
        else
        {
            // Generated branch: each channel follows its own sine period through interpolate, and
            // all of them are driven by the same sampleCount. Here the speed correction is always
            // applied, so a 255 peak with correction 90 gives 229.5, truncated to 229.
            manager.currentSample.setSpeed((int)(manager.interpolate(255, 0, 1.5F) * ConnectionManager.getInstance().getIntPref("PrefKeySpeedCorrect") / 100.0F));
            manager.currentSample.setChannel2(manager.interpolate(9000, 0, 0.5F));
            // The low bounds used here (-40, -64, -1000, -100) match the floors set in
            // resetPeakSample. Keep the two in step.
            manager.currentSample.setChannel3(manager.interpolate(215, -40, 5.0F));
            manager.currentSample.setChannel4(manager.interpolate(63, -64, 8.0F));
            manager.currentSample.setChannel5(manager.interpolate(1000, -1000, 10.0F));
            manager.currentSample.setChannel14(manager.interpolate(1000, -1000, 9.0F));
            manager.currentSample.setChannel6(manager.interpolate(1000, -1000, 12.0F));
            manager.currentSample.setChannel15(manager.interpolate(1000, -1000, 11.0F));
            manager.currentSample.setChannel7(manager.interpolate(300000, 0, 9.0F));
            manager.currentSample.setChannel8(manager.interpolate(215, -40, 7.0F));
            manager.currentSample.setChannel9(manager.interpolate(100, 0, 2.5F));
            manager.currentSample.setChannel16(manager.interpolate(100, 0, 2.0F));
            manager.currentSample.setChannel10(manager.interpolate(155, -100, 2.0F));
            manager.currentSample.setChannel11(manager.interpolate(5000, 0, 6.0F));
            manager.currentSample.setChannel17(manager.interpolate(5000, 0, 5.0F));
            manager.currentSample.setChannel12(manager.interpolate(5000, 0, 4.0F));
            manager.currentSample.setChannel18(manager.interpolate(5000, 0, 3.5F));
            manager.currentSample.setChannel13(manager.interpolate(65535, 0, 2.2F));
            manager.currentSample.setChannel19(manager.interpolate(100, 0, 8.5F));
            manager.currentSample.setChannel20(manager.interpolate(5000, 0, 8.5F));
            // High and low are both 0 for these three calls, so these channels are always 0 in
            // generated samples.
            manager.currentSample.setChannel21(manager.interpolate(0, 0, 3.2F));
            manager.currentSample.setChannel22(manager.interpolate(0, 0, 3.6F));
            manager.currentSample.setChannel23(manager.interpolate(0, 0, 15.0F));
            manager.currentSample.setChannel24(manager.interpolate(50000, 0, 4.5F));
        }
        // The elapsed time is stamped only while a trip exists. Otherwise the sample keeps the
        // elapsed time it held before.
        if (manager.currentTrip != null)
        {
            manager.currentSample.setElapsedTime((int)(System.currentTimeMillis() - manager.currentTrip.getStartTime()));
        }
        // sampleHistory is null until startTrip creates it, so this step needs a started trip. The
        // counter increment also moves interpolate's phase forward for the next generated sample.
        manager.sampleHistory.add(manager.currentSample);
        manager.sampleCount++;
    }

    // Fills the current sample from the live sensor channels
    static void readSensorSample(CarDataManager manager)
    {
        // Locks on the manager, the same monitor its synchronized methods use, so getCurrentSample
        // and the stopTrip summary never run in the middle of a fill. Parameters 1 to 48 are
        // copied, except 24. Only the speed from parameter 1 is scaled by the correction
        // percentage; for example, raw 100 with correction 95 gives 95.
        synchronized (manager)
        {
            manager.currentSample.setSpeed((int)(ConnectionManager.getInstance().getIntParam(1) * ConnectionManager.getInstance().getIntPref("PrefKeySpeedCorrect") / 100.0F));
            manager.currentSample.setChannel2(ConnectionManager.getInstance().getIntParam(2));
            manager.currentSample.setChannel3(ConnectionManager.getInstance().getIntParam(3));
            manager.currentSample.setChannel4(ConnectionManager.getInstance().getIntParam(4));
            manager.currentSample.setChannel5(ConnectionManager.getInstance().getIntParam(5));
            manager.currentSample.setChannel14(ConnectionManager.getInstance().getIntParam(14));
            manager.currentSample.setChannel6(ConnectionManager.getInstance().getIntParam(6));
            manager.currentSample.setChannel15(ConnectionManager.getInstance().getIntParam(15));
            manager.currentSample.setChannel7(ConnectionManager.getInstance().getIntParam(7));
            manager.currentSample.setChannel8(ConnectionManager.getInstance().getIntParam(8));
            manager.currentSample.setChannel9(ConnectionManager.getInstance().getIntParam(9));
            manager.currentSample.setChannel16(ConnectionManager.getInstance().getIntParam(16));
            manager.currentSample.setChannel10(ConnectionManager.getInstance().getIntParam(10));
            manager.currentSample.setChannel11(ConnectionManager.getInstance().getIntParam(11));
            manager.currentSample.setChannel17(ConnectionManager.getInstance().getIntParam(17));
            manager.currentSample.setChannel12(ConnectionManager.getInstance().getIntParam(12));
            manager.currentSample.setChannel18(ConnectionManager.getInstance().getIntParam(18));
            manager.currentSample.setChannel13(ConnectionManager.getInstance().getIntParam(13));
            manager.currentSample.setChannel19(ConnectionManager.getInstance().getIntParam(19));
            manager.currentSample.setChannel20(ConnectionManager.getInstance().getIntParam(20));
            manager.currentSample.setChannel21(ConnectionManager.getInstance().getIntParam(21));
            manager.currentSample.setChannel22(ConnectionManager.getInstance().getIntParam(22));
            manager.currentSample.setChannel23(ConnectionManager.getInstance().getIntParam(23));
            manager.currentSample.setChannel25(ConnectionManager.getInstance().getIntParam(25));
            manager.currentSample.setChannel26(ConnectionManager.getInstance().getIntParam(26));
            manager.currentSample.setChannel27(ConnectionManager.getInstance().getIntParam(27));
            manager.currentSample.setChannel28(ConnectionManager.getInstance().getIntParam(28));
            manager.currentSample.setChannel29(ConnectionManager.getInstance().getIntParam(29));
            manager.currentSample.setChannel30(ConnectionManager.getInstance().getIntParam(30));
            manager.currentSample.setChannel31(ConnectionManager.getInstance().getIntParam(31));
            manager.currentSample.setChannel32(ConnectionManager.getInstance().getIntParam(32));
            manager.currentSample.setChannel33(ConnectionManager.getInstance().getIntParam(33));
            manager.currentSample.setChannel34(ConnectionManager.getInstance().getIntParam(34));
            manager.currentSample.setChannel35(ConnectionManager.getInstance().getIntParam(35));
            manager.currentSample.setChannel36(ConnectionManager.getInstance().getIntParam(36));
            manager.currentSample.setChannel37(ConnectionManager.getInstance().getIntParam(37));
            manager.currentSample.setChannel38(ConnectionManager.getInstance().getIntParam(38));
            manager.currentSample.setChannel39(ConnectionManager.getInstance().getIntParam(39));
            manager.currentSample.setChannel40(ConnectionManager.getInstance().getIntParam(40));
            manager.currentSample.setChannel41(ConnectionManager.getInstance().getIntParam(41));
            manager.currentSample.setChannel42(ConnectionManager.getInstance().getIntParam(42));
            manager.currentSample.setChannel43(ConnectionManager.getInstance().getIntParam(43));
            manager.currentSample.setChannel44(ConnectionManager.getInstance().getIntParam(44));
            manager.currentSample.setChannel45(ConnectionManager.getInstance().getIntParam(45));
            manager.currentSample.setChannel46(ConnectionManager.getInstance().getIntParam(46));
            manager.currentSample.setChannel47(ConnectionManager.getInstance().getIntParam(47));
            manager.currentSample.setChannel48(ConnectionManager.getInstance().getIntParam(48));
            if (manager.currentTrip != null)
            {
                manager.currentSample.setElapsedTime((int)(System.currentTimeMillis() - manager.currentTrip.getStartTime()));
            }
            // This call replaces any codes set through setTroubleCodes on every sample.
            manager.troubleCodes = ConnectionManager.getInstance().getTroubleCodes();
            // The append and the counter come after the sample is complete. sampleCount becomes
            // the trip's record count in stopTrip, which needs at least 20 before the trip is
            // saved.
            manager.sampleHistory.add(manager.currentSample);
            manager.sampleCount++;
        }
    }

    List cachedList = null;
    /**
     * Created fresh by startTrip and emptied by stopTrip after the save. Both fill methods append
     * to it.
     */
    List sampleHistory = null;
    /**
     * Null until the first startTrip. getRecentSamples hands out a copy, never this list.
     */
    List recentSamples = null;
    /**
     * Replaced by startTrip and cleared by stopTrip. getEconomyHistory returns a copy.
     */
    List economyHistory = new ArrayList();

    /**
     * Reset only by startTrip, not by start. stopTrip stores it as the trip's maximum speed.
     */
    int maxSpeed = 0;
    private long lastUpdateTime = 0L;
    /**
     * Grows in onLocationChanged by GPS segments longer than 5 m. The int += float step truncates
     * the running total each time, so 10 + 7.9 becomes 17.
     */
    private int distanceTraveled = 0;
    /**
     * Running sums behind getAverageFuel and the stopTrip summary. start and startTrip both reset
     * them to 0.
     */
    long distanceSum = 0L;
    long fuelSum = 0L;
    /**
     * Id of the trip saved by the latest stopTrip, or -1 when start has just run or the last stop
     * did not save. It is read through getLastTripId.
     */
    private int lastInsertedId = -1;

    /**
     * startTrip sets it and stopTrip clears it, and each returns early when it already has the
     * target value. A repeated startTrip therefore does not start a second set of threads.
     */
    boolean running = false;
    /**
     * Copied from the storage-logging setting at each startTrip. When it is false, neither the
     * trip insert in startTrip nor the save in stopTrip runs.
     */
    boolean loggingEnabled = true;

    /**
     * flagBit0 to flagBit47 follow the bits of the supported-item masks given to applyStatusMasks
     * or applyStatusMask. flagBitN matches bit N, and bits 32 to 47 come from the second mask
     * word. start clears them all, and startTrip copies their current values into the new trip
     * record.
     */
    private boolean flagBit0 = false;
    private boolean flagBit1 = false;
    private boolean flagBit2 = false;
    private boolean flagBit3 = false;
    private boolean flagBit4 = false;
    private boolean flagBit5 = false;
    private boolean flagBit6 = false;
    private boolean flagBit7 = false;
    private boolean flagBit8 = false;
    private boolean flagBit9 = false;
    private boolean flagBit10 = false;
    private boolean flagBit11 = false;
    private boolean flagBit12 = false;
    private boolean flagBit13 = false;
    private boolean flagBit14 = false;
    private boolean flagBit15 = false;
    private boolean flagBit16 = false;
    private boolean flagBit17 = false;
    private boolean flagBit18 = false;
    private boolean flagBit19 = false;
    private boolean flagBit20 = false;
    private boolean flagBit21 = false;
    private boolean flagBit22 = false;
    private boolean flagBit23 = false;
    private boolean flagBit24 = false;
    private boolean flagBit25 = false;
    private boolean flagBit26 = false;
    private boolean flagBit27 = false;
    private boolean flagBit28 = false;
    private boolean flagBit29 = false;
    private boolean flagBit30 = false;
    private boolean flagBit31 = false;
    private boolean flagBit32 = false;
    private boolean flagBit33 = false;
    private boolean flagBit34 = false;
    private boolean flagBit35 = false;
    private boolean flagBit36 = false;
    private boolean flagBit37 = false;
    private boolean flagBit38 = false;
    private boolean flagBit39 = false;
    private boolean flagBit40 = false;
    private boolean flagBit41 = false;
    private boolean flagBit42 = false;
    private boolean flagBit43 = false;
    private boolean flagBit44 = false;
    private boolean flagBit45 = false;
    private boolean flagBit46 = false;
    private boolean flagBit47 = false;

    /**
     * Derived flags rather than mask bits. flagCombined is true only when bits 0, 1 and 12 are all
     * set, and flagGpsOnly is true exactly when bit 0 is set.
     */
    private boolean flagCombined = false;
    private boolean flagGpsOnly = false;

    /**
     * Table helpers used with handles from openDatabase. Trip and sample rows go through these
     * instances, while table creation, deletion and schema changes use static calls.
     */
    private DriveHistoryTable tripTable = new DriveHistoryTable();
    DriveRecordTable sampleTable = new DriveRecordTable();
    private UnsentReportTable eventTable = new UnsentReportTable();

    /**
     * Empty at the start of each trip. Its value when stopTrip runs becomes the trip name.
     */
    String troubleCodes = "";
    private boolean stopRequested = false;
    /**
     * Counts samples appended since start or startTrip. It drives interpolate's phase and becomes
     * the trip's record count.
     */
    int sampleCount = 0;
    /**
     * Created in start. loadSamples acquires and releases it, so loadSamples cannot be called
     * before start.
     */
    private PowerManager.WakeLock wakeLock;
    /**
     * Flag set by setRecording and read by getRecording. start resets it to false, and nothing
     * else in this class changes it.
     */
    private boolean recording = false;
    /**
     * Replay source created by the first start call and kept through later calls.
     * generateDemoSample reads from it only when hasData() is true.
     */
    DataStore sensorReader = null;
    private LocationManager locationManager;
    /**
     * Worker threads created and started by startTrip, then joined and set to null by stopTrip.
     */
    private DataUpdateThread collectorThread;
    private DbWriterThread pollThread;
    private AveragerThread loggerThread;

    /**
     * Returns the eagerly created shared instance. Callers still need start before they record
     * trips.
     */
    public static CarDataManager getInstance()
    {
        return instance;
    }

    /**
     * Each flag getter returns the value last set by applyStatusMasks, applyStatusMask or start,
     * without locking the manager.
     */
    public final boolean getFlagBit15()
    {
        return this.flagBit15;
    }

    public final boolean getFlagBit9()
    {
        return this.flagBit9;
    }

    public final boolean getFlagBit10()
    {
        return this.flagBit10;
    }

    public final boolean getFlagBit16()
    {
        return this.flagBit16;
    }

    public final boolean getFlagBit11()
    {
        return this.flagBit11;
    }

    public final boolean getFlagBit17()
    {
        return this.flagBit17;
    }

    public final boolean getFlagBit12()
    {
        return this.flagBit12;
    }

    public final boolean getFlagBit18()
    {
        return this.flagBit18;
    }

    public final boolean getFlagBit19()
    {
        return this.flagBit19;
    }

    public final boolean getFlagBit20()
    {
        return this.flagBit20;
    }

    public final boolean getFlagBit21()
    {
        return this.flagBit21;
    }

    public final boolean getFlagBit22()
    {
        return this.flagBit22;
    }

    public final boolean getFlagCombined()
    {
        return this.flagCombined;
    }

    public final boolean getFlagGpsOnly()
    {
        return this.flagGpsOnly;
    }

    public final boolean getFlagBit24()
    {
        return this.flagBit24;
    }

    public final boolean getFlagBit25()
    {
        return this.flagBit25;
    }

    public final boolean getFlagBit26()
    {
        return this.flagBit26;
    }

    public final boolean getFlagBit27()
    {
        return this.flagBit27;
    }

    public final boolean getFlagBit28()
    {
        return this.flagBit28;
    }

    public final boolean getFlagBit29()
    {
        return this.flagBit29;
    }

    public final boolean getFlagBit30()
    {
        return this.flagBit30;
    }

    public final boolean getFlagBit31()
    {
        return this.flagBit31;
    }

    public final boolean getFlagBit32()
    {
        return this.flagBit32;
    }

    public final boolean getFlagBit33()
    {
        return this.flagBit33;
    }

    public final boolean getFlagBit34()
    {
        return this.flagBit34;
    }

    public final boolean getFlagBit35()
    {
        return this.flagBit35;
    }

    /**
     * Opens the database for this single lookup and closes it in finally. Returns null when the
     * open fails or the lookup throws; the exception is printed, not passed on.
     */
    public final synchronized CarState loadTrip(int historyId)
    {
        CarState result = null;
        SQLiteDatabase db = openDatabase();
        if (db != null)
        {
            try
            {
                result = DriveHistoryTable.findById(db, historyId);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
            finally
            {
                db.close();
            }
        }
        return result;
    }

    /**
     * Prepares the manager and may be called more than once. The DataStore is created only on the
     * first call, while counters, codes, flags and peak values are reset every time. It must run
     * before startTrip and loadSamples, which rely on the context and the wake lock set here.
     */
    public final void start(Context context)
    {
        this.context = context;
        if (sensorReader == null)
        {
            sensorReader = new DataStore(context);
        }
        // GPS updates are requested only if the provider is enabled at this moment. The 0 ms and 0
        // m thresholds deliver every update, and the main looper makes onLocationChanged run on
        // the main thread. If GPS is switched on later, no listener is added until start runs
        // again.
        this.locationManager = ((LocationManager)this.context.getSystemService(Context.LOCATION_SERVICE));
        if (this.locationManager != null)
        {
            if (this.locationManager.isProviderEnabled("gps"))
            {
                this.locationManager.requestLocationUpdates("gps", 0L, 0F, this, Looper.getMainLooper());
            }
        }
        // Only the GPS distance, sums, count, codes and trip id are cleared here. maxSpeed and the
        // sample lists are left for startTrip.
        this.lastInsertedId = -1;
        this.sampleCount = 0;
        this.distanceTraveled = 0;
        this.lastLocation = null;
        this.distanceSum = 0L;
        this.fuelSum = 0L;
        resetPeakSample();
        this.troubleCodes = "";
        this.flagBit0 = false;
        this.flagBit1 = false;
        this.flagBit2 = false;
        this.flagBit3 = false;
        this.flagBit4 = false;
        this.flagBit13 = false;
        this.flagBit5 = false;
        this.flagBit14 = false;
        this.flagBit6 = false;
        this.flagBit7 = false;
        this.flagBit8 = false;
        this.flagBit15 = false;
        this.flagBit9 = false;
        this.flagBit10 = false;
        this.flagBit16 = false;
        this.flagBit11 = false;
        this.flagBit17 = false;
        this.flagBit12 = false;
        this.flagBit18 = false;
        this.flagBit19 = false;
        this.flagBit20 = false;
        this.flagBit21 = false;
        this.flagBit22 = false;
        this.flagBit23 = false;
        this.flagCombined = false;
        this.flagGpsOnly = false;
        this.flagBit24 = false;
        this.flagBit25 = false;
        this.flagBit26 = false;
        this.flagBit27 = false;
        this.flagBit28 = false;
        this.flagBit29 = false;
        this.flagBit30 = false;
        this.flagBit31 = false;
        this.flagBit32 = false;
        this.flagBit33 = false;
        this.flagBit34 = false;
        this.flagBit35 = false;
        this.flagBit36 = false;
        this.flagBit37 = false;
        this.flagBit38 = false;
        this.flagBit39 = false;
        this.flagBit40 = false;
        this.flagBit41 = false;
        this.flagBit42 = false;
        this.flagBit43 = false;
        this.flagBit44 = false;
        this.flagBit45 = false;
        this.flagBit46 = false;
        this.flagBit47 = false;
        // A partial wake lock keeps the CPU running while the lock is held.
        this.wakeLock = ((PowerManager)this.context.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "CarscopeDataManager");
        // Schema upgrade: extra columns are added to the trip and sample tables on every start. An
        // exception here is not caught and reaches the caller, although finally still closes the
        // handle.
        SQLiteDatabase db = openDatabase();
        if (db != null)
        {
            try
            {
                DriveHistoryTable.addSupportColumns(db);
                DriveRecordTable.addColumns(db);
            }
            finally
            {
                db.close();
            }
        }
        this.recording = false;
    }

    /**
     * Stored as given. stopTrip uses whatever value is current at that moment as the trip name.
     */
    public final void setTroubleCodes(String troubleCodes)
    {
        this.troubleCodes = troubleCodes;
    }

    public final void setRecording(boolean recording)
    {
        this.recording = recording;
    }

    // values[0] and values[1] hold the supported-item bit masks
    public final void applyStatusMasks(int[] values)
    {
        // Clears every flag first, so a bit missing from the new masks never leaves an old true
        // behind. values needs at least two elements; a shorter array throws
        // ArrayIndexOutOfBoundsException after the flags have already been cleared.
        this.flagBit0 = false;
        this.flagBit1 = false;
        this.flagBit2 = false;
        this.flagBit3 = false;
        this.flagBit4 = false;
        this.flagBit13 = false;
        this.flagBit5 = false;
        this.flagBit14 = false;
        this.flagBit6 = false;
        this.flagBit7 = false;
        this.flagBit8 = false;
        this.flagBit15 = false;
        this.flagBit9 = false;
        this.flagBit10 = false;
        this.flagBit16 = false;
        this.flagBit11 = false;
        this.flagBit17 = false;
        this.flagBit12 = false;
        this.flagBit18 = false;
        this.flagBit19 = false;
        this.flagBit20 = false;
        this.flagBit21 = false;
        this.flagBit22 = false;
        this.flagBit23 = false;
        this.flagCombined = false;
        this.flagGpsOnly = false;
        this.flagBit24 = false;
        this.flagBit25 = false;
        this.flagBit26 = false;
        this.flagBit27 = false;
        this.flagBit28 = false;
        this.flagBit29 = false;
        this.flagBit30 = false;
        this.flagBit31 = false;
        this.flagBit32 = false;
        this.flagBit33 = false;
        this.flagBit34 = false;
        this.flagBit35 = false;
        this.flagBit36 = false;
        this.flagBit37 = false;
        this.flagBit38 = false;
        this.flagBit39 = false;
        this.flagBit40 = false;
        this.flagBit41 = false;
        this.flagBit42 = false;
        this.flagBit43 = false;
        this.flagBit44 = false;
        this.flagBit45 = false;
        this.flagBit46 = false;
        this.flagBit47 = false;
        // values[0] supplies flags 0 to 31, one per bit. For example, values[0] = 0x1003 sets bits
        // 0, 1 and 12, so flagBit0, flagBit1 and flagBit12 become true, and at the end
        // flagCombined and flagGpsOnly also become true.
        if ((values[0] & 0x1) != 0) {
            this.flagBit0 = true;
        }
        if ((values[0] & 0x2) != 0) {
            this.flagBit1 = true;
        }
        if ((values[0] & 0x4) != 0) {
            this.flagBit2 = true;
        }
        if ((values[0] & 0x8) != 0) {
            this.flagBit3 = true;
        }
        if ((values[0] & 0x10) != 0) {
            this.flagBit4 = true;
        }
        if ((values[0] & 0x2000) != 0) {
            this.flagBit13 = true;
        }
        if ((values[0] & 0x20) != 0) {
            this.flagBit5 = true;
        }
        if ((values[0] & 0x4000) != 0) {
            this.flagBit14 = true;
        }
        if ((values[0] & 0x40) != 0) {
            this.flagBit6 = true;
        }
        if ((values[0] & 0x80) != 0) {
            this.flagBit7 = true;
        }
        if ((values[0] & 0x100) != 0) {
            this.flagBit8 = true;
        }
        if ((values[0] & 0x8000) != 0) {
            this.flagBit15 = true;
        }
        if ((values[0] & 0x200) != 0) {
            this.flagBit9 = true;
        }
        if ((values[0] & 0x400) != 0) {
            this.flagBit10 = true;
        }
        if ((values[0] & 0x10000) != 0) {
            this.flagBit16 = true;
        }
        if ((values[0] & 0x800) != 0) {
            this.flagBit11 = true;
        }
        if ((values[0] & 0x20000) != 0) {
            this.flagBit17 = true;
        }
        if ((values[0] & 0x1000) != 0) {
            this.flagBit12 = true;
        }
        if ((values[0] & 0x40000) != 0) {
            this.flagBit18 = true;
        }
        if ((values[0] & 0x80000) != 0) {
            this.flagBit19 = true;
        }
        if ((values[0] & 0x100000) != 0) {
            this.flagBit20 = true;
        }
        if ((values[0] & 0x200000) != 0) {
            this.flagBit21 = true;
        }
        if ((values[0] & 0x400000) != 0) {
            this.flagBit22 = true;
        }
        if ((values[0] & 0x800000) != 0) {
            this.flagBit23 = true;
        }
        if ((values[0] & 0x1000000) != 0) {
            this.flagBit24 = true;
        }
        if ((values[0] & 0x2000000) != 0) {
            this.flagBit25 = true;
        }
        if ((values[0] & 0x4000000) != 0) {
            this.flagBit26 = true;
        }
        if ((values[0] & 0x8000000) != 0) {
            this.flagBit27 = true;
        }
        if ((values[0] & 0x10000000) != 0) {
            this.flagBit28 = true;
        }
        if ((values[0] & 0x20000000) != 0) {
            this.flagBit29 = true;
        }
        if ((values[0] & 0x40000000) != 0) {
            this.flagBit30 = true;
        }
        // 0x80000000 is the int sign bit, so this test is true for any negative first word.
        if ((values[0] & 0x80000000) != 0) {
            this.flagBit31 = true;
        }
        // Only the low 16 bits of values[1] are read, giving flags 32 to 47; its higher bits have
        // no effect.
        if ((values[1] & 0x1) != 0) {
            this.flagBit32 = true;
        }
        if ((values[1] & 0x2) != 0) {
            this.flagBit33 = true;
        }
        if ((values[1] & 0x4) != 0) {
            this.flagBit34 = true;
        }
        if ((values[1] & 0x8) != 0) {
            this.flagBit35 = true;
        }
        if ((values[1] & 0x10) != 0) {
            this.flagBit36 = true;
        }
        if ((values[1] & 0x20) != 0) {
            this.flagBit37 = true;
        }
        if ((values[1] & 0x40) != 0) {
            this.flagBit38 = true;
        }
        if ((values[1] & 0x80) != 0) {
            this.flagBit39 = true;
        }
        if ((values[1] & 0x100) != 0) {
            this.flagBit40 = true;
        }
        if ((values[1] & 0x200) != 0) {
            this.flagBit41 = true;
        }
        if ((values[1] & 0x400) != 0) {
            this.flagBit42 = true;
        }
        if ((values[1] & 0x800) != 0) {
            this.flagBit43 = true;
        }
        if ((values[1] & 0x1000) != 0) {
            this.flagBit44 = true;
        }
        if ((values[1] & 0x2000) != 0) {
            this.flagBit45 = true;
        }
        if ((values[1] & 0x4000) != 0) {
            this.flagBit46 = true;
        }
        if ((values[1] & 0x8000) != 0) {
            this.flagBit47 = true;
        }
        // The derived flags are worked out after every bit has been applied, because they read the
        // new values of bits 0, 1 and 12.
        if ((this.flagBit0) && (this.flagBit1) && (this.flagBit12)) {
            this.flagCombined = true;
        }
        if (this.flagBit0) {
            this.flagGpsOnly = true;
        }
    }

    public final boolean getFlagBit36()
    {
        return this.flagBit36;
    }

    public final boolean getFlagBit37()
    {
        return this.flagBit37;
    }

    public final boolean getFlagBit38()
    {
        return this.flagBit38;
    }

    public final boolean getFlagBit39()
    {
        return this.flagBit39;
    }

    public final boolean getFlagBit40()
    {
        return this.flagBit40;
    }

    public final boolean getFlagBit41()
    {
        return this.flagBit41;
    }

    public final boolean getFlagBit42()
    {
        return this.flagBit42;
    }

    public final boolean getFlagBit43()
    {
        return this.flagBit43;
    }

    public final boolean getFlagBit44()
    {
        return this.flagBit44;
    }

    public final boolean getFlagBit45()
    {
        return this.flagBit45;
    }

    public final boolean getFlagBit46()
    {
        return this.flagBit46;
    }

    public final boolean getFlagBit47()
    {
        return this.flagBit47;
    }

    /**
     * Returns the live object, not a copy. The lock covers only fetching the reference, so later
     * reads of its fields can overlap the next fill.
     */
    public final synchronized CarData getCurrentSample()
    {
        return this.currentSample;
    }

    /**
     * Removes the trip row and then its sample rows, without a transaction. An exception from the
     * first delete skips the second, and the error is only printed.
     */
    public final synchronized void deleteTrip(int historyId)
    {
        SQLiteDatabase db = openDatabase();
        if (db != null)
        {
            try
            {
                DriveHistoryTable.deleteById(db, historyId);
                DriveRecordTable.deleteByHistoryId(db, historyId);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
            finally
            {
                db.close();
            }
        }
    }

    /**
     * Returns a snapshot copy, so callers can iterate while the workers keep appending. Returns
     * null before the first startTrip.
     */
    public final synchronized List getRecentSamples()
    {
        return this.recentSamples == null ? null : new ArrayList(this.recentSamples);
    }

    /**
     * Holds the partial wake lock for the whole query, so the CPU stays awake while a long sample
     * list loads. Any Exception from the query is caught, so the release is reached and the result
     * stays null. The lock object comes from start, so start must have run.
     */
    public final synchronized List loadSamples(int historyId)
    {
        List result = null;
        this.wakeLock.acquire();
        SQLiteDatabase db = openDatabase();
        if (db != null)
        {
            try
            {
                result = this.sampleTable.selectByHistoryId(db, historyId);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
            finally
            {
                db.close();
            }
        }
        this.wakeLock.release();
        return result;
    }

    /**
     * Returns the live peak object. startTrip replaces it with a new one, so a reference kept from
     * an earlier trip stops changing.
     */
    public final synchronized CarData getPeakSample()
    {
        return this.peakSample;
    }

    /**
     * Single-word form of applyStatusMasks. It clears all 48 flags but can set only flags 0 to 31,
     * so flags 32 to 47 are always false afterwards. For example, 0x80000001 sets flagBit0,
     * flagBit31 and, through bit 0, flagGpsOnly, while flagCombined stays false because bits 1 and
     * 12 are clear.
     */
    public final void applyStatusMask(int statusBits)
    {
        this.flagBit0 = false;
        this.flagBit1 = false;
        this.flagBit2 = false;
        this.flagBit3 = false;
        this.flagBit4 = false;
        this.flagBit13 = false;
        this.flagBit5 = false;
        this.flagBit14 = false;
        this.flagBit6 = false;
        this.flagBit7 = false;
        this.flagBit8 = false;
        this.flagBit15 = false;
        this.flagBit9 = false;
        this.flagBit10 = false;
        this.flagBit16 = false;
        this.flagBit11 = false;
        this.flagBit17 = false;
        this.flagBit12 = false;
        this.flagBit18 = false;
        this.flagBit19 = false;
        this.flagBit20 = false;
        this.flagBit21 = false;
        this.flagBit22 = false;
        this.flagBit23 = false;
        this.flagCombined = false;
        this.flagGpsOnly = false;
        this.flagBit24 = false;
        this.flagBit25 = false;
        this.flagBit26 = false;
        this.flagBit27 = false;
        this.flagBit28 = false;
        this.flagBit29 = false;
        this.flagBit30 = false;
        this.flagBit31 = false;
        this.flagBit32 = false;
        this.flagBit33 = false;
        this.flagBit34 = false;
        this.flagBit35 = false;
        this.flagBit36 = false;
        this.flagBit37 = false;
        this.flagBit38 = false;
        this.flagBit39 = false;
        this.flagBit40 = false;
        this.flagBit41 = false;
        this.flagBit42 = false;
        this.flagBit43 = false;
        this.flagBit44 = false;
        this.flagBit45 = false;
        this.flagBit46 = false;
        this.flagBit47 = false;
        if ((statusBits & 0x1) != 0) {
            this.flagBit0 = true;
        }
        if ((statusBits & 0x2) != 0) {
            this.flagBit1 = true;
        }
        if ((statusBits & 0x4) != 0) {
            this.flagBit2 = true;
        }
        if ((statusBits & 0x8) != 0) {
            this.flagBit3 = true;
        }
        if ((statusBits & 0x10) != 0) {
            this.flagBit4 = true;
        }
        if ((statusBits & 0x2000) != 0) {
            this.flagBit13 = true;
        }
        if ((statusBits & 0x20) != 0) {
            this.flagBit5 = true;
        }
        if ((statusBits & 0x4000) != 0) {
            this.flagBit14 = true;
        }
        if ((statusBits & 0x40) != 0) {
            this.flagBit6 = true;
        }
        if ((statusBits & 0x80) != 0) {
            this.flagBit7 = true;
        }
        if ((statusBits & 0x100) != 0) {
            this.flagBit8 = true;
        }
        if ((statusBits & 0x8000) != 0) {
            this.flagBit15 = true;
        }
        if ((statusBits & 0x200) != 0) {
            this.flagBit9 = true;
        }
        if ((statusBits & 0x400) != 0) {
            this.flagBit10 = true;
        }
        if ((statusBits & 0x10000) != 0) {
            this.flagBit16 = true;
        }
        if ((statusBits & 0x800) != 0) {
            this.flagBit11 = true;
        }
        if ((statusBits & 0x20000) != 0) {
            this.flagBit17 = true;
        }
        if ((statusBits & 0x1000) != 0) {
            this.flagBit12 = true;
        }
        if ((statusBits & 0x40000) != 0) {
            this.flagBit18 = true;
        }
        if ((statusBits & 0x80000) != 0) {
            this.flagBit19 = true;
        }
        if ((statusBits & 0x100000) != 0) {
            this.flagBit20 = true;
        }
        if ((statusBits & 0x200000) != 0) {
            this.flagBit21 = true;
        }
        if ((statusBits & 0x400000) != 0) {
            this.flagBit22 = true;
        }
        if ((statusBits & 0x800000) != 0) {
            this.flagBit23 = true;
        }
        if ((statusBits & 0x1000000) != 0) {
            this.flagBit24 = true;
        }
        if ((statusBits & 0x2000000) != 0) {
            this.flagBit25 = true;
        }
        if ((statusBits & 0x4000000) != 0) {
            this.flagBit26 = true;
        }
        if ((statusBits & 0x8000000) != 0) {
            this.flagBit27 = true;
        }
        if ((statusBits & 0x10000000) != 0) {
            this.flagBit28 = true;
        }
        if ((statusBits & 0x20000000) != 0) {
            this.flagBit29 = true;
        }
        if ((statusBits & 0x40000000) != 0) {
            this.flagBit30 = true;
        }
        if ((statusBits & 0x80000000) != 0) {
            this.flagBit31 = true;
        }
        if ((this.flagBit0) && (this.flagBit1) && (this.flagBit12)) {
            this.flagCombined = true;
        }
        if (this.flagBit0) {
            this.flagGpsOnly = true;
        }
    }

    /**
     * These are the floor values for each channel.
     */
    public final synchronized void resetPeakSample()
    {
        // Skipped when peakSample is null. start calls this, and so does startTrip right after
        // making a new CarData, so each trip's peaks begin from these floors rather than from
        // zero.
        if (this.peakSample != null)
        {
            this.peakSample.setSpeed(0);
            this.peakSample.setChannel2(0);
            this.peakSample.setChannel3(-40);
            this.peakSample.setChannel4(-64);
            this.peakSample.setChannel5(-1000);
            this.peakSample.setChannel14(-1000);
            this.peakSample.setChannel6(-1000);
            this.peakSample.setChannel15(-1000);
            this.peakSample.setChannel7(0);
            this.peakSample.setChannel8(-40);
            this.peakSample.setChannel9(0);
            this.peakSample.setChannel16(0);
            this.peakSample.setChannel10(-100);
            this.peakSample.setChannel11(0);
            this.peakSample.setChannel17(0);
            this.peakSample.setChannel12(0);
            this.peakSample.setChannel18(0);
            this.peakSample.setChannel13(0);
            this.peakSample.setChannel19(0);
            this.peakSample.setChannel20(0);
            this.peakSample.setChannel21(0);
            this.peakSample.setChannel22(0);
            this.peakSample.setChannel23(0);
            this.peakSample.setChannel24(0);
            this.peakSample.setChannel25(0);
            this.peakSample.setChannel26(0);
            this.peakSample.setChannel27(0);
            this.peakSample.setChannel28(0);
            this.peakSample.setChannel29(-540);
            this.peakSample.setChannel30(0);
            this.peakSample.setChannel31(0);
            this.peakSample.setChannel32(0);
            this.peakSample.setChannel33(0);
            this.peakSample.setChannel34(0);
            this.peakSample.setChannel35(0);
            this.peakSample.setChannel36(0);
            this.peakSample.setChannel37(-40);
            this.peakSample.setChannel38(-300);
            this.peakSample.setChannel39(-300);
            this.peakSample.setChannel40(-14000);
            this.peakSample.setChannel41(0);
            this.peakSample.setChannel42(0);
            this.peakSample.setChannel43(0);
            this.peakSample.setChannel44(0);
            this.peakSample.setChannel45(8);
            this.peakSample.setChannel46(8);
            this.peakSample.setChannel47(-10);
            this.peakSample.setChannel48(-10);
        }
    }

    /**
     * distanceSum * 1000 / fuelSum, computed in float and truncated. For example, 5000 over
     * 250,000 gives 20. When fuelSum is 0, the int cast of the float result gives
     * Integer.MAX_VALUE for a positive sum and 0 for a zero sum.
     */
    public final synchronized int getAverageFuel()
    {
        // stopTrip calls this while it already holds the manager's lock. Java monitors are
        // reentrant, so the call does not block.
        return (int)(this.distanceSum * 1000.0F / this.fuelSum);
    }

    /**
     * Removes the GPS listener if the manager is ever garbage-collected. The only instance sits in
     * a static final field, so this does not run while the class stays loaded.
     */
    @Override
    public final void finalize()
    {
        if (this.locationManager != null)
        {
            this.locationManager.removeUpdates(this);
            this.locationManager = null;
        }
    }

    /**
     * Returns a copy, so the caller's list keeps its contents when stopTrip clears the live one.
     */
    public final synchronized List getEconomyHistory()
    {
        return new ArrayList(this.economyHistory);
    }

    /**
     * Returns the trips that the table helper reports as completed. Returns null when the database
     * cannot be opened or the query throws.
     */
    public final synchronized List loadTripList()
    {
        List result = null;
        SQLiteDatabase db = openDatabase();
        if (db != null)
        {
            try
            {
                result = this.tripTable.loadCompleted(db);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
            finally
            {
                db.close();
            }
        }
        return result;
    }

    /**
     * Passes straight to the sample table helper and does not lock the manager.
     */
    public final void clearSamples()
    {
        this.sampleTable.cancel();
    }

    public final boolean getRecording()
    {
        return this.recording;
    }

    /**
     * Does nothing while a trip is running. Otherwise it resets the per-trip sums, lists and
     * samples, starts the three workers, picks the sample interval, builds the CarState with the
     * current flags and, when logging is allowed, inserts its row. The whole method holds the
     * manager's lock, so a worker that synchronizes on the manager waits until this setup ends.
     */
    public final synchronized void startTrip()
    {
        if (this.running) {
            return;
        }
        this.sampleCount = 0;
        this.distanceTraveled = 0;
        this.maxSpeed = 0;
        this.lastLocation = null;
        this.distanceSum = 0L;
        this.fuelSum = 0L;
        // Fresh lists for each trip. sampleHistory, pendingSamples and recentSamples only exist
        // from here on, and both fill methods need sampleHistory.
        this.economyHistory = new ArrayList();
        this.currentSample = new CarData();
        this.peakSample = new CarData();
        resetPeakSample();
        this.pendingSamples = new ArrayList();
        this.sampleHistory = new ArrayList();
        this.recentSamples = new ArrayList();
        this.cachedList = null;
        this.troubleCodes = "";
        this.running = true;
        this.collectorThread = new DataUpdateThread(this);
        this.pollThread = new DbWriterThread(this, (byte)0);
        this.loggerThread = new AveragerThread(this, (byte)0);
        // collectorThread at 6 runs above Thread.NORM_PRIORITY, which is 5; pollThread at 4 and
        // loggerThread at 2 run below it.
        this.collectorThread.setPriority(6);
        this.pollThread.setPriority(4);
        this.loggerThread.setPriority(2);
        this.collectorThread.start();
        this.loggerThread.start();
        this.pollThread.start();
        this.loggingEnabled = AppPreferences.getInstance().canLogToStorage();
        // Maps the interval setting to a value: setting 0 gives 100, 1 gives 200, 2 gives 500, 3
        // gives 1000, 4 gives 5000 and 5 gives 10000. Any other index falls back to 1000, the same
        // as setting 3.
        switch (AppPreferences.getInstance().getLogInterval())
        {
          case 0:
            this.sampleInterval = 100;
            break;
          case 1:
            this.sampleInterval = 200;
            break;
          case 2:
            this.sampleInterval = 500;
            break;
          case 3:
            this.sampleInterval = 1000;
            break;
          case 4:
            this.sampleInterval = 5000;
            break;
          case 5:
            this.sampleInterval = 10000;
            break;
          default:
            this.sampleInterval = 1000;
            break;
        }
        this.currentTrip = new CarState();
        this.currentTrip.setStartTime(System.currentTimeMillis());
        this.currentTrip.setCarId(AppPreferences.getInstance().getIntegrationNumber());
        this.currentTrip.setCarType(AppPreferences.getInstance().getEffectiveProtocolType());
        // The trip takes a snapshot of the flags as they are now. A later mask call changes the
        // manager's flags but not this record.
        this.currentTrip.setFlagBit0(this.flagBit0);
        this.currentTrip.setFlagBit1(this.flagBit1);
        this.currentTrip.setFlagBit2(this.flagBit2);
        this.currentTrip.setFlagBit3(this.flagBit3);
        this.currentTrip.setFlagBit4(this.flagBit4);
        this.currentTrip.setFlagBit13(this.flagBit13);
        this.currentTrip.setFlagBit5(this.flagBit5);
        this.currentTrip.setFlagBit14(this.flagBit14);
        this.currentTrip.setFlagBit6(this.flagBit6);
        this.currentTrip.setFlagBit7(this.flagBit7);
        this.currentTrip.setFlagBit8(this.flagBit8);
        this.currentTrip.setFlagBit15(this.flagBit15);
        this.currentTrip.setFlagBit9(this.flagBit9);
        this.currentTrip.setFlagBit10(this.flagBit10);
        this.currentTrip.setFlagBit16(this.flagBit16);
        this.currentTrip.setFlagBit11(this.flagBit11);
        this.currentTrip.setFlagBit17(this.flagBit17);
        this.currentTrip.setFlagBit12(this.flagBit12);
        this.currentTrip.setFlagBit18(this.flagBit18);
        this.currentTrip.setFlagBit19(this.flagBit19);
        this.currentTrip.setFlagBit20(this.flagBit20);
        this.currentTrip.setFlagBit21(this.flagBit21);
        this.currentTrip.setFlagBit22(this.flagBit22);
        this.currentTrip.setFlagCombined(this.flagCombined);
        this.currentTrip.setFlagGpsOnly(this.flagGpsOnly);
        this.currentTrip.setFlagBit24(this.flagBit24);
        this.currentTrip.setFlagBit25(this.flagBit25);
        this.currentTrip.setFlagBit26(this.flagBit26);
        this.currentTrip.setFlagBit27(this.flagBit27);
        this.currentTrip.setFlagBit28(this.flagBit28);
        this.currentTrip.setFlagBit29(this.flagBit29);
        this.currentTrip.setFlagBit30(this.flagBit30);
        this.currentTrip.setFlagBit31(this.flagBit31);
        this.currentTrip.setFlagBit32(this.flagBit32);
        this.currentTrip.setFlagBit33(this.flagBit33);
        this.currentTrip.setFlagBit34(this.flagBit34);
        this.currentTrip.setFlagBit35(this.flagBit35);
        this.currentTrip.setFlagBit36(this.flagBit36);
        this.currentTrip.setFlagBit37(this.flagBit37);
        this.currentTrip.setFlagBit38(this.flagBit38);
        this.currentTrip.setFlagBit39(this.flagBit39);
        this.currentTrip.setFlagBit40(this.flagBit40);
        this.currentTrip.setFlagBit41(this.flagBit41);
        this.currentTrip.setFlagBit42(this.flagBit42);
        this.currentTrip.setFlagBit43(this.flagBit43);
        this.currentTrip.setFlagBit44(this.flagBit44);
        this.currentTrip.setFlagBit45(this.flagBit45);
        this.currentTrip.setFlagBit46(this.flagBit46);
        this.currentTrip.setFlagBit47(this.flagBit47);
        SQLiteDatabase db = openDatabase();
        if (db != null)
        {
            try
            {
                // Before the new row is written, trip rows the helper treats as unfinished and
                // sample rows without a trip are deleted. An exception here is printed and the
                // insert is still attempted.
                DriveHistoryTable.deleteUnfinished(db);
                DriveRecordTable.deleteOrphans(db);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
            // The row is inserted only when no promotion is active and storage logging is on.
            // stopTrip checks the same two conditions, plus minimum length and count, before it
            // updates the row.
            if ((!AppPreferences.getInstance().isPromotionActive()) && (this.loggingEnabled))
            {
                try
                {
                    db.beginTransaction();
                    this.tripTable.insert(db, this.currentTrip);
                    db.setTransactionSuccessful();
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
                finally
                {
                    try
                    {
                        // endTransaction commits only if setTransactionSuccessful was reached, and
                        // rolls back after an insert failure. Its own failure is caught, so the
                        // close below still runs.
                        db.endTransaction();
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                }
            }
            db.close();
        }
    }

    /**
     * Not synchronized as a whole, because the joins must run without the lock. readSensorSample
     * takes the manager's monitor, so a worker blocked there could not finish while stopTrip held
     * the lock and waited for it. Only the summary and save section below takes the lock.
     */
    public final void stopTrip()
    {
        // Returns at once when no trip is running. A stop without a start, or a second stop,
        // leaves the last summary and lastInsertedId untouched.
        if (!this.running) {
            return;
        }
        // Cleared before the joins; stopTrip then waits for each thread in turn to end.
        this.running = false;
        try
        {
            if (this.collectorThread != null)
            {
                this.collectorThread.join();
                this.collectorThread = null;
            }
            if (this.loggerThread != null)
            {
                this.loggerThread.join();
                this.loggerThread = null;
            }
            if (this.pollThread != null)
            {
                this.pollThread.join();
                this.pollThread = null;
            }
        }
        catch (InterruptedException ex)
        {
            // An interrupt during the joins skips the remaining joins, but the trip is still
            // summarised and saved below.
            ex.printStackTrace();
        }
        synchronized (this)
        {
            this.currentTrip.setEndTime(System.currentTimeMillis());
            long tripDuration = this.currentTrip.getEndTime() - this.currentTrip.getStartTime();
            // Computed in float before the final cast. For example, distanceSum 3,000,000 with a
            // duration of 3,600,000 gives 3,000,000 * 3600 / 3,600,000,000 = 3.
            this.currentTrip.setAverageDistancePerHour((int)(this.distanceSum * 3600.0F / (tripDuration * 1000.0F)));
            this.currentTrip.setMaxSpeed(this.maxSpeed);
            this.currentTrip.setAverageFuel(getAverageFuel());
            // The sum divided by 1000 and truncated, so 12,345 is stored as 12.
            this.currentTrip.setDistance((int)((float)this.distanceSum / 1000.0F));
            this.currentTrip.setTripName(this.troubleCodes);
            this.currentTrip.setRecordCount(this.sampleCount);
            if (this.lastLocation != null)
            {
                // Coordinates are stored as integers scaled by one million, so latitude 35.681236
                // becomes 35681236. The cast truncates rather than rounds.
                this.currentTrip.setEndLatitude((int)(this.lastLocation.getLatitude() * 1000000.0D));
                this.currentTrip.setEndLongitude((int)(this.lastLocation.getLongitude() * 1000000.0D));
            }
            this.lastInsertedId = -1;
            // The trip is saved only when no promotion is active, logging is on, the duration is
            // at least 2000 and there are at least 20 samples. In any other case lastInsertedId
            // stays -1 and the row inserted by startTrip is not updated here.
            if ((!AppPreferences.getInstance().isPromotionActive()) && (this.loggingEnabled) && (this.currentTrip.getDuration() >= 2000) && (this.currentTrip.getRecordCount() >= 20))
            {
                SQLiteDatabase db = openDatabase();
                if (db != null) {
                    try
                    {
                        db.beginTransaction();
                        // All pending samples and the trip update go into one transaction. Either
                        // both are written, or an exception makes endTransaction roll both back.
                        // lastInsertedId is set only after setTransactionSuccessful.
                        for (Iterator it = this.pendingSamples.iterator(); it.hasNext();)
                        {
                            CarData sample = (CarData)it.next();
                            this.sampleTable.insertRecord(db, sample);
                        }
                        this.tripTable.update(db, this.currentTrip);
                        db.setTransactionSuccessful();
                        this.lastInsertedId = this.currentTrip.getId();
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                    finally
                    {
                        try
                        {
                            db.endTransaction();
                        }
                        catch (Exception ex)
                        {
                            ex.printStackTrace();
                        }
                        db.close();
                    }
                }
            }
            // The lists are emptied whether or not the save ran, so the samples of a trip that was
            // too short are dropped.
            this.sampleHistory.clear();
            this.pendingSamples.clear();
            this.economyHistory.clear();
        }
        // Uses the same promotion, duration and count checks but not loggingEnabled, so it can run
        // for a trip that was not written to the database. It runs outside the lock, and its
        // exceptions are only printed.
        if ((!AppPreferences.getInstance().isPromotionActive()) && (this.currentTrip.getDuration() >= 2000) && (this.currentTrip.getRecordCount() >= 20)) {
            try
            {
                CalendarSyncManager.getInstance().start(this.currentTrip);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
        // This is cleared after the trip record has taken the codes, so the next trip starts
        // with none.
        this.troubleCodes = "";
    }

    /**
     * -1 until a stopTrip completes a save. start and each stopTrip reset it first.
     */
    public final int getLastTripId()
    {
        return this.lastInsertedId;
    }

    /**
     * Drops all three tables. The next openDatabase call recreates them, and every database method
     * here calls it first. An exception in one drop skips the drops after it.
     */
    public final synchronized void clearDatabase()
    {
        SQLiteDatabase db = openDatabase();
        if (db != null)
        {
            try
            {
                DriveHistoryTable.dropTable(db);
                DriveRecordTable.dropTable(db);
                UnsentReportTable.dropTable(db);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
            finally
            {
                db.close();
            }
        }
    }

    public final String getTroubleCodes()
    {
        return this.troubleCodes;
    }

    /**
     * Runs on the main looper registered in start, whether or not a trip is running. Segments of 5
     * metres or less, as measured by Location.distanceTo, are not counted, so small jitter while
     * standing still adds nothing to distanceTraveled.
     */
    @Override
    public final void onLocationChanged(Location location)
    {
        if (this.lastLocation != null)
        {
            float segment = location.distanceTo(this.lastLocation);
            if (segment > 5F) {
                this.distanceTraveled += segment;
            }
        }
        this.lastLocation = location;
        // The start point is taken from the first location after a trip exists, while both stored
        // start coordinates are still 0. Later updates leave it unchanged.
        if ((this.currentTrip != null) && (this.currentTrip.getStartLatitude() == 0) && (this.currentTrip.getStartLongitude() == 0))
        {
            this.currentTrip.setStartLatitude((int)(this.lastLocation.getLatitude() * 1000000.0D));
            this.currentTrip.setStartLongitude((int)(this.lastLocation.getLongitude() * 1000000.0D));
        }
    }

    /**
     * Provider changes are ignored. If GPS is turned off after start, updates stop and
     * lastLocation keeps its last value.
     */
    @Override
    public final void onProviderDisabled(String provider) {}

    @Override
    public final void onProviderEnabled(String provider) {}

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {}

    /**
     * Same unlocked reads as the other flag getters. Whenever flagBit0 is true after a mask call,
     * getFlagGpsOnly is true as well.
     */
    public final boolean getFlagBit0()
    {
        return this.flagBit0;
    }

    public final boolean getFlagBit1()
    {
        return this.flagBit1;
    }

    public final boolean getFlagBit2()
    {
        return this.flagBit2;
    }

    public final boolean getFlagBit3()
    {
        return this.flagBit3;
    }

    public final boolean getFlagBit4()
    {
        return this.flagBit4;
    }

    public final boolean getFlagBit13()
    {
        return this.flagBit13;
    }

    public final boolean getFlagBit5()
    {
        return this.flagBit5;
    }

    public final boolean getFlagBit14()
    {
        return this.flagBit14;
    }

    public final boolean getFlagBit6()
    {
        return this.flagBit6;
    }

    public final boolean getFlagBit7()
    {
        return this.flagBit7;
    }

    public final boolean getFlagBit8()
    {
        return this.flagBit8;
    }
}
