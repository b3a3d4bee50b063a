/*
 * Maps RXMessage entities to and from the RXMESSAGE SQLite table through greenDAO's AbstractDao.
 * Writes go through one of two bindValues overloads with the same logic. These fill 1-based
 * statement parameters whose indexes follow the column order in createTable and Properties. Reads
 * hand each row to RXMessage.readFromCursorAt. Before binding, every write resolves the message's
 * conversation through DBRXConversationTools and may write that id back into the entity's sid, so
 * saving a message also consults the conversation store. After an insert, updateKeyAfterInsert
 * stores the new row id in the entity as its key.
 */
package com.yuntongxun.plugin.im.dao.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.ECMessageBody;
import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.ecsdk.im.ECImageMessageBody;
import com.yuntongxun.ecsdk.im.ECLocationMessageBody;
import com.yuntongxun.ecsdk.im.ECPreviewMessageBody;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.ecsdk.im.ECVideoMessageBody;
import com.yuntongxun.ecsdk.im.ECVoiceMessageBody;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.common.utils.UserData;
import com.yuntongxun.plugin.greendao3.bean.DaoSession;
import com.yuntongxun.plugin.im.dao.dbtools.DBRXConversationTools;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "RXMESSAGE".
 *
 */
public class RXMessageDao  extends AbstractDao<RXMessage, Long> {

	/**
	 * Table name greenDAO uses for this entity; it matches the quoted name in createTable's SQL.
	 */
	public static final String TABLENAME = "RXMESSAGE";

