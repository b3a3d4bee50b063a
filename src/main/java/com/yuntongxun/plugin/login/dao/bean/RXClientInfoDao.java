/*
 * Maps RXClientInfo objects to rows of RXCLIENT_INFO for greenDAO and back. Properties gives each
 * field a fixed ordinal, which is used three ways. It is the column's position in createTable and
 * the cursor offset in readEntity; plus one, it is the statement parameter in bindValues. The key
 * is the INTEGER PRIMARY KEY column _id, which SQLite fills from the rowid when it is null on
 * insert. updateKeyAfterInsert copies that value back into the entity. All columns are text except
 * _id and USER_TYPE, which are integers.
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
 * DAO of the signed-in accounts' data, table RXCLIENT_INFO; columns in the order of RXClientInfo's full constructor.
 */
public class RXClientInfoDao extends AbstractDao<RXClientInfo, Long> {

	/**
	 * createTable and dropTable spell out the same name in their SQL, so a rename must change all
	 * three.
	 */
	public static final String TABLENAME = "RXCLIENT_INFO";

	/**
	 * Property ordinals must equal the column order in createTable and the offsets read in
	 * readEntity. Adding a field means appending a property, a column, a bind and a read, all with
	 * matching numbers.
	 */
	public static class Properties {
		/**
		 * The only primary-key property: a nullable Long mapped to the column named _id.
		 */
		public final static Property Id = new Property(0, Long.class, "id", true, "_id");
		public final static Property ClientPwd = new Property(1, String.class, "clientPwd", false, "CLIENT_PWD");
		public final static Property Appid = new Property(2, String.class, "appid", false, "APPID");
		public final static Property Apptoken = new Property(3, String.class, "apptoken", false, "APPTOKEN");
		public final static Property Subaccount = new Property(4, String.class, "subaccount", false, "SUBACCOUNT");
		public final static Property Subtoken = new Property(5, String.class, "subtoken", false, "SUBTOKEN");
		public final static Property Voipaccount = new Property(6, String.class, "voipaccount", false, "VOIPACCOUNT");
		public final static Property Voippasswd = new Property(7, String.class, "voippasswd", false, "VOIPPASSWD");
		public final static Property CompanyInvite = new Property(8, String.class, "companyInvite", false, "COMPANY_INVITE");
		public final static Property Companyid = new Property(9, String.class, "companyid", false, "COMPANYID");
		public final static Property Companyname = new Property(10, String.class, "companyname", false, "COMPANYNAME");
		public final static Property RestHost = new Property(11, String.class, "restHost", false, "REST_HOST");
		public final static Property Nickname = new Property(12, String.class, "nickname", false, "NICKNAME");
		public final static Property Photomd5 = new Property(13, String.class, "photomd5", false, "PHOTOMD5");
		public final static Property Photourl = new Property(14, String.class, "photourl", false, "PHOTOURL");
		public final static Property Sex = new Property(15, String.class, "sex", false, "SEX");
		public final static Property Signature = new Property(16, String.class, "signature", false, "SIGNATURE");
		public final static Property Username = new Property(17, String.class, "username", false, "USERNAME");
		public final static Property Authtag = new Property(18, String.class, "authtag", false, "AUTHTAG");
		public final static Property Phonenum = new Property(19, String.class, "phonenum", false, "PHONENUM");
		/**
		 * Backed by a UNIQUE column, so a plain insert of a second row with an existing account
		 * violates the constraint.
		 */
		public final static Property Account = new Property(20, String.class, "account", false, "ACCOUNT");
		public final static Property Tel = new Property(21, String.class, "tel", false, "TEL");
		public final static Property VidyoFQDN = new Property(22, String.class, "vidyoFQDN", false, "VIDYO_FQDN");
		public final static Property RoomId = new Property(23, String.class, "roomId", false, "ROOM_ID");
		public final static Property RoomUrl = new Property(24, String.class, "roomUrl", false, "ROOM_URL");
		public final static Property ConfExten = new Property(25, String.class, "confExten", false, "CONF_EXTEN");
		public final static Property EntityId = new Property(26, String.class, "entityId", false, "ENTITY_ID");
		public final static Property StaffNo = new Property(27, String.class, "staffNo", false, "STAFF_NO");
		public final static Property Passmd5 = new Property(28, String.class, "passmd5", false, "PASSMD5");
		public final static Property Depart_name = new Property(29, String.class, "depart_name", false, "DEPART_NAME");
		public final static Property Duty = new Property(30, String.class, "duty", false, "DUTY");
		public final static Property User_pinyin = new Property(31, String.class, "user_pinyin", false, "USER_PINYIN");
		public final static Property User_initial = new Property(32, String.class, "user_initial", false, "USER_INITIAL");
		public final static Property IsLeader = new Property(33, String.class, "isLeader", false, "IS_LEADER");
		public final static Property Fmpasswd = new Property(34, String.class, "fmpasswd", false, "FMPASSWD");
		public final static Property FileCode = new Property(35, String.class, "fileCode", false, "FILE_CODE");
		public final static Property OaAccount = new Property(36, String.class, "oaAccount", false, "OA_ACCOUNT");
		public final static Property OnlineState = new Property(37, String.class, "onlineState", false, "ONLINE_STATE");
		public final static Property Level = new Property(38, String.class, "level", false, "LEVEL");
		public final static Property UserLevel = new Property(39, String.class, "userLevel", false, "USER_LEVEL");
		public final static Property Modifypasswd = new Property(40, String.class, "modifypasswd", false, "MODIFYPASSWD");
		public final static Property DisplayNum = new Property(41, String.class, "displayNum", false, "DISPLAY_NUM");
		public final static Property DisplayNumRemark = new Property(42, String.class, "displayNumRemark", false, "DISPLAY_NUM_REMARK");
		public final static Property ConnectorStrs = new Property(43, String.class, "connectorStrs", false, "CONNECTOR_STRS");
		public final static Property LvsStrs = new Property(44, String.class, "lvsStrs", false, "LVS_STRS");
		public final static Property FileserverStrs = new Property(45, String.class, "fileserverStrs", false, "FILESERVER_STRS");
		public final static Property ClientVerdesc = new Property(46, String.class, "clientVerdesc", false, "CLIENT_VERDESC");
		public final static Property DownloadAddr = new Property(47, String.class, "downloadAddr", false, "DOWNLOAD_ADDR");
		public final static Property ClientUpdateTag = new Property(48, String.class, "clientUpdateTag", false, "CLIENT_UPDATE_TAG");
		public final static Property ClientVersion = new Property(49, String.class, "clientVersion", false, "CLIENT_VERSION");
		public final static Property Size = new Property(50, String.class, "size", false, "SIZE");
		public final static Property LoginTokenMd5 = new Property(51, String.class, "loginTokenMd5", false, "LOGIN_TOKEN_MD5");
		public final static Property Email = new Property(52, String.class, "email", false, "EMAIL");
		/**
		 * The one primitive field; it can't be null in the entity, so bindValues always binds it
		 * and readEntity reads it without a null check.
		 */
		public final static Property UserType = new Property(53, int.class, "userType", false, "USER_TYPE");
	}

