/*
 * Manages the SQLite table DriveRecord, which holds one row per CarData sample tagged with a
 * history_id. Static methods create the table, add newer columns to an existing table, insert
 * rows, delete rows and drop the table. The one instance method reads all rows of a history back
 * in pages and can be stopped from another thread through cancel. The order of columnNames must
 * match the constructor argument order and the index-based reads in selectByHistoryId.
 * deleteOrphans ties rows to the _id of a DriveHistory table.
 */
package jp.co.welvivia.app.CarscopeFA20.common;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * DriveRecordテーブルの共通処理
 */
public final class DriveRecordTable {
	
	/** カラム名一覧(テーブルと同順) */
	static final String[] columnNames = {
		"history_id",		// 履歴ID
		"speed",			// スピード
		"rev",				// 回転数
		"water",			// 水温
		"ign",				// 点火時期
		"correct1",			// 空燃比フィードバック補正1
		"correct2",			// 空燃比フィードバック補正2
		"learn1",			// 空燃比学習値1
		"learn2",			// 空燃比学習値2
		"air",				// エア量
		"in_temp",			// 吸気温
		"throttle1",		// スロットル開度1
		"throttle2",		// スロットル開度2
		"in_mani",			// 吸気管負圧
		"o2_volt1",			// O2センサ電圧1
		"o2_volt2",			// O2センサ電圧2
		"airflow1",			// エアフロ1
		"airflow2",			// エアフロ2
		"injector",			// インジェクタ
		"accel",			// アクセル開度
		"accel_volt",		// アクセル電圧
		"eg_oil_temp",		// エンジンオイル温度
		"tm_oil_temp",		// ミッションオイル温度
		"gear_pos",			// ギアポジション
		"distance",			// 走行距離
		"fuel",				// 燃料残量
		"past_time",		// GPS経過時間
		"latitude",			// GPS緯度
		"longitude",		// GPS経度
		"throttle_volt1",	// スロットル電圧1
		"throttle_volt2",	// スロットル電圧2
		"airflowfreq1",		// エアフロ周波数1
		"airflowfreq2",		// エアフロ周波数2
		"steering_angle",	// ハンドル角度
		"brake",			// ブレーキ
		"accel2",			// アクセル2
		"accel_volt2"		// アクセル電圧2
		, "mileage"				// 自車両区間燃費
		, "wiper"				// ワイヤ動作状態
		, "blinkers"			// ウィンカ動作状態
		, "battery_volt"		// 鉛バッテリ電圧
		, "outside_air_temp"	// 外気温度
		, "right_and_left_gravity"// Ｇセンサ(左右加速度)
		, "back_and_forth_gravity"// Ｇセンサ(前後加速度)
		, "yawrate"				// Ｇセンサ(ヨーレート(鉛直軸方向回転角速度ωV))
		, "engine_load"				// エンジン負荷
		, "fuel_pressure"			// 燃圧
		, "catalyst_temp"			// 触媒温度
		, "exhaust_temp"			// 排気管温度
		, "target_airfuel"			// 目標空燃比
		, "actual_airfuel"			// 実空燃比
		, "knock_learn_correct"		// ノック学習値補正
		, "knock_control"			// ノック制御
	};
	
	/** 読み出し中止フラグ */
	private volatile boolean cancelled = false;

