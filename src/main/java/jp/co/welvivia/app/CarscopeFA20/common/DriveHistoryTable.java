/*
 * Maps drive-history records between CarState objects and rows of an SQLite table named
 * DriveHistory on Android. The shared columns array fixes each column's position: createTable
 * declares the columns in that order, toContentValues writes them by index, and findById and
 * loadCompleted pass the whole array as the query projection, so cursor index n reads columns[n].
 * insert and update both build their row values through toContentValues, while each read rebuilds
 * a CarState through its constructor plus one setter per support flag. addSupportColumns brings a
 * table created with fewer columns up to the full list. loadCompleted is the only instance method
 * and shares the cancelled flag with whoever holds the instance.
 */
package jp.co.welvivia.app.CarscopeFA20.common;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the table schema and the row conversions. Every method except loadCompleted is static and
 * takes an open database from the caller, which keeps ownership of it; no method here closes the
 * database.
 */
public final class DriveHistoryTable {
    /**
     * Position in this array is the contract: index 0 is the autoincrement key, 1 to 13 are trip
     * values with 13 the only text column, and 14 to 62 are support flags stored as 1 or 0. The
     * readers fetch by number, not by name. Inserting a name mid-array shifts every later index
     * and makes each reader fetch the wrong column, so a new column belongs at the end and must be
     * matched in createTable, addSupportColumns, toContentValues and both readers.
     */
    static final String[] columns = new String[]{
        "_id",              // 0
        "integration_id",   // 1
        "car_type",         // 2
                "start_time",       // 3
        "end_time",         // 4
                "distance",         // 5
        "start_latitude",   // 6
        "start_longitude",  // 7
        "end_latitude",     // 8
        "end_longitude",    // 9
        "average_fuel",     // 10
                "average_speed",    // 11
                "max_speed",        // 12
        "trouble_code",     // 13
        "is_speed_supported",   // 14
        "is_rev_supported",     // 15
        "is_water_supported",   // 16
        "is_ign_supported",     // 17
        "is_correct1_supported",    // 18
        "is_correct2_supported",    // 19
        "is_learn1_supported",      // 20
        "is_learn2_supported",      // 21
        "is_air_supported",         // 22
        "is_in_temp_supported",     // 23
        "is_throttle1_supported",   // 24
        "is_throttle2_supported",   // 25
        "is_in_mani_supported",     // 26
        "is_o2_volt1_supported",    // 27
        "is_o2_volt2_supported",    // 28
        "is_airflow1_supported",    // 29
        "is_airflow2_supported",    // 30
        "is_injector_supported",    // 31
        "is_accel_supported",           // 32
        "is_accel_volt_supported",      // 33
                "is_eg_oil_temp_supported",     // 34
        "is_tm_oil_temp_supported",     // 35
        "is_gear_pos_supported",        // 36
        "is_fuel_supported",            // 37
                "is_distance_supported",        // 38
        "is_throttle_volt1_supported",      // 39
        "is_throttle_volt2_supported",      // 40
        "is_airflow_freq1_supported",       // 41
        "is_airflow_freq2_supported",       // 42
                "is_steering_angle_supported",      // 43
                "is_brake_supported",               // 44
                "is_accel2_supported",              // 45
                "is_accel_volt2_supported",          // 46
        "is_mileage",                       //47
        "is_wiper",                         //48
        "is_blinkers",                      //49
        "is_battery_volt",                  //50
        "is_outside_air_temp",              //51
        "is_right_and_left_gravity",        //52
        "is_back_and_forth_gravity",        //53
        "is_yawrate",                       //54
        "is_engine_load",                   //55
        "is_fuel_pressure",                 //56
        "is_catalyst_temp",                 //57
        "is_exhaust_temp",                  //58
        "is_target_airfuel",                //59
        "is_actual_airfuel",                //60
        "is_knock_learn_correct",           //61
        "is_knock_control"                  //62
    };

    // When set while loadCompleted is reading rows, the loop stops and null is returned
    private boolean cancelled = false;

