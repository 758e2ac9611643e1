/*
 * Opens the database at the given path read-only and looks up a city by its exact name; the
 * connection stays open for the object's lifetime.
 */
package jas.location.weather;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 只读打开 city.db，按城市名查找城市
 */
public class CityDB {
	private SQLiteDatabase mSQLiteDatabase;

	public CityDB(Context context, String path) {
		mSQLiteDatabase = SQLiteDatabase.openDatabase(path, null,
				SQLiteDatabase.OPEN_READONLY);
	}

	/*
	 * 没有该城市时返回null
	 */
	public City getCity(String name) {
		City city = null;
		// The name is bound as a parameter, so quotes in it need no escaping.
		Cursor cursor = mSQLiteDatabase.rawQuery(
				"SELECT name FROM city WHERE name=?", new String[] { name });
		if (cursor.moveToFirst())
			city = new City(cursor.getString(0));
		// The cursor is closed whether or not a row matched.
		cursor.close();
		return city;
	}
}
