package com.bridenor.islamicdua.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.IOException;

/**
 * The app's handle on dua.sqlite3. One instance is kept open in Constant_Data.dbAdapter.
 */
public class DBAdapter {
    private final Context context;
    private SQLiteDatabase db;

    public DBAdapter(Context context) {
        // Kept in a static for the life of the process, so no activity or receiver context is held.
        this.context = context.getApplicationContext();
    }

    /**
     * Makes sure the asset copy is in place (waiting for the splash screen's copy if it is still
     * running), then opens the database read-write.
     */
    public DBAdapter open() {
        File dbFile = context.getDatabasePath(DatabaseHelper.DB_NAME);
        try {
            new DatabaseHelper(context, dbFile.getParent()).prepareDatabase();
        } catch (IOException e) {
            throw new SQLException("Cannot prepare " + dbFile, e);
        }
        db = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        return this;
    }

    public Cursor execQuery(String sql, String[] selectionArgs) {
        return db.rawQuery(sql, selectionArgs);
    }

    public int updateTableData(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return db.update(table, values, whereClause, whereArgs);
    }
}
