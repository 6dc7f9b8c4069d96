/*
 * Keeps categories in a local SQLite table behind one shared helper instance. Categories come in
 * through insertAll, which overwrites rows by id, and updateSelection flips a single row's
 * selected flag. getCategories and getCategoriesBySelection read every row back into Category
 * objects. The selected flag is stored as the text "true" or "false", and both readers depend on
 * that format. Each reader opens the database and then closes it.
 */
package com.meltevo.vito.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.meltevo.vito.model.Category;

import java.util.ArrayList;

public class CategoryStore extends SQLiteOpenHelper {


    /**
     * Every query interpolates this name into SQL, so it must stay a plain identifier.
     */
    private String tableName = "table_categories";
    /**
     * Created on the first getInstance call; later calls return it and ignore their context
     * argument.
     */
    private static CategoryStore instance;

    private CategoryStore(Context context) {
        // Raising the version number from 3 makes onUpgrade drop and recreate the table, which
        // wipes all stored categories.
        super(context, "contactsManager", null, 3);
    }

    public static CategoryStore getInstance(Context context) {
        if (instance == null) {
            instance = new CategoryStore(context);
        }
        return instance;
    }

    /**
     * Returns all rows in table order. An empty table gives an empty list.
     */
    public ArrayList<Category> getCategories() {
        ArrayList<Category> list = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT  * FROM " + tableName;
        Cursor cursor = db.rawQuery(selectQuery, null);
        // looping through all rows and adding to list
        if (cursor != null) {
            // On an empty result moveToFirst leaves the cursor after the last row, so the loop is
            // skipped.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Category category = new Category();
                category.setCategoryId(cursor.getInt(cursor.getColumnIndex("id")));
                category.setCategoryTitle(cursor.getString(cursor.getColumnIndex("title")));
                category.setCategorySlogan(cursor.getString(cursor.getColumnIndex("slogan")));
                category.setCategoryColor(cursor.getString(cursor.getColumnIndex("color")));
                category.setCategoryImg(cursor.getString(cursor.getColumnIndex("url")));
                // parseBoolean is true only for "true" in any letter case; NULL or any other text
                // reads as not selected.
                category.setSelected(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("key_select"))));
                list.add(category);
                cursor.moveToNext();
            }
            cursor.close();
        }
        // Closing here closes the connection that the singleton shares, so the next call reopens
        // it.
        db.close();
        return list;
    }

    /**
     * @param selectedOnly TRUE if you want only selected items and FALSE for all of them
     */
    public ArrayList<Category> getCategoriesBySelection(boolean selectedOnly) {
        // With selectedOnly false this builds the same list as getCategories. With true it keeps
        // only rows whose key_select is exactly "true", and those are marked selected without
        // parsing.
        ArrayList<Category> list = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT  * FROM " + tableName;

        Cursor cursor = db.rawQuery(selectQuery, null);
        // looping through all rows and adding to list
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                if (selectedOnly) {
                    // An exact, case-sensitive match: a row holding "TRUE" is skipped here,
                    // although getCategories would report it as selected.
                    if (cursor.getString(cursor.getColumnIndex("key_select")).equals("true")) {
                        Category category = new Category();
                        category.setCategoryId(cursor.getInt(cursor.getColumnIndex("id")));
                        category.setCategoryTitle(cursor.getString(cursor.getColumnIndex("title")));
                        category.setCategorySlogan(cursor.getString(cursor.getColumnIndex("slogan")));
                        category.setCategoryColor(cursor.getString(cursor.getColumnIndex("color")));
                        category.setCategoryImg(cursor.getString(cursor.getColumnIndex("url")));
                        category.setSelected(true);
                        list.add(category);
                    }
                } else {
                    Category category = new Category();
                    category.setCategoryId(cursor.getInt(cursor.getColumnIndex("id")));
                    category.setCategoryTitle(cursor.getString(cursor.getColumnIndex("title")));
                    category.setCategorySlogan(cursor.getString(cursor.getColumnIndex("slogan")));
                    category.setCategoryColor(cursor.getString(cursor.getColumnIndex("color")));
                    category.setCategoryImg(cursor.getString(cursor.getColumnIndex("url")));
                    category.setSelected(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("key_select"))));
                    list.add(category);
                }
                cursor.moveToNext();
            }
            cursor.close();
        }
        db.close();
        return list;
    }

    public void updateSelection(Category category) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // Stores "true" or "false", the text format the readers expect; rows whose id does not
        // match are left untouched.
        values.put("key_select", String.valueOf(category.isSelected()));
        db.update(tableName, values, "id=?", new String[]{String.valueOf(category.getCategoryId())});
    }

    /**
     * INSERT OR REPLACE on the unique id overwrites an existing row completely, including
     * key_select. A null field is stored as NULL.
     */
    public void insertAll(ArrayList<Category> categories) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values;
        for (Category category : categories) {
            values = new ContentValues();
            values.put("id", category.getCategoryId());
            if (category.getCategoryTitle() != null)
                values.put("title", category.getCategoryTitle());
            if (category.getCategorySlogan() != null) {
                values.put("slogan", category.getCategorySlogan());
            }
            if (category.getCategoryColor() != null)
                values.put("color", category.getCategoryColor());
            if (category.getCategoryImg() != null)
                values.put("url", category.getCategoryImg());
            // The statement below binds its own argument array, so these values are not what gets
            // written.
            values.put("key_select", category.isSelected());
            String sql = "INSERT OR REPLACE INTO " + tableName + " (id, title, slogan, color, url, key_select)" +
                    " Values (?,?,?,?,?,?)";
            // The id and selected flag are bound as strings, so key_select holds "true" or
            // "false". For example, id 7 with selected false stores ('7', ..., 'false').
            db.execSQL(sql, new Object[]{String.valueOf(category.getCategoryId()), category.getCategoryTitle(), category.getCategorySlogan(), category.getCategoryColor(), category.getCategoryImg(), String.valueOf(category.isSelected())});
        }
        db.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Having id be UNIQUE is what lets INSERT OR REPLACE in insertAll find and overwrite an
        // existing category.
        String sql = "CREATE TABLE " + tableName + "(id INT UNIQUE NOT NULL,title VARCHAR ,slogan VARCHAR,color VARCHAR,url VARCHAR,key_select VARCHAR)";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrades do not migrate data: the old table is dropped and rebuilt empty.
        db.execSQL("DROP TABLE IF EXISTS " + tableName);
        onCreate(db);
    }
}
