/*
 * Keeps one row per cached response behind a content provider URI, linking a request URL, a hash
 * of its post values and an auth level to a file on disk, with expiry, update, access and
 * last-modified fields. Lookup, last-modified and insert methods all build the same three-value
 * selection from a LoadingInfo, so they find the same row. getCacheFile hands back a file only
 * while update time plus expires is still ahead of the clock. removeExpiredEntries deletes stale
 * rows with their files and then trims what is left to RETAIN_TOP_LIMIT entries. createTable
 * defines the schema these columns refer to.
 */
package com.beltevel.frameworks.cache;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;
import android.util.Log;

import com.beltevel.frameworks.utility.LogUtil;
import com.beltevel.frameworks.utility.SQLUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 缓存管理
 */

public class CacheFiles implements BaseColumns {

    /**
     * 缓存数据表
     */
    public static final String CONTENT_NAME = "cache_content";
    /**
     * 缓存表字段
     */
    public static final String URL = "URL";
    public static final String FILE_PATH = "file_path";
    public static final String EXPIRES = "expires";
    public static final String UPDATE_TIME = "update_time";
    public static final String ACCESS_TIME = "access_time";
    public static final String POSTHASH = "postHash";
    public static final String AUTHLEVEL = "authLevel";
    public static final String LAST_MODIFYTIME = "last_modify";
    /**
     * Content Provider Query Conditions
     */
    private static final String WHERE = SQLUtil.getSelectionAnd(new String[]{URL, POSTHASH, AUTHLEVEL});
    /**
     * Selects one row by primary key; removeExpiredEntries uses it to delete records one at a
     * time.
     */
    private static final String WHERE_ID = SQLUtil.getSelectionAnd(new String[]{_ID});
    private static final String WHERE_AUTHLEVEL = SQLUtil.getSelectionAnd(new String[]{AUTHLEVEL});
    /**
     * Matches on URL and file path together; used by the delete and update-time methods, which
     * know a path but not the post hash or auth level.
     */
    private static final String WHERE_URL_FILE = SQLUtil.getSelectionAnd(new String[]{URL, FILE_PATH});
    /**
     * MIME type for individual repository records.
     */
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/com.beltevel.radio.cache";
    /**
     * MIME type for lists of repository records.
     */
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/com.beltevel.radio.cache";
    /**
     * The content:// style URL for this table.
     */
    public static final Uri CONTENT_URI = Uri.withAppendedPath(CacheProvider.CONTENT_URI, CONTENT_NAME);
    /**
     * Same value as CONTENT_NAME, so the table created in createTable carries the name used in the
     * URI path segment.
     */
    static final String TABLE_NAME = CONTENT_NAME;
    /**
     * Maximum number of cache records kept after cleanup
     */
    private static final int RETAIN_TOP_LIMIT = 1200;

