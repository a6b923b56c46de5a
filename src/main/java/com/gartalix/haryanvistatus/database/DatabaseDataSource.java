/*
 * Wraps the SQLite helper to insert, read and delete shayari and category rows, turning each
 * cursor row into a model object. open must run before any other call, because it sets the
 * database handle that every query and insert uses; close releases the helper's connection. Each
 * read method walks its cursor from the first row to the last, copies fields by column name into a
 * new model, closes the cursor and returns the list, which is empty when no row matches.
 */
package com.gartalix.haryanvistatus.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.gartalix.haryanvistatus.model.ShayariCatModel;
import com.gartalix.haryanvistatus.model.ShayariDataModel;

import java.util.ArrayList;
import java.util.List;

public class DatabaseDataSource {

    private SQLiteDatabase database;
    private Database dbHelper;
    /**
     * Column lists for the two query calls; the mapper methods look columns up by name, so their
     * order here does not matter.
     */
    private String[] allColumns = {Database.COLUMN_ID, Database.S_ID, Database.COLUMN_POSTNAME, Database.DATABASE_CATID};

    private String[] allColumnsCat = {Database.DATABASE_CATPID, Database.DATABASE_CATSID, Database.DATABASE_CATNAME};

    public DatabaseDataSource(Context context) {
        dbHelper = new Database(context);
    }

    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    /**
     * Returns the new row's autoincrement key, or -1 when the insert fails, for example when any
     * argument is null, since all three columns are declared not null.
     */
    public long createShayari(String id, String postname, String catId) {
        ContentValues cv = new ContentValues();
        cv.put(Database.S_ID, id);
        cv.put(Database.COLUMN_POSTNAME, postname);
        cv.put(Database.DATABASE_CATID, catId);
        return this.database.insert(Database.TABLE_SHAYARI, null, cv);
    }

    /**
     * Same contract as createShayari: it returns the cat_pid key or -1 on failure, and no
     * constraint stops two rows from sharing one sid.
     */
    public long createCategory(String sid, String name) {
        ContentValues cv = new ContentValues();
        cv.put(Database.DATABASE_CATSID, sid);
        cv.put(Database.DATABASE_CATNAME, name);
        return this.database.insert(Database.TABLE_CAT, null, cv);
    }

    public List<ShayariCatModel> getAllCat() {
        List<ShayariCatModel> categories = new ArrayList<ShayariCatModel>();

        Cursor cursor = database.query(Database.TABLE_CAT, allColumnsCat,
                null, null, null, null, null);

        // On an empty table moveToFirst finds no row and isAfterLast is already true, so the loop
        // is skipped and an empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            ShayariCatModel category = cursorToCat(cursor);
            categories.add(category);
            cursor.moveToNext();
        }
        // Make sure to close the cursor
        cursor.close();
        return categories;
    }

    public void deleteShayari(ShayariDataModel shayari) {
        String id = shayari.getId();
        System.out.println("Comment deleted with id: " + id);
        // Matches on the text id, not on the autoincrement key, so every row with that id is
        // removed whatever its category.
        database.delete(Database.TABLE_SHAYARI, Database.S_ID
                + " = ?", new String[]{String.valueOf(id)});

    }

    public List<ShayariDataModel> getAllShayari() {
        List<ShayariDataModel> shayariList = new ArrayList<ShayariDataModel>();

        Cursor cursor = database.query(Database.TABLE_SHAYARI, allColumns,
                null, null, null, null, null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            ShayariDataModel shayari = cursorToShayari(cursor);
            shayariList.add(shayari);
            cursor.moveToNext();
        }
        // Make sure to close the cursor
        cursor.close();
        return shayariList;
    }

    /**
     * The model's id comes from the text id column; the autoincrement sid column is not copied.
     */
    private ShayariDataModel cursorToShayari(Cursor cursor) {
        ShayariDataModel shayari = new ShayariDataModel();
        shayari.setId(cursor.getString(cursor.getColumnIndex(Database.S_ID)));
        shayari.setPostData(cursor.getString(cursor.getColumnIndex(Database.COLUMN_POSTNAME)));
        shayari.setCatId(cursor.getString(cursor.getColumnIndex(Database.DATABASE_CATID)));
        return shayari;
    }

    private ShayariCatModel cursorToCat(Cursor cursor) {
        ShayariCatModel category = new ShayariCatModel();
        category.setId(cursor.getString(cursor.getColumnIndex(Database.DATABASE_CATSID)));
        category.setName(cursor.getString(cursor.getColumnIndex(Database.DATABASE_CATNAME)));
        return category;
    }

    /**
     * SELECT * also returns cat_pid, which cursorToCat skips because it reads columns by name.
     * String.valueOf turns a null id into the text "null", which is then matched literally.
     */
    public List<ShayariCatModel> getSingleCat(String id ) {
        List<ShayariCatModel> categories = new ArrayList<ShayariCatModel>();

        String selectQuery = "SELECT * FROM " + Database.TABLE_CAT + " WHERE " + Database.DATABASE_CATSID + " = ?";
        Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(id)});

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            ShayariCatModel category = cursorToCat(cursor);
            categories.add(category);
            cursor.moveToNext();
        }
        // Make sure to close the cursor
        cursor.close();
        return categories;
    }

    /**
     * Both the text id and the category must match; for example, id "7" with category "2" returns
     * only rows holding both values, usually zero or one, or more if duplicates were inserted.
     */
    public List<ShayariDataModel> getSingleShayari(String id , String catId) {
        List<ShayariDataModel> shayariList = new ArrayList<ShayariDataModel>();

        String selectQuery = "SELECT * FROM " + Database.TABLE_SHAYARI + " WHERE " + Database.S_ID + " = ? AND " + Database.DATABASE_CATID + " = ?";
        Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(id), String.valueOf(catId)});

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            ShayariDataModel shayari = cursorToShayari(cursor);
            shayariList.add(shayari);
            cursor.moveToNext();
        }
        // Make sure to close the cursor
        cursor.close();
        return shayariList;
    }

    /**
     * Returns every shayari whose cat_id equals the given id, in whatever order SQLite yields
     * them, since no ORDER BY is given.
     */
    public List<ShayariDataModel> getSingleCatShayari(String id ) {
        List<ShayariDataModel> shayariList = new ArrayList<ShayariDataModel>();

        String selectQuery = "SELECT * FROM " + Database.TABLE_SHAYARI + " WHERE " + Database.DATABASE_CATID + " = ?";
        Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(id)});

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            ShayariDataModel shayari = cursorToShayari(cursor);
            shayariList.add(shayari);
            cursor.moveToNext();
        }
        // Make sure to close the cursor
        cursor.close();
        return shayariList;
    }
}