	/**
	 * The config and session are handed straight to AbstractDao.
	 */
	public RXClientInfoDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/**
	 * With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and can run when the
	 * table already exists; with false it fails if the table is there.
	 */
	public static void createTable(Database db, boolean ifNotExists) {
		// The prefix is spliced into the SQL just before the quoted table name.
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		// Declaring _id as INTEGER PRIMARY KEY makes it SQLite's rowid alias, which is why a null
		// id on insert gets a fresh number; USER_TYPE is INTEGER without NOT NULL.
		db.execSQL("CREATE TABLE " + constraint + "\"RXCLIENT_INFO\" (" +
				"\"_id\" INTEGER PRIMARY KEY," +
				"\"CLIENT_PWD\" TEXT," +
				"\"APPID\" TEXT," +
				"\"APPTOKEN\" TEXT," +
				"\"SUBACCOUNT\" TEXT," +
				"\"SUBTOKEN\" TEXT," +
				"\"VOIPACCOUNT\" TEXT," +
				"\"VOIPPASSWD\" TEXT," +
				"\"COMPANY_INVITE\" TEXT," +
				"\"COMPANYID\" TEXT," +
				"\"COMPANYNAME\" TEXT," +
				"\"REST_HOST\" TEXT," +
				"\"NICKNAME\" TEXT," +
				"\"PHOTOMD5\" TEXT," +
				"\"PHOTOURL\" TEXT," +
				"\"SEX\" TEXT," +
				"\"SIGNATURE\" TEXT," +
				"\"USERNAME\" TEXT," +
				"\"AUTHTAG\" TEXT," +
				"\"PHONENUM\" TEXT," +
				"\"ACCOUNT\" TEXT UNIQUE," +
				"\"TEL\" TEXT," +
				"\"VIDYO_FQDN\" TEXT," +
				"\"ROOM_ID\" TEXT," +
				"\"ROOM_URL\" TEXT," +
				"\"CONF_EXTEN\" TEXT," +
				"\"ENTITY_ID\" TEXT," +
				"\"STAFF_NO\" TEXT," +
				"\"PASSMD5\" TEXT," +
				"\"DEPART_NAME\" TEXT," +
				"\"DUTY\" TEXT," +
				"\"USER_PINYIN\" TEXT," +
				"\"USER_INITIAL\" TEXT," +
				"\"IS_LEADER\" TEXT," +
				"\"FMPASSWD\" TEXT," +
				"\"FILE_CODE\" TEXT," +
				"\"OA_ACCOUNT\" TEXT," +
				"\"ONLINE_STATE\" TEXT," +
				"\"LEVEL\" TEXT," +
				"\"USER_LEVEL\" TEXT," +
				"\"MODIFYPASSWD\" TEXT," +
				"\"DISPLAY_NUM\" TEXT," +
				"\"DISPLAY_NUM_REMARK\" TEXT," +
				"\"CONNECTOR_STRS\" TEXT," +
				"\"LVS_STRS\" TEXT," +
				"\"FILESERVER_STRS\" TEXT," +
				"\"CLIENT_VERDESC\" TEXT," +
				"\"DOWNLOAD_ADDR\" TEXT," +
				"\"CLIENT_UPDATE_TAG\" TEXT," +
				"\"CLIENT_VERSION\" TEXT," +
				"\"SIZE\" TEXT," +
				"\"LOGIN_TOKEN_MD5\" TEXT," +
				"\"EMAIL\" TEXT," +
				"\"USER_TYPE\" INTEGER);");
	}

