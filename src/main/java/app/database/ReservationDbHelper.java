/*
 * Opens a separate plain SQLite file, reservation.db, at version 10, holding hospital, department
 * (科室), department-group (科室分组) and table-version (表版本) tables plus a key/result/time cache.
 * Upgrading from any older version drops all five tables and rebuilds them through onCreate, so
 * every stored row is discarded.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ReservationDbHelper extends SQLiteOpenHelper {

	/**
	 * Name of the database file, not of a table.
	 */
	private final static String TABLE_NAME = "reservation.db";
	private final static int DATABASE_VERSION = 10;

	public ReservationDbHelper(Context context) {
		super(context, TABLE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Every table gets an autoincrement _id as its primary key. The hospital columns are all
		// text except HOSSEQUE.
		db.execSQL("create table T_ZNMH_HOSPITAL(_id integer primary key autoincrement," +
				"ID text," +
				"HOSCODE text," +
				"HOSNAME text," +
				"HOSTYPE text," +
				"HOSTRAFFIC text," +
				"HOSFLAG text," +
				"FORCEPAY text," +
				"FETCHTIME text," +
				"IMGURL text," +
				"SUPPLYTIME text," +
				"STOPTIME text," +
				"RESCYCLE text," +
				"CANCELTIME text," +
				"LONGITUDE text," +
				"LATITUDE text," +
				"HOSSEQUE integer," +
				"ISSEG text" +
				")");

		// 科室
		db.execSQL(" create table T_ZNMH_HOSPITAL_DEPART(_id integer primary key autoincrement," +
				"ID text," +
				"HOSCODE text," +
				"HOSNAME text," +
				"HOSFLAG text," +
				"DEPID text," +
				"DEPNAME text," +
				"ISZJ text," +
				"ISZK text," +
				"DEPTYPE text," +
				"DEPTYPENAME text," +
				"DEPSEQUE integer" +
				")");

		// 科室分组
		db.execSQL("create table T_ZNMH_HOS_DEPART_TYPE(_id integer primary key autoincrement," +
				"ID text," +
				"DEPTYPE text," +
				"DEPTYPENAME text," +
				"DEPTYPEORDER integer" +
				")");

		// 表版本
		db.execSQL("create table T_ZNMH_RESERVATION_TBLVERSION(_id integer primary key autoincrement," +
				"TABLENAME text," +
				"TABLEVERSION text," +
				"LOCALVERSION text," +
				"CHECKTIME text," +
				"UPDATETIME text" +
				")");
		// This CACHE table lives in reservation.db and is separate from the ORM Cache table in the
		// other file. SQLite gives INT8 integer affinity, so time is stored as an integer.
		db.execSQL("create table CACHE(_id integer primary key autoincrement," +
				"key text," +
				"result text," +
				"time INT8" +
				")");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Dropping with "if exists" lets this run even when a table is missing. The drops must
		// come before onCreate, whose plain create statements would fail on a table that still
		// exists. Neither version argument is read.
		db.execSQL("drop table if exists T_ZNMH_HOSPITAL");
		db.execSQL("drop table if exists T_ZNMH_HOSPITAL_DEPART");
		db.execSQL("drop table if exists T_ZNMH_HOS_DEPART_TYPE");
		db.execSQL("drop table if exists T_ZNMH_RESERVATION_TBLVERSION");
		db.execSQL("drop table if exists CACHE");
		onCreate(db);
	}

}
