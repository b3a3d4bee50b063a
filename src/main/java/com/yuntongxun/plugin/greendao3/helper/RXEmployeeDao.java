/*
 * Maps RXEmployee rows to and from the RXEMPLOYEE table for greenDAO: createTable and dropTable
 * manage the schema, bindValues writes an entity into an insert or update statement, and the
 * readEntity methods rebuild one from a cursor. Columns, Property ordinals, bind indexes and
 * cursor offsets all follow one order, from USER_ID at 0 to STATE at 11, and bind index is always
 * the column position plus one. The key is the account string held in USER_ID, so rows are found
 * by that text and not by SQLite's rowid.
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

/**
 * DAO of the enterprise employee table RXEMPLOYEE, keyed by the account; columns in the order of
 * RXEmployee's full constructor and setCursor.
 */
public class RXEmployeeDao extends AbstractDao<RXEmployee, String> {

	public static final String TABLENAME = "RXEMPLOYEE";

	/** Lower-case names that search cursors read; declared outside Properties so greenDAO does not count them twice. */
	static class Aliases {
		/**
		 * Has the same ordinal and column as Properties.Mobile, so the lower-case name reaches the
		 * MOBILE column too.
		 */
		public final static Property mobile = new Property(8, String.class, "mobile", false, "MOBILE");
	}

	/**
	 * Properties inherits Aliases, so Properties.mobile also resolves, to the same column as
	 * Mobile.
	 */
	public static class Properties extends Aliases {
		/**
		 * The field is named Account, but the entity property is "userId" and the column is
		 * USER_ID; that column is the primary key.
		 */
		public final static Property Account = new Property(0, String.class, "userId", true, "USER_ID");
		public final static Property Name = new Property(1, String.class, "name", false, "NAME");
		public final static Property Sex = new Property(2, String.class, "sex", false, "SEX");
		public final static Property Pinyin = new Property(3, String.class, "fnm", false, "FNM");
		public final static Property ShortPinyin = new Property(4, String.class, "py", false, "PY");
		public final static Property Position = new Property(5, String.class, "position", false, "POSITION");
		public final static Property DepartId = new Property(6, String.class, "departId", false, "DEPART_ID");
		public final static Property DepartName = new Property(7, String.class, "departName", false, "DEPART_NAME");
		public final static Property Mobile = new Property(8, String.class, "mobile", false, "MOBILE");
		public final static Property Email = new Property(9, String.class, "email", false, "EMAIL");
		/**
		 * The avatar property maps the entity's photoUrl to a column named AVATAR.
		 */
		public final static Property avatar = new Property(10, String.class, "photoUrl", false, "AVATAR");
		/**
		 * Integer and not int, so STATE can be NULL and is read back as null.
		 */
		public final static Property State = new Property(11, Integer.class, "status", false, "STATE");
	}

	public RXEmployeeDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	public static void createTable(Database db, boolean ifNotExists) {
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		// Only USER_ID is NOT NULL; every other column may be empty, and the readers below handle
		// that.
		db.execSQL("CREATE TABLE " + constraint + "\"RXEMPLOYEE\" (" +
				"\"USER_ID\" TEXT PRIMARY KEY NOT NULL ," +
				"\"NAME\" TEXT," +
				"\"SEX\" TEXT," +
				"\"FNM\" TEXT," +
				"\"PY\" TEXT," +
				"\"POSITION\" TEXT," +
				"\"DEPART_ID\" TEXT," +
				"\"DEPART_NAME\" TEXT," +
				"\"MOBILE\" TEXT," +
				"\"EMAIL\" TEXT," +
				"\"AVATAR\" TEXT," +
				"\"STATE\" INTEGER);");
	}

