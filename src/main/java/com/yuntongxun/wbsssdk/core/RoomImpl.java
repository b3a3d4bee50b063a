/*
 * Bridges the SDK's room operations to the native JRoom layer and routes native callbacks back to
 * application listeners. The outbound methods read fields from an ECWBSSRoom or take plain ids,
 * log them with the password masked, and return JRoom's result unchanged. init() must run first:
 * it creates the singleton and registers its onRoomCallBack as the native callback target.
 * onRoomCallBack switches on the event code. Request results look up the pending listener in
 * CallBackMgr by serial number, while notifications parse userId and roomId from JSON and go to
 * the single listener held by AppDataCache. Every listener call is posted to the UI thread through
 * ECHandlerHelper, and destory drops the singleton.
 */
package com.yuntongxun.wbsssdk.core;

import com.yuntongxun.wbsssdk.ECWBSSColor;
import com.yuntongxun.wbsssdk.ECWBSSRoomManager;
import com.yuntongxun.wbsssdk.core.jni.JRoom;
import com.yuntongxun.wbsssdk.core.model.CallBackMgr;
import com.yuntongxun.wbsssdk.core.parser.RoomParser;
import com.yuntongxun.wbsssdk.core.tools.ECHandlerHelper;
import com.yuntongxun.wbsssdk.room.ECWBSSRoom;
import com.yuntongxun.wbsssdk.utils.ECSDKUtils;
import com.yuntongxun.wbsssdk.utils.ECWbssLogger;
import com.yuntongxun.wbsssdk.view.WbssUIView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:room 服务监听类
 */
public class RoomImpl {
	/**
	 * Tag shared by every log call in this class, including the log lines inside the posted
	 * Runnables.
	 */
	private static final String TAG = ECWbssLogger.getLogger(RoomImpl.class);
	/**
	 * Created lazily by getInstance, handed to the native layer by init, and set back to null by
	 * destory.
	 */
	private static RoomImpl sInatance;


	private RoomImpl() {
	}

	/**
	 * Double-checked locking: the outer null check skips the lock once the instance exists, and
	 * the inner check under the class lock stops two threads that both passed the first check from
	 * each creating an instance.
	 */
	protected static RoomImpl getInstance() {
		if (sInatance == null) {
			synchronized (RoomImpl.class) {
				if (sInatance == null) {
					sInatance = new RoomImpl();
				}
			}
		}
		return sInatance;
	}

	/**
	 * 调用初始化函数，传递callBack
	 */
	protected static void init() {
		// Runs before registration so that sInatance is non-null when it is handed to JRoom.
		getInstance();
		// Registers the method name together with its JNI descriptor, which reads as three ints, a
		// String and an int, returning void. It must match onRoomCallBack's parameter list
		// exactly, so changing that signature without this string breaks the native lookup.
		JRoom.setRoomCallBackParams(sInatance, "onRoomCallBack",
				"(IIILjava/lang/String;I)V");
	}

	/**
	 * 日志中不输出明文密码
	 */
	private static String maskPassword(String pwd) {
		// Null or empty values are returned unchanged, so the log still shows that no password was
		// given; any other value is replaced by the fixed mask.
		return ECSDKUtils.isNullOrNil(pwd) ? pwd : "***";
	}


	protected String createRoom(ECWBSSRoom room) {
		int roomType = room.getRoomType();
		int roleId = room.getRoleId();
		int memberLimit = room.getMemberLimit();
		// The same normalized value is both masked for the log and sent to the native layer.
		String pwd = ECSDKUtils.nullAsNil(room.getPassword());
		ECWbssLogger
				.d(
						TAG,
						"createRoom  type is %d ,roleId is %d ,memberLimit is %d,pwd is %s",
						roomType, roleId, memberLimit, maskPassword(pwd));
		// JRoom takes memberLimit before pwd and roleId last, an order different from the reads
		// above. The room id assigned by the native side arrives later, through event 256 and
		// handlerCreateRoom.
		return JRoom.createRoom(roomType, memberLimit, pwd, roleId);
	}

