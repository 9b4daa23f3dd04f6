/*
 * Keeps a local SQLite table with one row per ticket id, storing its last update time and a 0/1
 * read flag. The inner SQLiteOpenHelper creates the table on first open. Each read or write calls
 * openDatabase first, so callers need not open it. close only drops the handle, and the next call
 * reopens it. updateDataByID acts as an upsert: it updates by id and inserts only when no row
 * matched.
 */
package com.cyvelix.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cyvelix.model.Message;

/**
 * 本地工单消息库：记录每个工单的更新时间与是否已读
 */
public class KF5SDKtoHelper {

    private static final String DB_NAME = "cyvelix_sdk.db";
    private static final int DB_VERSION = 1;
    static final String TABLE_MESSAGE = "message";
    static final String COLUMN_ID = "id";
    static final String COLUMN_UPDATE_TIME = "update_time";
    static final String COLUMN_READ = "is_read";

    private final DBHelper dbHelper;
    private SQLiteDatabase db;

    public KF5SDKtoHelper(Context context) {
        // The application context is used when available, so the helper does not keep an Activity
        // alive.
        dbHelper = new DBHelper(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    public void openDatabase() {
        // A handle is reopened only when missing or closed, so repeated calls reuse one
        // connection.
        if (db == null || !db.isOpen()) {
            db = dbHelper.getWritableDatabase();
        }
    }

    public void close() {
        if (db != null && db.isOpen()) {
            db.close();
        }
        // The handle is cleared even if it was already closed, so openDatabase always opens a
        // fresh one afterwards.
        db = null;
    }

    /**
     * 按工单 id 更新记录，没有时新增
     */
    public void updateDataByID(Message message) {
        openDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_UPDATE_TIME, message.getUpdateTime());
        values.put(COLUMN_READ, message.isRead() ? 1 : 0);
        // update returns the number of rows changed. Since id is the primary key, this is 0 or 1.
        int rows = db.update(TABLE_MESSAGE, values, COLUMN_ID + " = ?", new String[]{message.getId()});
        // When nothing matched, the id column is added and the row inserted. The update values
        // left id out, so an existing key is never rewritten.
        if (rows == 0) {
            values.put(COLUMN_ID, message.getId());
            db.insert(TABLE_MESSAGE, null, values);
        }
    }

    /**
     * 按工单 id 读记录，没有时返回 null
     */
    public Message queryDataByID(String id) {
        openDatabase();
        Cursor cursor = db.query(TABLE_MESSAGE, new String[]{COLUMN_ID, COLUMN_UPDATE_TIME, COLUMN_READ},
                COLUMN_ID + " = ?", new String[]{id}, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                Message message = new Message();
                message.setId(cursor.getString(0));
                message.setUpdateTime(cursor.getString(1));
                // The flag is stored as 1 or 0, and any value other than 1 reads as unread.
                message.setRead(cursor.getInt(2) == 1);
                return message;
            }
            return null;
        } finally {
            // Runs on both returns, so the cursor is closed whether or not a row was found.
            cursor.close();
        }
    }

    private static class DBHelper extends SQLiteOpenHelper {

        DBHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_MESSAGE + " (" + COLUMN_ID + " TEXT PRIMARY KEY, "
                    + COLUMN_UPDATE_TIME + " TEXT, " + COLUMN_READ + " INTEGER DEFAULT 0)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