    /**
     * Builds the row for both insert and update from every column except _id, so SQLite assigns
     * the key on insert and update never rewrites it. Each boolean support flag is written as 1
     * for true and 0 for false; for example, isBrakeSupported true puts 1 under is_brake_supported
     * at index 44. Which put overload runs depends on each getter's return type.
     */
    private static ContentValues toContentValues(final CarState carState) {
        final ContentValues values = new ContentValues();
        values.put(columns[1], carState.getIntegrationId());
        values.put(columns[2], carState.getCarType());
        values.put(columns[3], carState.getStartTime());
        values.put(columns[4], carState.getEndTime());
        values.put(columns[5], carState.getDistance());
        values.put(columns[6], carState.getStartLatitude());
        values.put(columns[7], carState.getStartLongitude());
        values.put(columns[8], carState.getEndLatitude());
        values.put(columns[9], carState.getEndLongitude());
        values.put(columns[10], carState.getAverageFuel());
        values.put(columns[11], carState.getAverageSpeed());
        values.put(columns[12], carState.getMaxSpeed());
        values.put(columns[13], carState.getTroubleCode());
        // The readers turn a flag back into true only when the stored integer equals exactly 1, so
        // this 1/0 encoding has to stay in step with the == 1 checks in findById and
        // loadCompleted.
        values.put(columns[14], carState.isSpeedSupported() ? 1 : 0);
        values.put(columns[15], carState.isRevSupported() ? 1 : 0);
        values.put(columns[16], carState.isWaterSupported() ? 1 : 0);
        values.put(columns[17], carState.isIgnSupported() ? 1 : 0);
        values.put(columns[18], carState.isCorrect1Supported() ? 1 : 0);
        values.put(columns[19], carState.isCorrect2Supported() ? 1 : 0);
        values.put(columns[20], carState.isLearn1Supported() ? 1 : 0);
        values.put(columns[21], carState.isLearn2Supported() ? 1 : 0);
        values.put(columns[22], carState.isAirSupported() ? 1 : 0);
        values.put(columns[23], carState.isInTempSupported() ? 1 : 0);
        values.put(columns[24], carState.isThrottle1Supported() ? 1 : 0);
        values.put(columns[25], carState.isThrottle2Supported() ? 1 : 0);
        values.put(columns[26], carState.isInManiSupported() ? 1 : 0);
        values.put(columns[27], carState.isO2Volt1Supported() ? 1 : 0);
        values.put(columns[28], carState.isO2Volt2Supported() ? 1 : 0);
        values.put(columns[29], carState.isAirflow1Supported() ? 1 : 0);
        values.put(columns[30], carState.isAirflow2Supported() ? 1 : 0);
        values.put(columns[31], carState.isInjectorSupported() ? 1 : 0);
        values.put(columns[32], carState.isAccelSupported() ? 1 : 0);
        values.put(columns[33], carState.isAccelVoltSupported() ? 1 : 0);
        values.put(columns[34], carState.isEgOilTempSupported() ? 1 : 0);
        values.put(columns[35], carState.isTmOilTempSupported() ? 1 : 0);
        values.put(columns[36], carState.isGearPosSupported() ? 1 : 0);
        values.put(columns[37], carState.isFuelSupported() ? 1 : 0);
        values.put(columns[38], carState.isDistanceSupported() ? 1 : 0);
        values.put(columns[39], carState.isThrottleVolt1Supported() ? 1 : 0);
        values.put(columns[40], carState.isThrottleVolt2Supported() ? 1 : 0);
        values.put(columns[41], carState.isAirflowFreq1Supported() ? 1 : 0);
        values.put(columns[42], carState.isAirflowFreq2Supported() ? 1 : 0);
        values.put(columns[43], carState.isSteeringAngleSupported() ? 1 : 0);
        values.put(columns[44], carState.isBrakeSupported() ? 1 : 0);
        values.put(columns[45], carState.isAccel2Supported() ? 1 : 0);
        values.put(columns[46], carState.isAccelVolt2Supported() ? 1 : 0);
        values.put(columns[47], carState.isMileageSupported() ? 1 : 0);
        values.put(columns[48], carState.isWiperSupported() ? 1 : 0);
        values.put(columns[49], carState.isBlinkersSupported() ? 1 : 0);
        values.put(columns[50], carState.isBatteryVoltSupported() ? 1 : 0);
        values.put(columns[51], carState.isOutsideAirTempSupported() ? 1 : 0);
        values.put(columns[52], carState.isRightAndLeftGravitySupported() ? 1 : 0);
        values.put(columns[53], carState.isBackAndForthGravitySupported() ? 1 : 0);
        values.put(columns[54], carState.isYawrateSupported() ? 1 : 0);
        values.put(columns[55], carState.isEngineLoadSupported() ? 1 : 0);
        values.put(columns[56], carState.isFuelPressureSupported() ? 1 : 0);
        values.put(columns[57], carState.isCatalystTempSupported() ? 1 : 0);
        values.put(columns[58], carState.isExhaustTempSupported() ? 1 : 0);
        values.put(columns[59], carState.isTargetAirfuelSupported() ? 1 : 0);
        values.put(columns[60], carState.isActualAirfuelSupported() ? 1 : 0);
        values.put(columns[61], carState.isKnockLearnCorrectSupported() ? 1 : 0);
        values.put(columns[62], carState.isKnockControlSupported() ? 1 : 0);
        return values;
    }