	protected String deleteRoom(ECWBSSRoom room) {
		int roomId = room.getRoomId();
		ECWbssLogger.d(TAG, "deleteRoom by roomId is %d", roomId);
		// Only the room id is sent. The outcome is reported asynchronously to the listener that
		// handleDeleteRoom finds for event 257.
		return JRoom.deleteRoom(roomId);
	}

	protected String getRoomMember(int roomId) {
		ECWbssLogger.d(TAG, "getRoomMember by roomId is %d", roomId);
		// Makes the same native call as queryRoomMember. The parsed member list reaches the
		// listener through handleGetRoomMember when event 10000 comes back.
		return JRoom.getRoomMember(roomId);
	}

	protected String changeMemberAuth(int roomId, String userId,
			int changeMemberType, int remoteLocal) {
		ECWbssLogger
				.d(
						TAG,
						"changeMemberAuth by roomId is %d,userId is %s,type is %d,authId is%d",
						roomId, userId, changeMemberType, remoteLocal);
		// Arguments are forwarded in the order received. The log labels remoteLocal as authId, and
		// the outcome comes back as event 10001 in handleChangeMember.
		return JRoom
				.changeMemberAuth(roomId, userId, changeMemberType, remoteLocal);
	}

	public void setRoomStrictMode(int mode) {
		// Forwarded as-is, with no logging and no range check.
		JRoom.setRoomStrictMode(mode);
	}

	protected String LeaveRoom(ECWBSSRoom room) {
		int roomId = room.getRoomId();
		ECWbssLogger.d(TAG, "LeaveRoom by roomId is %d", roomId);
		// The leave outcome is delivered by handleLeaveRoom on event 259.
		return JRoom.leaveRoom(roomId);
	}

	protected String clearRoom(ECWBSSRoom room) {
		int roomId = room.getRoomId();
		ECWbssLogger.d(TAG, "clearRoom by roomId is %d", roomId);
		// The clear outcome is delivered by handleClearRoom on event 10043.
		return JRoom.clearRoom(roomId);
	}

	protected String joinRoom(ECWBSSRoom room) {
		int roomId = room.getRoomId();
		String pwd = ECSDKUtils.nullAsNil(room.getPassword());
		ECWbssLogger.d(TAG, "joinRoom by roomId is %d,pwd is%s", roomId,
				maskPassword(pwd));
		// Sends the room id, the normalized password and the role. The join result and the native
		// JSON arrive through handleJoinRoom on event 258.
		return JRoom.joinRoom(roomId, pwd, room.getRoleId());
	}

	protected int setLineShape(int shapeType, int roomId) {
		ECWbssLogger.d(TAG, "setLineShape shape is %d,roomId is %d",
				shapeType, roomId);
		// The static WbssUIView.ST flag is true only when shapeType equals the ordinal of
		// TYPE_LASER_PEN. Any other shape sets it back to false, so switching away from the laser
		// pen clears it. The flag is set before the native call and does not depend on its result.
		if (shapeType == SDKEnumDefine.SHAPE_TYPE.TYPE_LASER_PEN.ordinal()) {
			WbssUIView.ST = true;
		} else {
			WbssUIView.ST = false;
		}
		return JRoom.setLineShape(shapeType, roomId);
	}

	protected int setLineSize(int seLineSize, int roomId) {
		ECWbssLogger.d(TAG, "setLineSize  is %d,roomId is %d",
				seLineSize, roomId);
		return JRoom.setLineSize(seLineSize, roomId);
	}

	protected int setLineColor(ECWBSSColor color, int roomId) {
		// All four channels are sent, but only r, g and b are logged.
		int a = color.getAlaph();
		int r = color.getRedColor();
		int g = color.getGreenColor();
		int b = color.getBlueColor();
		ECWbssLogger
				.d(TAG, "setLineColor r is %d,g is %d ,b is %d", r, g, b);
		// Native argument order is alpha, red, green, blue, then roomId.
		return JRoom.setLineColor(a, r, g, b, roomId);
	}

	protected int getPen(int roomId, int type) {
		ECWbssLogger.d(TAG, "getPen roomId is %d ,penTyoe is%d",
				roomId, type);
		// The pen type is forwarded without validation.
		return JRoom.getPen(roomId, type);
	}