	/**
	 * DriveRecordテーブルを作成する
	 */
	public static void createTable(SQLiteDatabase db) {
		// Columns follow the order of columnNames, after an auto-increment _id key. Because of "if
		// not exists", an existing table is left exactly as it is, so it keeps whatever columns it
		// already had until addColumns is run.
		StringBuilder sql = new StringBuilder();
		sql.append("create table if not exists DriveRecord (");
		sql.append("_id integer primary key autoincrement not null, ");
		sql.append("history_id integer, ");					// 履歴ID
		sql.append("speed integer, ");						// スピード
		sql.append("rev integer, ");						// 回転数
		sql.append("water integer, ");						// 水温
		sql.append("ign integer, ");						// 点火時期
		sql.append("correct1 integer, ");					// 空燃比フィードバック補正1
		sql.append("correct2 integer, ");					// 空燃比フィードバック補正2
		sql.append("learn1 integer, ");						// 空燃比学習値1
		sql.append("learn2 integer, ");						// 空燃比学習値2
		sql.append("air integer, ");						// エア量
		sql.append("in_temp integer, ");					// 吸気温
		sql.append("throttle1 integer, ");					// スロットル開度1
		sql.append("throttle2 integer, ");					// スロットル開度2
		sql.append("in_mani integer, ");					// 吸気管負圧
		sql.append("o2_volt1 integer, ");					// O2センサ電圧1
		sql.append("o2_volt2 integer, ");					// O2センサ電圧2
		sql.append("airflow1 integer, ");					// エアフロ1
		sql.append("airflow2 integer, ");					// エアフロ2
		sql.append("injector integer, ");					// インジェクタ
		sql.append("accel integer, ");						// アクセル開度
		sql.append("accel_volt integer, ");					// アクセル電圧
		sql.append("eg_oil_temp integer, ");				// エンジンオイル温度
		sql.append("tm_oil_temp integer, ");				// ミッションオイル温度
		sql.append("gear_pos integer, ");					// ギアポジション
		sql.append("distance integer, ");					// 走行距離
		sql.append("fuel integer, ");						// 燃料残量
		sql.append("past_time integer, ");					// GPS経過時間
		sql.append("latitude integer, ");					// GPS緯度
		sql.append("longitude integer, ");					// GPS経度
		sql.append("throttle_volt1 integer, ");				// スロットル電圧1
		sql.append("throttle_volt2 integer, ");				// スロットル電圧2
		sql.append("airflowfreq1 integer, ");				// エアフロ周波数1
		sql.append("airflowfreq2 integer, ");				// エアフロ周波数2
		sql.append("steering_angle integer, ");				// ハンドル角度
		sql.append("brake integer, ");						// ブレーキ
		sql.append("accel2 integer, ");						// アクセル2
		// The same builder is chained from here on; the last column has no trailing comma before
		// the closing parenthesis.
		sql.append("accel_volt2 integer, ")					// アクセル電圧2
		.append( "mileage integer, ")				// 自車両区間燃費
		.append( "wiper integer, ")				// ワイヤ動作状態
		.append( "blinkers integer, ")			// ウィンカ動作状態
		.append( "battery_volt integer, ")		// 鉛バッテリ電圧
		.append( "outside_air_temp integer, ")	// 外気温度
		.append( "right_and_left_gravity integer, ")// Ｇセンサ(左右加速度)
		.append( "back_and_forth_gravity integer, ")// Ｇセンサ(前後加速度)
		.append( "yawrate integer, ")				// Ｇセンサ(ヨーレート(鉛直軸方向回転角速度ωV))
		.append( "engine_load integer, ")				// エンジン負荷
		.append( "fuel_pressure integer, ")			// 燃圧
		.append( "catalyst_temp integer, ")			// 触媒温度
		.append( "exhaust_temp integer, ")			// 排気管温度
		.append( "target_airfuel integer, ")			// 目標空燃比
		.append( "actual_airfuel integer, ")			// 実空燃比
		.append( "knock_learn_correct integer, ")		// ノック学習値補正
		.append( "knock_control integer")			// ノック制御
		.append(")");
		// No catch here, so a SQL error from execSQL reaches the caller, unlike the other methods
		// in this class.
		db.execSQL(sql.toString());
	}

