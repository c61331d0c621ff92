/*
 * Keeps cache entries in one SQLite table, cache_content, behind a ContentProvider, so cached
 * files and their metadata outlive process restarts. A UriMatcher routes each request to either
 * the whole table or one row by _id. query stamps access_time on the rows it returns by calling
 * update. update reads the current row before writing, so it can remove the old file when an entry
 * is pointed at a new one. delete removes each recorded file before it drops the rows. insert and
 * update copy only selected columns and fill zero or empty defaults for the others.
 */
package com.beltevel.frameworks.cache;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

/**
 * Provides a core cache storage for the cache system. Allowing the cache to persist application re-starts
 * 
 */
public class CacheProvider extends ContentProvider {

    /**
     * Points at the provider authority itself; the matcher accepts only the paths cache_content
     * and cache_content/<number> beneath it.
     */
    static final Uri CONTENT_URI = Uri.parse("content://com.beltevel.radio.cache");

    private static final String AUTHORITY = "com.beltevel.radio.cache";
    private static final String DATABASE_NAME = "cache.db";
    /**
     * Raising this makes onUpgrade drop and recreate cache_content, so every cached row is lost.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Match codes returned by sUriMatcher: CACHES means the whole table and CACHE_ID means a
     * single row.
     */
    private static final int CACHES = 1;
    private static final int CACHE_ID = 2;

    private static final UriMatcher sUriMatcher;