	protected int getEraser(int roomId) {
		ECWbssLogger.d(TAG, "getEraser bu roomId is %d", roomId);
		return JRoom.getEraser(roomId);
	}

	protected int setWhiteBoardScale(float scale) {
		// Takes no room id and writes no log. The outcome comes back as event 10041 and is handled
		// in handleWhiteBoardScale.
		return JRoom.setWhiteBoardScale(scale);
	}

	protected int setDeleteModel() {
		// The outcome comes back as event 10042 and is handled in handleDeleteModel.
		return JRoom.setDeleteModel();
	}

	protected int setWhiteBoardIfScale(boolean flg) {
		// The native side takes an int flag, so true becomes 1 and false becomes 0.
		int isFlg = flg ? 1 : 0;
		return JRoom.setWhiteBoardIfScale(isFlg);
	}

	/**
	 * 获取房间成员
	 * 
	 * @param roomId
	 */
	public static String queryRoomMember(int roomId) {
		// Static and stateless, so it needs no RoomImpl instance; otherwise it behaves exactly
		// like getRoomMember.
		ECWbssLogger.d(TAG, "queryRoomMember by roomId is %d", roomId);
		return JRoom.getRoomMember(roomId);
	}

	/**
	 * jni回调到此处
	 * 
	 * @param event
	 *            房间回调事件类型
	 * @param roomId
	 *            房间ID
	 * @param jsonString
	 *            回调的json字符串
	 * @param serialNum
	 *            服务调用的序列号，唯一标记调用
	 */
	public void onRoomCallBack(int event, int result, int roomId,
			String jsonString, int serialNum) {

		// Logs every callback in full, including the raw JSON payload.
		ECWbssLogger.d(TAG, "[onRoomCallBack] event:" + event
				+ " ,result:" + result + " ,serialNumber:" + serialNum
				+ " , roomId:" + roomId + ",jsonString:" + jsonString);

		// Request results (256, 257, 258, 259, 10000, 10001, 10041, 10042, 10043) are matched to a
		// pending listener by serialNum. Notifications (10021, 10022, 10030, 10031, 10044, 10046,
		// 10047) go to the AppDataCache listener. Any other code is ignored without a log.
		switch (event) {
		case 256:
			// This is the only handler that receives the roomId argument, because create is the
			// only request that learns its id from the callback.
			handlerCreateRoom(result, roomId, serialNum);
			break;
		case 10043:
			handleClearRoom(result, serialNum);
			break;
		case 10044:
			// 清空房间通知
			handleClearRoomNotify(jsonString);
			break;
		case 257:
			// 删除房间
			handleDeleteRoom(result, serialNum);
			break;
		case 10046:
			// 删除房间通知
			handleDeleteRoomNotify(jsonString);
			break;
		case 258:
			// 加入房间
			handleJoinRoom(result, jsonString, serialNum);
			break;
		case 259:
			// 离开房间
			handleLeaveRoom(result, serialNum);
			break;
		case 10000:
			// 获取房间成员
			handleGetRoomMember(result, serialNum, jsonString);
			break;
		case 10001:
			// 改变成员权限
			handleChangeMember(serialNum, result);
			break;
		case 10047:
			// 改变权限通知回调
			handleReceiveChangeMemberNotify(jsonString);
			break;
		case 10021:
			// 成员加入通知
			handleMemberJoinNotify(jsonString);
			break;
		case 10022:
			// 成员离开通知
			handleMemberLeaveNotify(jsonString);
			break;
		case 10030:
			// 踢出房间通知
			handleKickoutNotify(jsonString);
			break;
		case 10031:
			// 房间数据同步通知
			handleSyncRoomDataNotify(jsonString);
			break;
		case 10041:
			// 放大白板回调
			handleWhiteBoardScale(result, serialNum);
			break;
		case 10042:
			// 选中删除模式
			handleDeleteModel(result, serialNum);
			break;
		default:
			break;
		}
	}

