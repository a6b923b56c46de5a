/*
 * Defines the on-device SQLite schema: one table of shayari rows tied to a category id, and one
 * table of categories, each keyed by an autoincrement integer beside a separate text id.
 * SQLiteOpenHelper calls onCreate when the database file is first created and onUpgrade when
 * DATABASEVERSION is higher than the stored version.
 */
package com.gartalix.haryanvistatus.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class Database extends SQLiteOpenHelper {

    public static final String TABLE_SHAYARI = "shayari";
    public static final String COLUMN_ID = "sid";
    public static final String S_ID = "id";
    public static final String COLUMN_POSTNAME = "post_name";
    public static final String DATABASE_CATID = "cat_id";

    public static final String TABLE_CAT = "categeory";
    public static final String DATABASE_CATPID = "cat_pid";
    public static final String DATABASE_CATSID = "cat_sid";
    public static final String DATABASE_CATNAME = "cat_name";

    public static String DATABASENAME = "shayari.db";
    /**
     * Raising this number makes the next open run onUpgrade, which drops both tables and recreates
     * them empty, so every stored row is lost.
     */
    public static int DATABASEVERSION = 101;

    private static final String DATABASE_CREATE = "create table "
            + TABLE_SHAYARI + "( " +
            COLUMN_ID + " integer primary key autoincrement, " +
            S_ID + " text not null," +
            COLUMN_POSTNAME + " text not null," +
            DATABASE_CATID + " text not null" +
            ");";

    /**
     * Categories keep their own text id in cat_sid, and shayari rows refer to a category only
     * through the text column cat_id, with no foreign-key constraint.
     */
    private static final String CREATETABLE_CAT = "create table "
            + TABLE_CAT + "( " +
            DATABASE_CATPID + " integer primary key autoincrement, " +
            DATABASE_CATSID + " text not null," +
            DATABASE_CATNAME + " text not null" +
            ");";

    public Database(Context context) {
        super(context, DATABASENAME, null, DATABASEVERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL(DATABASE_CREATE);
        database.execSQL(CREATETABLE_CAT);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(Database.class.getName(),
                "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will destroy all old data");
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SHAYARI);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CAT);
        onCreate(db);
    }
}
