/*
 * The static request methods replace null strings with empty ones, turn enums into the integers
 * the native side expects and return the native result string unchanged. create registers
 * onGroupServiceCallback with the native layer. That method then hands each result to
 * serviceListener, with the serial number first and the result code second. A full group or member
 * sync is requested with sentinel arguments. It creates a GroupSyncer, stores it in
 * groupServiceCache and returns a formatted serial number. Later query results whose serial number
 * a cached syncer matches go to that syncer, not to the listener. After release the looper is gone
 * and the cache is empty, so every later query result goes to the listener directly.
 */
package com.yuntongxun.ecsdk.core;

import android.content.Context;
import android.os.RemoteException;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.SdkErrorCode;
import com.yuntongxun.ecsdk.core.im.helper.IMRequestHelper;
import com.yuntongxun.ecsdk.core.util.StringUtils;
import com.yuntongxun.ecsdk.core.group.GroupSyncer;
import com.yuntongxun.ecsdk.core.group.GroupSyncerImpl;
import com.yuntongxun.ecsdk.core.jni.IGroupNative;
import com.yuntongxun.ecsdk.core.jni.NativeInterface;
import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.im.ECAckType;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupMatch;
import com.yuntongxun.ecsdk.im.ECGroupMember;
import com.yuntongxun.ecsdk.im.ECGroupOption;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;

/**
 * Group operations go through IGroupNative; results come back asynchronously through
 * onGroupServiceCallback and are forwarded to serviceListener, keyed by serial number.
 */
public class GroupGateway extends ContextHolder {
	
	static final String TAG = Logger2.getLogTag(GroupGateway.class);
	
	/**
	 * Private so that instances are made only by create(), which also registers the native
	 * callback.
	 */
	private GroupGateway(Context context) {
		super(context);
		if (handlerHelper == null) {
			// Each gateway gets its own ECHandlerHelper, and wrapCacheListener hands it to every
			// syncer it creates.
			handlerHelper = new ECHandlerHelper();
		}
	}

	public static GroupGateway create(Context context) {
		GroupGateway instance = new GroupGateway(context);
		// The method name and JNI signature must match onGroupServiceCallback(int, String, int,
		// int) exactly, or native callbacks cannot find their target.
		IGroupNative.setGroupCallBackParams(instance,
				"onGroupServiceCallback", "(ILjava/lang/String;II)V");
		return instance;
	}

	public static RetValue setGroupAnonymity(String groupId, boolean anonymity) {
		return IMRequestHelper.setGroupAnonymity(groupId, anonymity);
	}

	/**
	 * Shared by every syncer this gateway creates; release quits its looper.
	 */
	private ECHandlerHelper handlerHelper;

	/**
	 * Quits the handler looper and drops pending "query all" syncers; wrapCacheListener after this
	 * passes a null handlerHelper.
	 */
	public final void release() {
		if (handlerHelper != null) {
			if (handlerHelper.getLooper() != null) {
				// Quitting the looper drops the messages still queued on it.
				handlerHelper.getLooper().quit();
			}
		}
		// Cleared even when the looper was already gone, so release() can be called twice.
		handlerHelper = null;
		if(groupServiceCache != null) {
			// Once the cache is empty, later event 7 and 12 results no longer match any syncer and
			// go to the listener.
			groupServiceCache.clear();
		}
	}

	/**
	 * Null until setGroupServiceListener is called. While it is null, results are dropped, except
	 * those consumed by cached syncers.
	 */
	protected com.yuntongxun.ecsdk.core.service.GroupServiceCallback.GroupEventStub serviceListener;

	/**
	 * CopyOnWriteArrayList lets dispatchToCache iterate while finished syncers are removed on
	 * another path. The loop works on a snapshot and never throws ConcurrentModificationException.
	 */
	protected final CopyOnWriteArrayList<GroupSyncer> groupServiceCache = new CopyOnWriteArrayList<GroupSyncer>();

