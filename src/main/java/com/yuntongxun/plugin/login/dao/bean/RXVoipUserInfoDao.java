/*
 * Maps RXVoipUserInfo objects to rows of RXVOIP_USER_INFO for greenDAO and back. The entity has no
 * key: the key type is Void and no column is a primary key. readKey, getKey and
 * updateKeyAfterInsert all return null, so a stored row can't be found again from the entity by
 * key. A property's ordinal is its column position and its cursor offset in readEntity; plus one,
 * it is its statement index in bindValues.
 */
package com.yuntongxun.plugin.login.dao.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.yuntongxun.plugin.greendao3.bean.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO of the VoIP user rows, table RXVOIP_USER_INFO; columns in the order of RXVoipUserInfo's full constructor; rows have no key.
 */
public class RXVoipUserInfoDao extends AbstractDao<RXVoipUserInfo, Void> {

	/**
	 * Also spelled out in the SQL of createTable and dropTable.
	 */
	public static final String TABLENAME = "RXVOIP_USER_INFO";

	/**
	 * Ordinals 0 to 23 must match the column order in createTable; none is marked as a primary
	 * key.
	 */
	public static class Properties {
		public final static Property Username = new Property(0, String.class, "username", false, "USERNAME");
		public final static Property MobileNum = new Property(1, String.class, "mobileNum", false, "MOBILE_NUM");
		public final static Property Sex = new Property(2, String.class, "sex", false, "SEX");
		public final static Property VoipAccount = new Property(3, String.class, "voipAccount", false, "VOIP_ACCOUNT");
		public final static Property Signature = new Property(4, String.class, "signature", false, "SIGNATURE");
		public final static Property Nickname = new Property(5, String.class, "nickname", false, "NICKNAME");
		public final static Property Photourl = new Property(6, String.class, "photourl", false, "PHOTOURL");
		public final static Property Urlmd5 = new Property(7, String.class, "urlmd5", false, "URLMD5");
		public final static Property Email = new Property(8, String.class, "email", false, "EMAIL");
		public final static Property Depart_name = new Property(9, String.class, "depart_name", false, "DEPART_NAME");
		public final static Property Duty = new Property(10, String.class, "duty", false, "DUTY");
		public final static Property User_pinyin = new Property(11, String.class, "user_pinyin", false, "USER_PINYIN");
		public final static Property User_initial = new Property(12, String.class, "user_initial", false, "USER_INITIAL");
		public final static Property IsLeader = new Property(13, String.class, "isLeader", false, "IS_LEADER");
		public final static Property Uid = new Property(14, String.class, "uid", false, "UID");
		public final static Property Qq = new Property(15, String.class, "qq", false, "QQ");
		public final static Property Udid = new Property(16, String.class, "udid", false, "UDID");
		public final static Property Udpid = new Property(17, String.class, "udpid", false, "UDPID");
		public final static Property Account = new Property(18, String.class, "account", false, "ACCOUNT");
		/**
		 * The property and column names are kept exactly as spelled; renaming the column would no
		 * longer match tables already created with it.
		 */
		public final static Property DshRXVoipUserInfoortName = new Property(19, String.class, "dshRXVoipUserInfoortName", false, "DSH_RX_VOIP_USER_INFOORT_NAME");
		public final static Property OaAccount = new Property(20, String.class, "oaAccount", false, "OA_ACCOUNT");
		/**
		 * The only int field; its column is NOT NULL, and bindValues always writes it.
		 */
		public final static Property OrderField = new Property(21, int.class, "orderField", false, "ORDER_FIELD");
		public final static Property UserLevel = new Property(22, String.class, "userLevel", false, "USER_LEVEL");
		public final static Property UserStatus = new Property(23, String.class, "userStatus", false, "USER_STATUS");
	}

	public RXVoipUserInfoDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/**
	 * True adds IF NOT EXISTS, so creating an existing table does not fail; false makes it fail.
	 */
	public static void createTable(Database db, boolean ifNotExists) {
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		// Without a declared key, rows are told apart only by SQLite's hidden rowid, which this
		// DAO never reads; ORDER_FIELD is the only NOT NULL column.
		db.execSQL("CREATE TABLE " + constraint + "\"RXVOIP_USER_INFO\" (" +
				"\"USERNAME\" TEXT," +
				"\"MOBILE_NUM\" TEXT," +
				"\"SEX\" TEXT," +
				"\"VOIP_ACCOUNT\" TEXT," +
				"\"SIGNATURE\" TEXT," +
				"\"NICKNAME\" TEXT," +
				"\"PHOTOURL\" TEXT," +
				"\"URLMD5\" TEXT," +
				"\"EMAIL\" TEXT," +
				"\"DEPART_NAME\" TEXT," +
				"\"DUTY\" TEXT," +
				"\"USER_PINYIN\" TEXT," +
				"\"USER_INITIAL\" TEXT," +
				"\"IS_LEADER\" TEXT," +
				"\"UID\" TEXT," +
				"\"QQ\" TEXT," +
				"\"UDID\" TEXT," +
				"\"UDPID\" TEXT," +
				"\"ACCOUNT\" TEXT," +
				"\"DSH_RX_VOIP_USER_INFOORT_NAME\" TEXT," +
				"\"OA_ACCOUNT\" TEXT," +
				"\"ORDER_FIELD\" INTEGER NOT NULL," +
				"\"USER_LEVEL\" TEXT," +
				"\"USER_STATUS\" TEXT);");
	}