    /**
     * This class helps open, create, and upgrade the database file.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Table creation is delegated to CacheFiles.createTable.
            CacheFiles.createTable(db);
        }

        @Override
        
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.w("MarketCache", "Upgrading database from version " + oldVersion + " to " + newVersion
                    + ", which will destroy all old data");
            // Drops the table and then recreates it, without migrating any data.
            db.execSQL("DROP TABLE IF EXISTS cache_content");
            onCreate(db);
        }
    }

    private SQLiteOpenHelper mOpenHelper;

    @Override
    public boolean onCreate() {
        // Creating the helper does not open the database; it is opened on the first
        // getWritableDatabase call.
        mOpenHelper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    protected void finalize() throws Throwable {
        // Closes the helper when the provider object is collected.
        if (mOpenHelper != null) {
            mOpenHelper.close();
            mOpenHelper = null;
        }
        super.finalize();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String where, String[] whereArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables("cache_content");

        switch (sUriMatcher.match(uri)) {
        case CACHES:
            break;

        case CACHE_ID:
            // Segment 0 is cache_content and segment 1 is the id, which the # pattern guarantees
            // is numeric; for example, cache_content/42 adds _id=42.
            qb.appendWhere("_id=" + uri.getPathSegments().get(1));
            break;

        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // A writable handle is needed because a non-empty result is followed by an access_time
        // update.
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();

        Cursor c = qb.query(db, projection, where, whereArgs, null, null, sortOrder);
        c.setNotificationUri(getContext().getContentResolver(), uri);

        // update access time. we don't care if this fails or not
        if (c != null && c.getCount() > 0) {
            long time = System.currentTimeMillis();
            ContentValues values = new ContentValues();
            values.put("access_time", Long.valueOf(time));
            // Uses the same URI and filter, so the same rows are stamped. These values hold no
            // file_path, so update does not query back, and the call chain ends here.
            update(uri, values, where, whereArgs);
        }

        return c;
    }

    @Override
    public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
        int count;
        switch (sUriMatcher.match(uri)) {
        case CACHES:
            break;

        case CACHE_ID:
            // Narrows the caller's filter to the row; for example, id 7 with URL=? becomes _id=7
            // AND (URL=?), and an empty filter gives just _id=7.
            String id = uri.getPathSegments().get(1);
            where = "_id"
                    + "="
                    + id
                    + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : "");
            break;

        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // only allow certain values to be altered

        ContentValues cv = new ContentValues();
        // Copies only URL, file_path and the fields derived with file_path; any other keys in
        // values are dropped.
        String suri = values.getAsString("URL");
        if (suri != null) {
            cv.put("URL", suri);
        }

        String filePath = values.getAsString("file_path");
        if (filePath != null) {
            File f = new File(filePath);
            // A new file_path is accepted only if the file exists. When it is, update_time is
            // stamped, and postHash, expires, authLevel and last_modify are reset to 0 or empty
            // unless values supplies them.
            if (f.exists()) {
                cv.put("file_path", filePath);
                cv.put("update_time", System.currentTimeMillis());

                Integer postHash = values.getAsInteger("postHash");
                if (postHash != null) {
                    cv.put("postHash", postHash);
                } else {
                    cv.put("postHash", 0);
                }

                Long expires = values.getAsLong("expires");
                if (expires != null) {
                    cv.put("expires", expires);
                } else {
                    cv.put("expires", 0);
                }

                Integer authLevel = values.getAsInteger("authLevel");
                if (authLevel != null) {
                    cv.put("authLevel", authLevel);
                } else {
                    cv.put("authLevel", 0);
                }

                String lastModify = values.getAsString("last_modify");
                if (lastModify == null) {
                    cv.put("last_modify", "");
                } else {
                    cv.put("last_modify", lastModify);
                }

                // Reads the rows before writing to learn their current file_path, and this query
                // also stamps access_time. For CACHE_ID it appends _id again to the already
                // narrowed filter, which still selects the same row.
                Cursor cursor = query(uri, null, where, whereArgs, null);
                if (cursor != null) {

                    int filePathIndex = cursor.getColumnIndex("file_path");

                    String deletePath = null;
                    try {
                        count = cursor.getCount();
                        // Takes the path from the last matching row. With no rows the position is
                        // -1, so getString throws, the catch logs it and deletePath stays null.
                        cursor.moveToPosition(count - 1);
                        deletePath = cursor.getString(filePathIndex);
                    } catch (Exception e) {
                        Log.e("MarketCache", "Unknow error:", e);

                    } finally {
                        cursor.close();
                    }
                    // The entry now points to a new file, so remove the file it pointed to before.
                    if (deletePath != null && !filePath.equals(deletePath)) {
                        try {
                            File del = new File(deletePath);
                            del.delete();
                        } catch (Exception e) {
                            Log.w("MarketCache", "Meet some error when delete expired file.", e);
                        }
                    }
                }

            }
        }

        // always update this column
        cv.put("access_time", System.currentTimeMillis());

        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        // Observers are notified only when at least one row changed.
        count = db.update("cache_content", cv, where, whereArgs);
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return 0;
    }

    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        // Accepts only the table URI; inserting with a row id throws.
        if (sUriMatcher.match(uri) != CACHES) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        ContentValues values = new ContentValues();

        // URL is copied as given, including null.
        values.put("URL", initialValues.getAsString("URL"));
        String filePath = initialValues.getAsString("file_path");
        try {
            // A null path makes the File constructor throw, which is logged. The row is then
            // stored without file_path, the same as when the file does not exist.
            File f = new File(filePath);
            if (f.exists())
                values.put("file_path", filePath);
        } catch (Exception e) {
            Log.e("MarketCache", "Cached File path is null.", e);
        }

        Integer postHash = initialValues.getAsInteger("postHash");
        if (postHash == null) {
            values.put("postHash", 0);
        } else {
            values.put("postHash", postHash);
        }

        Long expires = initialValues.getAsLong("expires");
        if (expires == null) {
            values.put("expires", 0);
        } else {
            values.put("expires", expires);
        }

        // One timestamp serves both update_time and access_time, so a new row starts with them
        // equal.
        long time = System.currentTimeMillis();
        values.put("update_time", time);
        values.put("access_time", time);

        Integer authLevel = initialValues.getAsInteger("authLevel");
        if (authLevel == null) {
            values.put("authLevel", 0);
        } else {
            values.put("authLevel", authLevel);
        }

        String lastModify = initialValues.getAsString("last_modify");
        if (lastModify == null) {
            values.put("last_modify", "");
        } else {
            values.put("last_modify", lastModify);
        }

        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        long rowId = db.insert("cache_content", null, values);
        // The returned URI is CacheFiles.CONTENT_URI plus the row id. A failed insert returns -1
        // and ends in SQLException.
        if (rowId > 0) {
            Uri cacheUri = ContentUris.withAppendedId(CacheFiles.CONTENT_URI, rowId);
            getContext().getContentResolver().notifyChange(cacheUri, null);
            return cacheUri;
        }
        throw new SQLException("Failed to insert row into " + uri);
    }

    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        int count;

        switch (sUriMatcher.match(uri)) {
        case CACHES:
            break;

        case CACHE_ID:
            // Same narrowing as update: cache_content/7 with URL=? becomes _id=7 AND (URL=?).
            String id = uri.getPathSegments().get(1);
            where = "_id"
                    + "="
                    + id
                    + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : "");
            break;

        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // we need to find the associated file path entries... and remove the associated files
     
        Cursor cursor = query(uri, null, where, whereArgs, null);
        // The query runs before the rows are removed so their file paths are still readable.
        // moveToFirst is false on an empty result, which skips the loop.
        if (cursor != null && cursor.moveToFirst()) {
            int filePathIndex = cursor.getColumnIndex("file_path");

            count = cursor.getCount();
            for (int i = 0; i < count; i++) {
                cursor.moveToPosition(i);
                String deletePath = cursor.getString(filePathIndex);
                // Rows without a file path are skipped. The result of File.delete is ignored, and
                // the row is deleted either way.
                if (deletePath != null) {
                    try {
                        File del = new File(deletePath);
                        del.delete();
                    } catch (Exception e) {
                        Log.w("MarketCache", "Meet some error when delete expired file.", e);
                    }
                }
            }
        }
        if (cursor != null) {
            cursor.close();
        }

        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        count = db.delete("cache_content", where, whereArgs);
        // Observers are notified even when no row was removed.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        String s;
        switch (sUriMatcher.match(uri)) {
        case CACHES:
            // Returns the directory MIME type for the table and the item type for a single row.
            s = "vnd.android.cursor.dir/com.beltevel.radio.cache";
            break;
        case CACHE_ID:
            s = "vnd.android.cursor.item/com.beltevel.radio.cache";
            break;

        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        return s;
    }

    static {
        // Unmatched URIs map to NO_MATCH, which every method here turns into an
        // IllegalArgumentException.
        sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        sUriMatcher.addURI(AUTHORITY, "cache_content", CACHES);
        sUriMatcher.addURI(AUTHORITY, "cache_content/#", CACHE_ID);
    }
}
