/*
 * Wraps DatabaseHelper in one process-wide manager. It offers insert, list-by-parent, name lookup
 * and clear-all operations on the four tables. Callers get it through Instance, which builds the
 * manager and the static helper the first time, using that call's context. Each method opens a
 * database from the helper into the shared db field. Insert and delete methods close it when done;
 * selects and name lookups leave it open. Queries return an empty list, or "" for names, when no
 * row matches.
 */
package com.jalretix.library.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalretix.bean.CollegeEntity;
import com.jalretix.bean.DeparmentEntity;
import com.jalretix.bean.MajorEntity;
import com.jalretix.bean.UniversityEntity;

import java.util.ArrayList;
import java.util.List;

public class DatabasesManager {

    private final static String TAG = DatabasesManager.class.getCanonicalName();
    private static DatabasesManager mDatabasesManager = null;
    private SQLiteDatabase db;
    private Context context;
    /**
     * Static and shared. Every method dereferences it, so a manager made with the public
     * constructor works only after Instance has run.
     */
    private static DatabaseHelper dbHelper = null;

    public DatabasesManager(Context mContext) {
        context = mContext;
    }

    /**
     * Returns the same manager every time. The ctx argument is only used by the calls that create
     * the manager or the helper.
     */
    public static DatabasesManager Instance(Context ctx) {
        if (mDatabasesManager == null)
            mDatabasesManager = new DatabasesManager(ctx);
        if (dbHelper == null)
            dbHelper = new DatabaseHelper(ctx);
        return mDatabasesManager;
    }

    // 删除表数据
    public void deleteFrom() {
        // Removes rows but keeps the table definitions, unlike onUpgrade, which drops them. The
        // tables declare no foreign keys, so the clearing order has no effect.
        db = dbHelper.getWritableDatabase();
        String sql_university = "delete from " + DatabaseHelper.TAB_UNIVERSITY;// 删除表里所有数据
        db.execSQL(sql_university);
        String sql_college = "delete from " + DatabaseHelper.TAB_COLLEGE;// 删除表里所有数据
        db.execSQL(sql_college);
        String sql_department = "delete from " + DatabaseHelper.TAB_DEPARMENT;// 删除表里所有数据
        db.execSQL(sql_department);
        String sql_major = "delete from " + DatabaseHelper.TAB_MAJOR;// 删除表里所有数据
        db.execSQL(sql_major);
        db.close();
    }

    public void insertUniversity(int id, String name) {
        db = dbHelper.getWritableDatabase();
        // Positional values must follow the column order id, name. Reusing an existing id breaks
        // the primary key, and execSQL then throws SQLException.
        db.execSQL("insert into " + DatabaseHelper.TAB_UNIVERSITY + " values(?,?)", new Object[]{id, name});
        db.close();
    }

    public List<UniversityEntity> selectUniversity() {
        List<UniversityEntity> list = new ArrayList<UniversityEntity>();
        db = dbHelper.getReadableDatabase();
        String sql = "select * from " + DatabaseHelper.TAB_UNIVERSITY;
        Cursor cursor = db.rawQuery(sql, null);
        // The first moveToNext on a new cursor lands on row one and returns false for an empty
        // result, leaving the list empty. The do-while then reads each row before advancing.
        if (cursor != null && cursor.moveToNext()) {
            do {
                UniversityEntity u = new UniversityEntity();
                // Columns are looked up by name, so the result does not depend on the column order
                // of select *.
                u.setId(cursor.getInt(cursor.getColumnIndex("id")));
                u.setName(cursor.getString(cursor.getColumnIndex("name")));
                list.add(u);
            } while (cursor.moveToNext());
        }
        if (cursor != null)
            cursor.close();
        return list;
    }

    public void insertCollege(int id, int uid, String name) {
        db = dbHelper.getWritableDatabase();
        // Values follow the column order id, uid, name.
        db.execSQL("insert into " + DatabaseHelper.TAB_COLLEGE + " values(?,?,?)", new Object[]{id, uid, name});
        db.close();
    }

