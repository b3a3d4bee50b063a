/*
 * The tests open SqlDatabase files under a JUnit temporary folder, so each run starts with no
 * stored data. The first test writes settings through DefaultKeyValueStorage and closes the
 * database. It then reopens a new storage on the same file and checks that strings, ints and
 * booleans come back as the same Java types and that writing null removes a key. The second test
 * seeds SyncStorage version rows, saves them back as fetched messages and deletes them by id.
 */
package com.yuntongxun.ecsdk.core.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.yuntongxun.ecsdk.core.OfflineMessage;
import com.yuntongxun.ecsdk.core.db.SqlDatabase;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

/** The account's settings kept in its database. */
@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void settingsSurviveReopeningWithTheirTypes() throws Exception {
        File file = new File(folder.getRoot(), "acc/ecsdk.db");
        SqlDatabase db = new SqlDatabase(file, new VersionSetting.Schema(DefaultKeyValueStorage.TABLE));
        DefaultKeyValueStorage storage = new DefaultKeyValueStorage(db);
        storage.set(2, "alice");
        storage.set(6, 8883);
        storage.put(11, Boolean.TRUE);
        // The test expects setVersions to store its first argument, 42, under key 0, which the
        // reopened storage reads back below.
        storage.setVersions(42, 40);
        storage.set(17, "session");
        // Writing null over an existing value leaves key 17 absent. The plain get then returns
        // null, and the get that takes a default returns "none".
        storage.set(17, null);
        db.close();

        DefaultKeyValueStorage again = new DefaultKeyValueStorage(
                new SqlDatabase(file, new VersionSetting.Schema(DefaultKeyValueStorage.TABLE)));
        assertEquals("alice", again.get(2));
        assertEquals(8883, again.get(6));
        assertEquals(Boolean.TRUE, again.getValue(11));
        assertEquals(42, again.get(Integer.valueOf(0)));
        assertNull(again.get(17));
        assertEquals("none", again.get(17, "none"));
    }

    /** Messages saved back and then delivered are deleted by their ids. */
    @Test
    public void savedOfflineMessagesAreDeletedByTheirIds() throws Exception {
        SyncStorage sync = new SyncStorage(new SqlDatabase(new File(folder.getRoot(), "acc/sync.db"),
                new SyncStorage.Schema()));
        // initSyncVersions(1, 2) seeds the rows that queryUnsynced(0) returns. Each row is then
        // given JSON content naming its version and fetch 1 before being saved back.
        sync.initSyncVersions(1, 2);
        List<OfflineMessage> messages = sync.queryUnsynced(0);
        for (OfflineMessage m : messages) {
            m.content = "{\"version\":" + m.version + "}";
            m.fetch = 1;
        }
        sync.saveMessages(messages);
        sync.deleteMessages(messages);
        // Once every saved message is deleted by id, no rows remain, and the maximum sync version
        // reads 0.
        assertEquals(0, sync.getMaxSyncVersion());
    }
}
