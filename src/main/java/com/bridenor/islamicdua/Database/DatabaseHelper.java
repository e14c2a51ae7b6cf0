package com.bridenor.islamicdua.Database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bridenor.islamicdua.Data.CategoryData;
import com.bridenor.islamicdua.customComponant.Constant_Data;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Copies the shipped asset dua.sqlite3 into the databases folder on first launch and reads the
 * dua categories.
 */
public class DatabaseHelper {
    public static final String DB_NAME = "dua.sqlite3";
    // Shared by the splash thread and DBAdapter.open(), so opening waits for a copy in progress.
    private static final Object LOCK = new Object();
    private final Context context;
    private final String dbPath;

    public DatabaseHelper(Context context, String dbPath) {
        this.context = context;
        this.dbPath = dbPath;
    }

    /**
     * Copies the asset when the database is absent or has no dua table. An existing database is
     * kept, because the user's favourites are stored in it.
     */
    public void prepareDatabase() throws IOException {
        synchronized (LOCK) {
            File dir = new File(dbPath);
            File dbFile = new File(dir, DB_NAME);
            if (hasDuaTable(dbFile)) {
                return;
            }
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("Cannot create " + dir);
            }
            // Copied to a temporary file first, so a half-written copy never takes the real name.
            File tmpFile = new File(dir, DB_NAME + ".tmp");
            try (InputStream in = context.getAssets().open(DB_NAME);
                 OutputStream out = new FileOutputStream(tmpFile)) {
                byte[] buffer = new byte[8192];
                int length;
                while ((length = in.read(buffer)) > 0) {
                    out.write(buffer, 0, length);
                }
            }
            // A journal left by an earlier empty file would be applied to the new copy.
            for (String suffix : new String[]{"-journal", "-wal", "-shm"}) {
                new File(dir, DB_NAME + suffix).delete();
            }
            if (!tmpFile.renameTo(dbFile)) {
                throw new IOException("Cannot move " + tmpFile + " to " + dbFile);
            }
        }
    }

    private static boolean hasDuaTable(File dbFile) {
        if (!dbFile.isFile()) {
            return false;
        }
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(dbFile.getPath(), null,
                SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
             Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?",
                     new String[]{"dua"})) {
            return cursor.moveToFirst();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns every category ordered by id (id 1 = all duas, id 2 = favourites), read through the
     * shared Constant_Data.dbAdapter. Returns an empty list when that is not open or the query fails.
     */
    public static ArrayList<CategoryData> get_Dua_category_data() {
        ArrayList<CategoryData> category_datas_list = new ArrayList<>();
        try (Cursor cursor = Constant_Data.dbAdapter.execQuery(
                "SELECT categoryID, en_categoryName FROM category ORDER BY categoryID ASC", null)) {
            while (cursor.moveToNext()) {
                CategoryData categoryData = new CategoryData();
                categoryData.setCategory_id(cursor.getInt(0));
                categoryData.setCategory_name(cursor.getString(1));
                category_datas_list.add(categoryData);
            }
        } catch (Exception e) {
            android.util.Log.e("DatabaseHelper", "get_Dua_category_data => " + e);
        }
        return category_datas_list;
    }
}