	public final void setGroupServiceListener(
			com.yuntongxun.ecsdk.core.service.GroupServiceCallback.GroupEventStub listener) {
		this.serviceListener = listener;
	}

	/**
	 * Shared by every cached syncer; when a sync finishes it releases the syncer and removes it
	 * from groupServiceCache.
	 */
	private GroupSyncer.SyncListener cacheListener = new CacheRemovalCallback(this);

	private GroupSyncer wrapCacheListener(GroupSyncer.SyncListener listener){
		// Each call makes a new syncer bound to this gateway, the current handler helper and the
		// given listener.
		return new GroupSyncerImpl(this, handlerHelper, listener);
	}

	/**
	 * Fills defaults for unset fields: group type 0 becomes 1, Scope.NONE becomes TEMP,
	 * Permission.NONE becomes AUTO_JOIN. Null strings are sent as empty strings.
	 */
	public static String createGroup(ECGroup group) {
		String name = StringUtils.nullToEmpty(group.getName());
		// For example, a group with type 0 is created as type 1, while type 3 is passed through
		// unchanged.
		int grouptType = group.getGroupType() == 0 ? 1
				: group.getGroupType();
		String provice = StringUtils.nullToEmpty(group.getProvince());
		String city = StringUtils.nullToEmpty(group.getCity());
		String declare = StringUtils.nullToEmpty(group.getDeclare());
		String groupDomain = StringUtils.nullToEmpty(group.getGroupDomain());
		ECGroup.Scope scope = group.getScope() == ECGroup.Scope.NONE ? ECGroup.Scope.TEMP
				: group.getScope();
		ECGroup.Permission permission = group.getPermission() == ECGroup.Permission.NONE ? ECGroup.Permission.AUTO_JOIN
				: group.getPermission();
		// The native confirm flag is 2 when isDismiss() is true and 1 otherwise.
		int confirm = group.isDismiss() ? 2 : 1;
		// Scope and permission are sent as enum ordinals, so reordering either enum changes the
		// values the native side receives.
		String result = IGroupNative.createGroup(name, grouptType,
				provice, city, scope.ordinal(), declare,
				permission.ordinal(), confirm, groupDomain, group.isDiscuss());
		return result;
	}

	/**
	 * search public group
	 */
	public static String searchPublicGroups(ECGroupMatch match) {
		// Native search type is 1 for a group id search and 2 for any other search type.
		int type = match.getSearchType() == ECGroupMatch.SearchType.GROUPID ? 1 : 2;
		String keywords = StringUtils.nullToEmpty(match.getKeywords());
		// The page number and page size are passed unchecked.
		String result = IGroupNative.searchPubliGroups(type, keywords, match.getPageNo(), match.getPageSize());
		Logger2.d(TAG, "[searchPublicGroups] match keyword: " + match.getKeywords()
				+ " ,searchType:"+ match.getSearchType().name()+ " , result :" + result + "pageSize is " + match.getPageSize() + "pageNo =" + match.getPageNo());
		return result;
	}

	/**
	 * modify member info
	 */
	public static String modifyMemberCard(ECGroupMember groupMember) {
		String result = "";
		// Group id and account are both required; without them the call returns error 170002 and
		// never reaches native code.
		if(groupMember == null || StringUtils.isNullOrEmpty(groupMember.getBelong()) || StringUtils.isNullOrEmpty(groupMember.getVoipAccount())) {
			Logger2.log(TAG, "[modifyMemberCard] params error" );
			return RetValue.formatRetValue(SdkErrorCode.PARAMETER_EMPTY);
		}
		// The check above guarantees that these two values are non-empty, so nullToEmpty does not
		// change them here.
		String groupId = StringUtils.nullToEmpty(groupMember.getBelong());
		String accout = StringUtils.nullToEmpty(groupMember.getVoipAccount());
		String displayName = StringUtils.nullToEmpty(groupMember.getDisplayName());
		String phone = StringUtils.nullToEmpty(groupMember.getTel());
		String email = StringUtils.nullToEmpty(groupMember.getEmail());
		String remark = StringUtils.nullToEmpty(groupMember.getRemark());

		result = IGroupNative.modifyMemberCard(groupId, accout,displayName,phone,email,remark);
		Logger2.d(TAG, "[modifyMemberCard] groupId: " + groupId
				+ " , result :" + result);
		return result;
	}

