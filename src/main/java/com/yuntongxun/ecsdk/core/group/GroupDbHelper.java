/*
 * Holds the SQL that creates the local groups table and its index, handed out through the nested
 * SchemaProvider; the constructor only keeps the database handle.
 */
package com.yuntongxun.ecsdk.core.group;

import com.yuntongxun.ecsdk.core.storage.StorageBase;
import com.yuntongxun.ecsdk.core.db.SchemaProvider;
import com.yuntongxun.ecsdk.core.db.SqlDatabase;

public final class GroupDbHelper extends StorageBase {

    /**
     * Run in array order, table before index; both use IF NOT EXISTS, so running them again on an
     * existing database does nothing.
     */
    public final static String[] CREATE_SQLS =
    {"CREATE TABLE IF NOT EXISTS groups ( groupId TEXT default ''  PRIMARY KEY , \n groupName TEXT,  \n roomowner TEXT,  \n count  INTEGER,\n permission INTEGER,\n reserved1 INT,\n reserved2 TEXT);",
            "CREATE UNIQUE INDEX IF NOT EXISTS groupMembersgroupNameIndex ON groups (groupId)"};

    private final SqlDatabase database;

    public GroupDbHelper(SqlDatabase database) {
        this.database = database;
    }

    public final static class CreateSqlProvider implements SchemaProvider {
        @Override
        public final String[] getCreateSqls() {
            return CREATE_SQLS;
        }
    }
}
