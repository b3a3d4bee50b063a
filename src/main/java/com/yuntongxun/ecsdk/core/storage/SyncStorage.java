/*
 * Tracks each offline-sync version as one row of sync_messages and moves it through fetching and
 * delivery. initSyncVersions adds placeholder rows with fetch 0, and queryUnsynced returns these
 * for fetching. saveMessages and savePushMessage write the content back with fetch 1. Rows that
 * are fetched and have status 0 are what countNotifyMessages and queryNotifyMessages report above
 * a given version. The delete methods then drop delivered rows by id, by version list or below a
 * bound, and flush wakes the registered listeners. All row access goes through the one
 * SqlDatabase; the listener list is guarded by its own monitor and failVersion by the instance's.
 */
package com.yuntongxun.ecsdk.core.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.yuntongxun.ecsdk.core.OfflineMessage;
import com.yuntongxun.ecsdk.core.PushMessageParser;
import com.yuntongxun.ecsdk.core.db.SchemaProvider;
import com.yuntongxun.ecsdk.core.db.SqlDatabase;
import com.yuntongxun.ecsdk.core.log.Logger2;

import java.util.ArrayList;
import java.util.List;

/**
 * The offline sync's message versions. A version is first stored empty (to be fetched), then
 * with its push JSON once fetched (fetch 1), and is deleted after it has been delivered.
 * flush() tells the registered listeners that deliverable messages may be waiting.
 */
public class SyncStorage extends StorageBase {

    private static final String TAG = Logger2.getTag(SyncStorage.class);
    /**
     * Table name, and also the message every listener receives from flush.
     */
    private static final String TABLE = "sync_messages";

    /**
     * version is UNIQUE, so two rows never share a version. fetch 0 marks a row whose content is
     * still to be fetched. status 0, the default, marks a row not yet delivered; together with
     * fetch 1 it makes the row deliverable.
     */
    public static final class Schema implements SchemaProvider {
        @Override
        public String[] getCreateSqls() {
            return new String[]{"CREATE TABLE IF NOT EXISTS " + TABLE
                    + " ( id INTEGER PRIMARY KEY AUTOINCREMENT, version INT UNIQUE, content TEXT,"
                    + " status INT DEFAULT 0, retryCount INT DEFAULT 0, fetch INT DEFAULT 0)"};
        }
    }

    private final SqlDatabase database;
    /**
     * Guarded by synchronizing on the list itself; it holds no null and no duplicate entries
     * because registerCallback filters them out.
     */
    private final List<StorageObserver.OnNotifyChangeListener> listeners =
            new ArrayList<StorageObserver.OnNotifyChangeListener>();
    /**
     * Starts at -1 so that the first setFailVersion with any other value reports a change.
     */
    private int failVersion = -1;

    public SyncStorage(SqlDatabase database) {
        this.database = database;
    }

