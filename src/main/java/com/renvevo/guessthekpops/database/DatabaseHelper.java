/*
 * Defines the SQLite schema: a question table and a level table in one database at schema version
 * 2. Any version change drops both tables and recreates them empty, losing stored progress.
 * getInstance gives the package's DAOs one shared helper bound to the application context.
 */
package com.renvevo.guessthekpops.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static String databaseName = "guessthekpops.db";
    public static int version = 2;
    public static String questionTable = "question";
    public static String levelTable = "level";

    public DatabaseHelper(Context context) {
        super(context, databaseName, null, version);
    }

    private static DatabaseHelper instance;

    /**
     * answer is unique, so inserting a second row with the same answer fails, and
     * SQLiteDatabase.insert returns -1.
     */
    private static final String createQuestionTableSql =
            "create table " + questionTable + "("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "image text, "
                    + "title text, "
                    + "question text, "
                    + "levelId Integer, "
                    + "_index Integer, "
                    + "pass Integer, "
                    + "answer text unique)";

    private static final String createLevelTableSql =
            "create table " + levelTable + "("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "title text, "
                    + "pass Integer, "
                    + "count Integer)";

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createQuestionTableSql);
        db.execSQL(createLevelTableSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Both tables are dropped whatever the old and new versions are.
        db.execSQL("DROP TABLE IF EXISTS " + questionTable);
        db.execSQL("DROP TABLE IF EXISTS " + levelTable);
        onCreate(db);
    }

    static synchronized DatabaseHelper getInstance(Context context) {

        if (instance == null) {
            // The application context keeps the shared helper from holding onto an activity.
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }
}