	/**
	 * 接受到权限变更通知
	 * 
	 * @param jsonString
	 */
	private void handleReceiveChangeMemberNotify(String jsonString) {
		// Unlike the other notification handlers, this one checks the listener before parsing and
		// returns early. An empty payload also returns without notifying, whereas the others still
		// notify using default values.
		if (AppDataCache.getInstance().getListener() == null) {
			ECWbssLogger.dError(TAG);
			return;
		}
		if (ECSDKUtils.isNullOrNil(jsonString)) {
			return;
		}
		String userId = null;
		int auth = 0;
		int remoteLoacl = 0;
		try {
			// getString and getInt throw when a key is absent, so a failure part-way keeps the
			// values already read and leaves the rest at their defaults. For example, if userId is
			// read but "type" is missing, the listener gets (userId, 0, 0). Key "type" fills the
			// second listener argument and key "auth" fills the third.
			JSONObject jsonObject = new JSONObject(jsonString);
			userId = jsonObject.getString("userId");
			auth = jsonObject.getInt("type");
			remoteLoacl = jsonObject.getInt("auth");
		} catch (JSONException e) {
			ECWbssLogger.printErrStackTrace(TAG, e, "getJsonException ");
		}
		// Copied into finals because the anonymous Runnable may capture only effectively final
		// locals.
		final String mUserId = userId;
		final int finalAuth = auth;
		final int finalRemoteLoacl = remoteLoacl;
		ECHandlerHelper.postRunnOnUI(new Runnable() {
			@Override
			public void run() {
				AppDataCache.getInstance().getListener()
						.onReceiveChangeMemberNotify(mUserId, finalAuth,
								finalRemoteLoacl);
				ECWbssLogger.dSuccess(TAG);
			}
		});
	}

	/**
	 * 修改成员权限回调
	 */
	private void handleChangeMember(int serialNum, int result) {
		// Looks up the entry stored under serialNum when the request was issued. If there is no
		// entry, or its listener is of another type, the result is dropped with only an error log.
		CallBackMgr.ServiceCallbackEntry callback = CallBackMgr.getServiceCallback(serialNum);
		if (callback == null
				|| !(callback.listener instanceof ECWBSSRoomManager.OnChangeMemberListener)) {
			ECWbssLogger.e(TAG, "notify UI error callback null");
			return;
		}
		final ECWBSSRoomManager.OnChangeMemberListener mCallBack = (ECWBSSRoomManager.OnChangeMemberListener) callback.listener;
		ECHandlerHelper.postRunnOnUI(new Runnable() {
			@Override
			public void run() {
				// buildError converts the native result code into the error object the listener
				// receives.
				mCallBack.onChangeMember(ECSDKUtils.buildError(result));
				ECWbssLogger.dSuccess(TAG);
			}
		});
		// Logged right after posting, which can be before the Runnable has run on the UI thread.
		ECWbssLogger.d(TAG, "notify UI success serialNum %d", serialNum);
	}

	/**
	 * 房间数据同步通知
	 * 
	 * @param jsonString
	 */
	private void handleSyncRoomDataNotify(final String jsonString) {
		// roomId stays 0 when the JSON is empty, unparsable or lacks "roomId". The listener still
		// receives the raw JSON string in every case.
		int roomId = 0;
		if (!ECSDKUtils.isNullOrNil(jsonString)) {
			try {
				JSONObject jObject = new JSONObject(jsonString);
				if (jObject.has("userId")) {
					jObject.getString("userId");
				}
				if (jObject.has("roomId")) {
					roomId = jObject.getInt("roomId");
				}
			} catch (JSONException e) {
				ECWbssLogger.printErrStackTrace(TAG, e,
						"getjsonexception on parse receivememberleaveNotify");
			}
		}
		// The listener is checked after parsing; without one, the event is only logged.
		if (AppDataCache.getInstance().getListener() != null) {
			final int finalRoomId = roomId;
			ECHandlerHelper.postRunnOnUI(new Runnable() {
				@Override
				public void run() {
					AppDataCache
							.getInstance()
							.getListener()
							.onReceiveSycnRoomDataNotify(finalRoomId, jsonString);
					ECWbssLogger.dSuccess(TAG);
				}
			});
		} else {
			ECWbssLogger.dError(TAG);
		}

	}