	public static void dropTable(Database db, boolean ifExists) {
		db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RXEMPLOYEE\"");
	}

	@Override
	protected final void bindValues(DatabaseStatement stmt, RXEmployee entity) {
		// Clears the bindings left by earlier use of the reused statement; a null field then
		// leaves its slot unbound, which writes NULL.
		stmt.clearBindings();
		String userId = entity.getAccount();
		if (userId != null) {
			stmt.bindString(1, userId);
		}
		String name = entity.getUnm();
		if (name != null) {
			stmt.bindString(2, name);
		}
		String sex = entity.getSex();
		if (sex != null) {
			stmt.bindString(3, sex);
		}
		String fnm = entity.getFnm();
		if (fnm != null) {
			stmt.bindString(4, fnm);
		}
		String py = entity.getPy();
		if (py != null) {
			stmt.bindString(5, py);
		}
		String position = entity.getPosition();
		if (position != null) {
			stmt.bindString(6, position);
		}
		String departId = entity.getDepartId();
		if (departId != null) {
			stmt.bindString(7, departId);
		}
		String departName = entity.getDepartName();
		if (departName != null) {
			stmt.bindString(8, departName);
		}
		String mobile = entity.getMobile();
		if (mobile != null) {
			stmt.bindString(9, mobile);
		}
		String email = entity.getEmail();
		if (email != null) {
			stmt.bindString(10, email);
		}
		String photoUrl = entity.getPhotoUrl();
		if (photoUrl != null) {
			stmt.bindString(11, photoUrl);
		}
		Integer status = entity.getStatus();
		if (status != null) {
			// Binds the Integer as a long, the only integer bind the statement offers.
			stmt.bindLong(12, status);
		}
	}

	@Override
	protected final void bindValues(SQLiteStatement stmt, RXEmployee entity) {
		stmt.clearBindings();
		String userId = entity.getAccount();
		if (userId != null) {
			stmt.bindString(1, userId);
		}
		String name = entity.getUnm();
		if (name != null) {
			stmt.bindString(2, name);
		}
		String sex = entity.getSex();
		if (sex != null) {
			stmt.bindString(3, sex);
		}
		String fnm = entity.getFnm();
		if (fnm != null) {
			stmt.bindString(4, fnm);
		}
		String py = entity.getPy();
		if (py != null) {
			stmt.bindString(5, py);
		}
		String position = entity.getPosition();
		if (position != null) {
			stmt.bindString(6, position);
		}
		String departId = entity.getDepartId();
		if (departId != null) {
			stmt.bindString(7, departId);
		}
		String departName = entity.getDepartName();
		if (departName != null) {
			stmt.bindString(8, departName);
		}
		String mobile = entity.getMobile();
		if (mobile != null) {
			stmt.bindString(9, mobile);
		}
		String email = entity.getEmail();
		if (email != null) {
			stmt.bindString(10, email);
		}
		String photoUrl = entity.getPhotoUrl();
		if (photoUrl != null) {
			stmt.bindString(11, photoUrl);
		}
		Integer status = entity.getStatus();
		if (status != null) {
			stmt.bindLong(12, status);
		}
	}

	@Override
	public String readKey(Cursor cursor, int offset) {
		// Reads the key at the given offset, as a string or null.
		return cursor.isNull(offset) ? null : cursor.getString(offset);
	}

	@Override
	public RXEmployee readEntity(Cursor cursor, int offset) {
		// Arguments go in the order of RXEmployee's full constructor, which must match the column
		// order; for example, offset + 8 is MOBILE.
		return new RXEmployee(
			cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0),
			cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
			cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
			cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
			cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
			cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
			cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
			cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),
			cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8),
			cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9),
			cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10),
			cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
	}

	@Override
	public void readEntity(Cursor cursor, RXEmployee entity, int offset) {
		// Fills an entity that already exists, such as one greenDAO is refreshing, with the same
		// offsets as the constructor path.
		entity.setAccount(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
		entity.setUnm(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
		entity.setSex(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
		entity.setFnm(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
		entity.setPy(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
		entity.setPosition(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
		entity.setDepartId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
		entity.setDepartName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
		entity.setMobile(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
		entity.setEmail(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
		entity.setPhotoUrl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
		entity.setStatus(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
	}

	@Override
	protected final String updateKeyAfterInsert(RXEmployee entity, long rowId) {
		// The key is the account the caller set, so the rowId that SQLite assigned is ignored.
		return entity.getAccount();
	}

	@Override
	public String getKey(RXEmployee entity) {
		return entity != null ? entity.getAccount() : null;
	}

	@Override
	public boolean hasKey(RXEmployee entity) {
		// An entity without an account counts as unkeyed.
		return entity.getAccount() != null;
	}

	@Override
	protected final boolean isEntityUpdateable() {
		return true;
	}
}