	/**
	 * set group message remind rule
	 */
	public static String setGroupMessageOption (ECGroupOption option) {
		String result = "";
		// A null option is rejected with 170002. getRule() and getPush() are passed by enum
		// ordinal, so reordering those enums changes the native values.
		if(option == null) {
			return RetValue.formatRetValue(SdkErrorCode.PARAMETER_EMPTY);
		}
		String accout = StringUtils.nullToEmpty(option.getGroupId());
		int rule = option.getRule().ordinal();
		int push = option.getPush().ordinal();

		result = IGroupNative.setGroupMessageRule(accout, rule, push);
		Logger2.d(TAG, "[setGroupMessageOption] groupId: " + accout
				+ " , result :" + result);
		return result;
	}

	public static String deleteGroup(String groupId) {
		String id = StringUtils.nullToEmpty(groupId);
		String result = IGroupNative.dismissGroup(id);
		Logger2.d(TAG, "[deleteGroup] groupId: " + groupId
				+ " , result :" + result);
		return result;
	}

	public static String replyInviteJoinGroup(String groupKey, ECAckType ack,  String notice, int version, String reason) {
		String id = StringUtils.nullToEmpty(groupKey);
		// Only the group key is null-guarded; notice, version and reason are passed as given.
		String result = IGroupNative.replyInviteJoinGroup(id,notice,ack.ordinal(), version, reason);
		Logger2.d(TAG, "[ackJoinGroupRequest] groupId: " + groupKey
				+ " , result :" + result);
		return result;
	}


	public static String joinGroup(String groupId, String reason) {
		String id = StringUtils.nullToEmpty(groupId);
		String declare = StringUtils.nullToEmpty(reason);
		// A null reason is sent as an empty declaration.
		String result = IGroupNative.joinGroup(id, declare);
		Logger2.d(TAG, "[joinGroup] groupId: " + groupId
				+ " , declare :" + reason + " , result :"
				+ result);
		return result;
	}

	/**
	 * Unlike the other wrappers, groupId and member reach the native side as given, without the
	 * null-to-empty replacement.
	 */
	public static String setGroupMemberRole(String groupId, String member, ECGroupManager.ECGroupMemberRole role) {
		Logger2.d(TAG, "[setGroupMemberRole] groupId %s , member %s ,role %s", groupId, member, role);
		// Native roles start at 1, so the enum's first constant maps to 1.
		return IGroupNative.setGroupMemberRole(groupId, member, role.ordinal() + 1);
	}
	
	public static String forbidMemberSpeak(String groupId, String member,ECGroupManager.ESpeakStatus status) {
		String id = StringUtils.nullToEmpty(groupId);
		String account = StringUtils.nullToEmpty(member);
		// Native speak status also starts at 1.
		String result = IGroupNative.forbidMemberSpeak(id,account,status.ordinal() +1);
		Logger2.d(TAG, "[forbidMemberSpeakStatus] groupId: " + groupId
				+ " ,member: " + member + " ,SpeakStatus:" + status + " , result :" + result);
		return result;
	}

	public static String replyRequestJoinGroup(String groupId, String member, ECAckType status) {
		String id = StringUtils.nullToEmpty(groupId);
		String account = StringUtils.nullToEmpty(member);
		// The ack type is passed by ordinal starting at 0, unlike role and speak status.
		String result = IGroupNative.replyRequestJoinGroup(id,account,status.ordinal());
		Logger2.d(TAG, "[ackJoinGroupRequest] groupId: " + groupId
				+ " ,member: " + member + " , result :" + result);
		return result;
	}

