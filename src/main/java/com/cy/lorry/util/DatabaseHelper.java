/*
 * Defines the SQLite schema of lorry.db: lookup tables for banks, regions, car info, receipt, cost
 * and inquiry order types, plus name/value user info. getInstance hands out one shared helper per
 * process, built with the context of its first call. On a fresh install onCreate builds all nine
 * tables at the current version. When an older database is opened, onUpgrade adds only the user
 * info table and leaves the others as they are.
 */
package com.cy.lorry.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * 数据库创建和更新的帮助类
 */
public class DatabaseHelper extends SQLiteOpenHelper{
	
	private static final String DB_NAME = "lorry.db";
	
	/**
	 * Raising this makes the framework call onUpgrade on existing databases, so any table added
	 * here must also be created there.
	 */
	private static final int VERSION = 2;
	
	public static final String TABLE_BANK = "cy_bank";
	public static final String TABLE_PROVINCE = "cy_province";
	public static final String TABLE_CITY = "cy_city";
	public static final String TABLE_COUNTY = "cy_county";
	public static final String TABLE_CAR_INFO = "cy_car_info";
	public static final String TABLE_USER_INFO = "cy_user_info";
	public static final String TABLE_RECEIPTS_TYPE = "cy_receipts_type";
	public static final String TABLE_COST_TYPE = "cy_cost_type";
	public static final String TABLE_INQUIRY_ORDER_TYPE = "cy_inquiry_order_type";//询价单类型表
	private static DatabaseHelper instance;
	
	private DatabaseHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}
	
	/**
	 * Double-checked creation: later calls return the first instance and ignore the context they
	 * pass in.
	 */
	public static DatabaseHelper getInstance(Context context) {
		if(instance == null) {
			synchronized (DatabaseHelper.class) {
				if(instance == null) {
					instance = new DatabaseHelper(context);
				}
			}
		}
		
		return instance;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.e(DatabaseHelper.class.getSimpleName(), "onCreate");
		// Every table has an autoincrement integer id; the remaining columns are free text.
		db.execSQL("create table " + TABLE_BANK + "(id integer primary key autoincrement not null, "
				+ "bankName text, bankBin text, bankCode text);");
		db.execSQL("create table " + TABLE_PROVINCE + "(id integer primary key autoincrement not null, "
				+ "name text, code text, parentCode text, namePinYin text, nameInitial text);");
		db.execSQL("create table " + TABLE_CITY + "(id integer primary key autoincrement not null, "
				+ "name text, code text, parentCode text, namePinYin text, nameInitial text);");
		db.execSQL("create table " + TABLE_COUNTY + "(id integer primary key autoincrement not null, "
				+ "name text, code text, parentCode text, namePinYin text, nameInitial text);");
		db.execSQL("create table " + TABLE_CAR_INFO + "(id integer primary key autoincrement not null, "
				+ "value text, code text, parentCode text, type text);");
		// Holds name/value pairs, and both columns are required.
		db.execSQL("create table " + TABLE_USER_INFO + "(id integer primary key autoincrement not null, "
				+ "name text not null, value text not null);");
		db.execSQL("create table " + TABLE_RECEIPTS_TYPE + "(id integer primary key autoincrement not null, "
				+ "code text not null, value text not null);");
		db.execSQL("create table " + TABLE_COST_TYPE + "(id integer primary key autoincrement not null, "
				+ "code text not null, value text not null);");
		db.execSQL("create table " + TABLE_INQUIRY_ORDER_TYPE + "(id integer primary key autoincrement not null, "
				+ "code text not null, value text not null);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.e(DatabaseHelper.class.getSimpleName(), "onUpgrade");
		// Creates cy_user_info only; the other tables are left untouched.
		if(newVersion > oldVersion) {
			db.execSQL("create table " + TABLE_USER_INFO + "(id integer primary key autoincrement not null, "
					+ "name text not null, value text not null);");
		}
	}

}