	/**
	 * Properties of entity RXMessage.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties {
		/**
		 * A property's ordinal plus one is the parameter index bindValues uses for its column: Id
		 * is ordinal 0 and bound at index 1, MsgId is ordinal 1 and bound at index 2. "_id" is
		 * declared INTEGER PRIMARY KEY, so it is the SQLite rowid.
		 */
		public final static Property Id = new Property(0, Long.class, "id", true, "_id");
		public final static Property MsgId = new Property(1, String.class, "msgid", false, "MSGID");
		public final static Property MsgType = new Property(2, Integer.class, "msgType", false, "MSG_TYPE");
		public final static Property Sid = new Property(3, Integer.class, "sid", false, "SID");
		public final static Property Sender = new Property(4, String.class, "sender", false, "SENDER");
		public final static Property Receiver = new Property(5, String.class, "receiver", false, "RECEIVER");
		public final static Property IsRead = new Property(6, Integer.class, "isRead", false, "IS_READ");
		/**
		 * Index 8 receives the text body, the location string or the preview JSON, depending on
		 * the message type.
		 */
		public final static Property Content = new Property(7, String.class, "text", false, "TEXT");
		public final static Property BoxType = new Property(8, Integer.class, "boxType", false, "BOX_TYPE");
		public final static Property State = new Property(9, Integer.class, "state", false, "STATE");
		public final static Property ServerTime = new Property(10, String.class, "serverTime", false, "SERVER_TIME");
		public final static Property CreatedTime = new Property(11, String.class, "createdTime", false, "CREATED_TIME");
		public final static Property UserData = new Property(12, String.class, "userData", false, "USER_DATA");
		public final static Property Url = new Property(13, String.class, "url", false, "URL");
		public final static Property LocalPath = new Property(14, String.class, "localPath", false, "LOCAL_PATH");
		/**
		 * This column holds more than voice length: bindValues also writes the file size and the
		 * image or video length here, all at index 16.
		 */
		public final static Property Duration = new Property(15, Integer.class, "duration", false, "DURATION");
		public final static Property Version = new Property(16, Integer.class, "version", false, "VERSION");
		public final static Property Remark = new Property(17, String.class, "remark", false, "REMARK");
		public final static Property RichType = new Property(18, Integer.class, "msgTypeEx", false, "MSG_TYPE_EX");
		public final static Property ImgInfo = new Property(19, String.class, "imgInfo", false, "IMG_INFO");
		public final static Property IsOriginalImg = new Property(20, Integer.class, "IsOriginalImg", false, "IS_ORIGINAL_IMG");
		public final static Property OriginalImgUrl = new Property(21, String.class, "OriginalImgUrl", false, "ORIGINAL_IMG_URL");
		/**
		 * Bound at index 23 from getExtraInfo.
		 */
		public final static Property Extra = new Property(22, String.class, "conferenceId", false, "CONFERENCE_ID");
	}

	public RXMessageDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(Database db, boolean ifNotExists) {
		// Passing true adds IF NOT EXISTS, so calling this again on a database that already has
		// the table does not fail.
		String constraint = ifNotExists? "IF NOT EXISTS ": "";
		// This column order fixes the parameter indexes in both bindValues overloads, so adding or
		// reordering a column means renumbering every bindLong and bindString call.
		db.execSQL("CREATE TABLE " + constraint + "\"RXMESSAGE\" (" + //
				"\"_id\" INTEGER PRIMARY KEY ," + // 0: id
				"\"MSGID\" TEXT," + // 1: msgid
				"\"MSG_TYPE\" INTEGER," + // 2: msgType
				"\"SID\" INTEGER," + // 3: sid
				"\"SENDER\" TEXT," + // 4: sender
				"\"RECEIVER\" TEXT," + // 5: receiver
				"\"IS_READ\" INTEGER," + // 6: isRead
				"\"TEXT\" TEXT," + // 7: text
				"\"BOX_TYPE\" INTEGER," + // 8: boxType
				"\"STATE\" INTEGER," + // 9: state
				"\"SERVER_TIME\" TEXT," + // 10: serverTime
				"\"CREATED_TIME\" TEXT," + // 11: createdTime
				"\"USER_DATA\" TEXT," + // 12: userData
				"\"URL\" TEXT," + // 13: url
				"\"LOCAL_PATH\" TEXT," + // 14: localPath
				"\"DURATION\" INTEGER," + // 15: duration
				"\"VERSION\" INTEGER," + // 16: version
				"\"REMARK\" TEXT," + // 17: remark
				"\"MSG_TYPE_EX\" INTEGER," + // 18: msgTypeEx
				"\"IMG_INFO\" TEXT," + // 19: imgInfo
				"\"IS_ORIGINAL_IMG\" INTEGER," + // 20: IsOriginalImg
				"\"ORIGINAL_IMG_URL\" TEXT," + // 21: OriginalImgUrl
				"\"CONFERENCE_ID\" TEXT" + // 22: conferenceId
				");");
	}


	/** @inheritdoc */
	@Override
	protected final void bindValues(DatabaseStatement stmt, RXMessage entity) {
		// The statement can be reused between rows, so clearing first makes any parameter not
		// bound below NULL instead of the previous message's value.
		stmt.clearBindings();
		long rowId = entity.getRowId();
		// A row id of zero or less leaves _id NULL, so SQLite assigns a new rowid on insert; a
		// positive id targets that row.
		if (rowId > 0) {
			stmt.bindLong(1, rowId);
		}
		String msgId = entity.getMsgId();
		if (!TextUtil.isEmpty(msgId)) {
			stmt.bindString(2, msgId);
		}
		String extraInfo = entity.getExtraInfo();
		if (!TextUtil.isEmpty(extraInfo)) {
			stmt.bindString(23, extraInfo);
		}
		// The type is stored by enum ordinal, so reordering ECMessage.Type would change the
		// meaning of rows already stored.
		Integer type = entity.getType().ordinal();
		if (type == ECMessage.Type.CMD.ordinal()) {
			stmt.bindLong(3, ECMessage.Type.TXT.ordinal()); // 协议指令以TEXT形式存储到数据库
		} else {
			stmt.bindLong(3, type);
		}

		// MSGID was already bound from getMsgId above, before this call can rewrite the entity's
		// message id (see resolveConversationId).
		long conversationID = resolveConversationId(entity);
		// Only an unset sid (zero or negative) is replaced, cast to int, but the column always
		// gets the resolved long id. Example: sid 0 with conversation 42 gives sid 42 and SID 42;
		// sid 7 with conversation 42 keeps the entity at 7 but stores 42.
		if (entity.getSid() <=0) {
			entity.setSid((int)conversationID);
		}
		stmt.bindLong(4, conversationID);
		String sender = entity.getSender();
		if (!TextUtil.isEmpty(sender)) {
			stmt.bindString(5, sender);
		}
		String receiver = entity.getReceiver();
		if (!TextUtil.isEmpty(receiver)) {
			stmt.bindString(6, receiver);
		}
		// bindLong takes a primitive, so the Integer from getReadStatus is unboxed and must not be
		// null.
		Integer readStatus = entity.getReadStatus();
		stmt.bindLong(7, readStatus);

		ECMessageBody messageBody = entity.getBody();

		if (messageBody != null) {
			// This branch checks the body type before casting, as the SQLiteStatement overload
			// does, so a TXT or CMD message whose body is not ECTextMessageBody leaves TEXT unbound.
			if (entity.getType() == ECMessage.Type.TXT || entity.getType() == ECMessage.Type.CMD) {
				if (messageBody instanceof ECTextMessageBody) {

					String text = ((ECTextMessageBody) messageBody).getMessage();
					if (!TextUtil.isEmpty(text)) {
						stmt.bindString(8, text);
					}
				}
			} else if (entity.getType() == ECMessage.Type.LOCATION) {
				// The LOCATION branch casts the body to ECLocationMessageBody and stores its
				// toString form as the text, plus the local URL at index 15.
				ECLocationMessageBody body = (ECLocationMessageBody) messageBody;
				String locationMsg = body.toString();
				if (!TextUtil.isEmpty(locationMsg)) {
					stmt.bindString(8, locationMsg);
				}
				String localPath = body.getLocalUrl();
				if (!TextUtil.isEmpty(localPath)) {
					stmt.bindString(15, localPath);
				}
			} else if (entity.getType() == ECMessage.Type.RICH_TEXT) {
				// Rich text stores the JSON built by toPreviewJson as the text, plus the remote
				// URL at index 14 and the local URL at index 15, as a file does.
				ECPreviewMessageBody body = (ECPreviewMessageBody) messageBody;
				String locationMsg = entity.toPreviewJson(body);

				if (!TextUtil.isEmpty(locationMsg)) {
					stmt.bindString(8, locationMsg);
				}
				String remotePath = body.getRemoteUrl();
				if (!TextUtil.isEmpty(remotePath)) {
					stmt.bindString(14, remotePath);
				}
				String localPath = body.getLocalUrl();
				if (!TextUtil.isEmpty(localPath)) {
					stmt.bindString(15, localPath);
				}
			}else if (entity.getType() == ECMessage.Type.FILE || entity.getType() == ECMessage.Type.IMAGE || entity.getType() == ECMessage.Type.VOICE || entity.getType() == ECMessage.Type.VIDEO) {
				
				// All four file-like types are read through ECFileMessageBody for their URLs; the
				// fields specific to each type follow.
				String remotePath = ((ECFileMessageBody) messageBody).getRemoteUrl();
				if (!TextUtil.isEmpty(remotePath)) {
					stmt.bindString(14, remotePath);
				}
				String localPath = ((ECFileMessageBody) messageBody).getLocalUrl();
				if (!TextUtil.isEmpty(localPath)) {
					stmt.bindString(15, localPath);
				}			
				if (messageBody instanceof ECVoiceMessageBody) {
					ECVoiceMessageBody voicebody = (ECVoiceMessageBody) messageBody;
					Integer duration = voicebody.getDuration();
					// The duration is bound only when a local path exists, so a voice message that
					// is not yet on disk keeps DURATION NULL.
					if (!TextUtil.isEmpty(localPath)) {
						stmt.bindLong(16, duration);
					}
				}
				if (entity.getType() == ECMessage.Type.FILE) {
					long length = ((ECFileMessageBody) messageBody).getOriginFileLength();
					// An origin length of zero falls back to getLength. Example: origin 0 and
					// length 2048 store 2048; origin 5000 stores 5000 whatever the length is.
					if (length == 0) {
						length = ((ECFileMessageBody) messageBody).getLength();
					}
					stmt.bindLong(16, length);	
				}
				if (entity.getType() == ECMessage.Type.IMAGE || entity.getType() == ECMessage.Type.VIDEO) {
					String imgInfo = entity.getImgInfo();
					if(!TextUtil.isEmpty(imgInfo)) {
						stmt.bindString(20, imgInfo);
					}
					// For VIDEO and IMAGE, index 16 (DURATION) carries the body length, not a
					// duration.
					if (entity.getType() == ECMessage.Type.VIDEO) {
						ECVideoMessageBody videobody = (ECVideoMessageBody) messageBody;
						stmt.bindLong(16, videobody.getLength());
					} else {
						ECImageMessageBody videobody = (ECImageMessageBody) messageBody;
						// The high-resolution flag is stored as 1 or 0.
						stmt.bindLong(21, videobody.isHPicture()? 1L:0L);
						String originalImgUrl = videobody.gethDImageURL();
						if(!TextUtil.isEmpty(originalImgUrl)) {
							stmt.bindString(22, originalImgUrl);
						}
						stmt.bindLong(16, videobody.getLength());
					}
				}
			}
		}
		// A null direction is stored as 0, the first enum ordinal. getStatus has no such guard and
		// must be non-null.
		stmt.bindLong(9, entity.getDirection() == null ? 0 : entity.getDirection().ordinal());
		stmt.bindLong(10, entity.getStatus().ordinal());

		Long serverTime = entity.getServerTime();
		// Times are stored as the decimal text of their long value. A zero or negative server time
		// is replaced by the clock at bind time, so the column is always filled. The Long is
		// unboxed and must be non-null.
		if (serverTime > 0) {
			stmt.bindString(11, String.valueOf(serverTime));
		} else {
			stmt.bindString(11, String.valueOf(System.currentTimeMillis()));
		}

		Long createTime = entity.getCreatedTime();
		// The creation time has the same fallback. It reads System.currentTimeMillis separately,
		// so when both times are missing the two stamps can differ by a few milliseconds.
		if (createTime > 0) {
			stmt.bindString(12, String.valueOf(createTime));
		} else {
			stmt.bindString(12, String.valueOf(System.currentTimeMillis()));
		}

		String remark = entity.getRemark();
		if (!TextUtil.isEmpty(remark)) {
			stmt.bindString(18, remark);
		}

		String userData = entity.getUserData();
		if (!TextUtil.isEmpty(userData)) {
			stmt.bindString(13, userData);
		}
		// MSG_TYPE_EX stores the ordinal of UserData.messagType and stays NULL when the entity has
		// none.
		UserData.messagType messageType = entity.getMessageType();
		if(messageType != null) {
			stmt.bindLong(19, messageType.ordinal());
		}

	}


	/**
	 * Same binding as the DatabaseStatement overload, for callers that pass an Android
	 * SQLiteStatement. Both overloads must change together, or rows will differ depending on which
	 * one wrote them.
	 */
	@Override
	protected final void bindValues(SQLiteStatement stmt, RXMessage entity) {
		stmt.clearBindings();

		long rowId = entity.getRowId();
		if (rowId > 0) {
			stmt.bindLong(1, rowId);
		}

		String msgId = entity.getMsgId();
		if (!TextUtil.isEmpty(msgId)) {
			stmt.bindString(2, msgId);
		}
		String extraInfo = entity.getExtraInfo();
		if (!TextUtil.isEmpty(extraInfo)) {
			stmt.bindString(23, extraInfo);
		}
		Integer type = entity.getType().ordinal();
		if (type == ECMessage.Type.CMD.ordinal()) {
			stmt.bindLong(3, ECMessage.Type.TXT.ordinal()); // 协议指令以TEXT形式存储到数据库
		} else {
			stmt.bindLong(3, type);
		}

		long conversationID = resolveConversationId(entity);

		if (entity.getSid() <=0) {
			entity.setSid((int)conversationID);
		}
		stmt.bindLong(4, conversationID);
		String sender = entity.getSender();
		if (!TextUtil.isEmpty(sender)) {
			stmt.bindString(5, sender);
		}
		String receiver = entity.getReceiver();
		if (!TextUtil.isEmpty(receiver)) {
			stmt.bindString(6, receiver);
		}
		Integer readStatus = entity.getReadStatus();
		stmt.bindLong(7, readStatus);

		ECMessageBody messageBody = entity.getBody();

		if (messageBody != null) {
			if (entity.getType() == ECMessage.Type.TXT || entity.getType() == ECMessage.Type.CMD) {
				if (messageBody instanceof ECTextMessageBody) {
					String text = ((ECTextMessageBody) messageBody).getMessage();
					if (!TextUtil.isEmpty(text)) {
						stmt.bindString(8, text);
					}
				}
			} else if (entity.getType() == ECMessage.Type.LOCATION) {
				ECLocationMessageBody body = (ECLocationMessageBody) messageBody;
				String locationMsg = body.toString();
				if (!TextUtil.isEmpty(locationMsg)) {
					stmt.bindString(8, locationMsg);
				}
				String localPath = body.getLocalUrl();
				if (!TextUtil.isEmpty(localPath)) {
					stmt.bindString(15, localPath);
				}
			} else if (entity.getType() == ECMessage.Type.RICH_TEXT) {
				ECPreviewMessageBody body = (ECPreviewMessageBody) messageBody;
				String locationMsg = entity.toPreviewJson(body);

				if (!TextUtil.isEmpty(locationMsg)) {
					stmt.bindString(8, locationMsg);
				}
				String remotePath = body.getRemoteUrl();
				if (!TextUtil.isEmpty(remotePath)) {
					stmt.bindString(14, remotePath);
				}
				String localPath = body.getLocalUrl();
				if (!TextUtil.isEmpty(localPath)) {
					stmt.bindString(15, localPath);
				}
			} else if (entity.getType() == ECMessage.Type.FILE || entity.getType() == ECMessage.Type.IMAGE || entity.getType() == ECMessage.Type.VOICE ||entity.getType() == ECMessage.Type.VIDEO) {
				
				String remotePath = ((ECFileMessageBody) messageBody).getRemoteUrl();
				if (!TextUtil.isEmpty(remotePath)) {
					stmt.bindString(14, remotePath);
				}
				String localPath = ((ECFileMessageBody) messageBody).getLocalUrl();
				if (!TextUtil.isEmpty(localPath)) {
					stmt.bindString(15, localPath);
				}			
				if (messageBody instanceof ECVoiceMessageBody) {
					ECVoiceMessageBody voicebody = (ECVoiceMessageBody) messageBody;
					Integer duration = voicebody.getDuration();
					if (!TextUtil.isEmpty(localPath)) {
						stmt.bindLong(16, duration);
					}
				}
				if (entity.getType() == ECMessage.Type.FILE) {
					long length = ((ECFileMessageBody) messageBody).getOriginFileLength();
					if (length == 0) {
						length = ((ECFileMessageBody) messageBody).getLength();
					}
					stmt.bindLong(16, length);	
				}
				if (entity.getType() == ECMessage.Type.IMAGE || entity.getType() == ECMessage.Type.VIDEO) {
					String imgInfo = entity.getImgInfo();
					if(!TextUtil.isEmpty(imgInfo)) {
						stmt.bindString(20, imgInfo);
					}
					if (entity.getType() == ECMessage.Type.VIDEO) {
						ECVideoMessageBody videobody = (ECVideoMessageBody) messageBody;
						stmt.bindLong(16, videobody.getLength());
					} else {
						ECImageMessageBody videobody = (ECImageMessageBody) messageBody;
						stmt.bindLong(21, videobody.isHPicture()? 1L:0L);
						String originalImgUrl = videobody.gethDImageURL();
						if(!TextUtil.isEmpty(originalImgUrl)) {
							stmt.bindString(22, originalImgUrl);
						}
						stmt.bindLong(16, videobody.getLength());
					}
				}
			}
		}
		stmt.bindLong(9, entity.getDirection() == null ? 0 : entity.getDirection().ordinal());
		stmt.bindLong(10, entity.getStatus().ordinal());

		Long serverTime = entity.getServerTime();
		if (serverTime > 0) {
			stmt.bindString(11, String.valueOf(serverTime));
		} else {
			stmt.bindString(11, String.valueOf(System.currentTimeMillis()));
		}

		Long createTime = entity.getCreatedTime();
		if (createTime > 0) {
			// String concatenation gives the same decimal text as String.valueOf in the other
			// overload.
			stmt.bindString(12, createTime + "");
		} else {
			stmt.bindString(12, System.currentTimeMillis() + "");
		}
		String remark = entity.getRemark();
		if (!TextUtil.isEmpty(remark)) {
			stmt.bindString(18, remark);
		}

		String userData = entity.getUserData();
		if (!TextUtil.isEmpty(userData)) {
			stmt.bindString(13, userData);
		}
		
		UserData.messagType messageType = entity.getMessageType();
		if(null != messageType) {
			stmt.bindLong(19, messageType.ordinal());
		}
	}

	/** @inheritdoc */
	@Override
	public Long readKey(Cursor cursor, int offset) {
		// The key is the _id column at offset; a NULL there yields a null key.
		return cursor.isNull(offset) ? null : cursor.getLong(offset);
	}

	/** @inheritdoc */
	@Override
	public RXMessage readEntity(Cursor cursor, int offset) {
		// Decoding the columns is left to RXMessage.readFromCursorAt, so any change to the table
		// layout must be matched there.
		RXMessage entity = new RXMessage();
		entity.readFromCursorAt(cursor,offset);
		return entity;
	}

	/** @inheritdoc */
	@Override
	public void readEntity(Cursor cursor, RXMessage entity, int offset) {
		// Refreshes an existing instance in place with the same decoder as the other readEntity.
		entity.readFromCursorAt(cursor,offset);
	}

	/** @inheritdoc */
	@Override
	protected final Long updateKeyAfterInsert(RXMessage entity, long rowId) {
		// Storing the new row id in the entity means a later bindValues binds it at index 1,
		// targeting the same row instead of creating another.
		entity.setRowId(rowId);
		return rowId;
	}

	/** @inheritdoc */
	@Override
	public Long getKey(RXMessage entity) {
		// A null entity gives a null key instead of an exception.
		if(entity != null) {
			return entity.getRowId();
		} else {
			return null;
		}
	}

	/** @inheritdoc */
	@Override  
    public boolean hasKey(RXMessage entity) {  
        // Unlike getKey, this dereferences the entity directly, so the entity must be non-null.
        return entity.getRowId() != null;  
    }

	/** @inheritdoc */
	@Override
	protected final boolean isEntityUpdateable() {
		// Returning true lets greenDAO run updates for this entity type.
		return true;
	}	


	/**
	 * Runs on every bind and has side effects. For messages where isCustomType300 is true, it
	 * overwrites the message id with a fixed value before the lookup, so all such messages resolve
	 * to the same conversation. The result is the id that DBRXConversationTools' singleton reports
	 * for that conversation.
	 */
	private long resolveConversationId(RXMessage message) {
		if (message.isCustomType300()) {
			message.setMessageId("10087");
		}
		// The lookup key is the message id after any rewrite above.
		RXConversation conversation = DBRXConversationTools.getInstance().getOrCreateConversation(message.getMessageId());
		long id = conversation.getConversationId();
		return id;
	}	
}