	public static String inviteJoinGroup(String groupId, String declared, String[] means, ECGroupManager.InvitationMode confirm) {
		// The joined string is used only in the log line; the native call receives the array
		// itself.
		String mean = StringUtils.join(means, ",");
		String joinDeclared = StringUtils.nullToEmpty(declared);
		if(confirm == null) {
			confirm = ECGroupManager.InvitationMode.FORCE_PULL;
		}
		// Native mode is ordinal plus 1, limited by the number of modes. A null mode is treated as
		// FORCE_PULL.
		int confirmMode = StringUtils.clamp(ECGroupManager.InvitationMode.values().length, confirm.ordinal() + 1);
		// For example, the constant at ordinal 1 is sent as 2. A null groupId is sent as an empty
		// string, and the members array is passed unchanged.
		String result = IGroupNative.inviteJoinGroup(StringUtils.nullToEmpty(groupId),joinDeclared,means,confirmMode);
		Logger2.d(TAG, "[inviteJoinGroup] groupId: " + groupId
				+ " ,members: " + mean + " ,declared: " + joinDeclared + " ,confirm: " + confirm + " , result :" + result);
		return result;
	}

	/**
	 * The sentinel pair ("Yuntx_All", Integer.MAX_VALUE) asks for a full sync through a
	 * GroupSyncer, not for one native page.
	 */
	private static boolean isQueryAllGroups(String group, int type) {
		// Both values must match. "Yuntx_All" with any other number is an ordinary paged query
		// that uses that string.
		return "Yuntx_All".equals(group) && Integer.MAX_VALUE == type;
	}

	/**
	 * Returns either a formatted serial number for a full sync, or the native call's own result
	 * string.
	 */
	public final String queryOwnGroups(String group, int type, ECGroupManager.Target target) {
		Logger2.d(TAG, "queryOwnGroups [%s , %d , %s ]",group, type, target);
		String result = "";
		if (isQueryAllGroups(group, type)) {
			// The serial number is taken here so that callbacks from the syncer's native requests
			// can be matched back to this cached syncer.
			final int ret = NativeInterface.getSerialNumber();
			AllGroupsCallback listener = new AllGroupsCallback(this, ret);

			Logger2.d("bugfix", "queryOwnGroups target");
			GroupSyncer service = wrapCacheListener(cacheListener );
			// Added to the cache before the query starts, so event 7 callbacks can find it in
			// dispatchToCache.
			groupServiceCache.add(service);
			// The query code 26 is handed on to the syncer as it is.
			service.query(26, null, target, listener);
			Logger2.d(TAG, "start Query All groups ret %d .", ret);
			result = RetValue.formatSerialNum(ret);
		} else {
			// Target ALL is sent as 125 and every other target as its ordinal plus 1. For example,
			// the target at ordinal 0 is sent as 1.
			result = IGroupNative.queryOwnGroup(
					StringUtils.nullToEmpty(group), type,target == ECGroupManager.Target.ALL? 125 : target.ordinal() + 1);
			Logger2.d(TAG, "[queryOwnGroups] start id %s , target %s " ,  group,target);
		}
		return result;
	}