    public List<CollegeEntity> selectCollege(int uid) {
        List<CollegeEntity> list = new ArrayList<CollegeEntity>();
        db = dbHelper.getReadableDatabase();
        // Only rows whose uid equals the argument are returned. Each entity gets only id and name;
        // uid is not copied.
        String sql = "select * from " + DatabaseHelper.TAB_COLLEGE + " where uid = " + uid;
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor != null && cursor.moveToNext()) {
            do {
                CollegeEntity c = new CollegeEntity();
                c.setId(cursor.getInt(cursor.getColumnIndex("id")));
                c.setName(cursor.getString(cursor.getColumnIndex("name")));
                list.add(c);
            } while (cursor.moveToNext());
        }
        if (cursor != null)
            cursor.close();
        return list;
    }

    public void insertDeparment(int id, int cid, String name) {
        db = dbHelper.getWritableDatabase();
        // Values follow the column order id, cid, name.
        db.execSQL("insert into " + DatabaseHelper.TAB_DEPARMENT + " values(?,?,?)", new Object[]{id, cid, name});
        db.close();
    }

    public List<DeparmentEntity> selectDeparment(int cid) {
        List<DeparmentEntity> list = new ArrayList<DeparmentEntity>();
        db = dbHelper.getReadableDatabase();
        String sql = "select * from " + DatabaseHelper.TAB_DEPARMENT + " where cid = " + cid;
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor != null && cursor.moveToNext()) {
            do {
                DeparmentEntity c = new DeparmentEntity();
                c.setId(cursor.getInt(cursor.getColumnIndex("id")));
                c.setName(cursor.getString(cursor.getColumnIndex("name")));
                list.add(c);
            } while (cursor.moveToNext());
        }
        if (cursor != null)
            cursor.close();
        return list;
    }

    public void insertMajor(int id, int did, String name) {
        db = dbHelper.getWritableDatabase();
        // Values follow the column order id, did, name.
        db.execSQL("insert into " + DatabaseHelper.TAB_MAJOR + " values(?,?,?)", new Object[]{id, did, name});
        db.close();
    }

    /**
     * Works like selectCollege, filtering on did.
     */
    public List<MajorEntity> selectMajor(int did) {
        List<MajorEntity> list = new ArrayList<MajorEntity>();
        db = dbHelper.getReadableDatabase();
        String sql = "select * from " + DatabaseHelper.TAB_MAJOR + " where did = " + did;
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor != null && cursor.moveToNext()) {
            do {
                MajorEntity c = new MajorEntity();
                c.setId(cursor.getInt(cursor.getColumnIndex("id")));
                c.setName(cursor.getString(cursor.getColumnIndex("name")));
                list.add(c);
            } while (cursor.moveToNext());
        }
        if (cursor != null)
            cursor.close();
        return list;
    }

    public String getUniversityName(int id) {
        db = dbHelper.getReadableDatabase();
        String name = "";
        Cursor cursor = db.rawQuery("select name from " + DatabaseHelper.TAB_UNIVERSITY + " where id = " + id, null);
        // Only the first matching row is read. With no match, name stays "".
        if (cursor != null && cursor.moveToFirst())
            name = cursor.getString(cursor.getColumnIndex("name"));
        if (cursor != null)
            cursor.close();
        return name;
    }

    public String getCollegeName(int uid, int cid) {
        db = dbHelper.getReadableDatabase();
        String name = "";
        // Both the id and the parent uid must match. For example, getCollegeName(2, 5) returns a
        // name only if college 5 has uid 2; otherwise it returns "".
        Cursor cursor = db.rawQuery("select name from " + DatabaseHelper.TAB_COLLEGE + " where id = " + cid + " and uid = " + uid, null);
        if (cursor != null && cursor.moveToFirst())
            name = cursor.getString(cursor.getColumnIndex("name"));
        if (cursor != null)
            cursor.close();
        return name;
    }

    public String getDepartmentName(int cid, int did) {
        db = dbHelper.getReadableDatabase();
        String name = "";
        // Same pairing rule as getCollegeName: department id did with parent cid.
        Cursor cursor = db.rawQuery("select name from " + DatabaseHelper.TAB_DEPARMENT + " where id = " + did + " and cid = " + cid, null);
        if (cursor != null && cursor.moveToFirst())
            name = cursor.getString(cursor.getColumnIndex("name"));
        if (cursor != null)
            cursor.close();
        return name;
    }

    public String getMajorName(int did, int mid) {
        db = dbHelper.getReadableDatabase();
        String name = "";
        // Same pairing rule: major id mid with parent did.
        Cursor cursor = db.rawQuery("select name from " + DatabaseHelper.TAB_MAJOR + " where id = " + mid + " and did = " + did, null);
        if (cursor != null && cursor.moveToFirst())
            name = cursor.getString(cursor.getColumnIndex("name"));
        if (cursor != null)
            cursor.close();
        return name;
    }

}
