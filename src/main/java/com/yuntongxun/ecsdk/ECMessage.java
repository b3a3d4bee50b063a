/*
 * Models one chat message (its type, direction, status, parties, body and flags) and carries it
 * between processes as a Parcelable. A message is made either through createECMessage or through
 * CREATOR, which runs readFromParcel on a new object. writeToParcel and readFromParcel must keep
 * the same field order, because the Parcel holds no field names. writeToParcel puts a default in
 * place of any null enum, so the reader always finds a name to parse.
 */
package com.yuntongxun.ecsdk;

import android.os.Parcel;
import android.os.Parcelable;

import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.core.util.StringUtils;

public class ECMessage implements Parcelable , Cloneable {

    private final static  String logTag = Logger2.getTag(ECMessage.class);

	private long id;

	private String sessionId;

	private Type type;

	private ECMessageBody body;

	private String userData;

	private Direction direction;

	private String msgId;

	private long msgTime = 0;

	private MessageStatus msgStatus;

	private String from;

	private String to;

	public String apsAlert;

	private String openId;

	/**
	 * 昵称
	 */
	private String nickName;

	/**
	 * Public, like isRead, so it can change without going through setOffset; both are parcelled
	 * after apsAlert.
	 */
	public int offset;

	public boolean isRead;

	/**
	 * 是否匿名消息
	 */
	private boolean anonymity;

	/**
	 *版本号
	 */
	private int version;
	
	/**
	 * Set to false by the type constructor and changed only through markNotify; it travels through
	 * the parcel as one byte.
	 */
	private boolean notify;

	public static final Creator<ECMessage> CREATOR = new Creator<ECMessage>() {
		public ECMessage createFromParcel(Parcel source) {
			return new ECMessage(source);
		}

		public ECMessage[] newArray(int size) {
			return new ECMessage[size];
		}
	};
	
	
	
	/**
	 * Used only by CREATOR; readFromParcel fills every field it reads from the Parcel.
	 */
	private ECMessage(Parcel p) {
		readFromParcel(p);
	}

	/**
	 * Private, so outside code gets a new message only through createECMessage.
	 */
	private ECMessage(Type type) {
		this.type = type;
		this.notify = false;
	}

	/**
	 * 创建一个IMessage 对象
	 * 
	 * @param type
	 *            消息类型{@link Type}
	 * @return 新建的消息
	 */
	public static ECMessage createECMessage(Type type) {
		return new ECMessage(type);
	}

	/**
	 * 消息状态
	 */
	public enum MessageStatus {
		/**
		 * 消息正在发送中
		 */
		SENDING,
		/**
		 * 消息已经发送成功
		 */
		SUCCESS,
		/**
		 * 消息发送失败
		 */
		FAILED,
		/**
		 * 消息接收到
		 */
		RECEIVE,
        
        READ
	}

	/**
	 * 消息发送或接收状态
	 */
	public enum Direction {
		/**
		 * 消息发送
		 */
		SEND, 
		/**
		 * 消息接收
		 */
		RECEIVE,
		/**
		 * 草稿箱消息
		 */
		DRAFT
	}

	/**
	 * 消息类型
	 */
	public enum Type {

		/**
		 * 无效类型
		 */
		NONE,

		/**
		 * 文本类型
		 */
		TXT,

		/**
		 * 音频
		 */
		VOICE,

		/**
		 * 视频
		 */
		VIDEO,

		/**
		 * 图片
		 */
		IMAGE,

		/**
		 * 位置
		 */
		LOCATION,

		/**
		 * 文件
		 */
		FILE,

		/**
		 * 呼叫中心消息
		 */
		CALL,

		/**
		 * 状态相关的消息
		 */
		STATE,

		/**
		 * 混合图文信息
		 */
		RICH_TEXT,
        
        
        CMD,
        
        FRIEND,
        
	}

	/**
	 * True for FILE, IMAGE, VOICE, RICH_TEXT and VIDEO, and false for every other type and for a
	 * null type; a LOCATION message, for example, returns false.
	 */
	public boolean isMultimediaBody(){
		return (type == Type.FILE || type == Type.IMAGE || type == Type.VOICE || type == Type.RICH_TEXT || type == Type.VIDEO);
	}
	
    public boolean isNotify() {
        return notify;
    }

    public void markNotify(boolean b) {
        notify = b;
    }
	