	public final String queryGroupMembers(String group, String lastAccount, int pageSize) {
		String result = "";
		// The same sentinel, here taken from lastAccount and pageSize, starts a full member sync
		// for the group.
		if (isQueryAllGroups(lastAccount, pageSize)) {
			final int ret = NativeInterface.getSerialNumber();
			GroupMembersCallback listener = new GroupMembersCallback(this, ret);
			GroupSyncer service = wrapCacheListener(cacheListener );
			groupServiceCache.add(service);
			// The cache entry is not removed here; the shared cache listener removes it when the
			// sync finishes.
			service.queryMembers(group, listener);
			Logger2.d(TAG, "start Query All group members ret %d .", ret);
			result = RetValue.formatSerialNum(ret);
		} else {
			String id = StringUtils.nullToEmpty(lastAccount);
			// A null lastAccount is sent as an empty string; lastAccount and pageSize are passed
			// to the native paged query.
			result = IGroupNative.queryGroupMember(
					StringUtils.nullToEmpty(group), id, pageSize);
			Logger2.d(TAG, "[queryGroupMembers] groupId: " + group
					+ " , result :" + result);
		}
		return result;
	}

	public static String modifyGroup(ECGroup info) {
		String groupId = StringUtils.nullToEmpty(info.getGroupId());
		String groupName = StringUtils.nullToEmpty(info.getName());
		String province = StringUtils.nullToEmpty(info.getProvince());
		String city = StringUtils.nullToEmpty(info.getCity());
		String declare = StringUtils.nullToEmpty(info.getDeclare());
		// A null domain is sent as SdkConfig.NULL_VALUE, not as an empty string, unlike the other
		// fields.
		String groupDomain = info.getGroupDomain() == null ? SdkConfig.NULL_VALUE : info.getGroupDomain();
		// Unlike createGroup, no defaults are filled in. Group type, scope and permission go out
		// as they are, so Scope.NONE is sent as its own ordinal. A null scope or permission throws
		// NullPointerException here.
		String result = IGroupNative.modifyGroup(groupId, groupName,
				info.getGroupType(), province, city,
				info.getScope().ordinal(), declare,
				info.getPermission().ordinal(), groupDomain);
		Logger2.d(TAG, "[modifyGroup] info: " + info.toString()
				 + " , result :" + result);
		return result;
	}

	public static String getGroupDetail(String groupId) {
		String id = StringUtils.nullToEmpty(groupId);
		String result = IGroupNative.queryGroupDetail(id);
		Logger2.d(TAG, "[getGroupDetail] groupId: " + groupId
				+ ", result :" + result);
		return result;
	}

	public static String deleteGroupMembers(String groupId, String member) {
		String id = StringUtils.nullToEmpty(groupId);
		String account = StringUtils.nullToEmpty(member);
		String result = IGroupNative.deleteGroupMember(id,account);
		Logger2.d(TAG, "[deleteGroupMembers] groupId: " + groupId
				+ " ,members: " + account + " , result :" + result);
		return result;
	}

	public static String quitGroup(String groupId) {
		String id = StringUtils.nullToEmpty(groupId);
		String result = IGroupNative.quitGroup(id);
		Logger2.d(TAG, "[quitGroup] groupId: " + groupId
				+ " , result :" + result);
		return result;
	}

	public static String queryMemberCard(String member, String groupId) {
		String id = StringUtils.nullToEmpty(groupId);
		String account = StringUtils.nullToEmpty(member);
		String result = IGroupNative.queryGroupMemberCard(id,account);
		Logger2.d(TAG, "[queryMemberCard] groupId: " + id
				+ " ,member: " + account + " , result :" + result);
		return result;
	}