	public static void dropTable(Database db, boolean ifExists) {
		db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RXVOIP_USER_INFO\"");
	}

	/**
	 * Nulls are left unbound and so stored as NULL.
	 */
	private static void bind(DatabaseStatement stmt, int index, String value) {
		if (value != null) {
			stmt.bindString(index, value);
		}
	}

	@Override
	protected final void bindValues(DatabaseStatement stmt, RXVoipUserInfo entity) {
		// Cleared first so fields that bind skips don't inherit values from the entity last bound
		// to a reused statement.
		stmt.clearBindings();
		// With no id column, parameter n+1 holds the property of ordinal n: username at 1,
		// userStatus at 24.
		bind(stmt, 1, entity.getUsername());
		bind(stmt, 2, entity.getMobileNum());
		bind(stmt, 3, entity.getSex());
		bind(stmt, 4, entity.getVoipAccount());
		bind(stmt, 5, entity.getSignature());
		bind(stmt, 6, entity.getNickname());
		bind(stmt, 7, entity.getPhotourl());
		bind(stmt, 8, entity.getUrlmd5());
		bind(stmt, 9, entity.getEmail());
		bind(stmt, 10, entity.getDepart_name());
		bind(stmt, 11, entity.getDuty());
		bind(stmt, 12, entity.getUser_pinyin());
		bind(stmt, 13, entity.getUser_initial());
		bind(stmt, 14, entity.getIsLeader());
		bind(stmt, 15, entity.getUid());
		bind(stmt, 16, entity.getQq());
		bind(stmt, 17, entity.getUdid());
		bind(stmt, 18, entity.getUdpid());
		bind(stmt, 19, entity.getAccount());
		bind(stmt, 20, entity.getDshRXVoipUserInfoortName());
		bind(stmt, 21, entity.getOaAccount());
		// orderField (ordinal 21) is always bound at 22, which the NOT NULL column requires.
		stmt.bindLong(22, entity.getOrderField());
		bind(stmt, 23, entity.getUserLevel());
		// userLevel and userStatus follow the int field at indexes 23 and 24, the last two
		// parameters.
		bind(stmt, 24, entity.getUserStatus());
	}

	@Override
	protected final void bindValues(SQLiteStatement stmt, RXVoipUserInfo entity) {
		// Wraps the platform statement to reuse the routine above.
		bindValues(new StandardDatabaseStatement(stmt), entity);
	}

	@Override
	public Void readKey(Cursor cursor, int offset) {
		// No key column exists, so there is nothing to read.
		return null;
	}

	@Override
	public RXVoipUserInfo readEntity(Cursor cursor, int offset) {
		RXVoipUserInfo entity = new RXVoipUserInfo();
		// A fresh entity, filled by the overload below.
		readEntity(cursor, entity, offset);
		return entity;
	}

	/**
	 * Column k is read at offset+k; offset shifts the whole row when these columns are not first
	 * in the cursor.
	 */
	@Override
	public void readEntity(Cursor cursor, RXVoipUserInfo entity, int offset) {
		// Text columns use isNull, so a NULL cell leaves the field null.
		entity.setUsername(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
		entity.setMobileNum(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
		entity.setSex(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
		entity.setVoipAccount(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
		entity.setSignature(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
		entity.setNickname(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
		entity.setPhotourl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
		entity.setUrlmd5(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
		entity.setEmail(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
		entity.setDepart_name(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
		entity.setDuty(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
		entity.setUser_pinyin(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
		entity.setUser_initial(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
		entity.setIsLeader(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
		entity.setUid(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
		entity.setQq(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
		entity.setUdid(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
		entity.setUdpid(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
		entity.setAccount(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
		entity.setDshRXVoipUserInfoortName(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
		entity.setOaAccount(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
		// Read without isNull because the field is an int and the column is NOT NULL.
		entity.setOrderField(cursor.getInt(offset + 21));
		entity.setUserLevel(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
		entity.setUserStatus(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
	}

	@Override
	protected final Void updateKeyAfterInsert(RXVoipUserInfo entity, long rowId) {
		// The rowid SQLite assigned is dropped; the entity has no field to hold it.
		return null;
	}

	@Override
	public Void getKey(RXVoipUserInfo entity) {
		// Always null, for any entity.
		return null;
	}

	@Override
	public boolean hasKey(RXVoipUserInfo entity) {
		// Always false, so no entity ever reports a key.
		return false;
	}

	@Override
	protected final boolean isEntityUpdateable() {
		// Returns true, as RXClientInfoDao does.
		return true;
	}
}