	/**
	 * Reads fields in exactly the order writeToParcel writes them, so adding or moving a field on
	 * one side without the other shifts every later read. Each enum field is parsed only from a
	 * non-empty string, and an empty value leaves the field unchanged. A name that is not in the
	 * enum makes valueOf throw IllegalArgumentException.
	 */
	public void readFromParcel(Parcel in) {
		id = in.readLong();
		sessionId = in.readString();
		String typeTemp = in.readString();
		if (!StringUtils.isEmpty(typeTemp)) {
			type = Type.valueOf(typeTemp);
		}
		String dirctionTemp = in.readString();
		if (!StringUtils.isEmpty(dirctionTemp)) {
			direction = Direction.valueOf(dirctionTemp);
		}
		// The body is restored with this class's loader, so the concrete ECMessageBody subclass
		// must be loadable from it.
		body = in.readParcelable(ECMessage.class.getClassLoader());
		msgId = in.readString();
		msgTime = in.readLong();
		from = in.readString();
		to = in.readString();
		userData = in.readString();
		String msgSattus = in.readString();
		if (!StringUtils.isEmpty(msgSattus)) {
			msgStatus = MessageStatus.valueOf(msgSattus);
		}
		anonymity = in.readByte() != 0;
		nickName = in.readString();
		notify = in.readByte() != 0;
		apsAlert = in.readString();

		isRead =in.readByte() != 0;
		offset = in.readInt();
		openId = in.readString();
		
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(id);
		// A null sessionId, msgId, from, to, userData or nickName is written as an empty string,
		// so a round trip turns null into empty for these fields; apsAlert and openId are written
		// as they are.
		dest.writeString(StringUtils.nullToEmpty(sessionId));
		// A null type is sent as TXT, so a message built without a type reads back as TXT.
		if (type != null) {
			dest.writeString(type.name());
		}else{
			dest.writeString(Type.TXT.name());
		}
		// A null direction reads back as SEND.
		if (direction != null) {
			dest.writeString(direction.name());
		}else{
			dest.writeString(Direction.SEND.name());
		}
		dest.writeParcelable(body, flags);
		dest.writeString(StringUtils.nullToEmpty(msgId));
		dest.writeLong(msgTime);
		dest.writeString(StringUtils.nullToEmpty(from));
		dest.writeString(StringUtils.nullToEmpty(to));
		dest.writeString(StringUtils.nullToEmpty(userData));
		// A null status reads back as SENDING.
		if (msgStatus != null) {
			dest.writeString(msgStatus.name());
		}else{
			dest.writeString(MessageStatus.SENDING.name());
		}
		dest.writeByte((byte) (anonymity ? 1 : 0));
		dest.writeString(StringUtils.nullToEmpty(nickName));
		dest.writeByte((byte) (notify ? 1 : 0));
		dest.writeString(apsAlert);

		dest.writeByte((byte) (isRead ? 1 : 0));
		dest.writeInt(offset);
		dest.writeString(openId);

	}

	/**
	 * @see #setId(long)
	 */
	public long getId() {
		return id;
	}

	public String getUserData() {
		return userData;
	}

	/**
	 * @see #setSessionId(String)
	 */
	public String getSessionId() {
		return sessionId;
	}

	/**
	 * @see #setMsgId(String)
	 */
	public String getMsgId() {
		return msgId;
	}

	/**
	 * @see #setMsgTime(long)
	 */
	public long getMsgTime() {
		return msgTime;
	}

	/**
	 * @see Type
	 * @see #setType(Type)
	 */
	public Type getType() {
		return type;
	}

	/**
	 * @see ECMessageBody
	 */
	public ECMessageBody getBody() {
		return body;
	}

	/**
	 * @see Direction
	 * @see #setDirection(Direction)
	 */
	public Direction getDirection() {
		return direction;
	}

	/**
	 * 获取发送方
	 * 
	 * @see #setFrom(String)
	 */
	public String getForm() {
		return from;
	}

	/**
	 * 获取接收方
	 * 
	 * @see #setTo(String)
	 */
	public String getTo() {
		return to;
	}

	/**
	 * 获取消息状态
	 * 
	 * @see #setMsgStatus(MessageStatus)
	 */
	public MessageStatus getMsgStatus() {
		return msgStatus;
	}

	/**
	 * 设置消息ID
	 * 
	 * @param id
	 */
	public void setId(long id) {
		this.id = id;
	}

	/**
	 * 设置额外的数据可以为空或者不填，也可以填JSON格式数据
	 * 
	 * @param userData
	 */
	public void setUserData(String userData) {
		this.userData = userData;
	}

	/**
	 * @param sessionId
	 */
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	/**
	 * 设置消息ID
	 * 
	 * @param msgId
	 */
	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	/**
	 * 设置消息创建时间
	 * 
	 * @param msgTime
	 */
	public void setMsgTime(long msgTime) {
		this.msgTime = msgTime;
	}

	/**
	 * 设置消息结构体
	 * 
	 * @see ECMessageBody
	 * @param body
	 */
	public void setBody(ECMessageBody body) {
		this.body = body;
	}

	/**
	 * 设置消息类型
	 * 
	 * @param type
	 */
	public void setType(Type type) {
		this.type = type;
	}

	/**
	 * 设置消息发送还接收
	 * 
	 * @param direction
	 */
	public void setDirection(Direction direction) {
		this.direction = direction;
	}

	/**
	 * 设置发送方
	 * 
	 * @param form
	 */

	public void setForm(String form) {
		// Delegates to setFrom, so both setters write the same field that getForm returns.
		setFrom(form);
	}

	/**
	 * 设置接收方
	 * 
	 * @param to
	 */
	public void setTo(String to) {
		this.to = to;
	}

	/**
	 * 设置消息状态
	 * 
	 * @param msgStatus
	 */
	public void setMsgStatus(MessageStatus msgStatus) {
		this.msgStatus = msgStatus;
	}

	/**
	 * Object.clone makes a shallow copy: the clone shares the same body object, so a change to the
	 * body shows in both messages.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	/**
	 * get the APS alert (Apple Push Notification Service)
     */
	public String getApsAlert() {
		return apsAlert;
	}

	public String getOpenId() {
		return openId;
	}


	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public boolean isAnonymity() {
		return anonymity;
	}

	public void setAnonymity(boolean anonymity) {
		this.anonymity = anonymity;
	}

	public void setApsAlert(String apsAlert) {
		this.apsAlert = apsAlert;
	}

	public void setFrom(String from) {
		this.from = from;
	}
	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public void setIsRead(boolean isRead) {
		this.isRead = isRead;
	}

	public boolean isRead(){
		return isRead;
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	


}