	/**
	 * RemoteException from the listener is only printed, so one failed delivery does not break
	 * callback handling.
	 */
	final void notifyGroupsQueried(int ret, int serialNumber, List<ECGroup> list) {
		// With no listener set, the list is discarded.
		if (this.serviceListener != null) {
			try {
				serviceListener.onQueryOwnGroups(serialNumber, ret, list);
			} catch (RemoteException e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
	}

	protected final void notifyGroupMembersQueried(int ret, int serialNumber, List<ECGroupMember> list) {
		if (this.serviceListener != null) {
			try {
				this.serviceListener.onQueryGroupMembers(serialNumber, ret, list);
			} catch (RemoteException e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
	}

	/**
	 * Runs on the native callback path. The event code picks the listener method, and any code not
	 * listed here is ignored.
	 */
	public void onGroupServiceCallback(int event, String jsonStr, int ret, int serialNumber) {
		
		Logger2.d(TAG, "[onGroupServiceCallback] event:" + event + " ,state:" + ret + " ,serialNumber:" + serialNumber
				+" , message:" + jsonStr);
		// Each event number must match the one the native layer sends. Code 13 has no case, so it
		// is ignored like any other unknown code.
		switch (event) {
		case 0:
			if (this.serviceListener != null) {
				try {
					// Every listener method takes the serial number first and the result code
					// second, the reverse of this method's parameter order.
					this.serviceListener.onCreateGroup(serialNumber, ret, jsonStr);
				} catch (RemoteException e) {
					ThrowableExtension.printStackTrace(e);
				}
			}
			break;
		case 1:
			if (this.serviceListener != null) {
				try {
					this.serviceListener.onDeleteGroup(serialNumber, ret);
				} catch (RemoteException e) {
					ThrowableExtension.printStackTrace(e);
				}
			}
			break;
		case 2:
			if (this.serviceListener != null) {
				try {
					this.serviceListener.onQuitGroup(serialNumber, ret);
				} catch (RemoteException e) {
					ThrowableExtension.printStackTrace(e);
				}
			}
			break;
		case 3:
			if (this.serviceListener != null) {
				try {
					this.serviceListener.onJoinGroup(serialNumber, ret);
				} catch (RemoteException e) {
					ThrowableExtension.printStackTrace(e);
				}
			}
			break;
		case 4:
			if (this.serviceListener != null) {
				try {
					this.serviceListener.onAckJoinGroupRequest(serialNumber, ret);
				} catch (RemoteException e) {
					ThrowableExtension.printStackTrace(e);
				}
			}
			break;
		case 5:
			if (this.serviceListener != null) {
				try {
					this.serviceListener.onInviteJoinGroup(serialNumber, ret);
				} catch (RemoteException e) {
					ThrowableExtension.printStackTrace(e);
				}
			}
			break;
		case 6:
			if (this.serviceListener != null) {
				try {
					this.serviceListener.onDeleteGroupMembers(serialNumber, ret);
				} catch (RemoteException e) {
					ThrowableExtension.printStackTrace(e);
				}
			}
			break;
		case 7:
			// Results for a cached "query all" syncer are consumed there. Only unmatched serial
			// numbers are parsed and forwarded directly.
			if (!dispatchToCache(true, serialNumber, ret, jsonStr)) {
				Logger2.d(TAG, "isQueryAllCommand false.");
				// Parsing happens only when no syncer claimed the serial number, so the syncers
				// parse their own results.
				List<ECGroup> groups = GroupParser.parseGroups(jsonStr);
				notifyGroupsQueried(ret, serialNumber, groups);
			} else {
				Logger2.d(TAG, "isQueryAllCommand true.");
			}
			break;
		case 8:
			ECGroup group = null;
			try {
				// If parsing fails, the listener still receives the result code, but with a null
				// group.
				group = GroupParser.parseGroup(jsonStr);
			} catch (JSONException e1) {
				ThrowableExtension.printStackTrace(e1);
			}
			if (this.serviceListener != null) {
				try {
					this.serviceListener.onGetGroupDetail(serialNumber, ret, group);
				} catch (RemoteException e) {
					ThrowableExtension.printStackTrace(e);
				}
			}
			break;
		case 9:
			if (this.serviceListener != null) {
				try {
					this.serviceListener.onModifyGroup(serialNumber, ret);
				} catch (RemoteException e) {
					ThrowableExtension.printStackTrace(e);
				}
			}
			break;
		case 10:
			// Search results are parsed with the same method as the own-group lists.
			List<ECGroup> forbidden = GroupParser.parseGroups(jsonStr);
			if (this.serviceListener != null) {
				try {
					this.serviceListener.onSearchPublicGroups(serialNumber, ret, forbidden);
				} catch (RemoteException e) {
					ThrowableExtension.printStackTrace(e);
				}
			}
			break;
		case 11:
			// A group list change arrives as a parsed list under its serial number.
			List<ECGroup> mine = GroupParser.parseGroups(jsonStr);
			if (this.serviceListener != null) {
				try {
					this.serviceListener.onGroupListChanged(serialNumber, ret, mine);
				} catch (RemoteException e) {
					ThrowableExtension.printStackTrace(e);
				}
			}
			break;
		case 12:
			Logger2.log(TAG, "EVENT_QUERY_GROUP_MEMBER");
			// The false flag makes dispatchToCache call handleMembersResult instead of
			// handleGroupsResult.
			if (!dispatchToCache(false, serialNumber, ret,
					jsonStr)) {
				// Member pages not owned by a syncer are parsed with an empty group id.
				List<ECGroupMember> members = GroupParser.parseGroupMembers("", jsonStr);
				notifyGroupMembersQueried(ret, serialNumber, members);
			}
			break;
		case 14:
			if (this.serviceListener != null) {
				try {
					this.serviceListener.onAckInviteJoinGroupRequest(serialNumber, ret);
				} catch (RemoteException e) {
					ThrowableExtension.printStackTrace(e);
				}
			}
			break;
		case 15:
			ECGroupMember member = null;
			try {
				// If parsing fails, the listener is still called, but with a null member.
				member = GroupParser.parseGroupMember(jsonStr);
			} catch (JSONException e) {
				ThrowableExtension.printStackTrace(e);
			}
			if (this.serviceListener != null) {
				try {
					this.serviceListener.onQueryMemberCard(serialNumber, ret, member);
				} catch (RemoteException e) {
					ThrowableExtension.printStackTrace(e);
				}
			}
			break;
		case 16:
			if (this.serviceListener != null) {
				try {
					this.serviceListener.onModifyMemberCard(serialNumber, ret);
				} catch (RemoteException e) {
					ThrowableExtension.printStackTrace(e);
				}
			}
			break;
		case 17:
			if (this.serviceListener != null) {
				try {
					this.serviceListener.onForbidMemberSpeakStatus(serialNumber, ret);
				} catch (RemoteException e) {
					ThrowableExtension.printStackTrace(e);
				}
			}
			break;
		case 18:
			if (this.serviceListener != null) {
				try {
					this.serviceListener.onSetGroupMessageOption(serialNumber, ret);
				} catch (RemoteException e) {
					ThrowableExtension.printStackTrace(e);
				}
			}
			break;
		case 19:
			if (this.serviceListener != null) {
				try {
					this.serviceListener.onSetGroupMemberRole(serialNumber, ret);
				} catch (RemoteException e) {
					ThrowableExtension.printStackTrace(e);
				}
			}
			break;
		}
	}

	// Hands a result to the cached "query all" syncer that owns the serial number, if any.
	private boolean dispatchToCache(boolean group, int serialNumber, int retCode, String message) {
		if (groupServiceCache != null && !groupServiceCache.isEmpty()) {
			for (GroupSyncer gs : groupServiceCache) {
				// Stops at the first null entry and reports no match, even if later entries would
				// match.
				if(gs == null) return false;
				// Only the first matching syncer receives the result, because the method returns
				// as soon as one matches.
				if (gs.matchSerial(serialNumber)) {
					if(group) {
						gs.handleGroupsResult(retCode, serialNumber,message);
					} else {
						// The member result is handed on with an empty group id.
						gs.handleMembersResult(retCode, "", serialNumber,message);
					}
					return true;
				}
			}
		}
		// This is logged on every miss, including when the cache is empty.
		Logger2.d(TAG,"mGroupServiceCache %s ", groupServiceCache);
		return false;
	}

}