	/**
	 * With ifExists false, dropping a missing table raises an error.
	 */
	public static void dropTable(Database db, boolean ifExists) {
		// Drops the whole table with every stored account row.
		db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RXCLIENT_INFO\"");
	}

	/**
	 * Skips null values; after clearBindings an unbound parameter is NULL in SQLite, so a null
	 * field is stored as NULL rather than as a string.
	 */
	private static void bind(DatabaseStatement stmt, int index, String value) {
		if (value != null) {
			stmt.bindString(index, value);
		}
	}

	@Override
	protected final void bindValues(DatabaseStatement stmt, RXClientInfo entity) {
		// Cleared first because bind leaves nulls unbound; otherwise a reused statement would keep
		// the previous entity's value in that parameter.
		stmt.clearBindings();
		Long id = entity.getId();
		// A null id stays unbound, so an insert gets a new rowid; a set id is written as the key
		// as it is.
		if (id != null) {
			stmt.bindLong(1, id);
		}
		// Parameters are 1-based: the field with property ordinal n goes to index n+1, so
		// clientPwd (ordinal 1) binds at 2 and account (ordinal 20) at 21.
		bind(stmt, 2, entity.getClientPwd());
		bind(stmt, 3, entity.getAppid());
		bind(stmt, 4, entity.getApptoken());
		bind(stmt, 5, entity.getSubaccount());
		bind(stmt, 6, entity.getSubtoken());
		bind(stmt, 7, entity.getVoipaccount());
		bind(stmt, 8, entity.getVoippasswd());
		bind(stmt, 9, entity.getCompanyInvite());
		bind(stmt, 10, entity.getCompanyid());
		bind(stmt, 11, entity.getCompanyname());
		bind(stmt, 12, entity.getRestHost());
		bind(stmt, 13, entity.getNickname());
		bind(stmt, 14, entity.getPhotomd5());
		bind(stmt, 15, entity.getPhotourl());
		bind(stmt, 16, entity.getSex());
		bind(stmt, 17, entity.getSignature());
		bind(stmt, 18, entity.getUsername());
		bind(stmt, 19, entity.getAuthtag());
		bind(stmt, 20, entity.getPhonenum());
		bind(stmt, 21, entity.getAccount());
		bind(stmt, 22, entity.getTel());
		bind(stmt, 23, entity.getVidyoFQDN());
		bind(stmt, 24, entity.getRoomId());
		bind(stmt, 25, entity.getRoomUrl());
		bind(stmt, 26, entity.getConfExten());
		bind(stmt, 27, entity.getEntityId());
		bind(stmt, 28, entity.getStaffNo());
		bind(stmt, 29, entity.getPassmd5());
		bind(stmt, 30, entity.getDepart_name());
		bind(stmt, 31, entity.getDuty());
		bind(stmt, 32, entity.getUser_pinyin());
		bind(stmt, 33, entity.getUser_initial());
		bind(stmt, 34, entity.getIsLeader());
		bind(stmt, 35, entity.getFmpasswd());
		bind(stmt, 36, entity.getFileCode());
		bind(stmt, 37, entity.getOaAccount());
		bind(stmt, 38, entity.getOnlineState());
		bind(stmt, 39, entity.getLevel());
		bind(stmt, 40, entity.getUserLevel());
		bind(stmt, 41, entity.getModifypasswd());
		bind(stmt, 42, entity.getDisplayNum());
		bind(stmt, 43, entity.getDisplayNumRemark());
		bind(stmt, 44, entity.getConnectorStrs());
		bind(stmt, 45, entity.getLvsStrs());
		bind(stmt, 46, entity.getFileserverStrs());
		bind(stmt, 47, entity.getClientVerdesc());
		bind(stmt, 48, entity.getDownloadAddr());
		bind(stmt, 49, entity.getClientUpdateTag());
		bind(stmt, 50, entity.getClientVersion());
		bind(stmt, 51, entity.getSize());
		bind(stmt, 52, entity.getLoginTokenMd5());
		// Email is the last text field, ordinal 52 at index 53, leaving index 54 for userType.
		bind(stmt, 53, entity.getEmail());
		// userType is bound without a check because it is never null; the int widens to long.
		stmt.bindLong(54, entity.getUserType());
	}

	@Override
	protected final void bindValues(SQLiteStatement stmt, RXClientInfo entity) {
		// The platform statement is wrapped so both overloads share one binding routine.
		bindValues(new StandardDatabaseStatement(stmt), entity);
	}

	@Override
	public Long readKey(Cursor cursor, int offset) {
		// The key is the first of this entity's columns; a NULL there gives a null key.
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}

	@Override
	public RXClientInfo readEntity(Cursor cursor, int offset) {
		// Creates an empty entity and fills it through the three-argument overload, so both read
		// paths set the same fields.
		RXClientInfo entity = new RXClientInfo();
		readEntity(cursor, entity, offset);
		// Returns a new object on each call, whereas the three-argument form overwrites the fields
		// of an existing entity and so can refresh it from a row.
		return entity;
	}

	/**
	 * offset is where this entity's columns begin in the cursor row, so table column k is read at
	 * offset+k; with offset 0, USER_TYPE comes from column 53.
	 */
	@Override
	public void readEntity(Cursor cursor, RXClientInfo entity, int offset) {
		// Each nullable column is tested with isNull, so a NULL cell leaves the field null.
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
		// Offsets 1 to 52 are all text columns, each read into the setter of the property with
		// that ordinal.
		entity.setClientPwd(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
		entity.setAppid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
		entity.setApptoken(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
		entity.setSubaccount(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
		entity.setSubtoken(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
		entity.setVoipaccount(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
		entity.setVoippasswd(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
		entity.setCompanyInvite(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
		entity.setCompanyid(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
		entity.setCompanyname(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
		entity.setRestHost(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
		entity.setNickname(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
		entity.setPhotomd5(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
		entity.setPhotourl(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
		entity.setSex(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
		entity.setSignature(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
		entity.setUsername(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
		entity.setAuthtag(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
		entity.setPhonenum(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
		// Account comes from offset+20, matching its ordinal 20 and bind index 21.
		entity.setAccount(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
		entity.setTel(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
		entity.setVidyoFQDN(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
		entity.setRoomId(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
		entity.setRoomUrl(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
		entity.setConfExten(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
		entity.setEntityId(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
		entity.setStaffNo(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
		entity.setPassmd5(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
		entity.setDepart_name(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
		entity.setDuty(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
		entity.setUser_pinyin(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
		entity.setUser_initial(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
		entity.setIsLeader(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
		entity.setFmpasswd(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
		entity.setFileCode(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
		entity.setOaAccount(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
		entity.setOnlineState(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
		entity.setLevel(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
		entity.setUserLevel(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
		entity.setModifypasswd(cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40));
		entity.setDisplayNum(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
		entity.setDisplayNumRemark(cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42));
		entity.setConnectorStrs(cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43));
		entity.setLvsStrs(cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44));
		entity.setFileserverStrs(cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45));
		entity.setClientVerdesc(cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46));
		entity.setDownloadAddr(cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47));
		entity.setClientUpdateTag(cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48));
		entity.setClientVersion(cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49));
		entity.setSize(cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50));
		entity.setLoginTokenMd5(cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51));
		entity.setEmail(cursor.isNull(offset + 52) ? null : cursor.getString(offset + 52));
		// No isNull check here: the field is an int, so the cursor's int value is taken as it is.
		entity.setUserType(cursor.getInt(offset + 53));
	}

	@Override
	protected final Long updateKeyAfterInsert(RXClientInfo entity, long rowId) {
		// Copies the rowid SQLite assigned, which equals _id because that column is the rowid
		// alias; for example, a rowid of 7 becomes entity id 7.
		entity.setId(rowId);
		// The same value is returned as the key greenDAO associates with the entity.
		return rowId;
	}

	@Override
	public Long getKey(RXClientInfo entity) {
		// Null-safe: a null entity gives a null key.
		return entity != null ? entity.getId() : null;
	}

	@Override
	public boolean hasKey(RXClientInfo entity) {
		// An entity with a null id counts as not yet stored; unlike getKey, this dereferences the
		// entity and so needs a non-null one.
		return entity.getId() != null;
	}

	@Override
	protected final boolean isEntityUpdateable() {
		// True, so rows can be updated in place by key through the inherited update methods.
		return true;
	}
}
