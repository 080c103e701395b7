/*
 * Stores quiz questions in the question table, where the levelId and _index pair picks a row. save
 * looks up that pair and then updates the stored row or inserts a new one. getByLevel and
 * findByLevelAndIndex map rows back with createFromCursor. Like LevelDao, every public method
 * opens the shared helper's database and closes the helper before returning, and save's lookup
 * does its own open and close first.
 */
package com.renvevo.guessthekpops.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renvevo.guessthekpops.models.UserProfile;

import java.util.ArrayList;
import java.util.List;

public class QuestionDao {

    private static QuestionDao instance;
    private DatabaseHelper helper;
    private SQLiteDatabase database;

    public QuestionDao(Context context) {
        helper = DatabaseHelper.getInstance(context);
    }

    public static synchronized QuestionDao getInstance(Context context) {
        if (instance == null) {
            instance = new QuestionDao(context);
        }
        return instance;
    }

    private void openDatabase() {
        database = helper.getReadableDatabase();
    }

    private void closeDatabase() {
        helper.close();
    }

    /**
     * The return value means different things. An update returns the number of rows changed, for
     * example 1 when levelId 3 and index 5 match _id 42. An insert returns the new row id, or -1
     * when it fails, such as when the answer duplicates another row's.
     */
    public long save(UserProfile question) {
        long result;
        // A row is matched by level and index, and an update targets that stored row's _id.
        UserProfile cat = findByLevelAndIndex(question.getLevelId(), question.getIndex());
        ContentValues values = new ContentValues();
        openDatabase();
        if (cat != null) {
            // Columns and getters match by name except "title", which takes getLevelTitle;
            // createFromCursor reverses the same mapping.
            values.put("image", question.getImage());
            values.put("answer",  question.getAnswer());
            values.put("question", question.getQuestion());
            values.put("levelId", question.getLevelId());
            values.put("_index", question.getIndex());
            values.put("title", question.getLevelTitle());
            // The boolean is stored as 1 or 0, and createFromCursor reads only 1 as passed.
            values.put("pass", question.isPassed() ? 1 : 0);
            result = database.update(DatabaseHelper.questionTable, values, "_id=" + cat.getId(), null);
        } else {
            values.put("image", question.getImage());
            values.put("answer",  question.getAnswer());
            values.put("question", question.getQuestion());
            values.put("levelId", question.getLevelId());
            values.put("_index", question.getIndex());
            values.put("title", question.getLevelTitle());
            values.put("pass", question.isPassed() ? 1 : 0);
            result = database.insert(DatabaseHelper.questionTable, null, values);
        }
        closeDatabase();
        return result;
    }

    /**
     * If several rows share the pair, only the first row SQLite returns is used.
     */
    public UserProfile findByLevelAndIndex(int level, int index) {
        UserProfile cat = null;
        openDatabase();
        String rawQuery
                = "select * from " + DatabaseHelper.questionTable + " where levelId = " + level + " and _index = "+index;
        Cursor cursor
                = database.rawQuery(rawQuery, null);
        try {
            if (cursor.moveToFirst()) {
                cat = createFromCursor(cursor);
            }
        } finally {
            cursor.close();
            closeDatabase();
        }
        return cat;
    }

    /**
     * Rows come back in SQLite's order, not sorted by _index, and an unknown level yields an empty
     * list.
     */
    public List<UserProfile> getByLevel(int category) {
        openDatabase();
        String rawQuery
                = "select * from " + DatabaseHelper.questionTable + " where levelId = "+category;
        Cursor cursor
                = database.rawQuery(rawQuery, null);
        List<UserProfile> list = new ArrayList<>();

        try {
            if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    UserProfile tmp = createFromCursor(cursor);
                    if (tmp != null) list.add(tmp);
                    cursor.moveToNext();
                }
            }
        }finally{
            // Cleanup runs even if a row fails to map.
            cursor.close();
            closeDatabase();
        }
        return list;
    }

    /**
     * Every column is read with getColumnIndexOrThrow, so a missing column throws instead of
     * leaving a default value.
     */
    private UserProfile createFromCursor(Cursor cursor) {
        UserProfile item = new UserProfile();
        item.setId(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
        item.setAnswer(cursor.getString(cursor.getColumnIndexOrThrow("answer")));
        item.setImage(cursor.getString(cursor.getColumnIndexOrThrow("image")));
        item.setLevelId(cursor.getInt(cursor.getColumnIndexOrThrow("levelId")));
        item.setIndex(cursor.getInt(cursor.getColumnIndexOrThrow("_index")));
        item.setLevelTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));
        item.setQuestion(cursor.getString(cursor.getColumnIndexOrThrow("question")));
        item.setPassed(cursor.getInt(cursor.getColumnIndexOrThrow("pass")) == 1);

        return item;
    }
}
