/*
 * Opens a SQLite database holding one table whose rows are a path, a thread id and a downloaded
 * length, and creates that table the first time the database is opened.
 */
package com.lemon.publish;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DownloadDBHelper extends SQLiteOpenHelper {
	//数据库名
	private static final String NAME = "jddanjimajiangd.db";
	//表名
	private static final String table="jddanjimajiangd";
		
	public DownloadDBHelper(Context context , String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
		
	}
	
	/**
	 * Fixed database name at version 1; the four-argument constructor instead lets the caller
	 * choose the name and version.
	 */
	public DownloadDBHelper(Context context){
		super(context,NAME,null,1);		
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		//创建download表
		db.execSQL("create table "+table+"(" +
				      "_id integer primary key autoincrement,"+
				      "path text," +
				      "threadid integer," +
				      "downloadlength integer)");

		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

}
