/*
 * greenDAO DAO for the RXDEPARTMENT table, mapping RXDepartment with a Long key. Column positions
 * are fixed by the Properties ordinals 0 to 4: SQL bind indexes are the ordinal plus one, and
 * cursor reads use offset plus the ordinal. createTable, both bindValues overloads and both
 * readEntity methods must therefore change together. The key lives in the _id column and is copied
 * back into the entity after an insert.
 */
package com.yuntongxun.plugin.greendao3.helper;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.yuntongxun.plugin.greendao3.bean.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class RXDepartmentDao extends AbstractDao<RXDepartment, Long> {
	
	public static final String TABLENAME = "RXDEPARTMENT";

	public static class Properties {
		/**
		 * Ordinal 0 is the primary key and maps to the _id column; the other four follow the
		 * table's column order.
		 */
		public final static Property DepartId = new Property(0, Long.class, "departId", true, "_id");
		public final static Property departName = new Property(1, String.class, "departName", false, "DEPART_NAME");
		public final static Property ParentId = new Property(2, Integer.class, "parentDepartId", false, "PARENT_DEPART_ID");
		public final static Property memberCount = new Property(3, Integer.class, "memberCount", false, "MEMBER_COUNT");
		public final static Property State = new Property(4, Integer.class, "status", false, "STATUS");
	}

	public RXDepartmentDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(Database db, boolean ifNotExists) {
		// With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
		// against an existing table does nothing instead of failing.
		String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, so SQLite uses it as the row id and assigns one when an
        // insert leaves it NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"RXDEPARTMENT\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: departId
                "\"DEPART_NAME\" TEXT," + // 1: departName
                "\"PARENT_DEPART_ID\" INTEGER," + // 2: parentDepartId
                "\"MEMBER_COUNT\" INTEGER," + // 3: memberCount
                "\"STATUS\" INTEGER);"); // 4: status
	}

	/** Drops the underlying database table. */
	public static void dropTable(Database db, boolean ifExists) {
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RXDEPARTMENT\"";
		db.execSQL(sql);
	}

	@Override
	protected final void bindValues(DatabaseStatement stmt, RXDepartment entity) {
		// Clearing first matters when the statement is reused: a null field is skipped below, and
		// without the clear it would keep the previous entity's value instead of binding NULL.
		stmt.clearBindings();
 
		Long departId = entity.getDepartId();
		if (departId != null) {
			// Bind index 1 corresponds to Properties ordinal 0; each later column is likewise its
			// ordinal plus one, and Integer values are widened to long.
			stmt.bindLong(1, departId);
		}
 
		String departName = entity.getDepartName();
		if (departName != null) {
			stmt.bindString(2, departName);
		}
 
		Integer parentDepartId = entity.getParentDepartId();
		if (parentDepartId != null) {
			stmt.bindLong(3, parentDepartId);
		}
 
		Integer memberCount = entity.getMemberCount();
		if (memberCount != null) {
			stmt.bindLong(4, memberCount);
		}

		Integer status = entity.getStatus();
		if (status != null) {
			stmt.bindLong(5, status);
		}
	}

	@Override
	protected final void bindValues(SQLiteStatement stmt, RXDepartment entity) {
		// Same binding as the overload above, for a raw Android statement; the two must stay
		// identical.
		stmt.clearBindings();
 
		Long departId = entity.getDepartId();
		if (departId != null) {
			stmt.bindLong(1, departId);
		}
 
		String departName = entity.getDepartName();
		if (departName != null) {
			stmt.bindString(2, departName);
		}
 
		Integer parentDepartId = entity.getParentDepartId();
		if (parentDepartId != null) {
			stmt.bindLong(3, parentDepartId);
		}
 
		Integer memberCount = entity.getMemberCount();
		if (memberCount != null) {
			stmt.bindLong(4, memberCount);
		}

		Integer status = entity.getStatus();
		if (status != null) {
			stmt.bindLong(5, status);
		}
	}

	@Override
	public Long readKey(Cursor cursor, int offset) {
		// offset is where this entity's columns begin in the cursor, so the key is read at offset
		// + 0.
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}    
 
	@Override
	public RXDepartment readEntity(Cursor cursor, int offset) {
		// With offset 5, for example, departName is read from column 6 and status from column 9.
		RXDepartment entity = new RXDepartment( //
			cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // departId
			cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // departName
			cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // parentDepartId
			cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // memberCount
			cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4) // status
		);
		return entity;
	}
	 
	@Override
	public void readEntity(Cursor cursor, RXDepartment entity, int offset) {
		entity.setDepartId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
		entity.setDepartName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
		entity.setParentDepartId(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
		entity.setMemberCount(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
		entity.setStatus(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
	 }
	
	@Override
	protected final Long updateKeyAfterInsert(RXDepartment entity, long rowId) {
		// rowId is the id the database returned for the new row; storing it makes a later hasKey
		// return true.
		entity.setDepartId(rowId);
		return rowId;
	}
	
	@Override
	public Long getKey(RXDepartment entity) {
		if(entity != null) {
			return entity.getDepartId();
		} else {
			return null;
		}
	}

	@Override
	public boolean hasKey(RXDepartment entity) {
		// Unlike getKey, this expects a non-null entity.
		return entity.getDepartId() != null;
	}

	@Override
	protected final boolean isEntityUpdateable() {
		// Returning true allows update operations on stored entities.
		return true;
	}
	
}