	/**
	 * 踢出房间通知
	 * 
	 * @param jsonString
	 */
	private void handleKickoutNotify(String jsonString) {
		// Both keys are optional: a missing userId stays null and a missing roomId stays 0. The
		// notification is still delivered in that case, and also after a parse error.
		String userId = null;
		int roomId = 0;
		if (!ECSDKUtils.isNullOrNil(jsonString)) {
			try {
				JSONObject jObject = new JSONObject(jsonString);
				if (jObject.has("userId")) {
					userId = jObject.getString("userId");
				}
				if (jObject.has("roomId")) {
					roomId = jObject.getInt("roomId");
				}
			} catch (JSONException e) {
				ECWbssLogger.printErrStackTrace(TAG, e,
						"getjsonexception on parse receivememberleaveNotify");
			}
		}
		if (AppDataCache.getInstance().getListener() != null) {
			final String finalUserId = userId;
			final int finalRoomId = roomId;
			ECHandlerHelper.postRunnOnUI(new Runnable() {
				@Override
				public void run() {
					AppDataCache.getInstance()
							.getListener()
							.onReceiveKickOutNotify(finalUserId, finalRoomId);
					ECWbssLogger.dSuccess(TAG);
				}
			});
		} else {
			ECWbssLogger.dError(TAG);
		}

	}

	/**
	 * 房间成员离开房间广播
	 * 
	 * @param jsonString
	 */
	private void handleMemberLeaveNotify(String jsonString) {

		// Follows the same pattern as the kick-out handler, but the listener receives roomId first
		// and userId second.
		String userId = null;
		int roomId = 0;
		if (!ECSDKUtils.isNullOrNil(jsonString)) {
			try {
				JSONObject jObject = new JSONObject(jsonString);
				if (jObject.has("userId")) {
					userId = jObject.getString("userId");
				}
				if (jObject.has("roomId")) {
					roomId = jObject.getInt("roomId");
				}
			} catch (JSONException e) {
				ECWbssLogger.printErrStackTrace(TAG, e,
						"getjsonexception on parse receivememberleaveNotify");
			}
		}
		if (AppDataCache.getInstance().getListener() != null) {
			final int finalRoomId = roomId;
			final String finalUserId = userId;
			ECHandlerHelper.postRunnOnUI(new Runnable() {
				@Override
				public void run() {
					AppDataCache
							.getInstance()
							.getListener()
							.onReceiveMemberLeaveNotify(finalRoomId,
									finalUserId);
					ECWbssLogger.dSuccess(TAG);
				}
			});
		} else {
			ECWbssLogger.dError(TAG);
		}
	}

	/**
	 * 清空房间通知
	 * 
	 * @param jsonString
	 */
	private void handleClearRoomNotify(String jsonString) {
		// Follows the same parse-then-notify pattern; defaults of null and 0 are delivered if the
		// keys are absent or parsing fails.
		String userId = null;
		int roomId = 0;
		if (!ECSDKUtils.isNullOrNil(jsonString)) {
			try {
				JSONObject jObject = new JSONObject(jsonString);
				if (jObject.has("userId")) {
					userId = jObject.getString("userId");
				}
				if (jObject.has("roomId")) {
					roomId = jObject.getInt("roomId");
				}
			} catch (JSONException e) {
				ECWbssLogger.printErrStackTrace(TAG, e,
						"getjsonexception on parse handleClearRoomNotify");
			}
		}
		if (AppDataCache.getInstance().getListener() != null) {
			final int finalRoomId = roomId;
			final String finalUserId = userId;
			ECHandlerHelper.postRunnOnUI(new Runnable() {
				@Override
				public void run() {
					AppDataCache.getInstance().getListener()
							.onReceiveClearRoomNotify(finalRoomId, finalUserId);
					ECWbssLogger.dSuccess(TAG);
				}
			});
		} else {
			ECWbssLogger.dError(TAG);
		}
	}

