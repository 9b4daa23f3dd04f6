package com.talvarel.qiyunonline.provider;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.io.File;

/**
 * Context handed to DBFlow so that every user gets a database of their own: database files live
 * in databases/&lt;userId&gt;/ instead of databases/. Everything else goes to the wrapped context.
 * With an empty user id the usual location is used.
 */
public class DBContext extends ContextWrapper {

    private final String userId;

    public DBContext(Context base, String userId) {
        super(base);
        this.userId = userId;
    }

    @Override
    public File getDatabasePath(String name) {
        // Absolute names, those starting with the separator, are used as given.
        if (TextUtils.isEmpty(userId) || name.charAt(0) == File.separatorChar) {
            return super.getDatabasePath(name);
        }
        File baseFile = super.getDatabasePath(name);
        // For name "app.db" and user "u1" the file is databases/u1/app.db.
        File userDir = new File(baseFile.getParentFile(), userId);
        if (!userDir.exists()) {
            // The user's folder is created on first use.
            userDir.mkdirs();
        }
        return new File(userDir, baseFile.getName());
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
        return openOrCreateDatabase(name, mode, factory, null);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory,
                                               DatabaseErrorHandler errorHandler) {
        // Goes through getDatabasePath so the per-user folder applies; mode is not passed on.
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name).getPath(), factory, errorHandler);
    }

    @Override
    public boolean deleteDatabase(String name) {
        // Deletes only the file in the current user's folder.
        return SQLiteDatabase.deleteDatabase(getDatabasePath(name));
    }
}