	/**
	 * 指定されたレコードデータをテーブルに追加する
	 * 
	 * @param db	接続済みDB
	 * @param car	登録するレコードデータ
	 */
	public static void insertRecord(SQLiteDatabase db, CarData car) {
		// One key per data column. _id is left out so SQLite assigns it.
		ContentValues values = new ContentValues();
		values.put("history_id", car.getHistoryId());						// 履歴ID
		values.put("speed", car.getSpeed());							// スピード
		values.put("rev", car.getRev());								// 回転数
		values.put("water", car.getWater());							// 水温
		values.put("ign", car.getIgn());								// 点火時期
		values.put("correct1", car.getCorrect1());						// 空燃比フィードバック補正1
		values.put("correct2", car.getCorrect2());						// 空燃比フィードバック補正2
		values.put("learn1", car.getLearn1());							// 空燃比学習値1
		values.put("learn2", car.getLearn2());							// 空燃比学習値2
		values.put("air", car.getAir());								// エア量
		values.put("in_temp", car.getInTemp());							// 吸気温
		values.put("throttle1", car.getThrottle1());						// スロットル開度1
		values.put("throttle2", car.getThrottle2());						// スロットル開度2
		values.put("in_mani", car.getInMani());							// 吸気管負圧
		values.put("o2_volt1", car.getO2Volt1());						// O2センサ電圧1
		values.put("o2_volt2", car.getO2Volt2());						// O2センサ電圧2
		values.put("airflow1", car.getAirflow1());						// エアフロ1
		values.put("airflow2", car.getAirflow2());						// エアフロ2
		values.put("injector", car.getInjector());						// インジェクタ
		values.put("accel", car.getAccel());							// アクセル開度
		values.put("accel_volt", car.getAccelVolt());						// アクセル電圧
		values.put("eg_oil_temp", car.getEgOilTemp());						// エンジンオイル温度
		values.put("tm_oil_temp", car.getTmOilTemp());						// ミッションオイル温度
		values.put("gear_pos", car.getGearPos());						// ギアポジション
		values.put("distance", car.getDistance());						// 走行距離
		values.put("fuel", car.getFuel());							// 燃料残量
		values.put("past_time", car.getPastTime());						// GPS経過時間
		values.put("latitude", car.getLatitude());						// GPS緯度
		values.put("longitude", car.getLongitude());						// GPS経度
		values.put("throttle_volt1", car.getThrottleVolt1());					// スロットル電圧1
		values.put("throttle_volt2", car.getThrottleVolt2());					// スロットル電圧2
		values.put("airflowfreq1", car.getAirflowFreq1());					// エアフロ周波数1
		values.put("airflowfreq2", car.getAirflowFreq2());					// エアフロ周波数2
		values.put("steering_angle", car.getSteeringAngle());					// ハンドル角度
		values.put("brake", car.getBrake());							// ブレーキ
		values.put("accel2", car.getAccel2());							// アクセル2
		values.put("accel_volt2", car.getAccelVolt2());						// アクセル電圧2
		values.put("mileage", car.getMileage());							// 自車両区間燃費
		values.put("wiper", car.getWiper());							// ワイヤ動作状態
		values.put("blinkers", car.getBlinkers());						// ウィンカ動作状態
		values.put("battery_volt", car.getBatteryVolt());					// 鉛バッテリ電圧
		values.put("outside_air_temp", car.getOutsideAirTemp());					// 外気温度
		values.put("right_and_left_gravity", car.getRightAndLeftGravity());			// Ｇセンサ(左右加速度)
		values.put("back_and_forth_gravity", car.getBackAndForthGravity());			// Ｇセンサ(前後加速度)
		values.put("yawrate", car.getYawrate());							// Ｇセンサ(ヨーレート(鉛直軸方向回転角速度ωV))
		values.put("engine_load", car.getEngineLoad());						// エンジン負荷
		values.put("fuel_pressure", car.getFuelPressure());					// 燃圧
		values.put("catalyst_temp", car.getCatalystTemp());					// 触媒温度
		values.put("exhaust_temp", car.getExhaustTemp());					// 排気管温度
		values.put("target_airfuel", car.getTargetAirfuel());					// 目標空燃比
		values.put("actual_airfuel", car.getActualAirfuel());					// 実空燃比
		values.put("knock_learn_correct", car.getKnockLearnCorrect());				// ノック学習値補正
		values.put("knock_control", car.getKnockControl());					// ノック制御

		
		try {
			// The row id returned by insert, which is -1 on error, is discarded. Any exception is
			// only printed, so the caller cannot tell whether the row was stored.
			db.insert("DriveRecord", null, values);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * DriveRecordテーブルを削除する
	 */
	public static void dropTable(SQLiteDatabase db) {
	    try {
	        // There is no "if exists" clause, so dropping a missing table raises an exception that
	        // is printed and ignored.
	        db.execSQL("drop table DriveRecord;");
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	}

	/**
	 * 指定されたIDの履歴に対応するレコードをテーブルから削除する
	 * 
	 * @param db			接続済みDB
	 * @param historyId 削除対象の履歴ID
	 */
	public static void deleteByHistoryId(SQLiteDatabase db, int historyId) {
		String where = "history_id = ?";
		String[] whereArgs = new String[1];
		// The id is passed as a bound argument. For example, historyId 42 becomes "42" and removes
		// every row whose history_id is 42. The count of deleted rows is not returned.
		whereArgs[0] = Integer.toString(historyId);
		db.delete("DriveRecord", where, whereArgs);
	}

	/**
	 * 履歴に対応しないレコードを削除する
	 * 
	 * @param db	接続済みDB
	 */
	public static void deleteOrphans(SQLiteDatabase db) {
		
		// 履歴テーブルに同じIDのレコードが存在しない場合それは履歴に対応しないレコードとみなす
		String where = "NOT EXISTS"
			+ "(SELECT * FROM DriveHistory WHERE DriveRecord.history_id = DriveHistory._id)";
		
		// This is a correlated subquery: a row survives only if DriveHistory has an _id equal to
		// its history_id. Rows whose history_id is NULL are also deleted, because comparing NULL
		// with equals is never true.
		db.delete("DriveRecord", where, null);
	}

	/**
	 * 追加カラムをテーブルに追加する(既に存在するカラムはエラーを出力して無視する)
	 */
	public static void addColumns(SQLiteDatabase db) {

		// Each ALTER runs in its own try block, so a column that already exists fails only its own
		// statement and the rest are still tried. Calling the method again adds nothing and just
		// prints errors. The type name "int" gives the same INTEGER affinity in SQLite as
		// "integer" in createTable.
		String sql = "ALTER TABLE DriveRecord ADD COLUMN ";

		// 追加カラム
		try{
			db.execSQL(sql + "throttle_volt1" + " int");
		} catch(Exception e){
			e.printStackTrace();
		}
		try{
			db.execSQL(sql + "throttle_volt2" + " int");
		} catch(Exception e){
			e.printStackTrace();
		}
		try{
			db.execSQL(sql + "airflowfreq1" + " int");
		} catch(Exception e){
			e.printStackTrace();
		}
		try{
			db.execSQL(sql + "airflowfreq2" + " int");
		} catch(Exception e){
			e.printStackTrace();
		}
		try{
			db.execSQL(sql + "steering_angle" + " int");
		} catch(Exception e){
			e.printStackTrace();
		}
		try{
			db.execSQL(sql + "brake" + " int");
		} catch(Exception e){
			e.printStackTrace();
		}
		try{
			db.execSQL(sql + "accel2" + " int");
		} catch(Exception e){
			e.printStackTrace();
		}
		try{
			db.execSQL(sql + "accel_volt2" +" int");
		} catch(Exception e){
			e.printStackTrace();
		}
		
		// 追加カラム2
		try{
			// Same pattern as above, for the 16 columns that follow accel_volt2 in columnNames.
			db.execSQL(sql + "mileage" +" int");// 自車両区間燃費
		} catch(Exception e){
			e.printStackTrace();
		}
		try{
			db.execSQL(sql + "wiper" +" int");// ワイヤ動作状態
		} catch(Exception e){
			e.printStackTrace();
		}
		try{
			db.execSQL(sql + "blinkers" +" int");// ウィンカ動作状態
		} catch(Exception e){
			e.printStackTrace();
		}
		try{
			db.execSQL(sql + "battery_volt" +" int");// 鉛バッテリ電圧
		} catch(Exception e){
			e.printStackTrace();
		}
		try{
			db.execSQL(sql + "outside_air_temp" +" int");// 外気温度
		} catch(Exception e){
			e.printStackTrace();
		}
		try{
			db.execSQL(sql + "right_and_left_gravity" +" int");// Ｇセンサ(左右加速度)
		} catch(Exception e){
			e.printStackTrace();
		}
		try{
			db.execSQL(sql + "back_and_forth_gravity" +" int");// Ｇセンサ(前後加速度)
		} catch(Exception e){
			e.printStackTrace();
		}
		try{
			db.execSQL(sql + "yawrate" +" int");// Ｇセンサ(ヨーレート(鉛直軸方向回転角速度ωV))
		} catch(Exception e){
			e.printStackTrace();
		}
		try{
			db.execSQL(sql + "engine_load" +" int");// エンジン負荷
		} catch(Exception e){
			e.printStackTrace();
		}
		try{
			db.execSQL(sql + "fuel_pressure" +" int");// 燃圧
		} catch(Exception e){
			e.printStackTrace();
		}
		try{
			db.execSQL(sql + "catalyst_temp" +" int");// 触媒温度
		} catch(Exception e){
			e.printStackTrace();
		}
		try{
			db.execSQL(sql + "exhaust_temp" +" int");// 排気管温度
		} catch(Exception e){
			e.printStackTrace();
		}
		try{
			db.execSQL(sql + "target_airfuel" +" int");// 目標空燃比
		} catch(Exception e){
			e.printStackTrace();
		}
		try{
			db.execSQL(sql + "actual_airfuel" +" int");// 実空燃比
		} catch(Exception e){
			e.printStackTrace();
		}
		try{
			db.execSQL(sql + "knock_learn_correct" +" int");// ノック学習値補正
		} catch(Exception e){
			e.printStackTrace();
		}
		try{
			// knock_control is the last entry in columnNames. A new column needs a matching change
			// here, in createTable, columnNames, insertRecord, the index reads and the CarData
			// constructor call.
			db.execSQL(sql + "knock_control" +" int");// ノック制御
		} catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 指定された履歴に対応するレコードデータを取得する
	 * 
	 * @param db			接続済みDB
	 * @param historyId 対象の履歴ID
	 * 
	 * @return <b>該当レコードが存在する場合:</b><br>
	 * レコードデータのArrayList<br>
	 * <b>該当レコードが存在しない場合:</b><br>
	 * サイズ0のArrayList<br>
	 * <b>読み出しが中止された場合:</b><br>
	 * null
	 */
	public final List selectByHistoryId(SQLiteDatabase db, int historyId) {
		List result;
		// Clearing the flag at the start drops any cancel() made before this call. Only a cancel
		// made during the read stops it.
		cancelled = false;
		
		String where = "history_id = ?";
		String[] whereArgs = new String[1];
		whereArgs[0] = Integer.toString(historyId);
		Cursor c = null;
		
		// 読み出し開始位置
		int i = 0;
		
		// 読み出し件数
		int n = 10000;
		
		// The list holds CarData objects, one per row, in ascending _id order.
		result = new ArrayList();
		
		do {
			// Cancellation is checked before each page query. The query uses SQLite's "LIMIT
			// offset,count" form with offsets 0, 10000, 20000 and so on. For example, 25,000
			// matching rows take four queries: pages of 10000, 10000 and 5000 rows, then an empty
			// page at offset 30000 that ends the loop.
			if (this.cancelled) {
				break;
			}
			// offsetにiを、limitにnを設定することで、クエリの結果をi件目からn件に絞り込む
			c = db.query("DriveRecord", columnNames, where, whereArgs, null, null, "_id", i + "," + n);
			
			// An empty page means every row has been read; its cursor is closed before leaving the
			// loop.
			if (!c.moveToFirst()) {
				c.close();
				break;
			}
			
			do {
				// 取得するカラムのインデックスはcolumnNamesの並び順に対応する
				int historyId0 = c.getInt(0);
				int speed = c.getInt(1);
				int rev = c.getInt(2);
				int water = c.getInt(3);
				int ign = c.getInt(4);
				int correct1 = c.getInt(5);
				int correct2 = c.getInt(6);
				int learn1 = c.getInt(7);
				int learn2 = c.getInt(8);
				int air = c.getInt(9);
				int in_temp = c.getInt(10);
				int throttle1 = c.getInt(11);
				int throttle2 = c.getInt(12);
				int in_mani = c.getInt(13);
				int o2_volt1 = c.getInt(14);
				int o2_volt2 = c.getInt(15);
				int airflow1 = c.getInt(16);
				int airflow2 = c.getInt(17);
				int injector = c.getInt(18);
				int accel = c.getInt(19);
				int acceVolt = c.getInt(20);
				int egOilTemp = c.getInt(21);
				int tmOilTemp = c.getInt(22);
				int gearPos = c.getInt(23);
				int distance = c.getInt(24);
				int fuel = c.getInt(25);
				int pastTime = c.getInt(26);
				int latitude = c.getInt(27);
				int longitude = c.getInt(28);
				int throttleVolt1 = c.getInt(29);
				int throttleVolt2 = c.getInt(30);
				int airFlowFreq1 = c.getInt(31);
				int airFlowFreq2 = c.getInt(32);
				int steeringAngle = c.getInt(33);
				int brake = c.getInt(34);
				int accel2 = c.getInt(35);
				int acceVolt2 = c.getInt(36);
				int mileage = c.getInt(37);				// 自車両区間燃費
				int wiper = c.getInt(38);				// ワイヤ動作状態
				int blinkers = c.getInt(39);			// ウィンカ動作状態
				int batteryVolt = c.getInt(40);			// 鉛バッテリ電圧
				int outsideAirTemp = c.getInt(41);		// 外気温度
				int rightAndLeftGravity = c.getInt(42);	// Ｇセンサ(左右加速度)
				int backAndForthGravity = c.getInt(43);	// Ｇセンサ(前後加速度)
				int yawrate = c.getInt(44);				// Ｇセンサ(ヨーレート(鉛直軸方向回転角速度ωV))
				int engineLoad = c.getInt(45);			// エンジン負荷
				int fuelPressure = c.getInt(46);		// 燃圧
				int catalystTemp = c.getInt(47);		// 触媒温度
				int exhaustTemp = c.getInt(48);			// 排気管温度
				int targetAirfuel = c.getInt(49);		// 目標空燃比
				int actualAirfuel = c.getInt(50);		// 実空燃比
				int knockLearnCorrect = c.getInt(51);	// ノック学習値補正
				int knockControl = c.getInt(52);		// ノック制御

				// Arguments are matched by position, so their order must follow the CarData
				// constructor exactly.
				CarData carData = new CarData(
						historyId0,				// 履歴ID
						speed,					//スピード
						rev,					//回転数
						water,					//水温
						ign,					//点火時期
						correct1,				//O2センサ補正1
						correct2,				//O2センサ補正2
						learn1,					//空燃比学習値1
						learn2,					//空燃比学習値2
						air,					//エア量
						in_temp,				//吸気温
						throttle1,				//スロットル開度1
						throttle2,				//スロットル開度2
						in_mani,				//吸気管負圧
						o2_volt1,				//O2センサ電圧1
						o2_volt2,				//O2センサ電圧2
						airflow1,				//エアフロ1
						airflow2,				//エアフロ2
						injector,				//インジェクタ
						accel,					//アクセル開度
						acceVolt,				//アクセル電圧
						egOilTemp,				//エンジンオイル温度
						tmOilTemp,				//ミッションオイル温度
						gearPos,				//ギアポジション
						distance,				//走行距離
						fuel,					//燃料残量
						pastTime,				//GPS経過時間
						latitude,				//GPS緯度
						longitude, 				//GPS経度
						throttleVolt1,	//スロットル開度電圧1
						throttleVolt2,	//スロットル開度電圧2
						airFlowFreq1,	//エアフロ周波数1
						airFlowFreq2,	//エアフロ周波数2
						steeringAngle,	//ハンドル角度
						brake,			//ブレーキ
						accel2,			//アクセル開度2
						acceVolt2, 			//アクセル電圧2
						mileage,				// 自車両区間燃費
						wiper,				// ワイヤ動作状態
						blinkers,			// ウィンカ動作状態
						batteryVolt,		// 鉛バッテリ電圧
						outsideAirTemp,		// 外気温度
						rightAndLeftGravity,// Ｇセンサ(左右加速度)
						backAndForthGravity,// Ｇセンサ(前後加速度)
						yawrate,			// Ｇセンサ(ヨーレート(鉛直軸方向回転角速度ωV))
						engineLoad,			// エンジン負荷
						fuelPressure,		// 燃圧
						catalystTemp,		// 触媒温度
						exhaustTemp,		// 排気管温度
						targetAirfuel,		// 目標空燃比
						actualAirfuel,		// 実空燃比
						knockLearnCorrect,	// ノック学習値補正値
						knockControl		// ノック制御
						);
				
				// The inner loop also stops on cancellation, so a cancel takes effect after the
				// current row. The cursor is then closed and the outer check breaks out.
				result.add(carData);
			} while (c.moveToNext() && !this.cancelled);
			
			// Each page's cursor is closed before the next query, so at most one cursor is open at
			// a time.
			c.close();
			i += n;
			
		} while (true);
		
		// On cancellation the partial rows are discarded and null is returned, which tells a
		// cancelled read apart from an empty list for a history with no rows.
		if (this.cancelled) {
			result.clear();
			result = null;
		}
		
		this.cancelled = false;
		return result;
	}
	
	/**
	 * 実行中の読み出しを中止する
	 */
	public final void cancel() {
		// The field is volatile, so a reading thread sees this write. The read stops at the next
		// row or page boundary, not inside a running query.
		cancelled = true;
	}
}
