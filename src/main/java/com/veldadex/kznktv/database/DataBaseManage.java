/*
 * Keeps a watch-history table in SQLite with one row per video id. The constructor lazily creates
 * a single process-wide DbHelper from the application context, and every instance then shares it.
 * getVideoHistory looks a row up by primary key and maps its columns by position into a
 * VideoHistoryInfo. Both write methods go through save, which inserts with CONFLICT_REPLACE, so
 * writing an id that already exists overwrites that video's row.
 */
package com.veldadex.kznktv.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.veldadex.kznktv.model.VideoHistoryInfo;

/**
 * Local watch history: one row per video id with the episode last watched and the position in it.
 */
public class DataBaseManage {
    private static final String TABLE = "video_history";
    /**
     * Static, so one open database serves every DataBaseManage instance for the life of the
     * process.
     */
    private static DbHelper helper;

    public DataBaseManage(Context context) {
        // Locks on the class so two threads constructing at once cannot build two helpers.
        synchronized (DataBaseManage.class) {
            if (helper == null) {
                // The application context is used because the static helper outlives any single
                // Activity that constructs this class.
                helper = new DbHelper(context.getApplicationContext());
            }
        }
    }

    /** The stored row of a video, or null if it has none. */
    public VideoHistoryInfo getVideoHistory(String videoId) {
        if (videoId == null) {
            return null;
        }
        // The column order here must match the cursor indexes below: 0 is video_id through 5,
        // last_watch_time.
        Cursor cursor = helper.getReadableDatabase().query(TABLE,
                new String[]{"video_id", "name_w", "name_c", "index_number", "page_type", "last_watch_time"},
                "video_id = ?", new String[]{videoId}, null, null, null);
        try {
            // video_id is the primary key, so at most one row matches; no row means null.
            if (!cursor.moveToFirst()) {
                return null;
            }
            return new VideoHistoryInfo(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                    cursor.getString(3), cursor.getString(4), cursor.getLong(5));
        } finally {
            // Runs on both return paths and on an exception, so the cursor is always closed.
            cursor.close();
        }
    }

    /** Stores the row; an older row of the same video is replaced. */
    public void addVideoHistory(VideoHistoryInfo info) {
        save(info);
    }

    /** Writes the row whether or not the video has one yet. */
    public void updateVideoHistoryInfo(VideoHistoryInfo info) {
        save(info);
    }

    private void save(VideoHistoryInfo info) {
        // Null input is skipped silently; video_id is NOT NULL, so a row without it could not be
        // stored anyway.
        if (info == null || info.getVideoId() == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("video_id", info.getVideoId());
        values.put("name_w", info.getVideoNameW());
        values.put("name_c", info.getVideoNameC());
        values.put("index_number", info.getVideoIndexNumber());
        values.put("page_type", info.getPageType());
        values.put("last_watch_time", info.getLastWatchTime());
        // REPLACE removes the old row and inserts this one, so all six columns are put to keep a
        // full row.
        helper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private static class DbHelper extends SQLiteOpenHelper {
        DbHelper(Context context) {
            // Version 1; raising it calls onUpgrade, which leaves the existing table unchanged.
            super(context, "kznktv_history.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs only when the database file is first created.
            db.execSQL("CREATE TABLE " + TABLE + " (video_id TEXT PRIMARY KEY NOT NULL, name_w TEXT, name_c TEXT,"
                    + " index_number TEXT, page_type TEXT, last_watch_time INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