    /**
     * Builds one CREATE statement from the columns array, naming each column by index so that
     * declaration order equals read order. Because of "if not exists", calling it on a database
     * that already has the table changes nothing, even when that table lacks later columns;
     * addSupportColumns covers that case.
     */
    public static void createTable(SQLiteDatabase database) {
        final StringBuilder sql = new StringBuilder();
        sql.append("create table if not exists DriveHistory (");
        // This autoincrement key is what insert reads back through last_insert_rowid and what
        // findById, update and deleteById match on.
        sql.append(columns[0] + " integer primary key autoincrement not null, ");
        sql.append(columns[1] + " integer, ");
        sql.append(columns[2] + " integer, ");
        sql.append(columns[3] + " integer, ");
        sql.append(columns[4] + " integer, ");
        sql.append(columns[5] + " integer, ");
        sql.append(columns[6] + " integer, ");
        sql.append(columns[7] + " integer, ");
        sql.append(columns[8] + " integer, ");
        sql.append(columns[9] + " integer, ");
        sql.append(columns[10] + " integer, ");
        sql.append(columns[11] + " integer, ");
        sql.append(columns[12] + " integer, ");
        // trouble_code is declared text and read with getString. Every other column here is
        // declared integer, including the latitude and longitude columns, which the readers fetch
        // with getInt.
        sql.append(columns[13] + " text, ");
        sql.append(columns[14] + " integer, ");
        sql.append(columns[15] + " integer, ");
        sql.append(columns[16] + " integer, ");
        sql.append(columns[17] + " integer, ");
        sql.append(columns[18] + " integer, ");
        sql.append(columns[19] + " integer, ");
        sql.append(columns[20] + " integer, ");
        sql.append(columns[21] + " integer, ");
        sql.append(columns[22] + " integer, ");
        sql.append(columns[23] + " integer, ");
        sql.append(columns[24] + " integer, ");
        sql.append(columns[25] + " integer, ");
        sql.append(columns[26] + " integer, ");
        sql.append(columns[27] + " integer, ");
        sql.append(columns[28] + " integer, ");
        sql.append(columns[29] + " integer, ");
        sql.append(columns[30] + " integer, ");
        sql.append(columns[31] + " integer, ");
        sql.append(columns[32] + " integer, ");
        sql.append(columns[33] + " integer, ");
        sql.append(columns[34] + " integer, ");
        sql.append(columns[35] + " integer, ");
        sql.append(columns[36] + " integer, ");
        sql.append(columns[37] + " integer, ");
        sql.append(columns[38] + " integer, ");
        sql.append(columns[39] + " integer, ");
        sql.append(columns[40] + " integer, ");
        sql.append(columns[41] + " integer, ");
        sql.append(columns[42] + " integer, ");
        sql.append(columns[43] + " integer, ");
        sql.append(columns[44] + " integer, ");
        sql.append(columns[45] + " integer, ");
        sql.append(columns[46] + " integer, ");
        sql.append(columns[47] + " integer, ");
        sql.append(columns[48] + " integer, ");
        sql.append(columns[49] + " integer, ");
        sql.append(columns[50] + " integer, ");
        sql.append(columns[51] + " integer, ");
        sql.append(columns[52] + " integer, ");
        sql.append(columns[53] + " integer, ");
        sql.append(columns[54] + " integer, ");
        sql.append(columns[55] + " integer, ");
        sql.append(columns[56] + " integer, ");
        sql.append(columns[57] + " integer, ");
        sql.append(columns[58] + " integer, ");
        sql.append(columns[59] + " integer, ");
        sql.append(columns[60] + " integer, ");
        sql.append(columns[61] + " integer, ");
        // The last column has no trailing comma, so a column appended to the array needs a comma
        // added on this line before its own entry.
        sql.append(columns[62] + " integer");
        sql.append(")");
        // execSQL is not wrapped in a try here, so a failure to create the table reaches the
        // caller, unlike addSupportColumns and dropTable, which print and swallow errors.
        database.execSQL(sql.toString());
    }