	/**
	 * 房间删除通知
	 */
	private void handleDeleteRoomNotify(String jsonString) {
		// Follows the same parse-then-notify pattern, passing roomId first and userId second.
		String userId = null;
		int roomId = 0;
		if (!ECSDKUtils.isNullOrNil(jsonString)) {
			try {
				JSONObject jObject = new JSONObject(jsonString);
				if (jObject.has("userId")) {
					userId = jObject.getString("userId");
				}
				if (jObject.has("roomId")) {
					roomId = jObject.getInt("roomId");
				}
			} catch (JSONException e) {
				ECWbssLogger.printErrStackTrace(TAG, e,
						"getjsonexception on parse handleDeleteRoomNotify");
			}
		}
		if (AppDataCache.getInstance().getListener() != null) {
			final int finalRoomId = roomId;
			final String finalUserId = userId;
			ECHandlerHelper.postRunnOnUI(new Runnable() {
				@Override
				public void run() {
					AppDataCache.getInstance().getListener()
							.onReceiveDeleteRoomNotify(finalRoomId, finalUserId);
					ECWbssLogger.dSuccess(TAG);
				}
			});
		} else {
			ECWbssLogger.dError(TAG);
		}
	}

	/**
	 * 有新成员接入房间广播通知
	 * 
	 * @param jsonString
	 */
	private void handleMemberJoinNotify(String jsonString) {
		// Follows the same parse-then-notify pattern; parse failures fall back to null userId and
		// 0 roomId.
		String userId = null;
		int roomId = 0;
		if (!ECSDKUtils.isNullOrNil(jsonString)) {
			try {
				JSONObject jObject = new JSONObject(jsonString);
				if (jObject.has("userId")) {
					userId = jObject.getString("userId");
				}
				if (jObject.has("roomId")) {
					roomId = jObject.getInt("roomId");
				}
			} catch (JSONException e) {
				ECWbssLogger.printErrStackTrace(TAG, e,
						"getjsonexception on parse receivememberjoinNotify");
			}
		}
		if (AppDataCache.getInstance().getListener() != null) {
			final int finalRoomId = roomId;
			final String finalUserId = userId;
			ECHandlerHelper.postRunnOnUI(new Runnable() {
				@Override
				public void run() {
					AppDataCache
							.getInstance()
							.getListener()
							.onReceiveMemberJoinNotify(finalRoomId,
									finalUserId);
					ECWbssLogger.dSuccess(TAG);
				}
			});
		} else {
			ECWbssLogger.dError(TAG);
		}
	}

	/**
	 * 创建房间回调
	 * 
	 * @param result
	 * @param roomId
	 * @param serialNumber
	 */
	private void handlerCreateRoom(int result, int roomId, int serialNumber) {
		CallBackMgr.ServiceCallbackEntry callback = CallBackMgr
				.getServiceCallback(serialNumber);
		if (callback == null
				|| !(callback.listener instanceof ECWBSSRoomManager.OnCreateRoomListener)) {
			ECWbssLogger.e(TAG, "notify UI error callback null");
			return;
		}
		final ECWBSSRoomManager.OnCreateRoomListener mCallBack = (ECWBSSRoomManager.OnCreateRoomListener) callback.listener;
		// The entry's obj is cast to ECWBSSRoom and handed back, so the listener sees the same
		// object that was stored under this serial number.
		final ECWBSSRoom room = (ECWBSSRoom) callback.obj;
		// Only on success is the native-assigned id written into the room, before posting, so the
		// listener reads the updated id. On failure the room keeps whatever id it had.
		if (ECSDKUtils.isTrue(result)) {
			// 创建房间 成功 设置房间ID
			room.setRoomId(roomId);
		}
		ECHandlerHelper.postRunnOnUI(new Runnable() {
			@Override
			public void run() {
				mCallBack.onCreateRoom(ECSDKUtils.buildError(result), room);
				ECWbssLogger.dSuccess(TAG);
			}
		});
		ECWbssLogger.d(TAG, "notify UI success serialNum %d",
				serialNumber);
	}

