/*
 * Stores level rows: title, question total and passed count. One shared instance, from
 * getInstance, wraps the DatabaseHelper singleton. Each public method opens the database, runs one
 * statement or query and closes the helper before returning. save first calls findById, which
 * opens and closes the database on its own, and then opens it again to write. Rows are looked up
 * by _id, and getAll returns every row in whatever order SQLite yields, since its query has no
 * ORDER BY.
 */
package com.renvevo.guessthekpops.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renvevo.guessthekpops.models.RankedItem;

import java.util.ArrayList;
import java.util.List;

public class LevelDao {

    private static LevelDao instance;
    private DatabaseHelper helper;
    private SQLiteDatabase database;

    public LevelDao(Context context) {
        helper = DatabaseHelper.getInstance(context);
    }

    public static synchronized LevelDao getInstance(Context context) {
        if (instance == null) {
            instance = new LevelDao(context);
        }
        return instance;
    }

    /**
     * Reads and writes both go through this handle.
     */
    private void openDatabase() {
        database = helper.getReadableDatabase();
    }

    private void closeDatabase() {
        // The helper is shared with QuestionDao, so this closes the same database object that
        // QuestionDao opens.
        helper.close();
    }

    /**
     * Updates when a row with this id exists, otherwise inserts with a new id; returns the level's
     * id for an update or the new row id, -1 on failure, for an insert.
     */
    public long save(RankedItem category) {
        long result;
        // findById runs before openDatabase because it closes the helper when it finishes.
        RankedItem cat = findById(category.getId());
        ContentValues values = new ContentValues();
        openDatabase();
        if (cat != null) {
            values.put("title", category.getTitle());
            // "count" holds getCount, the question total, and "pass" holds getPassCount, the
            // solved count; createFromCursor maps them back the same way.
            values.put("count", category.getCount());
            values.put("pass", category.getPassCount());
            // The update matches on the level's own id, so a level with id 4 rewrites the row
            // where _id=4.
            database.update(DatabaseHelper.levelTable, values, "_id=" + category.getId(), null);
            result = category.getId();
        } else {
            values.put("title", category.getTitle());
            values.put("count", category.getCount());
            values.put("pass", category.getPassCount());
            result = database.insert(DatabaseHelper.levelTable, null, values);
        }
        closeDatabase();
        return result;
    }

    public RankedItem findById(long id) {
        RankedItem cat = null;
        openDatabase();
        String rawQuery
                = "select * from " + DatabaseHelper.levelTable + " where _id = " + id;
        Cursor cursor
                = database.rawQuery(rawQuery, null);
        try {
            // No matching row leaves cat null, which save treats as an insert.
            if (cursor.moveToFirst()) {
                cat = createFromCursor(cursor);
            }
        } finally {
            cursor.close();
            closeDatabase();
        }
        return cat;
    }

    public List<RankedItem> getAll() {
        openDatabase();
        List<RankedItem> list = new ArrayList<>();
        String rawQuery
                = "select * from " + DatabaseHelper.levelTable;
        Cursor cursor
                = database.rawQuery(rawQuery, null);

        try {
            // An empty table skips the loop and returns an empty list.
            if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    RankedItem tmp = createFromCursor(cursor);
                    if (tmp != null) list.add(tmp);
                    cursor.moveToNext();
                }
            }
        }finally {
            // The cursor and database are closed even if mapping a row throws.
            cursor.close();
            closeDatabase();
        }
        return list;
    }

    /**
     * getColumnIndexOrThrow throws IllegalArgumentException if any of the four columns is missing
     * from the result.
     */
    private RankedItem createFromCursor(Cursor cursor) {
        RankedItem item = new RankedItem();
        item.setId(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
        item.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));
        item.setCount(cursor.getInt(cursor.getColumnIndexOrThrow("count")));
        item.setPassCount(cursor.getInt(cursor.getColumnIndexOrThrow("pass")));
        return item;
    }
}