    /**
     * Adds columns 39 through 62 to a DriveHistory table created with fewer columns, using one
     * ALTER TABLE per column. Each statement has its own try, so one failure, such as SQLite
     * rejecting a column name that already exists, does not stop the remaining columns. Calling it
     * again on an up-to-date table therefore prints one stack trace per column and changes
     * nothing. Columns 1 through 38 are not added here, so the table must already have them.
     */
    public static void addSupportColumns(SQLiteDatabase database) {
        final StringBuilder sql = new StringBuilder();
        // The builder is cleared before each statement so that every ALTER carries exactly one
        // column name; on this first clear it is already empty.
        sql.setLength(0);
        sql.append("ALTER TABLE DriveHistory ADD COLUMN ");
        // "int" here and the "integer" used in createTable both give the column integer affinity
        // in SQLite, so both paths store flags the same way. Rows that existed before the ALTER
        // hold NULL in the new column rather than 1 or 0.
        sql.append(columns[39] + " int");
        try {
            database.execSQL(sql.toString());
        } catch (final Exception e) {
            e.printStackTrace();
        }

        sql.setLength(0);
        sql.append("ALTER TABLE DriveHistory ADD COLUMN ");
        sql.append(columns[40] + " int");
        try {
            database.execSQL(sql.toString());
        } catch (final Exception e) {
            e.printStackTrace();
        }

        sql.setLength(0);
        sql.append("ALTER TABLE DriveHistory ADD COLUMN ");
        sql.append(columns[41] + " int");
        try {
            database.execSQL(sql.toString());
        } catch (final Exception e) {
            e.printStackTrace();
        }

        sql.setLength(0);
        sql.append("ALTER TABLE DriveHistory ADD COLUMN ");
        sql.append(columns[42] + " int");
        try {
            database.execSQL(sql.toString());
        } catch (final Exception e) {
            e.printStackTrace();
        }

        sql.setLength(0);
        sql.append("ALTER TABLE DriveHistory ADD COLUMN ");
        sql.append(columns[43] + " int");
        try {
            database.execSQL(sql.toString());
        } catch (final Exception e) {
            e.printStackTrace();
        }

        sql.setLength(0);
        sql.append("ALTER TABLE DriveHistory ADD COLUMN ");
        sql.append(columns[44] + " int");
        try {
            database.execSQL(sql.toString());
        } catch (final Exception e) {
            e.printStackTrace();
        }

        sql.setLength(0);
        sql.append("ALTER TABLE DriveHistory ADD COLUMN ");
        sql.append(columns[45] + " int");
        try {
            database.execSQL(sql.toString());
        } catch (final Exception e) {
            e.printStackTrace();
        }

        sql.setLength(0);
        sql.append("ALTER TABLE DriveHistory ADD COLUMN ");
        sql.append(columns[46] + " int");
        try {
            database.execSQL(sql.toString());
        } catch (final Exception e) {
            e.printStackTrace();
        }

        sql.setLength(0);
        sql.append("ALTER TABLE DriveHistory ADD COLUMN ");
        sql.append(columns[47] + " int");
        try {
            database.execSQL(sql.toString());
        } catch (final Exception e) {
            e.printStackTrace();
        }

        sql.setLength(0);
        sql.append("ALTER TABLE DriveHistory ADD COLUMN ");
        sql.append(columns[48] + " int");
        try {
            database.execSQL(sql.toString());
        } catch (final Exception e) {
            e.printStackTrace();
        }

        sql.setLength(0);
        sql.append("ALTER TABLE DriveHistory ADD COLUMN ");
        sql.append(columns[49] + " int");
        try {
            database.execSQL(sql.toString());
        } catch (final Exception e) {
            e.printStackTrace();
        }

        sql.setLength(0);
        sql.append("ALTER TABLE DriveHistory ADD COLUMN ");
        sql.append(columns[50] + " int");
        try {
            database.execSQL(sql.toString());
        } catch (final Exception e) {
            e.printStackTrace();
        }

        sql.setLength(0);
        sql.append("ALTER TABLE DriveHistory ADD COLUMN ");
        sql.append(columns[51] + " int");
        try {
            database.execSQL(sql.toString());
        } catch (final Exception e) {
            e.printStackTrace();
        }

        sql.setLength(0);
        sql.append("ALTER TABLE DriveHistory ADD COLUMN ");
        sql.append(columns[52] + " int");
        try {
            database.execSQL(sql.toString());
        } catch (final Exception e) {
            e.printStackTrace();
        }

        sql.setLength(0);
        sql.append("ALTER TABLE DriveHistory ADD COLUMN ");
        sql.append(columns[53] + " int");
        try {
            database.execSQL(sql.toString());
        } catch (final Exception e) {
            e.printStackTrace();
        }

        sql.setLength(0);
        sql.append("ALTER TABLE DriveHistory ADD COLUMN ");
        sql.append(columns[54] + " int");
        try {
            database.execSQL(sql.toString());
        } catch (final Exception e) {
            e.printStackTrace();
        }

        sql.setLength(0);
        sql.append("ALTER TABLE DriveHistory ADD COLUMN ");
        sql.append(columns[55] + " int");
        try {
            database.execSQL(sql.toString());
        } catch (final Exception e) {
            e.printStackTrace();
        }

        sql.setLength(0);
        sql.append("ALTER TABLE DriveHistory ADD COLUMN ");
        sql.append(columns[56] + " int");
        try {
            database.execSQL(sql.toString());
        } catch (final Exception e) {
            e.printStackTrace();
        }

        sql.setLength(0);
        sql.append("ALTER TABLE DriveHistory ADD COLUMN ");
        sql.append(columns[57] + " int");
        try {
            database.execSQL(sql.toString());
        } catch (final Exception e) {
            e.printStackTrace();
        }

        sql.setLength(0);
        sql.append("ALTER TABLE DriveHistory ADD COLUMN ");
        sql.append(columns[58] + " int");
        try {
            database.execSQL(sql.toString());
        } catch (final Exception e) {
            e.printStackTrace();
        }

        sql.setLength(0);
        sql.append("ALTER TABLE DriveHistory ADD COLUMN ");
        sql.append(columns[59] + " int");
        try {
            database.execSQL(sql.toString());
        } catch (final Exception e) {
            e.printStackTrace();
        }

        sql.setLength(0);
        sql.append("ALTER TABLE DriveHistory ADD COLUMN ");
        sql.append(columns[60] + " int");
        try {
            database.execSQL(sql.toString());
        } catch (final Exception e) {
            e.printStackTrace();
        }

        sql.setLength(0);
        sql.append("ALTER TABLE DriveHistory ADD COLUMN ");
        sql.append(columns[61] + " int");
        try {
            database.execSQL(sql.toString());
        } catch (final Exception e) {
            e.printStackTrace();
        }

        sql.setLength(0);
        sql.append("ALTER TABLE DriveHistory ADD COLUMN ");
        sql.append(columns[62] + " int");
        try {
            database.execSQL(sql.toString());
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops the whole table with all its rows and does not recreate it; createTable does that.
     * Without "if exists", dropping an absent table raises an error, which is caught and printed,
     * so the call returns normally either way.
     */
    public static void dropTable(SQLiteDatabase database) {
        final StringBuilder sql = new StringBuilder();
        sql.append("drop");
        sql.append(" table ");
        sql.append("DriveHistory;");
        try {
            database.execSQL(sql.toString());
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts the CarState as a new row and, on success, writes the generated key back into the
     * same object through setId, so that a later update on that object targets the row just
     * written. On failure the object's id is left as it was and the error is only printed, so the
     * caller gets no signal.
     */
    public static void insert(SQLiteDatabase database, CarState carState) {
        ContentValues values = toContentValues(carState);
        long id = -1;
        try {
            // The null second argument is the nullColumnHack. It never comes into play because
            // toContentValues always fills 62 columns, so values is never empty.
            id = database.insert(
                    "DriveHistory",
                    null,
                    values);
            // The key is only looked up when insert reported success; -1 is the result
            // SQLiteDatabase.insert gives when no row was written.
            if (id != -1) {
                // last_insert_rowid is tracked per connection in SQLite, so it gives the key of
                // the insert just done on this database object, provided no other insert ran on
                // the same connection in between.
                Cursor cursor = database.rawQuery("SELECT last_insert_rowid()", null);
                if (cursor.moveToFirst()) {
                    // The key is read with getInt, matching the int id that CarState's
                    // constructor, findById and deleteById use.
                    carState.setId(cursor.getInt(0));
                }
                cursor.close();
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the row whose _id equals id. An id with no matching row deletes nothing and is not
     * reported. There is no try, so database errors reach the caller.
     */
    public static void deleteById(SQLiteDatabase database, int id) {
        String idStr = Integer.toString(id);
        // The key is bound as a string argument. It still matches the integer _id column because
        // SQLite applies the column's integer affinity to the bound text before comparing.
        database.delete("DriveHistory", "_id = ?", new String[]{idStr});
    }

    /**
     * 区間情報を検索する
     *
     * @param id : 区間ID
     */
    public static CarState findById(SQLiteDatabase database, int id) {
        // Stays null when no row has this _id, so callers must check for null.
        CarState result = null;
        // Passing the whole columns array as the projection is what makes cursor index n equal
        // columns[n] in the reads below. The "==" in the selection is SQLite's alternate spelling
        // of "=".
        Cursor cursor = database.query(
                "DriveHistory",
                columns,
                columns[0] + " == ?",
                new String[]{
                        Integer.toString(id),
                },
                null,
                null,
                null,
                null);
        // moveToFirst is false on an empty result. At most one row can match because _id is the
        // primary key.
        if (cursor.moveToFirst()) {
            // Index 0 is skipped because the requested id is passed to the constructor instead;
            // for the matched row the two are equal.
            int integrationId = cursor.getInt(1);
            int carType = cursor.getInt(2);
            // start_time and end_time are read with getLong while the other trip values use
            // getInt, so only these two keep values beyond the int range.
            long startTime = cursor.getLong(3);
            long endTime = cursor.getLong(4);
            int distance = cursor.getInt(5);
            int startLatitude = cursor.getInt(6);
            int startLongitude = cursor.getInt(7);
            int endLatitude = cursor.getInt(8);
            int endLongitude = cursor.getInt(9);
            int averageFuel = cursor.getInt(10);
            int averageSpeed = cursor.getInt(11);
            int maxSpeed = cursor.getInt(12);
            String troubleCodes = cursor.getString(13);

            // Only a stored 1 becomes true; 0 or any other number gives false. For example,
            // is_speed_supported holding 1 sets isSpeedSupported true, while 0 or 2 sets it false.
            boolean isSpeedSupported = (cursor.getInt(14) == 1);
            boolean isRevSupported = (cursor.getInt(15) == 1);
            boolean isWaterSupported = (cursor.getInt(16) == 1);
            boolean isIgnSupported = (cursor.getInt(17) == 1);
            boolean isCorrect1Supported = (cursor.getInt(18) == 1);
            boolean isCorrect2Supported = (cursor.getInt(19) == 1);
            boolean isLearn1Supported = (cursor.getInt(20) == 1);
            boolean isLearn2Supported = (cursor.getInt(21) == 1);
            boolean isAirSupported = (cursor.getInt(22) == 1);
            boolean isInTempSupported = (cursor.getInt(23) == 1);
            boolean isThrottle1Supported = (cursor.getInt(24) == 1);
            boolean isThrottle2Supported = (cursor.getInt(25) == 1);
            boolean isInManiSupported = (cursor.getInt(26) == 1);
            boolean isO2volt1Supported = (cursor.getInt(27) == 1);
            boolean isO2volt2Supported = (cursor.getInt(28) == 1);
            boolean isAirflow1Supported = (cursor.getInt(29) == 1);
            boolean isAirflow2Supported = (cursor.getInt(30) == 1);
            boolean isInjectorSupported = (cursor.getInt(31) == 1);
            boolean isAccelSupported = (cursor.getInt(32) == 1);
            boolean isAccelVoltSupported = (cursor.getInt(33) == 1);
            boolean isEgOilTempSupported = (cursor.getInt(34) == 1);
            boolean isTmOilTempSupported = (cursor.getInt(35) == 1);
            boolean isGearPosSupported = (cursor.getInt(36) == 1);
            boolean isFuelSupported = (cursor.getInt(37) == 1);
            boolean isDistanceSupported = (cursor.getInt(38) == 1);
            boolean isThrottleVolt1Supported = (cursor.getInt(39) == 1);
            boolean isThrottleVolt2Supported = (cursor.getInt(40) == 1);
            boolean isAirflowFreq1Supported = (cursor.getInt(41) == 1);
            boolean isAirflowFreq2Supported = (cursor.getInt(42) == 1);
            boolean isSteeringAngleSupported = (cursor.getInt(43) == 1);
            boolean isBrakeSupported = (cursor.getInt(44) == 1);
            boolean isAccel2Supported = (cursor.getInt(45) == 1);
            boolean isAccelVolt2Supported = (cursor.getInt(46) == 1);
            boolean isMileageSupported = (cursor.getInt(47) == 1);
            boolean isWiperSupported = (cursor.getInt(48) == 1);
            boolean isBlinkersSupported = (cursor.getInt(49) == 1);
            boolean isBatteryVoltSupported = (cursor.getInt(50) == 1);
            boolean isOutsideAirTempSupported = (cursor.getInt(51) == 1);
            boolean isRightAndLeftGravitySupported = (cursor.getInt(52) == 1);
            boolean isBackAndForthGravitySupported = (cursor.getInt(53) == 1);
            boolean isYawrateSupported = (cursor.getInt(54) == 1);
            boolean isEngineLoadSupported = (cursor.getInt(55) == 1);
            boolean isFuelPressureSupported = (cursor.getInt(56) == 1);
            boolean isCatalystTempSupported = (cursor.getInt(57) == 1);
            boolean isExhaustTempSupported = (cursor.getInt(58) == 1);
            boolean isTargetAirfuelSupported = (cursor.getInt(59) == 1);
            boolean isActualAirfuelSupported = (cursor.getInt(60) == 1);
            boolean isKnockLearnCorrectSupported = (cursor.getInt(61) == 1);
            boolean isKnockControlSupported = (cursor.getInt(62) == 1);

            // The constructor takes the key and the thirteen trip values in column order. The 49
            // support flags are applied afterwards through setters, so a flag added to the table
            // needs its own setter call here and again in loadCompleted.
            result = new CarState(
                    id,
                    integrationId,
                    carType,
                    startTime,
                    endTime,
                    distance,
                    startLatitude,
                    startLongitude,
                    endLatitude,
                    endLongitude,
                    averageFuel,
                    averageSpeed,
                    maxSpeed,
                    troubleCodes);
            result.setSpeedSupported(isSpeedSupported);
            result.setRevSupported(isRevSupported);
            result.setWaterSupported(isWaterSupported);
            result.setIgnSupported(isIgnSupported);
            result.setCorrect1Supported(isCorrect1Supported);
            result.setCorrect2Supported(isCorrect2Supported);
            result.setLearn1Supported(isLearn1Supported);
            result.setLearn2Supported(isLearn2Supported);
            result.setAirSupported(isAirSupported);
            result.setInTempSupported(isInTempSupported);
            result.setThrottle1Supported(isThrottle1Supported);
            result.setThrottle2Supported(isThrottle2Supported);
            result.setInManiSupported(isInManiSupported);
            result.setO2Volt1Supported(isO2volt1Supported);
            result.setO2Volt2Supported(isO2volt2Supported);
            result.setAirflow1Supported(isAirflow1Supported);
            result.setAirflow2Supported(isAirflow2Supported);
            result.setInjectorSupported(isInjectorSupported);
            result.setAccelSupported(isAccelSupported);
            result.setAccelVoltSupported(isAccelVoltSupported);
            result.setEgOilTempSupported(isEgOilTempSupported);
            result.setTmOilTempSupported(isTmOilTempSupported);
            result.setGearPosSupported(isGearPosSupported);
            result.setFuelSupported(isFuelSupported);
            result.setDistanceSupported(isDistanceSupported);
            result.setThrottleVolt1Supported(isThrottleVolt1Supported);
            result.setThrottleVolt2Supported(isThrottleVolt2Supported);
            result.setAirflowFreq1Supported(isAirflowFreq1Supported);
            result.setAirflowFreq2Supported(isAirflowFreq2Supported);
            result.setSteeringAngleSupported(isSteeringAngleSupported);
            result.setBrakeSupported(isBrakeSupported);
            result.setAccel2Supported(isAccel2Supported);
            result.setAccelVolt2Supported(isAccelVolt2Supported);
            result.setMileageSupported(isMileageSupported);
            result.setWiperSupported(isWiperSupported);
            result.setBlinkersSupported(isBlinkersSupported);
            result.setBatteryVoltSupported(isBatteryVoltSupported);
            result.setOutsideAirTempSupported(isOutsideAirTempSupported);
            result.setRightAndLeftGravitySupported(isRightAndLeftGravitySupported);
            result.setBackAndForthGravitySupported(isBackAndForthGravitySupported);
            result.setYawrateSupported(isYawrateSupported);
            result.setEngineLoadSupported(isEngineLoadSupported);
            result.setFuelPressureSupported(isFuelPressureSupported);
            result.setCatalystTempSupported(isCatalystTempSupported);
            result.setExhaustTempSupported(isExhaustTempSupported);
            result.setTargetAirfuelSupported(isTargetAirfuelSupported);
            result.setActualAirfuelSupported(isActualAirfuelSupported);
            result.setKnockLearnCorrectSupported(isKnockLearnCorrectSupported);
            result.setKnockControlSupported(isKnockControlSupported);
        }
        // The cursor is closed whether or not a row matched, before the result is returned.
        cursor.close();
        return result;
    }

    /**
     * Rewrites every column except _id in the row whose _id equals carState.getId(), using the
     * same values insert would write. The id has to be one that insert stored through setId or
     * that findById or loadCompleted supplied. If no row has that id, nothing changes and no error
     * is raised; database errors are printed and swallowed.
     */
    public static void update(SQLiteDatabase database, CarState carState) {
        ContentValues values = toContentValues(carState);
        // The key is bound as text, as in deleteById, and integer affinity makes it compare equal
        // to the stored number.
        final String[] id = new String[]{
                Integer.toString(carState.getId()),
        };
        try {
            database.update("DriveHistory", values, "_id = ?", id);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes every row whose end_time is 0, which are the same rows loadCompleted leaves out. The
     * bound "0" is text, yet it matches the integer column because SQLite gives the text the
     * column's integer affinity before comparing. A row whose end_time is NULL matches neither
     * this delete nor loadCompleted's "!=" filter, since a comparison with NULL is never true.
     */
    public static void deleteUnfinished(SQLiteDatabase database) {
        database.delete("DriveHistory", "end_time = ?", new String[]{"0"});
    }

    /**
     * 終了した走行履歴の一覧を取得する(終了時刻が0のものを除く、新しい順)
     *
     * @return 該当なし、または中断された場合は null
     */
    public final List<CarState> loadCompleted(SQLiteDatabase database) {
        // Stays null unless the query returns at least one row, so an empty or all-unfinished
        // table gives null rather than an empty list.
        List<CarState> listLog;
        listLog = null;
        // Cleared on entry so that a cancel left over from an earlier call cannot stop this one.
        // The flag is only checked between rows, after each row has been added.
        cancelled = false;
        // Selects rows whose end_time is not 0, newest key first, using the full columns array as
        // the projection so positions match. Example: rows with _id 3 (end_time 0) and _id 5 and 7
        // (both with nonzero end_time) give a list of 7 then 5; row 3 is left out.
        Cursor cursor = database.query(
                "DriveHistory",
                columns,
                columns[4] + " != ?",
                new String[]{"0"},
                null,
                null,
                columns[0] + " desc",
                null);
        // On an empty result the do loop never runs and listLog stays null.
        if (cursor.moveToFirst()) {
            listLog = new ArrayList<>();
            do {
                // Unlike findById, the key is read from column 0 here because there is no id
                // parameter to reuse.
                int id = cursor.getInt(0);
                int integrationId = cursor.getInt(1);
                int carType = cursor.getInt(2);
                long startTime = cursor.getLong(3);
                long endTime = cursor.getLong(4);
                int distance = cursor.getInt(5);
                int startLatitude = cursor.getInt(6);
                int startLongitude = cursor.getInt(7);
                int endLatitude = cursor.getInt(8);
                int endLongitude = cursor.getInt(9);
                int averageFuel = cursor.getInt(10);
                int averageSpeed = cursor.getInt(11);
                int maxSpeed = cursor.getInt(12);
                String troubleCodes = cursor.getString(13);

                // The same flag decoding as in findById: only a stored 1 gives true.
                boolean isSpeedSupported = (cursor.getInt(14) == 1);
                boolean isRevSupported = (cursor.getInt(15) == 1);
                boolean isWaterSupported = (cursor.getInt(16) == 1);
                boolean isIgnSupported = (cursor.getInt(17) == 1);
                boolean isCorrect1Supported = (cursor.getInt(18) == 1);
                boolean isCorrect2Supported = (cursor.getInt(19) == 1);
                boolean isLearn1Supported = (cursor.getInt(20) == 1);
                boolean isLearn2Supported = (cursor.getInt(21) == 1);
                boolean isAirSupported = (cursor.getInt(22) == 1);
                boolean isInTempSupported = (cursor.getInt(23) == 1);
                boolean isThrottle1Supported = (cursor.getInt(24) == 1);
                boolean isThrottle2Supported = (cursor.getInt(25) == 1);
                boolean isInManiSupported = (cursor.getInt(26) == 1);
                boolean isO2volt1Supported = (cursor.getInt(27) == 1);
                boolean isO2volt2Supported = (cursor.getInt(28) == 1);
                boolean isAirflow1Supported = (cursor.getInt(29) == 1);
                boolean isAirflow2Supported = (cursor.getInt(30) == 1);
                boolean isInjectorSupported = (cursor.getInt(31) == 1);
                boolean isAccelSupported = (cursor.getInt(32) == 1);
                boolean isAccelVoltSupported = (cursor.getInt(33) == 1);
                boolean isEgOilTempSupported = (cursor.getInt(34) == 1);
                boolean isTmOilTempSupported = (cursor.getInt(35) == 1);
                boolean isGearPosSupported = (cursor.getInt(36) == 1);
                boolean isFuelSupported = (cursor.getInt(37) == 1);
                boolean isDistanceSupported = (cursor.getInt(38) == 1);
                boolean isThrottleVolt1Supported = (cursor.getInt(39) == 1);
                boolean isThrottleVolt2Supported = (cursor.getInt(40) == 1);
                boolean isAirflowFreq1Supported = (cursor.getInt(41) == 1);
                boolean isAirflowFreq2Supported = (cursor.getInt(42) == 1);
                boolean isSteeringAngleSupported = (cursor.getInt(43) == 1);
                boolean isBrakeSupported = (cursor.getInt(44) == 1);
                boolean isAccel2Supported = (cursor.getInt(45) == 1);
                boolean isAccelVolt2Supported = (cursor.getInt(46) == 1);
                boolean isMileageSupported = (cursor.getInt(47) == 1);
                boolean isWiperSupported = (cursor.getInt(48) == 1);
                boolean isBlinkersSupported = (cursor.getInt(49) == 1);
                boolean isBatteryVoltSupported = (cursor.getInt(50) == 1);
                boolean isOutsideAirTempSupported = (cursor.getInt(51) == 1);
                boolean isRightAndLeftGravitySupported = (cursor.getInt(52) == 1);
                boolean isBackAndForthGravitySupported = (cursor.getInt(53) == 1);
                boolean isYawrateSupported = (cursor.getInt(54) == 1);
                boolean isEngineLoadSupported = (cursor.getInt(55) == 1);
                boolean isFuelPressureSupported = (cursor.getInt(56) == 1);
                boolean isCatalystTempSupported = (cursor.getInt(57) == 1);
                boolean isExhaustTempSupported = (cursor.getInt(58) == 1);
                boolean isTargetAirfuelSupported = (cursor.getInt(59) == 1);
                boolean isActualAirfuelSupported = (cursor.getInt(60) == 1);
                boolean isKnockLearnCorrectSupported = (cursor.getInt(61) == 1);
                boolean isKnockControlSupported = (cursor.getInt(62) == 1);

                // Built exactly like findById's result, with the constructor first and then one
                // setter per support flag. A change to the column list has to be made in both
                // readers.
                final CarState carState = new CarState(
                        id,
                        integrationId,
                        carType,
                        startTime,
                        endTime,
                        distance,
                        startLatitude,
                        startLongitude,
                        endLatitude,
                        endLongitude,
                        averageFuel,
                        averageSpeed,
                        maxSpeed,
                        troubleCodes);
                carState.setSpeedSupported(isSpeedSupported);
                carState.setRevSupported(isRevSupported);
                carState.setWaterSupported(isWaterSupported);
                carState.setIgnSupported(isIgnSupported);
                carState.setCorrect1Supported(isCorrect1Supported);
                carState.setCorrect2Supported(isCorrect2Supported);
                carState.setLearn1Supported(isLearn1Supported);
                carState.setLearn2Supported(isLearn2Supported);
                carState.setAirSupported(isAirSupported);
                carState.setInTempSupported(isInTempSupported);
                carState.setThrottle1Supported(isThrottle1Supported);
                carState.setThrottle2Supported(isThrottle2Supported);
                carState.setInManiSupported(isInManiSupported);
                carState.setO2Volt1Supported(isO2volt1Supported);
                carState.setO2Volt2Supported(isO2volt2Supported);
                carState.setAirflow1Supported(isAirflow1Supported);
                carState.setAirflow2Supported(isAirflow2Supported);
                carState.setInjectorSupported(isInjectorSupported);
                carState.setAccelSupported(isAccelSupported);
                carState.setAccelVoltSupported(isAccelVoltSupported);
                carState.setEgOilTempSupported(isEgOilTempSupported);
                carState.setTmOilTempSupported(isTmOilTempSupported);
                carState.setGearPosSupported(isGearPosSupported);
                carState.setFuelSupported(isFuelSupported);
                carState.setDistanceSupported(isDistanceSupported);
                carState.setThrottleVolt1Supported(isThrottleVolt1Supported);
                carState.setThrottleVolt2Supported(isThrottleVolt2Supported);
                carState.setAirflowFreq1Supported(isAirflowFreq1Supported);
                carState.setAirflowFreq2Supported(isAirflowFreq2Supported);
                carState.setSteeringAngleSupported(isSteeringAngleSupported);
                carState.setBrakeSupported(isBrakeSupported);
                carState.setAccel2Supported(isAccel2Supported);
                carState.setAccelVolt2Supported(isAccelVolt2Supported);
                carState.setMileageSupported(isMileageSupported);
                carState.setWiperSupported(isWiperSupported);
                carState.setBlinkersSupported(isBlinkersSupported);
                carState.setBatteryVoltSupported(isBatteryVoltSupported);
                carState.setOutsideAirTempSupported(isOutsideAirTempSupported);
                carState.setRightAndLeftGravitySupported(isRightAndLeftGravitySupported);
                carState.setBackAndForthGravitySupported(isBackAndForthGravitySupported);
                carState.setYawrateSupported(isYawrateSupported);
                carState.setEngineLoadSupported(isEngineLoadSupported);
                carState.setFuelPressureSupported(isFuelPressureSupported);
                carState.setCatalystTempSupported(isCatalystTempSupported);
                carState.setExhaustTempSupported(isExhaustTempSupported);
                carState.setTargetAirfuelSupported(isTargetAirfuelSupported);
                carState.setActualAirfuelSupported(isActualAirfuelSupported);
                carState.setKnockLearnCorrectSupported(isKnockLearnCorrectSupported);
                carState.setKnockControlSupported(isKnockControlSupported);
                // The row is added before the loop condition checks cancelled, so a cancel that
                // arrives while a row is being decoded still lets that row in. The list is then
                // discarded below.
                listLog.add(carState);
            } while (cursor.moveToNext() && !cancelled);
            // A cancelled load never returns a partial list: the rows gathered so far are cleared
            // and null is returned. This is the same value as for no matching rows, so callers
            // cannot tell the two apart.
            if (cancelled) {
                listLog.clear();
                listLog = null;
            }
        }
        // The cursor is closed on every path that reaches here, including an empty result and a
        // cancel.
        cursor.close();
        // Reset again before returning so that the next call starts uncancelled, even if the flag
        // was set after the loop ended.
        cancelled = false;
        return listLog;
    }
}
