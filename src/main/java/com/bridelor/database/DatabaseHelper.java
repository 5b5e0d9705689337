/*
 * Opens the app's local SQLite file at schema version 2 through the platform's SQLiteOpenHelper,
 * which calls onCreate only when the file does not exist yet. onCreate builds three tables and
 * seeds one placeholder login row. onUpgrade has an empty body, so a version rise leaves existing
 * tables as they are.
 */
package com.bridelor.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DatabaseHelper extends SQLiteOpenHelper {
	    private static final String DATABASE_NAME = "swachh.sqlite";
	    /**
	     * Raising this number makes SQLiteOpenHelper call onUpgrade instead of onCreate on devices
	     * that already hold an older file.
	     */
	    private static final int DATABASE_VERSION = 2;
		public DatabaseHelper(Context context) {
	        super(context, DATABASE_NAME, null, DATABASE_VERSION);
	    }
	    @Override
	    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	    }

	    // Creating Tables
	    @Override
	    public void onCreate(SQLiteDatabase db) {
	        // A failing statement stops the ones after it, and the exception goes no further than
	        // this method.
	        try {
				db.execSQL("CREATE TABLE if not exists tblLoginState(USERNAME TEXT ,MAILID TEXT , CUSTOMERID TEXT, REMEMBER INTEGER,  ISFIRST INTEGER ,IMG TEXT)");
				// Seeds a single login row so later reads find a record. The "if not exists" guard
				// covers only the table, not this insert, so the row count depends on onCreate
				// running once per new file.
				db.execSQL("INSERT INTO tblLoginState(USERNAME, MAILID , CUSTOMERID ,REMEMBER , ISFIRST, IMG) values('_','_','0',0,0,'')");
				db.execSQL("CREATE TABLE if not exists tblCount(date TEXT ,count TEXT )");
				db.execSQL("CREATE TABLE if not exists feedback(id INTEGER PRIMARY KEY AUTOINCREMENT, data TEXT,isSkipped INTEGER)");
				
			}catch(Exception e) {
				e.getMessage();
			}
	    }

}