	/**
	 * 删除房间回调
	 * 
	 * @param result
	 * @param serialNumber
	 */
	private void handleDeleteRoom(int result, int serialNumber) {
		CallBackMgr.ServiceCallbackEntry callback = CallBackMgr
				.getServiceCallback(serialNumber);
		if (callback == null
				|| !(callback.listener instanceof ECWBSSRoomManager.OnDeleteRoomListener)) {
			ECWbssLogger.e(TAG, "notify UI error callback null");
			return;
		}
		final ECWBSSRoomManager.OnDeleteRoomListener mCallBack = (ECWBSSRoomManager.OnDeleteRoomListener) callback.listener;
		// The stored room is returned to the listener unchanged, whatever the result.
		final ECWBSSRoom room = (ECWBSSRoom) callback.obj;
		ECHandlerHelper.postRunnOnUI(new Runnable() {
			@Override
			public void run() {
				mCallBack.onDeleteRoom(ECSDKUtils.buildError(result), room);
				ECWbssLogger.dSuccess(TAG);
			}
		});
		ECWbssLogger.d(TAG, "notify UI success serialNum %d",
				serialNumber);
	}

	/**
	 * Handles the result of a clearRoom request (event 10043), using the same lookup-then-post
	 * pattern as the other result handlers.
	 */
	private void handleClearRoom(int result, int serialNumber) {
		CallBackMgr.ServiceCallbackEntry callback = CallBackMgr
				.getServiceCallback(serialNumber);
		if (callback == null
				|| !(callback.listener instanceof ECWBSSRoomManager.OnClearRoomListener)) {
			ECWbssLogger.e(TAG, "notify UI error callback null");
			return;
		}
		final ECWBSSRoomManager.OnClearRoomListener mCallBack = (ECWBSSRoomManager.OnClearRoomListener) callback.listener;
		// The stored room is handed back unchanged alongside the error.
		final ECWBSSRoom room = (ECWBSSRoom) callback.obj;
		ECHandlerHelper.postRunnOnUI(new Runnable() {
			@Override
			public void run() {
				mCallBack.onClearRoom(ECSDKUtils.buildError(result), room);
				ECWbssLogger.dSuccess(TAG);
			}
		});
		ECWbssLogger.d(TAG, "notify UI success serialNum %d",
				serialNumber);
	}

	/**
	 * 离开房间回调
	 * 
	 * @param result
	 * @param serialNumber
	 */
	private void handleLeaveRoom(int result, int serialNumber) {
		CallBackMgr.ServiceCallbackEntry callback = CallBackMgr
				.getServiceCallback(serialNumber);
		if (callback == null
				|| !(callback.listener instanceof ECWBSSRoomManager.OnLeaveRoomListener)) {
			ECWbssLogger.e(TAG, "notify UI error callback null");
			return;
		}
		final ECWBSSRoomManager.OnLeaveRoomListener mCallBack = (ECWBSSRoomManager.OnLeaveRoomListener) callback.listener;
		// The stored room is handed back unchanged; nothing here clears its state after leaving.
		final ECWBSSRoom room = (ECWBSSRoom) callback.obj;
		ECHandlerHelper.postRunnOnUI(new Runnable() {
			@Override
			public void run() {
				mCallBack.onLeaveRoom(ECSDKUtils.buildError(result), room);
				ECWbssLogger.dSuccess(TAG);
			}
		});
		ECWbssLogger.d(TAG, "notify UI success serialNum %d",
				serialNumber);
	}

	/**
	 * 加入房间回调
	 * 
	 * @param result
	 * @param jsonString
	 * @param serialNumber
	 */
	private void handleJoinRoom(int result, final String jsonString,
			int serialNumber) {
		CallBackMgr.ServiceCallbackEntry callback = CallBackMgr
				.getServiceCallback(serialNumber);
		if (callback == null
				|| !(callback.listener instanceof ECWBSSRoomManager.OnJoinRoomListener)) {
			ECWbssLogger.e(TAG, "notify UI error callback null");
			return;
		}
		final ECWBSSRoomManager.OnJoinRoomListener mCallBack = (ECWBSSRoomManager.OnJoinRoomListener) callback.listener;
		// The raw join JSON is forwarded unparsed, together with the stored room.
		final ECWBSSRoom room = (ECWBSSRoom) callback.obj;
		ECHandlerHelper.postRunnOnUI(new Runnable() {
			@Override
			public void run() {
				mCallBack.onJoinRoom(ECSDKUtils.buildError(result), room,
						jsonString);
				ECWbssLogger.dSuccess(TAG);
			}
		});
		ECWbssLogger.d(TAG, "notify UI success serialNum %d",
				serialNumber);
	}

