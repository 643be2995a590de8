/*
 * Creates and drops the SQLite table UnsentReport, with an autoincrement _id and two text columns
 * for twitter and facebook reports; columns lists those names in table order.
 */
package jp.co.welvivia.app.CarscopeFA20.common;

import android.database.sqlite.SQLiteDatabase;

/**
 * UnsentReport table
 *
 */
public final class UnsentReportTable
{
	static final String[] columns = {"_id",  "twitter_report", "facebook_report"};


	/**
	 * create table
	 *
	 * @param db instance of database.
	 */
	public static void createTable(final SQLiteDatabase db)
	{
		StringBuilder sb = new StringBuilder();
		// "if not exists" lets this run on every open without error when the table is already
		// there.
		sb.append("create table if not exists ").append("UnsentReport").append(" (");
		sb.append("_id").append(" integer").append(" primary key autoincrement not null");

		sb.append(", ").append("twitter_report").append(" text");

		sb.append(", ").append("facebook_report").append(" text");
		sb.append(")");

		db.execSQL(sb.toString());
	}

	/**
	 * drop table.
	 *
	 * @param db instance of database.
	 */
	public static void dropTable(final SQLiteDatabase db)
	{
		try {
			// Without "if exists" this throws when the table is missing; the error is only
			// printed.
			db.execSQL("drop table " + "UnsentReport" + ";");
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
