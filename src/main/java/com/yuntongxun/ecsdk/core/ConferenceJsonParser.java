/*
 * Turns JSON text from conference server responses into SDK model objects: app settings,
 * conferences, members, rooms, summaries, record files and abstracts. Each parser starts from an
 * empty model and copies only the keys that are present. Most of them catch JSONException, log it
 * and return what was filled so far, so a bad value leaves earlier fields set and later ones
 * unset. parseConferenceInfo, parseConferenceList and parseMemberConference all go through
 * parseConference, which calls parseConferenceMember for embedded members and parseConfRoomInfo
 * for the room. Member-id strings from memberId, creator and masterUserId all pass through
 * parseMemberIdString. All methods are static and share only the log tag.
 */
package com.yuntongxun.ecsdk.core;

import android.text.TextUtils;

import com.yuntongxun.ecsdk.ECAccountInfo;
import com.yuntongxun.ecsdk.ECConfAbstract;
import com.yuntongxun.ecsdk.ECConfRecordFile;
import com.yuntongxun.ecsdk.ECConfRoomInfo;
import com.yuntongxun.ecsdk.ECConfSummary;
import com.yuntongxun.ecsdk.ECConferenceAppSettingInfo;
import com.yuntongxun.ecsdk.ECConferenceEnums;
import com.yuntongxun.ecsdk.ECConferenceInfo;
import com.yuntongxun.ecsdk.ECConferenceMemberInfo;
import com.yuntongxun.ecsdk.ECConferenceRoomInfo;
import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.core.util.StringUtils;
import com.yuntongxun.ecsdk.core.conference.ConferenceJsonUtils;
import com.yuntongxun.ecsdk.core.setup.DeviceIdHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConferenceJsonParser {
	/**
	 * Tag passed to every Logger2 call in this class so its messages can be filtered together.
	 */
	private static final String logTag = Logger2.getLogTag(ConferenceJsonParser.class);

	/**
	 * Null or empty input returns a default-constructed settings object without parsing. Every key
	 * is optional. A value that cannot be read as the expected type throws at that key, which
	 * skips the remaining keys; the error is only printed, not sent to Logger2.
	 */
	public static ECConferenceAppSettingInfo parseAppSetting(String json) {
		ECConferenceAppSettingInfo appSetting = new ECConferenceAppSettingInfo();
		if (StringUtils.isNullOrEmpty(json)) {
			return appSetting;
		}

		try {
			JSONObject root = new JSONObject(json);
			if (root.has("maxMember")) {
				appSetting.setMaxMember(root.getInt("maxMember"));
			}

			if (root.has("appData")) {
				appSetting.setAppData(root.getString("appData"));
			}

			if (root.has("mediaVendor")) {
				appSetting.setMediaVendor(root.getInt("mediaVendor"));
			}

			if (root.has("appId")) {
				appSetting.setAppId(root.getString("appId"));
			}

			if (root.has("telNum")) {
				// A new list is built from each array element read as a string and replaces the
				// telephone list on the settings object; an empty array yields an empty list, not
				// null.
				List<String> telNums = new ArrayList<String>();
				JSONArray jsonArray = root.getJSONArray("telNum");
				for (int i = 0; i < jsonArray.length(); i++) {
					telNums.add(jsonArray.getString(i));
				}
				appSetting.setTelNums(telNums);
			}

			if (root.has("minMember")) {
				appSetting.setMinMember(root.getInt("minMember"));
			}

			if (root.has("multiTerminal")) {
				appSetting.setMultiTerminal(root.getInt("multiTerminal"));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return appSetting;
	}

	/**
	 * Maps the server's numeric content type to the enum. Only 0 to 3 have their own values;
	 * anything else, e.g. 7 or -1, falls back to Common, the same result as 0.
	 */
	public static ECConferenceEnums.ECConferenceContentType toContentType(int ct) {
		ECConferenceEnums.ECConferenceContentType contentType;
		switch (ct) {
		case 0:
			contentType = ECConferenceEnums.ECConferenceContentType.ECConference_ContentTypeCommon;
			break;
		case 1:
			contentType = ECConferenceEnums.ECConferenceContentType.ECConference_ContentTypeEntity;
			break;
		case 2:
			contentType = ECConferenceEnums.ECConferenceContentType.ECConference_ContentTypeEnterpriseCloud;
			break;
		case 3:
			contentType = ECConferenceEnums.ECConferenceContentType.ECConference_ContentTypeEnterpriseEntity;
			break;
		default:
			contentType = ECConferenceEnums.ECConferenceContentType.ECConference_ContentTypeCommon;
			break;
		}
		return contentType;
	}

	/**
	 * Fills the caller's object in place rather than returning a new one, so root must be
	 * non-null. Because one catch wraps every key, a failure stops processing at that key: fields
	 * before it stay set, and later fields, including creator, are never assigned.
	 */
	public static void parseConference(ECConferenceInfo conference, JSONObject root) {
		try {
			if (root.has("confId")) {
				conference.setConferenceId(root.getString("confId"));
			}

			if (root.has("confName")) {
				conference.setConfName(root.getString("confName"));
			}

			// Numeric codes for type and voice mode are converted by ConferenceJsonUtils; this
			// method passes the raw int through.
			if (root.has("confType")) {
				conference.setConfType(ConferenceJsonUtils.toConferenceType(root.getInt("confType")));
			}

			if (root.has("voiceMode")) {
				conference.setVoiceMode(ConferenceJsonUtils.toVoiceMode(root.getInt("voiceMode")));
			}

			if (root.has("ownerPassword")) {
				conference.setOwnerPassword(root.getString("ownerPassword"));
			}

			if (root.has("confRoomId")) {
				conference.setConfRoomId(root.getString("confRoomId"));
			}

			if (root.has("password")) {
				conference.setPassword(root.getString("password"));
			}

			if (root.has("maxPublishVoiceMember")) {
				conference.setMaxPublishVoiceMember(root.getInt("maxPublishVoiceMember"));
			}

			if (root.has("createTime")) {
				conference.setCreateTime(root.getString("createTime"));
			}

			if (root.has("updateTime")) {
				conference.setUpdateTime(root.getString("updateTime"));
			}

			if (root.has("maxMember")) {
				conference.setMaxMember(root.getInt("maxMember"));
			}

			if (root.has("contentType")) {
				conference.setContentType(toContentType(root.getInt("contentType")));
			}

			if (root.has("state")) {
				conference.setState(root.getInt("state"));
			}

			if (root.has("reserveEnable")) {
				conference.setReserveEnable(root.getInt("reserveEnable"));
			}

			if (root.has("duration")) {
				conference.setDuration(root.getLong("duration"));
			}

			if (root.has("reserveStartTime")) {
				conference.setReserveStartTime(root.getString("reserveStartTime"));
			}

			if (root.has("appData")) {
				conference.setAppData(root.getString("appData"));
			}

			if (root.has("mediaType")) {
				conference.setMediaType(root.getLong("mediaType"));
			}

			if (root.has("memberCount")) {
				conference.setMemberCount(root.getInt("memberCount"));
			}

			// Each element is serialized back to text and parsed by parseConferenceMember, which
			// has its own catch, so a malformed member becomes a partly filled entry. A non-object
			// element, however, makes getJSONObject throw and aborts the rest of this conference.
			if (root.has("members")) {
				List<ECConferenceMemberInfo> infoList = new ArrayList<ECConferenceMemberInfo>();
				JSONArray jsonArray = root.getJSONArray("members");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject json = jsonArray.getJSONObject(i);
					ECConferenceMemberInfo memberInfo = parseConferenceMember(json.toString());
					infoList.add(memberInfo);
				}
				conference.setMemberInfos(infoList);
			}

			if (root.has("startTime")) {
				conference.setStartTime(root.getString("startTime"));
			}

			if (root.has("endTime")) {
				conference.setEndTime(root.getString("endTime"));
			}

			if (root.has("confTopic")) {
				conference.setConfTopic(root.getString("confTopic"));
			}

			if (root.has("joinState")) {
				conference.setJoinState(root.getInt("joinState"));
			}

			if (root.has("wbInfo")) {
				conference.setWbInfo(root.getString("wbInfo"));
			}

			if (root.has("allowCallOut")) {
				conference.setAllowCallOut(root.getInt("allowCallOut"));
			}

			if (root.has("confRoomType")) {
				conference.setConfRoomType(root.getInt("confRoomType"));
			}

			// The room is read as a string, so a nested object arrives as its JSON text.
			// parseConfRoomInfo throws rather than catching, so a malformed room ends parsing here
			// and every field after it stays unset.
			if (root.has("confRoomInfo")) {
				String roomJson = root.getString("confRoomInfo");
				conference.setRoomInfo(parseConfRoomInfo(roomJson));
			}

			if (root.has("confAbstractCount")) {
				conference.setConfAbstractCount(root.getInt("confAbstractCount"));
			}

			if (root.has("confFileCount")) {
				conference.setConfFileCount(root.getInt("confFileCount"));
			}

			if (root.has("multiTerminal")) {
				conference.setMultiTerminal(root.getInt("multiTerminal"));
			}

			if (root.has("telNum")) {
				List<String> telNums = new ArrayList<String>();
				JSONArray jsonArray = root.getJSONArray("telNum");
				for (int i = 0; i < jsonArray.length(); i++) {
					telNums.add(jsonArray.getString(i));
				}
				conference.setTelNums(telNums);
			}
			
			if (root.has("chatGroupId")) {
			    conference.setChatGroupId(root.getString("chatGroupId"));
			}

			if (root.has("liveStartTime")) {
				conference.setLiveStartTime(root.getString("liveStartTime"));
			}

			// The creator account is always attached, even when the key is absent, so callers get
			// an empty account rather than null. Its type is forced to AppNumber only when a
			// creator string was present.
			ECAccountInfo accountInfo = new ECAccountInfo();
			if (root.has("creator")) {
				String creator = root.getString("creator");
				parseMemberIdString(creator, accountInfo);
				accountInfo.setEcAccountType(ECConferenceEnums.ECAccountType.ECAccountType_AppNumber);
			}

			conference.setCreator(accountInfo);
		} catch (JSONException e) {
			e.printStackTrace();
			Logger2.printErrStack(logTag, e, " parseConf is error ");
		}
	}

	public static void parseMemberIdString(String memberId, ECAccountInfo accountInfo) {
		try {
			Logger2.logDebug(logTag, "parseMemberIdByString memberid is "
					+ memberId);
			if (!TextUtils.isEmpty(memberId)) {
				// a member id may carry the device type as "accountId@deviceType"
				if (memberId.contains("@")) {
					String[] strs = memberId.split("@");
					if (strs.length > 1) {
						// The account id is set before the number is parsed, so with a non-numeric
						// suffix such as "user1@x" the NumberFormatException is caught below and
						// the id stays set while the device type does not.
						accountInfo.setAccountId(strs[0]);
						accountInfo.setDeviceType(DeviceIdHelper
								.toDeviceType(Integer.parseInt(strs[1])));
					}
				} else {
					accountInfo.setAccountId(memberId);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger2.printErrStack(logTag, e, "parseMemberIdByString error ");
		}
	}

	/**
	 * Reads memberId from the object if present and splits it; when the key is absent the account
	 * is left untouched.
	 */
	public static void parseMemberId(JSONObject root, ECAccountInfo accountInfo) {
		try {
            if (root.has("memberId")) {
                String memberId = root.getString("memberId");
                parseMemberIdString(memberId, accountInfo);
            }
		} catch (JSONException e) {
			e.printStackTrace();
			Logger2.printErrStack(logTag, e, "parseMemberId error ");
		}
	}

	/**
	 * Null or empty input returns an empty conference. parseConference catches its own errors, so
	 * this catch only sees text that is not a valid JSON object.
	 */
	public static ECConferenceInfo parseConferenceInfo(String json) {
		ECConferenceInfo info = new ECConferenceInfo();
		if (StringUtils.isNullOrEmpty(json)) {
			return info;
		}
		try {
			JSONObject root = new JSONObject(json);
            parseConference(info,root);
		} catch (JSONException e) {
			Logger2.printErrStack(logTag,e,"get Exception on getConference");
		}
		return info;
	}



	/**
	 * Builds a member and its account. Null or empty input returns an empty member. Any field that
	 * cannot be read ends parsing at that point and returns what was set.
	 */
	public static ECConferenceMemberInfo parseConferenceMember(String json) {
		ECConferenceMemberInfo memberInfo = new ECConferenceMemberInfo();
		if (StringUtils.isNullOrEmpty(json)) {
			return memberInfo;
		}
		try {
			JSONObject root = new JSONObject(json);
			if (root.has("userName")) {
				memberInfo.setUserName(root.getString("userName"));
			}
			ECAccountInfo ecAccountInfo = new ECAccountInfo();
			parseMemberId(root, ecAccountInfo);
			if (root.has("idType")) {
				ecAccountInfo.setEcAccountType(ConferenceJsonUtils.toAccountType(root.getInt("idType")));
			}

			// When both idType and memberIdType are present, memberIdType is applied second and
			// wins.
			if (root.has("memberIdType")) {
				ecAccountInfo.setEcAccountType(ConferenceJsonUtils.toAccountType(root.getInt("memberIdType")));
			}

			// The same "version" key is read twice: here it is converted into the account version,
			// and below it is stored raw as the member's version.
			if (root.has("version")) {
				ecAccountInfo.setAccountVersion(ConferenceJsonUtils.toAccountVersion(root.getInt("version")));
			}

			if (root.has("phoneNumber")) {
				ecAccountInfo.setPhoneNumber(root.getString("phoneNumber"));
			}

			if (root.has("inviteResult")) {
				ecAccountInfo.setInviteResult(root.getString("inviteResult"));
			}

			if (root.has("roleId")) {
				ecAccountInfo.setRoleId(root.getInt("roleId"));
			}

			if (root.has("videoSsrc")) {
				ecAccountInfo.setVideoSsrc(root.getString("videoSsrc"));
			}

			// The account is attached only after all account fields are read; if one of them
			// throws, the member is returned with no account set.
			memberInfo.setMember(ecAccountInfo);

			if (root.has("version")) {
				memberInfo.setVersion(root.getInt("version"));
			}

			if (root.has("state")) {
				memberInfo.setState(root.getInt("state"));
			}

			if (root.has("appData")) {
				memberInfo.setAppData(root.getString("appData"));
			}

			if (root.has("joinTime")) {
				memberInfo.setJoinTime(root.getString("joinTime"));
			}

			if (root.has("leaveTime")) {
				memberInfo.setLeaveTime(root.getString("leaveTime"));
			}

			if (root.has("deviceUserId")) {
				memberInfo.setDeviceUserId(root.getString("deviceUserId"));
			}

			// The master user id is split the same way as memberId, into its own account rather
			// than the member's.
			if (root.has("masterUserId")) {
				ECAccountInfo masterInfo = new ECAccountInfo();
				parseMemberIdString(root.getString("masterUserId"), masterInfo);
				memberInfo.setMasterInfo(masterInfo);
			}

		} catch (JSONException e) {
			Logger2.printErrStack(logTag,e,"get Exception on getMember");
		}
		return memberInfo;
	}

	/**
	 * Unlike the other parsers this one declares JSONException and does not catch it, so
	 * parseConference's catch receives any failure. memberId is stored as the raw string, not
	 * split into account and device type.
	 */
	public static ECConfRoomInfo parseConfRoomInfo(String json) throws JSONException {
		JSONObject root = new JSONObject(json);
		ECConfRoomInfo roomInfo = new ECConfRoomInfo();

		if (root.has("city")) {
			roomInfo.setCity(root.getString("city"));
		}

		if (root.has("position")) {
			roomInfo.setPosition(root.getString("position"));
		}

		if (root.has("deviceUserId")) {
			roomInfo.setDeviceUserId(root.getString("deviceUserId"));
		}

		if (root.has("confRoomType")) {
			roomInfo.setConfRoomType(root.getInt("confRoomType"));
		}

		if (root.has("memberId")) {
			roomInfo.setMemberId(root.getString("memberId"));
		}

		if (root.has("confRoomName")) {
			roomInfo.setConfRoomName(root.getString("confRoomName"));
		}

		if (root.has("idType")) {
			roomInfo.setIdType(root.getInt("idType"));
		}

		if (root.has("capacity")) {
			roomInfo.setCapacity(root.getInt("capacity"));
		}

		if (root.has("photoUrl")) {
			roomInfo.setPhotoUrl(root.getString("photoUrl"));
		}

		return roomInfo;
	}

	/**
	 * No empty-input guard here: text that is not a JSON object, such as "", throws at
	 * construction, is logged and yields an empty list. A missing "confs" key also gives an empty
	 * list.
	 */
	public static List<ECConferenceInfo> parseConferenceList(String json) {
		List<ECConferenceInfo> list = new ArrayList<ECConferenceInfo>();
		try {
			JSONObject jo = new JSONObject(json);
			if (jo.has("confs")) {
				JSONArray jsonArray = jo.getJSONArray("confs");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject json1 = jsonArray.getJSONObject(i);
					// Each conference is re-serialized and parsed separately, so a bad field
					// inside one entry produces a partly filled conference. A non-object element
					// aborts the loop but keeps the conferences already added.
					ECConferenceInfo conferenceInfo = parseConferenceInfo(json1.toString());
					list.add(conferenceInfo);
				}
			}
		} catch (JSONException e) {
			Logger2.logError(logTag, "[getConferList] parser conferences error : " + e.getMessage());
		}
		return list;
	}

	/**
	 * Same shape as parseConferenceList but for the "members" array, with each element parsed by
	 * parseConferenceMember; entries added before a failure are kept.
	 */
	public static List<ECConferenceMemberInfo> parseConferenceMemberList(String json) {
		List<ECConferenceMemberInfo> list = new ArrayList<ECConferenceMemberInfo>();
		try {
			JSONObject jo = new JSONObject(json);
			if (jo.has("members")) {
				JSONArray jsonArray = jo.getJSONArray("members");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject json1 = jsonArray.getJSONObject(i);
					ECConferenceMemberInfo memberInfo = parseConferenceMember(json1.toString());
					list.add(memberInfo);
				}
			}
		} catch (JSONException e) {
			Logger2.logError(logTag, "[getConferList] parser conferencesMembers error : " + e.getMessage());
		}
		return list;
	}

	/**
	 * The conference sits under a nested "conf" object, while the top-level joinState is stored as
	 * the member's join state, separate from the conference's own joinState read inside
	 * parseConference.
	 */
	public static ECConferenceInfo parseMemberConference(String json) {
		ECConferenceInfo conferenceInfo = new ECConferenceInfo();
		try {
			JSONObject root = new JSONObject(json);
			if (root.has("conf")) {
				JSONObject confRoot = root.getJSONObject("conf");
				parseConference(conferenceInfo,confRoot);
			}
			if(root.has("joinState")) {
				conferenceInfo.setMemberJoinState(root.getInt("joinState"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return conferenceInfo;
	}

	/**
	 * Room entries are built inline, with only id, join state, maximum member count and terminal
	 * flag read. A failure on one element stops the loop and returns the rooms collected so far.
	 */
	public static List<ECConferenceRoomInfo> parseConfRoomList(String json) {
		List<ECConferenceRoomInfo> conferenceRooms = new ArrayList<ECConferenceRoomInfo>();
		try {
			JSONObject root = new JSONObject(json);
			if (root.has("confRooms")) {
				JSONArray room = root.getJSONArray("confRooms");
				for (int i = 0; i < room.length(); i++) {
					JSONObject jso = room.getJSONObject(i);
					ECConferenceRoomInfo roomInfo = new ECConferenceRoomInfo();

					if (jso.has("confRoomId")) {
						roomInfo.setRoomId(jso.getString("confRoomId"));
					}

					if (jso.has("joinState")) {
						roomInfo.setJoinState(jso.getInt("joinState"));
					}

					if (jso.has("maxMember")) {
						roomInfo.setMaxMember(jso.getInt("maxMember"));
					}

					if (jso.has("multiTerminal")) {
						roomInfo.setMultiTerminal(jso.getInt("multiTerminal"));
					}

					conferenceRooms.add(roomInfo);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return conferenceRooms;
	}

	/**
	 * Reads the "confSummarys" array. memberId is kept as the raw string rather than split. A
	 * field that cannot be read aborts the remaining summaries, and the partial list is returned.
	 */
	public static List<ECConfSummary> parseConfSummaryList(String json) {
		List<ECConfSummary> confSummaries = new ArrayList<ECConfSummary>();
		try {
			JSONObject root = new JSONObject(json);
			if (root.has("confSummarys")) {
				JSONArray summaryList = root.getJSONArray("confSummarys");
				for (int i = 0; i < summaryList.length(); i++) {
					JSONObject so = summaryList.getJSONObject(i);
					ECConfSummary confSummary = new ECConfSummary();
					if (so.has("confId")) {
						confSummary.setConfId(so.getString("confId"));
					}
					if (so.has("confSummaryId")) {
						confSummary.setConfSummaryId(so.getString("confSummaryId"));
					}
					if (so.has("memberId")) {
						confSummary.setMemberId(so.getString("memberId"));
					}
					if (so.has("summaryText")) {
						confSummary.setSummaryText(so.getString("summaryText"));
					}
					if (so.has("startTimestamp")) {
						confSummary.setStartTimestamp(so.getString("startTimestamp"));
					}
					if (so.has("endTimestamp")) {
						confSummary.setEndTimestamp(so.getString("endTimestamp"));
					}
					if (so.has("idType")) {
						confSummary.setIdType(so.getInt("idType"));
					}
					confSummaries.add(confSummary);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return confSummaries;
	}

	/**
	 * Reads the "confRecordFiles" array. File size and status are read as strings and only
	 * recordType as an int. Files parsed before a failure stay in the returned list.
	 */
	public static List<ECConfRecordFile> parseConfRecordFileList(String json) {
		List<ECConfRecordFile> recordFiles = new ArrayList<ECConfRecordFile>();
		try {
			JSONObject root = new JSONObject(json);
			if (root.has("confRecordFiles")) {
				JSONArray recordFilesList = root.getJSONArray("confRecordFiles");
				for (int i = 0; i < recordFilesList.length(); i++) {
					JSONObject so = recordFilesList.getJSONObject(i);
					ECConfRecordFile recordFile = new ECConfRecordFile();
					if (so.has("confId")) {
						recordFile.setConfId(so.getString("confId"));
					}
					if (so.has("fileUrl")) {
						recordFile.setFileUrl(so.getString("fileUrl"));
					}
					if (so.has("startTime")) {
						recordFile.setStartTime(so.getString("startTime"));
					}
					if (so.has("endTime")) {
						recordFile.setEndTime(so.getString("endTime"));
					}
					if (so.has("fileSize")) {
						recordFile.setFileSize(so.getString("fileSize"));
					}
					if (so.has("fileStatus")) {
						recordFile.setFileStatus(so.getString("fileStatus"));
					}
					if (so.has("recordType")) {
						recordFile.setRecordType(so.getInt("recordType"));
					}
					recordFiles.add(recordFile);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return recordFiles;
	}

	/**
	 * Catches every Exception, not only JSONException. parseConfAbstract handles its own JSON
	 * errors, so a bad entry becomes a partly filled abstract, while a non-object element ends the
	 * loop.
	 */
	public static List<ECConfAbstract> parseConfAbstractList(String json) {
		List<ECConfAbstract> lists = new ArrayList<ECConfAbstract>();
		try {
			JSONObject root = new JSONObject(json);
			if (root.has("confAbstracts")) {
				JSONArray array = root.getJSONArray("confAbstracts");
				for (int i = 0; i < array.length(); i++) {
					lists.add(parseConfAbstract(array.getJSONObject(i).toString()));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return lists;
	}

	/**
	 * Logs the full input at info level before parsing. The member account is split from memberId
	 * and typed from idType, and it is attached only if every earlier field parsed.
	 */
	public static ECConfAbstract parseConfAbstract(String json) {
		ECConfAbstract confAbstract = new ECConfAbstract();
		Logger2.logInfo(logTag, "getAbstract json is " + json);
		try {
			JSONObject object = new JSONObject(json);
			if (object.has("confId")) {
				confAbstract.setConfId(object.getString("confId"));
			}

			if (object.has("abstractId")) {
				confAbstract.setAbstractId(object.getString("abstractId"));
			}

			if (object.has("abstractData")) {
				confAbstract.setAbstractData(object.getString("abstractData"));
			}

			if (object.has("createTime")) {
				confAbstract.setCreateTime(object.getString("createTime"));
			}

			if (object.has("updateTime")) {
				confAbstract.setUpdateTime(object.getString("updateTime"));
			}

			if (object.has("abstractType")) {
				confAbstract.setType(ConferenceJsonUtils.toConfAbstractType(object.getInt("abstractType")));
			}

			ECAccountInfo account = new ECAccountInfo();
			parseMemberId(object, account);
			if (object.has("idType")) {
				account.setEcAccountType(ConferenceJsonUtils.toAccountType(object.getInt("idType")));
			}
			confAbstract.setMember(account);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return confAbstract;
	}

};