	/**
	 * 获取房间成员回调
	 * 
	 * @param result
	 *            错误码
	 * @param serialNumber
	 *            服务序列号
	 * @param jsonString
	 *            返回的房间人员json字符串
	 */
	private void handleGetRoomMember(int result, int serialNumber,
			String jsonString) {
		CallBackMgr.ServiceCallbackEntry callback = CallBackMgr
				.getServiceCallback(serialNumber);
		if (callback == null
				|| !(callback.listener instanceof ECWBSSRoomManager.OnQueryRoomMemberListener)) {
			ECWbssLogger.e(TAG, "notify UI error callback null");
			return;
		}
		// Parsed on the callback thread before posting, and only after the listener check passes,
		// so a result with no matching listener is never parsed. A raw List type is passed
		// straight to the listener.
		final List datas = RoomParser
				.parseRoomMember(jsonString);
		final ECWBSSRoomManager.OnQueryRoomMemberListener mCallBack = (ECWBSSRoomManager.OnQueryRoomMemberListener) callback.listener;
		ECHandlerHelper.postRunnOnUI(new Runnable() {
			@Override
			public void run() {
				mCallBack.onQueryRoomMember(ECSDKUtils.buildError(result), datas);
				ECWbssLogger.dSuccess(TAG);
			}
		});
		ECWbssLogger.d(TAG, "notify UI success serialNum %d",
				serialNumber);
	}

	/**
	 * 放大白板
	 * 
	 * @param result
	 *            错误码
	 * @param serialNumber
	 *            序列号
	 */
	private void handleWhiteBoardScale(int result, int serialNumber) {
		CallBackMgr.ServiceCallbackEntry callback = CallBackMgr
				.getServiceCallback(serialNumber);
		if (callback == null
				|| !(callback.listener instanceof ECWBSSRoomManager.OnSetWhiteBoardScaleListener)) {
			ECWbssLogger.e(TAG, "notify UI error callback null");
			return;
		}
		// No room object is involved here; the listener receives only the error built from the
		// result.
		final ECWBSSRoomManager.OnSetWhiteBoardScaleListener mCallBack = (ECWBSSRoomManager.OnSetWhiteBoardScaleListener) callback.listener;
		ECHandlerHelper.postRunnOnUI(new Runnable() {
			@Override
			public void run() {
				mCallBack.setWhiteBoardScale(ECSDKUtils.buildError(result));
				ECWbssLogger.dSuccess(TAG);
			}
		});
		ECWbssLogger.d(TAG, "notify UI success serialNum %d",
				serialNumber);
	}

	private void handleDeleteModel(int result, int serialNumber) {
		CallBackMgr.ServiceCallbackEntry callback = CallBackMgr
				.getServiceCallback(serialNumber);
		if (callback == null
				|| !(callback.listener instanceof ECWBSSRoomManager.OnSetDeleteModelListener)) {
			ECWbssLogger.e(TAG, "notify UI error callback null");
			return;
		}
		// Same as the scale handler: the listener receives only the error built from the result.
		final ECWBSSRoomManager.OnSetDeleteModelListener mCallBack = (ECWBSSRoomManager.OnSetDeleteModelListener) callback.listener;
		ECHandlerHelper.postRunnOnUI(new Runnable() {
			@Override
			public void run() {
				mCallBack.setDeleteModel(ECSDKUtils.buildError(result));
				ECWbssLogger.dSuccess(TAG);
			}
		});
		ECWbssLogger.d(TAG, "notify UI success serialNum %d",
				serialNumber);
	}

	public void destory() {
		// Clears only the static reference, and nothing here undoes the registration made in init.
		// A later getInstance builds a fresh instance, which must go through init again to become
		// the callback target.
		if (sInatance != null) {
			ECWbssLogger.d(TAG, "destory");
			sInatance = null;
		}
	}
}
