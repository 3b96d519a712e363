/*
 * Opens the local SQLite database at schema version 1. The first time the database file is made,
 * it creates four tables: one keyed by user id with nickname and avatar columns, and three that
 * each hold one JSON text per row.
 */
package com.velreren.xiangyin.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * @类说明: 数据库辅助创建类
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	private static final String DBNAME = "qiyidata";
	/**
	 * onCreate runs only when the database file does not yet exist. Raising this number calls
	 * onUpgrade instead, which changes nothing as written.
	 */
	private static final int VERSION = 1;

	public DatabaseHelper(Context ctx) {
		super(ctx, DBNAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String createEaesusers = "create table eaesusers (_id integer primary key autoincrement,"
				+ "user_id text not null,"
				+ "nick_name text,head_image text)";
		
		String createPraise = "create table praises (_id integer primary key autoincrement,json text not null)";
		
		String createRemark = "create table remarks (_id integer primary key autoincrement,json text not null)";
		
		String createNotify = "create table notifys (_id integer primary key autoincrement,json text not null)";
		
		db.execSQL(createEaesusers);
		db.execSQL(createPraise);
		db.execSQL(createRemark);
		db.execSQL(createNotify);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
}