    /**
     * 根据CacheDir路径在数据库中进行删除缓存
     *
     * @param context
     * @param url
     * @param filename
     * @return
     */
    static boolean deleteCacheRecordAndFile(Context context, String url, String filename) {
        Cursor cursor = null;
        ContentResolver resolver = null;
        String where = null;
        // A null filename returns false before any query is made; url is not checked here.
        if (null == filename) {
            return false;
        }
        LogUtil.Log("CacheFiles", "deleteCacheRecordAndFile==>" + url + " =>" + filename);
        where = WHERE_URL_FILE;
        String[] whereArgs = {
                url, filename
        };
        resolver = context.getContentResolver();
        // Only a non-null cursor is required, not a matching row. The file delete and row delete
        // run either way, so true means the query ran, not that a row was found.
        cursor = resolver.query(CacheFiles.CONTENT_URI, null, where, whereArgs, null);
        if (null != cursor) {
            File file = new File(filename);
            if (file.exists()) {
                file.delete();
            }
            int result = resolver.delete(CacheFiles.CONTENT_URI, where, whereArgs);
            LogUtil.Log("CacheFiles", "deleteCacheRecordAndFile==>" + result);
            try {
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return true;
        }
        return false;
    }

    /**
     * 根据URL和CacheDir路径修改缓存时间
     *
     * @param context
     * @param url
     * @param filePath
     * @return
     */
    static boolean UpdateCacheUpdateTime(Context context, String url, String filePath) {
        String where = null;
        Cursor cursor = null;
        ContentResolver resolver = null;
        LogUtil.Log("UpdateCacheUpdateTime", url + "  update==> " + filePath);
        where = WHERE_URL_FILE;
        String[] whereArgs = {
                url, filePath
        };
        resolver = context.getContentResolver();
        cursor = resolver.query(CacheFiles.CONTENT_URI, null, where, whereArgs, null);
        if (null != cursor) {
            if (cursor.moveToFirst()) {
                // Read only for the log line below.
                long u_time = cursor.getLong(cursor.getColumnIndexOrThrow(UPDATE_TIME));
                LogUtil.Log("UpdateCache", "update before:" + u_time);
                ContentValues values = new ContentValues();
                // Copies the row's other stored fields back unchanged, so this update rewrites the
                // row with its own expires, post hash, auth level and last-modified values.
                values.put(CacheFiles.URL, url);
                values.put(CacheFiles.FILE_PATH, filePath);
                values.put(CacheFiles.EXPIRES, cursor.getInt(cursor.getColumnIndex(EXPIRES)));
                values.put(CacheFiles.POSTHASH, cursor.getString(cursor.getColumnIndex(POSTHASH)));
                values.put(CacheFiles.AUTHLEVEL, cursor.getInt(cursor.getColumnIndex(AUTHLEVEL)));
                values.put(CacheFiles.LAST_MODIFYTIME, cursor.getString(cursor.getColumnIndex(LAST_MODIFYTIME)));

                int count = resolver.update(CacheFiles.CONTENT_URI, values, where, whereArgs);
                LogUtil.Log("UpdateCacheUpdateTime", "UpdateCacheCount=>" + count);
                cursor.close();

                // True only when exactly one row was updated; two rows sharing this URL and path
                // would both be updated yet give false.
                if (count == 1) {
                    return true;
                } else {
                    return false;
                }
            } else {
                LogUtil.Log("UpdateCacheUpdateTime", "move First False");
                cursor.close();
            }
        } else {
            LogUtil.Log("UpdateCacheUpdateTime", "cursor == null");
        }
        return false;
    }

    static String getCacheLastModifyTime(Context context, LoadingInfo info) {
        Cursor cursor = null;
        ContentResolver resolver = null;
        String where = null;
        String lastModifyTime = "";
        where = WHERE;
        // The post-value hash is the decimal string of mPostValues.hashCode(), or "0" when there
        // are none, which matches the POSTHASH default of 0 in the schema and the value
        // insertCache stores.
        String[] whereArgs = {
                info.mUri, info.mPostValues == null ? "0" : String.valueOf(info.mPostValues.hashCode()),
                String.valueOf(info.mAuthLevel)
        };
        resolver = context.getContentResolver();
        cursor = resolver.query(CacheFiles.CONTENT_URI, null, where, whereArgs, null);
        if (null != cursor) {
            // On a hit the stored last-modified string and file path are also copied into info; on
            // a miss the method returns the empty string.
            if (cursor.moveToFirst()) {
                lastModifyTime = cursor.getString(cursor.getColumnIndexOrThrow(LAST_MODIFYTIME));
                info.mLastModifyTime = lastModifyTime;
                info.mFilePath = cursor.getString(cursor.getColumnIndexOrThrow(FILE_PATH));
            } else {
                resolver.delete(CacheFiles.CONTENT_URI, where, whereArgs);
            }
        }
        try {
            if (!cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return lastModifyTime;
    }

    static File getCacheFile(Context context, CacheManager mgr, LoadingInfo info) {
        Cursor cursor = null;
        ContentResolver resolver = null;
        String where = null;
        File file = null;
        where = WHERE;
        String[] whereArgs = {
                info.mUri, info.mPostValues == null ? "0" : String.valueOf(info.mPostValues.hashCode()),
                String.valueOf(info.mAuthLevel)
        };
        resolver = context.getContentResolver();
        cursor = resolver.query(CacheFiles.CONTENT_URI, null, where, whereArgs, null);
        if (null != cursor) {
            try {
                // Only the first matching row is read.
                if (cursor.moveToFirst()) {
                    String filename = cursor.getString(cursor.getColumnIndexOrThrow(FILE_PATH));
                    long expires = cursor.getLong(cursor.getColumnIndexOrThrow(EXPIRES));
                    long updateTime = cursor.getLong(cursor.getColumnIndexOrThrow(UPDATE_TIME));
                    int authLevel = cursor.getInt(cursor.getColumnIndexOrThrow(AUTHLEVEL));
                    // Set before the file and expiry checks, so info carries the last-modified
                    // value even when null is returned.
                    info.mLastModifyTime = cursor.getString(cursor.getColumnIndexOrThrow(LAST_MODIFYTIME));

                    file = new File(filename);
                    if (file.exists()) {
                        // Set before the expiry test, so an expired entry still leaves its path in
                        // info.
                        info.mFilePath = filename;

                        // The EXPIRES reset applies to every row with this row's auth level, not
                        // only this one; the local expires is zeroed as well, so the check below
                        // counts the entry as expired once any time has passed since its update.
                        if (info.isFresh) {
                            ContentValues values = new ContentValues();
                            values.put(EXPIRES, 0);
                            resolver.update(CacheFiles.CONTENT_URI, values, WHERE_AUTHLEVEL, new String[]{
                                    String.valueOf(authLevel)
                            });
                            expires = 0;
                        }

                        // 有时时间的过期时间走这里
                        long currentTime = System.currentTimeMillis();
                        LogUtil.Log("CacheFiles", "currentTime: " + currentTime + "   expires : " + expires + "   updateTime : " + updateTime);
                        // Example: updateTime 1,000,000 and expires 60,000 keep the file valid
                        // through 1,060,000; at 1,060,001 the difference is 1, so file becomes
                        // null.
                        if (currentTime - (expires + updateTime) > 0) {
                            file = null;
                        }
                    } else {
                        // The file is gone from disk, so the row pointing at it is removed.
                        resolver.delete(CacheFiles.CONTENT_URI, where, whereArgs);
                    }
                }
            } catch (Exception ex) {
                // Any exception is logged and the file value set so far is returned.
                Log.w("MarketCache", ex.getLocalizedMessage(), ex);
            } finally {
                try {
                    if (!cursor.isClosed()) {
                        cursor.close();
                    }
                } catch (Exception ex) {

                }
            }
        }
        // Null when the cursor is null, no row matches or the entry has expired.
        return file;
    }

    static void insertCache(Context context, LoadingInfo info, File file, long expires) {
        String where = null;
        Cursor cursor = null;
        ContentResolver resolver = null;
        where = WHERE;

        String[] whereArgs = {
                info.mUri, info.mPostValues == null ? "0" : String.valueOf(info.mPostValues.hashCode()),
                String.valueOf(info.mAuthLevel)
        };
        resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(CacheFiles.URL, info.mUri);
        values.put(CacheFiles.FILE_PATH, file.getAbsolutePath());
        values.put(CacheFiles.EXPIRES, expires);
        // Reuses the selection's hash string so the stored POSTHASH matches what later lookups
        // query with.
        values.put(CacheFiles.POSTHASH, whereArgs[1]);
        values.put(CacheFiles.AUTHLEVEL, info.mAuthLevel);
        values.put(CacheFiles.LAST_MODIFYTIME, info.mLastModifyTime);

        LogUtil.Log("insertCache", info.mUri + "  insert==> " + file.getAbsolutePath());
        // Stays -1 on the insert path; only the update path assigns it.
        int count = -1;
        // Upsert: an existing row for this URL, hash and auth level is updated in place, otherwise
        // a new row is inserted.
        cursor = resolver.query(CacheFiles.CONTENT_URI, null, where, whereArgs, null);
        if (null != cursor && cursor.moveToFirst()) {
            count = resolver.update(CacheFiles.CONTENT_URI, values, where, whereArgs);
            LogUtil.Log("CacheFiles", "insert Update Code=>" + count);
        } else {
            resolver.insert(CacheFiles.CONTENT_URI, values);
            LogUtil.Log("CacheFiles", "insert insert Code=>" + count);
        }
        if (null != cursor) {
            cursor.close();
        }
    }

    static void removeCache(Context context, String selection, String[] args) {
        ContentResolver resolver = context.getContentResolver();
        // Only rows are deleted here; the cached files on disk are left as they are.
        resolver.delete(CacheFiles.CONTENT_URI, selection, args);
    }

    static void removeExpiredEntries(Context context) {
        // The class lock keeps two cleanups in this process from running at once; the other
        // methods do not take it.
        synchronized (CacheFiles.class) {
            String[] projection = new String[]{
                    _ID, FILE_PATH, UPDATE_TIME, ACCESS_TIME, EXPIRES
            };
            ContentResolver resolver = context.getContentResolver();
            Cursor cursor = resolver.query(CacheFiles.CONTENT_URI, projection, null, null, null);

            if (null != cursor) {
                int rowCount = cursor.getCount();
                // Keyed by file path, so rows sharing a path collapse to the last one read and
                // only that row's id is deleted below.
                HashMap<String, CacheRecord> map = new HashMap<String, CacheRecord>(rowCount);

                for (int i = 0; i < rowCount; i++) {
                    cursor.moveToPosition(i);
                    CacheRecord record = new CacheRecord();

                    record.id = cursor.getInt(cursor.getColumnIndex(_ID));
                    record.filePath = cursor.getString(cursor.getColumnIndex(FILE_PATH));
                    record.updateTime = cursor.getLong(cursor.getColumnIndex(UPDATE_TIME));
                    record.accessTime = cursor.getLong(cursor.getColumnIndex(ACCESS_TIME));
                    record.expires = cursor.getLong(cursor.getColumnIndex(EXPIRES));

                    map.put(record.filePath, record);
                }

                cursor.close();

                ArrayList<CacheRecord> list = new ArrayList<CacheRecord>(map.values());
                // Whether a record is removed below does not depend on this order, only on its own
                // times and flag.
                Collections.sort(list, new ListSortor.CacheExpiredSortor());

                for (Iterator<CacheRecord> iter = list.iterator(); iter.hasNext(); ) {
                    CacheRecord record = iter.next();
                    // A record stays when updateTime plus expires has not yet passed and it is not
                    // flagged background; any other record loses its file and its row.
                    if (record.updateTime + record.expires >= System.currentTimeMillis()
                            && !record.background) {
                        continue;
                    }

                    new File(record.filePath).delete();
                    String where = CacheFiles.WHERE_ID;
                    String[] whereArgs = new String[]{
                            String.valueOf(record.id)
                    };

                    resolver.delete(CacheFiles.CONTENT_URI, where, whereArgs);

                    // Removing survivors' opposites from the list leaves it holding only kept
                    // records for the size check below.
                    iter.remove();
                }

                // Example: with 1,250 survivors the list is sorted by the access sorter and
                // indices 1,249 down to 1,200 are deleted, 50 records, leaving 1,200.
                if (list.size() > RETAIN_TOP_LIMIT) {
                    // order by access
                    Collections.sort(list, new ListSortor.CacheAccessSortor());

                    // Walking from the end keeps list.remove(i) from shifting any entry not yet
                    // visited.
                    for (int i = list.size() - 1; i >= RETAIN_TOP_LIMIT; --i) {
                        CacheRecord record = list.get(i);

                        new File(record.filePath).delete();
                        String where = CacheFiles.WHERE_ID;
                        String[] whereArgs = new String[]{
                                String.valueOf(record.id)
                        };
                        resolver.delete(CacheFiles.CONTENT_URI, where, whereArgs);

                        list.remove(i);
                    }
                }
            }
        }
    }

    /**
     * Create the table
     *
     * @param db
     */
    static final void createTable(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        sb.append(CacheFiles._ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
        sb.append(CacheFiles.URL).append(" TEXT NOT NULL, ");
        sb.append(CacheFiles.FILE_PATH).append(" TEXT NOT NULL, ");
        sb.append(CacheFiles.UPDATE_TIME).append(" LONG NOT NULL, ");
        sb.append(CacheFiles.EXPIRES).append(" LONG NOT NULL, ");
        sb.append(CacheFiles.ACCESS_TIME).append(" LONG NOT NULL, ");
        // Declared INTEGER while insertCache writes a decimal string; SQLite's integer affinity
        // stores such text as a number.
        sb.append(CacheFiles.POSTHASH).append(" INTEGER NOT NULL DEFAULT 0, ");
        sb.append(CacheFiles.AUTHLEVEL).append(" INTEGER NOT NULL DEFAULT 0, ");
        // NOT NULL here means an insert whose LoadingInfo has a null last-modified value is
        // rejected by the table.
        sb.append(CacheFiles.LAST_MODIFYTIME).append(" TEXT NOT NULL");

        String columns = sb.toString();
        SQLUtil.createTable(db, TABLE_NAME, columns);
    }
}
