/*
 * Creates and versions the SQLite database test.db with four tables: university, college,
 * department and major. Every table has an integer primary key id and a name. The last three also
 * carry uid, cid or did, which DatabasesManager filters on to list the rows under a given id. On a
 * version change, onUpgrade drops all four tables and recreates them, so every stored row is lost.
 */
package com.jalretix.library.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
	private static final String TAG = DatabaseHelper.class.getCanonicalName();
	private static final String DATABASENAME = "test.db";
	/**
	 * Raising this value makes existing installs run onUpgrade.
	 */
	private static final int VERSION = 1;

	public static final String TAB_UNIVERSITY = "university", TAB_COLLEGE = "college",
			TAB_DEPARMENT = "deparment", TAB_MAJOR = "major";
	/**
	 * The column order here is the order the positional inserts rely on.
	 */
	private String sql_university = "create table " + TAB_UNIVERSITY + "(id integer primary key,name text)";
	private String sql_department = "create table " + TAB_DEPARMENT + "(id integer primary key,cid integer,name text)";
	/**
	 * Columns run id, uid, name, matching the positional values(?,?,?) insert in DatabasesManager.
	 */
	private String sql_college = "create table " + TAB_COLLEGE + "(id integer primary key,uid integer,name text)";
	private String sql_major = "create table " + TAB_MAJOR + "(id integer primary key,did integer,name text)";

	public DatabaseHelper(Context context) {
		super(context, DATABASENAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTable(db, sql_university);
		createTable(db, sql_department);
		createTable(db, sql_college);
		createTable(db, sql_major);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		deleteTable(db, TAB_UNIVERSITY);
		deleteTable(db, TAB_DEPARMENT);
		deleteTable(db, TAB_COLLEGE);
		deleteTable(db, TAB_MAJOR);
		onCreate(db);
	}
	
	
	/**
	 * Takes a full CREATE statement, not a table name, unlike deleteTable.
	 */
	private void createTable(SQLiteDatabase db,String table){		
		db.execSQL(table);
	}
	private void deleteTable(SQLiteDatabase db,String table){
		// IF EXISTS lets the drop succeed when a table is absent.
		String sql="DROP TABLE IF EXISTS "+table+";";
		db.execSQL(sql);
	}

}