    public void registerCallback(StorageObserver.OnNotifyChangeListener listener) {
        synchronized (listeners) {
            // Null and an already registered listener are ignored, so a listener registered twice
            // is still called once per flush.
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void unregisterCallback(StorageObserver.OnNotifyChangeListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /** Tells the listeners to deliver what is waiting. */
    public void flush() {
        List<StorageObserver.OnNotifyChangeListener> copy;
        synchronized (listeners) {
            // The snapshot is taken under the lock and the callbacks run outside it. A listener
            // may therefore register or unregister from inside onNotifyChange without a
            // ConcurrentModificationException and without blocking other threads.
            copy = new ArrayList<StorageObserver.OnNotifyChangeListener>(listeners);
        }
        for (StorageObserver.OnNotifyChangeListener listener : copy) {
            listener.onNotifyChange(TABLE);
        }
    }

    private int maxVersion(String where) {
        // where is appended right after the table name, so it must be empty or begin with a space.
        Cursor cursor = database.rawQuery("SELECT MAX(version) FROM " + TABLE + where);
        try {
            // MAX over no rows gives one row holding NULL, which isNull turns into 0; a missing
            // first row also gives 0.
            return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /** The highest version stored, fetched or not; 0 when none. */
    public int getMaxSyncVersion() {
        return maxVersion("");
    }

    /**
     * Runs the same query as getMaxSyncVersion, so the two always agree.
     */
    public int getLatestVersion() {
        return maxVersion("");
    }

    /** Stores the versions start..end that are not stored yet, to be fetched. */
    public boolean initSyncVersions(int start, int end) {
        // Stays false unless at least one insert returns a non-negative row id; start greater than
        // end inserts nothing.
        boolean added = false;
        int trans = database.beginTransaction();
        try {
            for (int v = start; v <= end; v++) {
                // Versions already stored are skipped, so a row that already holds fetched content
                // is never reset to an empty placeholder. Example: start 5 and end 7 with 6 stored
                // inserts only 5 and 7 and returns true.
                if (database.count(TABLE, "version=?", new String[]{String.valueOf(v)}) > 0) {
                    continue;
                }
                ContentValues cv = new ContentValues();
                cv.put("version", v);
                cv.put("content", "");
                added |= database.insert(TABLE, cv) >= 0;
            }
            // Reached only when no insert threw; endTransaction in the finally ends the
            // transaction either way.
            database.setTransactionSuccessful(trans);
        } finally {
            database.endTransaction(trans);
        }
        return added;
    }

    /** Deletes the versions of a comma-separated list; returns the rows deleted. */
    public int deleteVersions(String versions) {
        int deleted = 0;
        if (versions == null) {
            return 0;
        }
        // Example: " 3, 5,,7 " deletes versions 3, 5 and 7 and sums the rows each delete reports;
        // empty pieces between commas are skipped.
        for (String v : versions.split(",")) {
            String version = v.trim();
            if (version.length() > 0) {
                deleted += database.delete(TABLE, "version=?", new String[]{version});
            }
        }
        return deleted;
    }

    /** Writes back the state (content, status, retries, fetched) of each message. */
    public boolean saveMessages(List<OfflineMessage> messages) {
        if (messages == null || messages.isEmpty()) {
            // No transaction is opened when there is nothing to write.
            return false;
        }
        int trans = database.beginTransaction();
        try {
            for (OfflineMessage m : messages) {
                ContentValues cv = new ContentValues();
                // The id is put only when positive, so a message not yet read from the table (id
                // 0) leaves the id to AUTOINCREMENT.
                if (m.id > 0) {
                    cv.put("id", m.id);
                }
                cv.put("version", m.version);
                // A null content is written as "", so this path never writes NULL to the column.
                cv.put("content", m.content == null ? "" : m.content);
                cv.put("status", m.status);
                cv.put("retryCount", m.retryCount);
                cv.put("fetch", m.fetch);
                database.replace(TABLE, cv);
            }
            database.setTransactionSuccessful(trans);
            // Returns before the finally runs, so endTransaction still closes the committed
            // transaction.
            return true;
        } catch (RuntimeException e) {
            Logger2.e(TAG, e, "save sync messages fail");
            return false;
        } finally {
            database.endTransaction(trans);
        }
    }

    /** A pushed message with its content: stored as fetched. */
    public boolean savePushMessage(PushMessageParser msg) {
        if (msg == null) {
            return false;
        }
        ContentValues cv = new ContentValues();
        cv.put("version", msg.version);
        cv.put("content", msg.rawJson == null ? "" : msg.rawJson);
        // status 0 and fetch 1 make the row match DELIVERABLE at once, so the next
        // countNotifyMessages from a lower version includes it.
        cv.put("status", 0);
        cv.put("fetch", 1);
        return database.replace(TABLE, cv) >= 0;
    }

    /** Marks a stored version to be delivered again; false when it is not stored. */
    public boolean updateDeliver(int version, long deliverTime) {
        ContentValues cv = new ContentValues();
        cv.put("status", 0);
        // Only status is reset; the result is false when no row holds that version.
        return database.update(TABLE, cv, "version=?", new String[]{String.valueOf(version)}) > 0;
    }

    /** Marks every stored version above the given one to be delivered again. */
    public int rollbackTo(int version) {
        ContentValues cv = new ContentValues();
        cv.put("status", 0);
        // Strictly above: rollbackTo(10) with versions 9, 11 and 12 stored resets 11 and 12 and
        // returns 2.
        return database.update(TABLE, cv, "version>?", new String[]{String.valueOf(version)});
    }

    /** Records the version from which a sync failed; true when it changed. */
    public synchronized boolean setFailVersion(int version) {
        // Synchronized on the instance, not on the listener list, so it never waits on flush or
        // registration.
        if (failVersion == version) {
            return false;
        }
        failVersion = version;
        return true;
    }

    /**
     * where goes after WHERE and must use ? placeholders in the order of args. ORDER BY version
     * returns the lowest version first, and the column indices below follow the SELECT list.
     */
    private List<OfflineMessage> query(String where, String[] args) {
        List<OfflineMessage> result = new ArrayList<OfflineMessage>();
        Cursor cursor = database.rawQuery("SELECT id, version, content, status, retryCount, fetch FROM "
                + TABLE + " WHERE " + where + " ORDER BY version", args);
        try {
            while (cursor.moveToNext()) {
                OfflineMessage m = new OfflineMessage();
                m.id = cursor.getInt(0);
                m.version = cursor.getInt(1);
                m.content = cursor.getString(2);
                m.status = cursor.getInt(3);
                m.retryCount = cursor.getInt(4);
                m.fetch = cursor.getInt(5);
                result.add(m);
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    /** The versions above the given one still to be fetched; null when there are none. */
    public List<OfflineMessage> queryUnsynced(int version) {
        List<OfflineMessage> list = query("fetch=0 AND version>?", new String[]{String.valueOf(version)});
        // Returns null rather than an empty list, so callers must check for null before iterating.
        return list.isEmpty() ? null : list;
    }

    /**
     * Rows that are fetched, not yet delivered and strictly above the given version. The count and
     * the query share this condition, so both report the same set.
     */
    private static final String DELIVERABLE = "fetch=1 AND status=0 AND version>?";

    public boolean hasNotifyMessages(int version) {
        return countNotifyMessages(version) > 0;
    }

    public int countNotifyMessages(int version) {
        // The row count is cast to int.
        return (int) database.count(TABLE, DELIVERABLE, new String[]{String.valueOf(version)});
    }

    /** Fetched messages above the version, up to the boundary when it is not negative. */
    public List<OfflineMessage> queryNotifyMessages(int version, int boundary) {
        // A negative boundary means no upper limit. With version 10 and boundary 15, only versions
        // 11 to 15 come back.
        if (boundary < 0) {
            return query(DELIVERABLE, new String[]{String.valueOf(version)});
        }
        return query(DELIVERABLE + " AND version<=?",
                new String[]{String.valueOf(version), String.valueOf(boundary)});
    }

    public int deleteMessage(String id) {
        // Deletes by row id, not by version; the id is bound as a string.
        return database.delete(TABLE, "id=?", new String[]{id});
    }

    public void deleteMessages(List<OfflineMessage> messages) {
        if (messages == null) {
            return;
        }
        // Each row is deleted by its id in a separate statement, outside any transaction.
        for (OfflineMessage m : messages) {
            deleteMessage(String.valueOf(m.id));
        }
    }

    public int deleteBeforeVersion(int version) {
        // Strictly below: deleteBeforeVersion(10) keeps version 10.
        return database.delete(TABLE, "version<?", new String[]{String.valueOf(version)});
    }
}
