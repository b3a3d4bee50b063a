/*
 * Turns conference request replies and pushed conference events into listener calls. A reply
 * arrives tagged with a serial number: the handler looks up the callback stored under that number
 * in CallbackDispatcher, checks its kind and hands a runnable carrying the reply to
 * ECHandlerHelper.postRunnOnUI. An event arrives as JSON text with a type code, through
 * onConferenceMemberStatus or through onConferenceTimestamp, which reads the code from noteType;
 * its fields are copied one by one into a notification object, which is posted only while the
 * shared listener field is set. Both event paths share the private helpers for delete, kick-out,
 * invite-result and update messages, and a JSON error is printed without stopping delivery.
 */
package com.yuntongxun.ecsdk.core;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.yuntongxun.ecsdk.ECAccountInfo;
import com.yuntongxun.ecsdk.ECConferenceInfo;
import com.yuntongxun.ecsdk.ECConferenceManager;
import com.yuntongxun.ecsdk.ECConferenceMemberInfo;
import com.yuntongxun.ecsdk.ECConferenceProfile;
import com.yuntongxun.ecsdk.OnConferenceListener;
import com.yuntongxun.ecsdk.conference.ECConferenceCancelInviteNotification;
import com.yuntongxun.ecsdk.conference.ECConferenceCmdNotification;
import com.yuntongxun.ecsdk.conference.ECConferenceDeleteNotification;
import com.yuntongxun.ecsdk.conference.ECConferenceInviteNotification;
import com.yuntongxun.ecsdk.conference.ECConferenceInviteResultNotification;
import com.yuntongxun.ecsdk.conference.ECConferenceJoinNotification;
import com.yuntongxun.ecsdk.conference.ECConferenceKickOutNotification;
import com.yuntongxun.ecsdk.conference.ECConferenceMediaControlNotification;
import com.yuntongxun.ecsdk.conference.ECConferenceMemberInfoNotification;
import com.yuntongxun.ecsdk.conference.ECConferencePersonInfoChangeNotification;
import com.yuntongxun.ecsdk.conference.ECConferenceQuitNotification;
import com.yuntongxun.ecsdk.conference.ECConferenceRecomContactNotification;
import com.yuntongxun.ecsdk.conference.ECConferenceRemindBeforeNotification;
import com.yuntongxun.ecsdk.conference.ECConferenceSpeakingMembersNotification;
import com.yuntongxun.ecsdk.conference.ECConferenceSubscribeNotification;
import com.yuntongxun.ecsdk.conference.ECConferenceUpdateNotification;
import com.yuntongxun.ecsdk.core.conference.ConferenceJsonUtils;
import com.yuntongxun.ecsdk.core.callback.CallbackDispatcher;
import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.core.util.StringUtils;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves two roles at once: as IMeeting it holds the application's OnConferenceListener, and as
 * ConferenceCallback it receives replies and events from the conference layer. Every runnable it
 * posts is built with this notifier as its first argument, so the runnables reach back into it
 * when they run. The class keeps only two pieces of state: the shared listener and the static log
 * tag.
 */
public class ConferenceNotifier implements IMeeting, ConferenceCallback {

    /**
     * Log tag taken from the class, used by every log call here except the onCreateMeeting line
     * and the two "conf" lines in the invite branch.
     */
    private static final String TAG = Logger2.getLogTag(ConferenceNotifier.class);

    /**
     * Builds one ECConferenceProfile per element of the "Profiles" array, in array order. A
     * missing "Profiles" key gives an empty list rather than null, so callers can pass the result
     * straight to setProfiles. A wrong type, such as an object where the array should be, raises
     * JSONException, which is left for the caller to catch. For {"Profiles":[{"UserId":"a"},{}]}
     * the result holds two profiles: the first has only its user id set, and the second has every
     * field unset.
     */
    private static List<ECConferenceProfile> parseProfiles(JSONObject msg) throws JSONException {
        List<ECConferenceProfile> profiles = new ArrayList();
        if (msg.has("Profiles")) {
            JSONArray array = msg.getJSONArray("Profiles");

            // Each key is read only when present, so an element with none of the known keys still
            // adds an empty profile. Gender, UserType and FirstLogin are read as ints and the rest
            // as strings; a value of the wrong type throws and ends the whole parse.
            for (int i = 0; i < array.length(); i++) {
                ECConferenceProfile profile = new ECConferenceProfile();
                JSONObject profileJsonObject = array.getJSONObject(i);
                if (profileJsonObject.has("UserId")) {
                    profile.setUserId(profileJsonObject.getString("UserId"));
                }

                if (profileJsonObject.has("NickName")) {
                    profile.setNickName(profileJsonObject.getString("NickName"));
                }

                if (profileJsonObject.has("PhotoUrl")) {
                    profile.setPhotoUrl(profileJsonObject.getString("PhotoUrl"));
                }

                if (profileJsonObject.has("Email")) {
                    profile.setEmail(profileJsonObject.getString("Email"));
                }

                if (profileJsonObject.has("Mobile")) {
                    profile.setMobile(profileJsonObject.getString("Mobile"));
                }

                if (profileJsonObject.has("Gender")) {
                    profile.setGender(profileJsonObject.getInt("Gender"));
                }

                if (profileJsonObject.has("UpdatedAt")) {
                    profile.setUpdateAt(profileJsonObject.getString("UpdatedAt"));
                }

                if (profileJsonObject.has("UserType")) {
                    profile.setUserType(profileJsonObject.getInt("UserType"));
                }

                if (profileJsonObject.has("FirstLogin")) {
                    profile.setFirstLogin(profileJsonObject.getInt("FirstLogin"));
                }

                if (profileJsonObject.has("CompanyUserId")) {
                    profile.setCompanyUserId(profileJsonObject.getString("CompanyUserId"));
                }

                // The profile is added only after every field has been read, so a throw partway
                // through an element leaves that element out of the list.
                profiles.add(profile);
            }
        }

        return profiles;
    }

    /**
     * Pulls the "confId" string out of a JSON reply body. Malformed JSON is logged and treated
     * like a missing key, and StringUtils.nullToEmpty turns both cases into an empty string, so
     * callers never get null. For {"confId":"123"} the result is "123", while for {} or for text
     * that is not JSON it is the empty string.
     */
    private static String parseConferenceId(String createJsonResult) {
        String conferenceId = null;

        try {
            JSONObject e = new JSONObject(createJsonResult);
            if (e.has("confId")) {
                conferenceId = e.getString("confId");
            }
        } catch (JSONException ex) {
            Logger2.printErrStackTrace(TAG, ex, "get Exception on parseConferenceID");
        }

        return StringUtils.nullToEmpty(conferenceId);
    }

    /**
     * The single application listener for pushed events, shared by every notification path. Each
     * path tests it for null just before posting and logs instead of posting when it is null, so
     * events that arrive before setConferenceListener is called are dropped. The field is
     * package-visible, and every runnable receives this notifier.
     */
    OnConferenceListener listener;

    /**
     * Replaces the listener outright; passing null turns delivery off for every event path that
     * checks the field.
     */
    @Override
    public final void setConferenceListener(OnConferenceListener listener) {
        this.listener = listener;
    }

    /**
     * Despite its name, this path builds an ECConferenceSpeakingMembersNotification from msg and
     * delivers it through the shared listener. The "member" field holds a second JSON document as
     * a string, and its "members" array lists the speakers. Any exception, not only JSONException,
     * is caught, so a bad payload still yields a notification with whatever fields were set before
     * the failure.
     */
    @Override
    public final void onConferenceError(String msg) {
        JSONObject data = null;
        // Created before parsing, so it exists and can be posted even when msg is not valid JSON;
        // in that case it carries no conference id and no member lists.
        ECConferenceSpeakingMembersNotification notification = new ECConferenceSpeakingMembersNotification();

        try {
            data = new JSONObject(msg);
            if (data.has("confId")) {
                notification.setConfId(data.getString("confId"));
            }

            // Two parallel lists are kept in the same order: the full account objects and just
            // their account ids. A payload whose members array has three entries gives two lists
            // of three, where entry i of the id list equals the account id of entry i of the
            // other.
            ArrayList accountInfos = new ArrayList();
            ArrayList members = new ArrayList();
            // The lists are attached only when "member" is present. If the inner document lacks
            // "members", getJSONArray throws, neither list is set and only the conference id
            // survives.
            if (data.has("member")) {
                String e = data.getString("member");
                JSONObject maxMember = new JSONObject(e);
                JSONArray speakingList = maxMember.getJSONArray("members");

                for (int j = 0; j < speakingList.length(); ++j) {
                    ECAccountInfo maxMemberInfo = new ECAccountInfo();
                    JSONObject member = speakingList.getJSONObject(j);
                    if (member.has("memberId")) {
                        // The member id string is decoded by the parser into the account object,
                        // and the type is applied separately from memberIdType, so an entry
                        // without memberIdType keeps the account's default type.
                        ConferenceJsonParser.parseMemberIdString(member.getString("memberId"), maxMemberInfo);
                    }

                    if (member.has("memberIdType")) {
                        maxMemberInfo.setEcAccountType(ConferenceJsonUtils.toAccountType(member.getInt("memberIdType")));
                    }

                    accountInfos.add(maxMemberInfo);
                    members.add(maxMemberInfo.getAccountId());
                }

                notification.setSpeakMembers(accountInfos);
                notification.setMembers(members);
            }
        } catch (Exception ex) {
            ThrowableExtension.printStackTrace(ex);
        }

        // Same delivery gate as the other event paths: with no listener the notification is
        // discarded after a log line, and with one it is wrapped in a runnable and posted.
        if (this.listener == null) {
            Logger2.e(TAG, "notify ui error listener is null");
        } else {
            ECHandlerHelper.postRunnOnUI(new SpeakingMembersNotifyRunnable(this, notification));
            Logger2.d(TAG, "notify UI success  ");
        }
    }

    @Override
    public void call(PushMessageParser data) {
    }

    /**
     * Reply handler for live-stream operations, where lvotype picks the listener type by comparing
     * it with the ordinal of an ECConferenceManager.LiveOperateType constant. The callback is cast
     * without an instanceof check, so the request must have been registered with the listener type
     * that matches its operation. The start and get-URL branches pass detail along, the stop
     * branch passes only the id, and the switch-member branch passes only the result code.
     */
    @Override
    public final void onConferenceMemberUpdate(int serialNum, String conferenceId, int result, String detail, int lvotype) {
        CallbackDispatcher.RequestCallback cb = CallbackDispatcher.get(serialNum);
        // A missing callback is logged. An lvotype that matches none of the four ordinals falls
        // through every branch, so nothing is posted and nothing is logged.
        if (null == cb) {
            Logger2.e(TAG, "notify UI error callback null");
        } else if (lvotype == ECConferenceManager.LiveOperateType.START.ordinal()) {
            ECConferenceManager.OnConferebceStartLiveListener listener = (ECConferenceManager.OnConferebceStartLiveListener) cb.callback;
            ECHandlerHelper.postRunnOnUI(new StartLiveRunnable(this, listener, result, conferenceId, detail));
            Logger2.d(TAG, "notify UI success serialNum %d", serialNum);
        } else if (lvotype == ECConferenceManager.LiveOperateType.STOP.ordinal()) {
            ECConferenceManager.OnConferenceStopLiveListener listener1 = (ECConferenceManager.OnConferenceStopLiveListener) cb.callback;
            ECHandlerHelper.postRunnOnUI(new StopLiveRunnable(this, listener1, result, conferenceId));
            Logger2.d(TAG, "notify UI success serialNum %d", serialNum);
        } else if (lvotype == ECConferenceManager.LiveOperateType.GET_URLS.ordinal()) {
            ECConferenceManager.OnConferenceGetPlayUrlListener listener2 = (ECConferenceManager.OnConferenceGetPlayUrlListener) cb.callback;
            ECHandlerHelper.postRunnOnUI(new GetPlayUrlRunnable(this, listener2, result, conferenceId, detail));
            Logger2.d(TAG, "notify UI success serialNum %d", serialNum);
        } else if (lvotype == ECConferenceManager.LiveOperateType.SWITCH_MEMBER.ordinal()) {
            ECConferenceManager.OnConferenceSwitchMembersListener listener3 = (ECConferenceManager.OnConferenceSwitchMembersListener) cb.callback;
            ECHandlerHelper.postRunnOnUI(new SwitchMembersRunnable(this, listener3, result));
            Logger2.d(TAG, "notify UI success serialNum %d", serialNum);
        }

    }

    /**
     * Reply to a delete request. Only the reason code is forwarded, through DeleteConferenceTask.
     */
    @Override
    public final void onDeleteConference(int serialNum, int reason) {
        CallbackDispatcher.RequestCallback cb = CallbackDispatcher.get(serialNum);
        if (null != cb && cb.callback instanceof ECConferenceManager.OnDeleteConferenceListener) {
            ECConferenceManager.OnDeleteConferenceListener listener = (ECConferenceManager.OnDeleteConferenceListener) cb.callback;
            ECHandlerHelper.postRunnOnUI(new DeleteConferenceTask(this, listener, reason));
            Logger2.d(TAG, "notify UI success serialNum %d", serialNum);
        } else {
            Logger2.e(TAG, "notify UI error callback null");
        }
    }

    /**
     * Reply to a create request, where the conferenceId parameter carries the whole JSON reply
     * body rather than a bare id.
     */
    @Override
    public final void onCreateConference(int serialNum, int reason, String conferenceId) {
        // Every request-reply handler below follows one pattern. The callback registered under the
        // serial number serialNum is looked up, its kind is checked, and the result is posted to the
        // UI thread. A missing or wrong-kind callback is only logged, so the caller waits with no
        // reply.
        CallbackDispatcher.RequestCallback cb = CallbackDispatcher.get(serialNum);
        if (null != cb && cb.callback instanceof ECConferenceManager.OnCreateConferenceListener) {
            ECConferenceManager.OnCreateConferenceListener listener = (ECConferenceManager.OnCreateConferenceListener) cb.callback;
            // The request stored with the callback must be the ECConferenceInfo that was sent,
            // because the reply is written into that same object and then handed back to the
            // listener.
            ECConferenceInfo conference = (ECConferenceInfo) cb.request;
            Logger2.e("onCreateMeeting", "code is " + reason);
            // The conference id is filled in from the reply's "confId" only when isSuccessCode
            // accepts reason or when reason is 814028. For any other code the request object keeps
            // the id it already had.
            if (ConferenceJsonUtils.isSuccessCode(reason) || reason == 814028) {
                conference.setConferenceId(parseConferenceId(conferenceId));
            }

            // The full reply is parsed into the conference whatever the code, so a failed create
            // can still have fields set from its body. A body that is not JSON is logged and the
            // conference is delivered as it stands.
            try {
                JSONObject e = new JSONObject(conferenceId);
                ConferenceJsonParser.parseConference(conference, e);
            } catch (JSONException ex) {
                ThrowableExtension.printStackTrace(ex);
                Logger2.printErrStackTrace(TAG, ex, " onCreateMeeting parse is error ");
            }

            // Posted after both parsing steps, so the listener sees the id and the parsed fields
            // together.
            ECHandlerHelper.postRunnOnUI(new CreateConferenceTask(this, listener, reason, conference));
            Logger2.d(TAG, "notify UI success serialNum %d", serialNum);
        } else {
            Logger2.e(TAG, "notify UI error callback null");
        }
    }

    /**
     * Reply to an update request; only the reason code is forwarded.
     */
    @Override
    public final void onUpdateConference(int serialNum, int reason) {
        CallbackDispatcher.RequestCallback cb = CallbackDispatcher.get(serialNum);
        if (null != cb && cb.callback instanceof ECConferenceManager.OnUpdateConferenceListener) {
            ECConferenceManager.OnUpdateConferenceListener listener = (ECConferenceManager.OnUpdateConferenceListener) cb.callback;
            ECHandlerHelper.postRunnOnUI(new UpdateConferenceRunnable(this, listener, reason));
            Logger2.d(TAG, "notify UI success serialNum %d", serialNum);
        } else {
            Logger2.e(TAG, "notify UI error callback null");
        }
    }

    /**
     * Reply to the app-setting query. retInfo is passed through unparsed, so any decoding of it
     * belongs to GetAppSettingRunnable.
     */
    @Override
    public final void onGetConferenceAppSetting(int serialNum, int reason, String retInfo) {
        CallbackDispatcher.RequestCallback cb = CallbackDispatcher.get(serialNum);
        if (null != cb && cb.callback instanceof ECConferenceManager.OnConferenceGetAppSettingListener) {
            ECConferenceManager.OnConferenceGetAppSettingListener listener = (ECConferenceManager.OnConferenceGetAppSettingListener) cb.callback;
            ECHandlerHelper.postRunnOnUI(new GetAppSettingRunnable(this, listener, reason, retInfo));
            Logger2.d(TAG, "notify UI success serialNum %d", serialNum);
        } else {
            Logger2.e(TAG, "notify UI error callback null");
        }
    }

    /**
     * Reply to a lock request; only the reason code is forwarded.
     */
    @Override
    public final void onLockConference(int serialNum, int reason) {
        CallbackDispatcher.RequestCallback cb = CallbackDispatcher.get(serialNum);
        if (null != cb && cb.callback instanceof ECConferenceManager.OnLockConferenceListener) {
            ECConferenceManager.OnLockConferenceListener listener = (ECConferenceManager.OnLockConferenceListener) cb.callback;
            ECHandlerHelper.postRunnOnUI(new LockConferenceRunnable(this, listener, reason));
            Logger2.d(TAG, "notify UI success serialNum %d", serialNum);
        } else {
            Logger2.e(TAG, "notify UI error callback null");
        }
    }

    /**
     * Reply to a conference query. The conferenceId string is passed to GetConferenceRunnable
     * unparsed, unlike the create reply, which is parsed here first.
     */
    @Override
    public final void onGetConference(int serialNum, int reason, String conferenceId) {
        CallbackDispatcher.RequestCallback cb = CallbackDispatcher.get(serialNum);
        if (null != cb && cb.callback instanceof ECConferenceManager.OnGetConferenceListener) {
            ECConferenceManager.OnGetConferenceListener listener = (ECConferenceManager.OnGetConferenceListener) cb.callback;
            ECHandlerHelper.postRunnOnUI(new GetConferenceRunnable(this, listener, reason, conferenceId));
            Logger2.d(TAG, "notify UI success serialNum %d", serialNum);
        } else {
            Logger2.e(TAG, "notify UI error callback null");
        }
    }

    /**
     * Reply to a join or quit request with the code only. It shares its listener type with
     * onJoinOrQuitConferenceDetail, which also forwards the conference number through a different
     * runnable.
     */
    @Override
    public final void onJoinOrQuitConference(int serialNum, int reason) {
        CallbackDispatcher.RequestCallback cb = CallbackDispatcher.get(serialNum);
        if (null != cb && cb.callback instanceof ECConferenceManager.OnJoinOrQuitConferenceListener) {
            ECConferenceManager.OnJoinOrQuitConferenceListener listener = (ECConferenceManager.OnJoinOrQuitConferenceListener) cb.callback;
            ECHandlerHelper.postRunnOnUI(new JoinOrQuitStatusRunnable(this, listener, reason));
            Logger2.d(TAG, "notify UI success serialNum %d", serialNum);
        } else {
            Logger2.e(TAG, "notify UI error callback null");
        }
    }

    /**
     * Reply to a conditional conference-list query. The list text is passed through unparsed to
     * GetConferenceListRunnable.
     */
    @Override
    public final void onGetConferenceListWithCondition(int serialNum, int reason, String attenadInfoList) {
        CallbackDispatcher.RequestCallback cb = CallbackDispatcher.get(serialNum);
        if (null != cb && cb.callback instanceof ECConferenceManager.OnGetConferenceListWithCondition) {
            ECConferenceManager.OnGetConferenceListWithCondition listener = (ECConferenceManager.OnGetConferenceListWithCondition) cb.callback;
            ECHandlerHelper.postRunnOnUI(new GetConferenceListRunnable(this, listener, reason, attenadInfoList));
            Logger2.d(TAG, "notify UI success serialNum %d", serialNum);
        } else {
            Logger2.e(TAG, "notify UI error callback null");
        }
    }

    /**
     * Reply to a member update; only the reason code is forwarded.
     */
    @Override
    public final void onUpdateMember(int serialNum, int reason) {
        CallbackDispatcher.RequestCallback cb = CallbackDispatcher.get(serialNum);
        if (null != cb && cb.callback instanceof ECConferenceManager.OnUpdateMemberListener) {
            ECConferenceManager.OnUpdateMemberListener listener = (ECConferenceManager.OnUpdateMemberListener) cb.callback;
            ECHandlerHelper.postRunnOnUI(new UpdateMemberTask(this, listener, reason));
            Logger2.d(TAG, "notify UI success serialNum %d", serialNum);
        } else {
            Logger2.e(TAG, "notify UI error callback null");
        }
    }

    /**
     * Like onJoinOrQuitConference, but the conference number is forwarded as well, through
     * JoinOrQuitConferenceRunnable.
     */
    @Override
    public final void onJoinOrQuitConferenceDetail(int serialNum, int reason, String conferenceNumber) {
        CallbackDispatcher.RequestCallback cb = CallbackDispatcher.get(serialNum);
        if (null != cb && cb.callback instanceof ECConferenceManager.OnJoinOrQuitConferenceListener) {
            ECConferenceManager.OnJoinOrQuitConferenceListener listener = (ECConferenceManager.OnJoinOrQuitConferenceListener) cb.callback;
            ECHandlerHelper.postRunnOnUI(new JoinOrQuitConferenceRunnable(this, listener, reason, conferenceNumber));
            Logger2.d(TAG, "notify UI success serialNum %d", serialNum);
        } else {
            Logger2.e(TAG, "notify UI error callback null");
        }
    }

    /**
     * Reply to an invite request; only the reason code is forwarded.
     */
    @Override
    public final void onInviteMember(int serialNum, int reason) {
        CallbackDispatcher.RequestCallback cb = CallbackDispatcher.get(serialNum);
        if (null != cb && cb.callback instanceof ECConferenceManager.OnInviteMemberListener) {
            ECConferenceManager.OnInviteMemberListener listener = (ECConferenceManager.OnInviteMemberListener) cb.callback;
            ECHandlerHelper.postRunnOnUI(new InviteMembersTask(this, listener, reason));
            Logger2.d(TAG, "notify UI success serialNum %d", serialNum);
        } else {
            Logger2.e(TAG, "notify UI error callback null");
        }
    }

    /**
     * One of three replies delivered to OnGetMembersListener. This one is the only one that parses
     * here: it turns the text into a single member and wraps it in a one-element list, so the
     * listener gets the same list shape as for a member list.
     */
    @Override
    public final void onGetMemberDetail(int serialNum, int reason, String attenadInfoList) {
        CallbackDispatcher.RequestCallback cb = CallbackDispatcher.get(serialNum);
        if (null != cb && cb.callback instanceof ECConferenceManager.OnGetMembersListener) {
            ECConferenceManager.OnGetMembersListener listener = (ECConferenceManager.OnGetMembersListener) cb.callback;
            // The list always has exactly one entry, whatever parseConferenceMember returns for
            // the text.
            ArrayList accountInfoList = new ArrayList();
            accountInfoList.add(ConferenceJsonParser.parseConferenceMember(attenadInfoList));
            ECHandlerHelper.postRunnOnUI(new GetMembersTask(this, listener, reason, accountInfoList));
            Logger2.d(TAG, "notify UI success serialNum %d", serialNum);
        } else {
            Logger2.e(TAG, "notify UI error callback null");
        }
    }

    /**
     * Reply to a kick request; only the reason code is forwarded.
     */
    @Override
    public final void onKickMember(int serialNum, int reason) {
        CallbackDispatcher.RequestCallback cb = CallbackDispatcher.get(serialNum);
        if (null != cb && cb.callback instanceof ECConferenceManager.OnKickMemberListener) {
            ECConferenceManager.OnKickMemberListener listener = (ECConferenceManager.OnKickMemberListener) cb.callback;
            ECHandlerHelper.postRunnOnUI(new KickMembersTask(this, listener, reason));
            Logger2.d(TAG, "notify UI success serialNum %d", serialNum);
        } else {
            Logger2.e(TAG, "notify UI error callback null");
        }
    }

    /**
     * Same listener type as onGetMemberDetail and onGetMemberList, but the raw text goes to
     * GetMembersParsedTask, which is distinct from the runnable used by onGetMemberList.
     */
    @Override
    public final void onGetMembers(int serialNum, int reason, String attenadInfoList) {
        CallbackDispatcher.RequestCallback cb = CallbackDispatcher.get(serialNum);
        if (null != cb && cb.callback instanceof ECConferenceManager.OnGetMembersListener) {
            ECConferenceManager.OnGetMembersListener listener = (ECConferenceManager.OnGetMembersListener) cb.callback;
            ECHandlerHelper.postRunnOnUI(new GetMembersParsedTask(this, listener, reason, attenadInfoList));
            Logger2.d(TAG, "notify UI success serialNum %d", serialNum);
        } else {
            Logger2.e(TAG, "notify UI error callback null");
        }
    }

    /**
     * Reply to a media-control request; only the reason code is forwarded.
     */
    @Override
    public final void onConferenceMediaControl(int serialNum, int reason) {
        CallbackDispatcher.RequestCallback cb = CallbackDispatcher.get(serialNum);
        if (null != cb && cb.callback instanceof ECConferenceManager.OnConferenceMediaControlListener) {
            ECConferenceManager.OnConferenceMediaControlListener listener = (ECConferenceManager.OnConferenceMediaControlListener) cb.callback;
            ECHandlerHelper.postRunnOnUI(new ConferenceMediaControlTask(this, listener, reason));
            Logger2.d(TAG, "notify UI success serialNum %d", serialNum);
        } else {
            Logger2.e(TAG, "notify UI error callback null");
        }
    }

    /**
     * Member-list reply. The raw text goes to GetMembersRunnable, which takes the same arguments
     * as GetMembersParsedTask in onGetMembers.
     */
    @Override
    public final void onGetMemberList(int serialNum, int reason, String attenadInfoList) {
        CallbackDispatcher.RequestCallback cb = CallbackDispatcher.get(serialNum);
        if (null != cb && cb.callback instanceof ECConferenceManager.OnGetMembersListener) {
            ECConferenceManager.OnGetMembersListener listener = (ECConferenceManager.OnGetMembersListener) cb.callback;
            ECHandlerHelper.postRunnOnUI(new GetMembersRunnable(this, listener, reason, attenadInfoList));
            Logger2.d(TAG, "notify UI success serialNum %d", serialNum);
        } else {
            Logger2.e(TAG, "notify UI error callback null");
        }
    }

    /**
     * Reply to a record request; only the reason code is forwarded.
     */
    @Override
    public final void onConferenceRecord(int serialNum, int reason) {
        CallbackDispatcher.RequestCallback cb = CallbackDispatcher.get(serialNum);
        if (null != cb && cb.callback instanceof ECConferenceManager.OnConferenceRecordListener) {
            ECConferenceManager.OnConferenceRecordListener listener = (ECConferenceManager.OnConferenceRecordListener) cb.callback;
            ECHandlerHelper.postRunnOnUI(new ConferenceRecordTask(this, listener, reason));
            Logger2.d(TAG, "notify UI success serialNum %d", serialNum);
        } else {
            Logger2.e(TAG, "notify UI error callback null");
        }
    }

    /**
     * Room-list reply. Despite its parameter name, the string is the reply body, passed through
     * unparsed to GetRoomListRunnable.
     */
    @Override
    public final void onGetConferenceRoomList(int serialNum, int reason, String accountInfoList) {
        CallbackDispatcher.RequestCallback cb = CallbackDispatcher.get(serialNum);
        if (null != cb && cb.callback instanceof ECConferenceManager.OnGetConferenceRoomListListener) {
            ECConferenceManager.OnGetConferenceRoomListListener listener = (ECConferenceManager.OnGetConferenceRoomListListener) cb.callback;
            ECHandlerHelper.postRunnOnUI(new GetRoomListRunnable(this, listener, reason, accountInfoList));
            Logger2.d(TAG, "notify UI success serialNum %d", serialNum);
        } else {
            Logger2.e(TAG, "notify UI error callback null");
        }
    }

    /**
     * Reply to a publish-video request; only the reason code is forwarded.
     */
    @Override
    public final void onPublishVideo(int serialNum, int reason) {
        CallbackDispatcher.RequestCallback cb = CallbackDispatcher.get(serialNum);
        if (null != cb && cb.callback instanceof ECConferenceManager.OnPublishVideoInConferenceListener) {
            ECConferenceManager.OnPublishVideoInConferenceListener listener = (ECConferenceManager.OnPublishVideoInConferenceListener) cb.callback;
            ECHandlerHelper.postRunnOnUI(new PublishVideoTask(this, listener, reason));
            Logger2.d(TAG, "notify UI success serialNum %d", serialNum);
        } else {
            Logger2.e(TAG, "notify UI error callback null");
        }
    }

    /**
     * Reply to a summary update. The body string is forwarded unparsed to UpdateAbstractRunnable.
     */
    @Override
    public final void onUpdateConferenceAbstract(int serialNum, int reason, String accountInfoList) {
        CallbackDispatcher.RequestCallback cb = CallbackDispatcher.get(serialNum);
        if (null != cb && cb.callback instanceof ECConferenceManager.OnUpdateConferenceAbstractListener) {
            ECConferenceManager.OnUpdateConferenceAbstractListener listener = (ECConferenceManager.OnUpdateConferenceAbstractListener) cb.callback;
            ECHandlerHelper.postRunnOnUI(new UpdateAbstractRunnable(this, listener, reason, accountInfoList));
            Logger2.d(TAG, "notify UI success serialNum %d", serialNum);
        } else {
            Logger2.e(TAG, "notify UI error callback null");
        }
    }

    /**
     * Reply to a cancel-publish-video request; only the reason code is forwarded.
     */
    @Override
    public final void onCancelPublishVideo(int serialNum, int reason) {
        CallbackDispatcher.RequestCallback cb = CallbackDispatcher.get(serialNum);
        if (null != cb && cb.callback instanceof ECConferenceManager.OnCancelPublishVideoInConferenceListener) {
            ECConferenceManager.OnCancelPublishVideoInConferenceListener listener = (ECConferenceManager.OnCancelPublishVideoInConferenceListener) cb.callback;
            ECHandlerHelper.postRunnOnUI(new CancelPublishVideoTask(this, listener, reason));
            Logger2.d(TAG, "notify UI success serialNum %d", serialNum);
        } else {
            Logger2.e(TAG, "notify UI error callback null");
        }
    }

    /**
     * Summary-list reply. The body string is forwarded unparsed to GetAbstractListRunnable.
     */
    @Override
    public final void onGetConferenceAbstractList(int serialNum, int reason, String accountInfoList) {
        CallbackDispatcher.RequestCallback cb = CallbackDispatcher.get(serialNum);
        if (null != cb && cb.callback instanceof ECConferenceManager.OnGetConferenceAbstractListListener) {
            ECConferenceManager.OnGetConferenceAbstractListListener listener = (ECConferenceManager.OnGetConferenceAbstractListListener) cb.callback;
            ECHandlerHelper.postRunnOnUI(new GetAbstractListRunnable(this, listener, reason, accountInfoList));
            Logger2.d(TAG, "notify UI success serialNum %d", serialNum);
        } else {
            Logger2.e(TAG, "notify UI error callback null");
        }
    }

    /**
     * Reply to a share-screen request; only the reason code is forwarded.
     */
    @Override
    public final void onShareScreen(int serialNum, int reason) {
        CallbackDispatcher.RequestCallback cb = CallbackDispatcher.get(serialNum);
        if (null != cb && cb.callback instanceof ECConferenceManager.OnShareScreenInConferenceListener) {
            ECConferenceManager.OnShareScreenInConferenceListener listener = (ECConferenceManager.OnShareScreenInConferenceListener) cb.callback;
            ECHandlerHelper.postRunnOnUI(new ShareScreenRunnable(this, listener, reason));
            Logger2.d(TAG, "notify UI success serialNum %d", serialNum);
        } else {
            Logger2.e(TAG, "notify UI error callback null");
        }
    }

    /**
     * Reply to a role change. The body string is forwarded unparsed together with the code.
     */
    @Override
    public final void onSetMemberRole(int serialNum, int reason, String accountInfoList) {
        CallbackDispatcher.RequestCallback cb = CallbackDispatcher.get(serialNum);
        if (null != cb && cb.callback instanceof ECConferenceManager.OnSetMemberRoleListener) {
            ECConferenceManager.OnSetMemberRoleListener listener = (ECConferenceManager.OnSetMemberRoleListener) cb.callback;
            ECHandlerHelper.postRunnOnUI(new SetMemberRoleRunnable(this, listener, reason, accountInfoList));
            Logger2.d(TAG, "notify UI success serialNum %d", serialNum);
        } else {
            Logger2.e(TAG, "notify UI error callback null");
        }
    }

    /**
     * Reply to a stop-share-screen request; only the reason code is forwarded.
     */
    @Override
    public final void onStopShareScreen(int serialNum, int reason) {
        CallbackDispatcher.RequestCallback cb = CallbackDispatcher.get(serialNum);
        if (null != cb && cb.callback instanceof ECConferenceManager.OnStopShareScreenInConferenceListener) {
            ECConferenceManager.OnStopShareScreenInConferenceListener listener = (ECConferenceManager.OnStopShareScreenInConferenceListener) cb.callback;
            ECHandlerHelper.postRunnOnUI(new StopShareScreenRunnable(this, listener, reason));
            Logger2.d(TAG, "notify UI success serialNum %d", serialNum);
        } else {
            Logger2.e(TAG, "notify UI error callback null");
        }
    }

    /**
     * Record-list reply. The body string is forwarded unparsed to GetRecordRunnable.
     */
    @Override
    public final void onGetConferenceRecord(int serialNum, int reason, String accountInfoList) {
        CallbackDispatcher.RequestCallback cb = CallbackDispatcher.get(serialNum);
        if (null != cb && cb.callback instanceof ECConferenceManager.OnGetConferenceRecordListener) {
            ECConferenceManager.OnGetConferenceRecordListener listener = (ECConferenceManager.OnGetConferenceRecordListener) cb.callback;
            ECHandlerHelper.postRunnOnUI(new GetRecordRunnable(this, listener, reason, accountInfoList));
            Logger2.d(TAG, "notify UI success serialNum %d", serialNum);
        } else {
            Logger2.e(TAG, "notify UI error callback null");
        }
    }

    /**
     * Reply to rejecting an invitation; only the reason code is forwarded.
     */
    @Override
    public final void onRejectInvitation(int serialNum, int reason) {
        CallbackDispatcher.RequestCallback cb = CallbackDispatcher.get(serialNum);
        if (null != cb && cb.callback instanceof ECConferenceManager.OnRejectInvitationListener) {
            ECConferenceManager.OnRejectInvitationListener listener = (ECConferenceManager.OnRejectInvitationListener) cb.callback;
            ECHandlerHelper.postRunnOnUI(new RejectInvitationRunnable(this, listener, reason));
            Logger2.d(TAG, "notify UI success serialNum %d", serialNum);
        } else {
            Logger2.e(TAG, "notify UI error callback null");
        }
    }

    /**
     * Summary reply. The body string is forwarded unparsed to GetSummaryRunnable.
     */
    @Override
    public final void onGetConferenceSummary(int serialNum, int reason, String accountInfoList) {
        CallbackDispatcher.RequestCallback cb = CallbackDispatcher.get(serialNum);
        if (null != cb && cb.callback instanceof ECConferenceManager.OnGetConferenceSummaryListener) {
            ECConferenceManager.OnGetConferenceSummaryListener listener = (ECConferenceManager.OnGetConferenceSummaryListener) cb.callback;
            ECHandlerHelper.postRunnOnUI(new GetSummaryRunnable(this, listener, reason, accountInfoList));
            Logger2.d(TAG, "notify UI success serialNum %d", serialNum);
        } else {
            Logger2.e(TAG, "notify UI error callback null");
        }
    }

    /**
     * Reply to a publish-voice request; only the reason code is forwarded.
     */
    @Override
    public final void onPublishVoice(int serialNum, int reason) {
        CallbackDispatcher.RequestCallback cb = CallbackDispatcher.get(serialNum);
        if (null != cb && cb.callback instanceof ECConferenceManager.OnPublishVoiceInConferenceListener) {
            ECConferenceManager.OnPublishVoiceInConferenceListener listener = (ECConferenceManager.OnPublishVoiceInConferenceListener) cb.callback;
            ECHandlerHelper.postRunnOnUI(new PublishVoiceTask(this, listener, reason));
            Logger2.d(TAG, "notify UI success serialNum %d", serialNum);
        } else {
            Logger2.e(TAG, "notify UI error callback null");
        }
    }

    /**
     * Reply to a cancel-publish-voice request; only the reason code is forwarded.
     */
    @Override
    public final void onCancelPublishVoice(int serialNum, int reason) {
        CallbackDispatcher.RequestCallback cb = CallbackDispatcher.get(serialNum);
        if (null != cb && cb.callback instanceof ECConferenceManager.OnCancelPublishVoiceInConferenceListener) {
            ECConferenceManager.OnCancelPublishVoiceInConferenceListener listener = (ECConferenceManager.OnCancelPublishVoiceInConferenceListener) cb.callback;
            ECHandlerHelper.postRunnOnUI(new CancelPublishVoiceRunnable(this, listener, reason));
            Logger2.d(TAG, "notify UI success serialNum %d", serialNum);
        } else {
            Logger2.e(TAG, "notify UI error callback null");
        }
    }

    /**
     * Whiteboard start and stop share one listener type, so the only thing that tells them apart
     * is the runnable: StartWhiteboardRunnable here, StopWhiteboardRunnable in onStopWhiteboard.
     */
    @Override
    public final void onStartWhiteboard(int serialNum, int reason) {
        CallbackDispatcher.RequestCallback cb = CallbackDispatcher.get(serialNum);
        if (null != cb && cb.callback instanceof ECConferenceManager.OnStartOrStopWhiteboardListener) {
            ECConferenceManager.OnStartOrStopWhiteboardListener listener = (ECConferenceManager.OnStartOrStopWhiteboardListener) cb.callback;
            ECHandlerHelper.postRunnOnUI(new StartWhiteboardRunnable(this, listener, reason));
            Logger2.d(TAG, "notify UI success serialNum %d", serialNum);
        } else {
            Logger2.e(TAG, "notify UI error callback null");
        }
    }

    /**
     * Stop counterpart of onStartWhiteboard, with the same listener type and check but a different
     * runnable.
     */
    @Override
    public final void onStopWhiteboard(int serialNum, int reason) {
        CallbackDispatcher.RequestCallback cb = CallbackDispatcher.get(serialNum);
        if (null != cb && cb.callback instanceof ECConferenceManager.OnStartOrStopWhiteboardListener) {
            ECConferenceManager.OnStartOrStopWhiteboardListener listener = (ECConferenceManager.OnStartOrStopWhiteboardListener) cb.callback;
            ECHandlerHelper.postRunnOnUI(new StopWhiteboardRunnable(this, listener, reason));
            Logger2.d(TAG, "notify UI success serialNum %d", serialNum);
        } else {
            Logger2.e(TAG, "notify UI error callback null");
        }
    }

    /**
     * Reply to deleting a summary; only the reason code is forwarded.
     */
    @Override
    public final void onDeleteConferenceAbstract(int serialNum, int reason) {
        CallbackDispatcher.RequestCallback cb = CallbackDispatcher.get(serialNum);
        if (null != cb && cb.callback instanceof ECConferenceManager.OnDeleteConferenceAbstractListener) {
            ECConferenceManager.OnDeleteConferenceAbstractListener listener = (ECConferenceManager.OnDeleteConferenceAbstractListener) cb.callback;
            ECHandlerHelper.postRunnOnUI(new DeleteAbstractRunnable(this, listener, reason));
            Logger2.d(TAG, "notify UI success serialNum %d", serialNum);
        } else {
            Logger2.e(TAG, "notify UI error callback null");
        }
    }

    /**
     * Reply to a history-conference update; only the reason code is forwarded.
     */
    @Override
    public final void onUpdateHistoryConference(int serialNum, int reason) {
        CallbackDispatcher.RequestCallback cb = CallbackDispatcher.get(serialNum);
        if (null != cb && cb.callback instanceof ECConferenceManager.OnUpdateiHistoryConferenceListener) {
            ECConferenceManager.OnUpdateiHistoryConferenceListener listener = (ECConferenceManager.OnUpdateiHistoryConferenceListener) cb.callback;
            ECHandlerHelper.postRunnOnUI(new UpdateHistoryRunnable(this, listener, reason));
            Logger2.d(TAG, "notify UI success serialNum %d", serialNum);
        } else {
            Logger2.e(TAG, "notify UI error callback null");
        }
    }

    /**
     * Reply to sending a command into a conference; only the reason code is forwarded.
     */
    @Override
    public final void onConferenceSendCmd(int serialNum, int reason) {
        CallbackDispatcher.RequestCallback cb = CallbackDispatcher.get(serialNum);
        if (null != cb && cb.callback instanceof ECConferenceManager.OnConferenceSendCmdListener) {
            ECConferenceManager.OnConferenceSendCmdListener listener = (ECConferenceManager.OnConferenceSendCmdListener) cb.callback;
            ECHandlerHelper.postRunnOnUI(new SendCmdRunnable(this, listener, reason));
            Logger2.d(TAG, "notify UI success serialNum %d", serialNum);
        } else {
            Logger2.e(TAG, "notify UI error callback null");
        }
    }

    /**
     * Builds the invite-result notification shared by type code 7 of onConferenceMemberStatus and
     * noteType 7 of onConferenceTimestamp. The invitee id is kept twice: as a bare string in the
     * notification and decoded into an account object.
     */
    private void notifyInviteResult(String msg) {
        ECConferenceInviteResultNotification inviteResultNotification = new ECConferenceInviteResultNotification();

        try {
            JSONObject e = new JSONObject(msg);
            if (e.has("confId")) {
                inviteResultNotification.conferenceId = (e.getString("confId"));
            }

            // The account object is created even when "invitee" is missing, so it is always
            // attached, at worst with no id.
            ECAccountInfo inviteeInfo = new ECAccountInfo();
            if (e.has("invitee")) {
                ConferenceJsonParser.parseMemberIdString(e.getString("invitee"), inviteeInfo);
                inviteResultNotification.invitee = inviteeInfo.getAccountId();
            }

            // The id type is stored in two forms: converted to an account type on the account and
            // as the raw int on the notification.
            if (e.has("inviteeIdType")) {
                inviteeInfo.setEcAccountType(ConferenceJsonUtils.toAccountType(e.getInt("inviteeIdType")));
                inviteResultNotification.inviteeIdType = e.getInt("inviteeIdType");
            }

            // The account built from the invitee fields is the object passed to setInviter.
            inviteResultNotification.setInviter(inviteeInfo);
            if (e.has("cause")) {
                inviteResultNotification.setResult(e.getString("cause"));
            }
        } catch (JSONException ex) {
            // the partly filled notification is still delivered
        }

        if (this.listener == null) {
            Logger2.e(TAG, "notify ui error listener is null");
        } else {
            ECHandlerHelper.postRunnOnUI(new InviteResultNotifyRunnable(this, inviteResultNotification));
            Logger2.d(TAG, "notify UI success  ");
        }
    }

    /**
     * Builds the update notification for type code 17 in either entry point. The sending member
     * comes from the top-level memberId, memberIdType and version fields, and the conference
     * fields are copied when present.
     */
    private void notifyConferenceUpdate(String msg) {
        ECConferenceUpdateNotification cun = new ECConferenceUpdateNotification();

        try {
            JSONObject e = new JSONObject(msg);
            // The member is attached right after its own fields are read, so a later parse failure
            // still delivers the member with its type and version.
            ECAccountInfo member = new ECAccountInfo();
            ConferenceJsonParser.parseMemberId(e, member);
            if (e.has("memberIdType")) {
                member.setEcAccountType(ConferenceJsonUtils.toAccountType(e.getInt("memberIdType")));
            }

            if (e.has("version")) {
                member.setAccountVersion(ConferenceJsonUtils.toAccountVersion(e.getInt("version")));
            }

            cun.member = member;
            if (e.has("confId")) {
                cun.conferenceId = e.getString("confId");
            }

            if (e.has("confName")) {
                cun.setConfName(e.getString("confName"));
            }

            // contentType and confRoomInfo are converted by ConferenceJsonParser, while action and
            // state are stored as raw ints.
            if (e.has("contentType")) {
                cun.setContentType(ConferenceJsonParser.toContentType(e.getInt("contentType")));
            }

            if (e.has("action")) {
                cun.setAction(e.getInt("action"));
            }

            if (e.has("state")) {
                cun.setState(e.getInt("state"));
            }

            if (e.has("liveStartTime")) {
                cun.setLiveStartTime(e.getString("liveStartTime"));
            }

            if (e.has("startTime")) {
                cun.setStartTime(e.getString("startTime"));
            }

            if (e.has("confTopic")) {
                cun.setConfTopic(e.getString("confTopic"));
            }

            if (e.has("sendTime")) {
                cun.sendTime = e.getString("sendTime");
            }

            if (e.has("wbInfo")) {
                cun.setWbInfo(e.getString("wbInfo"));
            }

            // confRoomInfo is itself JSON carried as a string and is parsed in a second step. A
            // failure there is caught below, after every earlier field has been set.
            if (e.has("confRoomInfo")) {
                cun.setInfo(ConferenceJsonParser.parseConfRoomInfo(e.getString("confRoomInfo")));
            }
        } catch (JSONException ex) {
            ThrowableExtension.printStackTrace(ex);
        }

        if (this.listener == null) {
            Logger2.e(TAG, "notify ui error listener is null");
        } else {
            ECHandlerHelper.postRunnOnUI(new UpdateNotifyRunnable(this, cun));
            Logger2.d(TAG, "notify UI success  ");
        }
    }

    /**
     * Builds the member-info notification for type code 5. Each entry of "members" is turned back
     * into text and handed to parseConferenceMember, so the member parsing lives in one place.
     */
    private void notifyMemberInfo(String msg) {
        ECConferenceMemberInfoNotification mmdb = new ECConferenceMemberInfoNotification();

        try {
            JSONObject e = new JSONObject(msg);
            if (e.has("confId")) {
                mmdb.conferenceId = (e.getString("confId"));
            }

            if (e.has("action")) {
                // The raw action int is turned into a media-control action by the same conversion
                // the quit and media-control events use.
                mmdb.action = ConferenceJsonUtils.toControlMediaAction(e.getInt("action"));
            }

            // The list is set even when "members" is missing or empty, so the listener gets an
            // empty list rather than null. A parse failure before setMembers leaves the list
            // unset.
            List members = new ArrayList();
            if (e.has("members")) {
                JSONArray memberInfo = e.getJSONArray("members");
                if (memberInfo != null && memberInfo.length() > 0) {
                    for (int i = 0; i < memberInfo.length(); ++i) {
                        // The cast assumes every array element is an object. An element of any
                        // other type throws ClassCastException, which this catch of JSONException
                        // does not stop.
                        JSONObject mj = (JSONObject) memberInfo.get(i);
                        ECConferenceMemberInfo member = ConferenceJsonParser.parseConferenceMember(mj.toString());
                        members.add(member);
                    }
                }
            }

            mmdb.setMembers(members);
        } catch (JSONException ex) {
            ThrowableExtension.printStackTrace(ex);
        }

        if (this.listener == null) {
            Logger2.e(TAG, "notify ui error listener is null");
        } else {
            ECHandlerHelper.postRunnOnUI(new MemberInfoNotifyRunnable(this, mmdb));
            Logger2.d(TAG, "notify UI success  ");
        }
    }

    /**
     * Builds the kick-out notification shared by type code 4 and noteType 4. The acting member
     * comes from the top-level id fields and each kicked member from its own entry, and member and
     * kickedMembers are both assigned only at the end of the try.
     */
    private void notifyKickOut(String msg) {
        ECConferenceKickOutNotification notification = new ECConferenceKickOutNotification();

        try {
            JSONObject e = new JSONObject(msg);
            if (e.has("confId")) {
                notification.conferenceId = (e.getString("confId"));
            }

            // The account is created early but filled only after the conference fields, so a
            // failure in those fields leaves it unattached.
            ECAccountInfo member = new ECAccountInfo();
            if (e.has("confName")) {
                notification.confName = e.getString("confName");
            }

            if (e.has("startTime")) {
                notification.startTime = e.getString("startTime");
            }

            if (e.has("state")) {
                notification.state = e.getInt("state");
            }

            if (e.has("sendTime")) {
                notification.sendTime = e.getString("sendTime");
            }

            ConferenceJsonParser.parseMemberId(e, member);
            if (e.has("memberIdType")) {
                member.setEcAccountType(ConferenceJsonUtils.toAccountType(e.getInt("memberIdType")));
            }

            if (e.has("version")) {
                member.setAccountVersion(ConferenceJsonUtils.toAccountVersion(e.getInt("version")));
            }

            // Each kicked entry is wrapped first as an account and then as an
            // ECConferenceMemberInfo that carries only that account. An array of two entries gives
            // two member infos in array order.
            ArrayList members = new ArrayList();
            if (e.has("kickedMembers")) {
                JSONArray kickedMembers = e.getJSONArray("kickedMembers");

                for (int i = 0; i < kickedMembers.length(); ++i) {
                    JSONObject km = (JSONObject) kickedMembers.get(i);
                    ECConferenceMemberInfo kmi = new ECConferenceMemberInfo();
                    ECAccountInfo info = new ECAccountInfo();
                    ConferenceJsonParser.parseMemberId(km, info);
                    if (km.has("memberIdType")) {
                        info.setEcAccountType(ConferenceJsonUtils.toAccountType(km.getInt("memberIdType")));
                    }

                    if (km.has("version")) {
                        info.setAccountVersion(ConferenceJsonUtils.toAccountVersion(km.getInt("version")));
                    }

                    kmi.setMember(info);
                    members.add(kmi);
                }
            }

            // Both assignments come after the whole loop, so any failure inside the loop leaves
            // the notification with neither the kicked list nor the acting member.
            notification.kickedMembers = members;
            notification.member = member;
        } catch (JSONException ex) {
            ThrowableExtension.printStackTrace(ex);
        }

        if (this.listener == null) {
            Logger2.e(TAG, "notify ui error listener is null");
        } else {
            ECHandlerHelper.postRunnOnUI(new KickOutNotifyRunnable(this, notification));
            Logger2.d(TAG, "notify UI success  ");
        }
    }

    /**
     * Builds the delete notification shared by type code 1 and noteType 1. Each field is copied
     * when present, and "action" is mapped by toDeleteNotificationType rather than stored as an
     * int.
     */
    private void notifyDelete(String msg) {
        ECConferenceDeleteNotification deleteNotification = new ECConferenceDeleteNotification();

        try {
            JSONObject e = new JSONObject(msg);
            if (e.has("confId")) {
                deleteNotification.conferenceId = (e.getString("confId"));
            }

            if (e.has("sendTime")) {
                deleteNotification.sendTime = e.getString("sendTime");
            }

            if (e.has("startTime")) {
                deleteNotification.setStartTime(e.getString("startTime"));
            }

            if (e.has("state")) {
                deleteNotification.setState(e.getInt("state"));
            }

            if (e.has("confName")) {
                deleteNotification.setConfName(e.getString("confName"));
            }

            if (e.has("contentType")) {
                deleteNotification.setContentType(ConferenceJsonParser.toContentType(e.getInt("contentType")));
            }

            if (e.has("action")) {
                deleteNotification.setAction(ConferenceJsonUtils.toDeleteNotificationType(e.getInt("action")));
            }

            // The room info is parsed from a nested JSON string. The log line before it marks that
            // this step was reached.
            if (e.has("confRoomInfo")) {
                Logger2.d(TAG, "logicDeleteMsg parse confroominfo");
                deleteNotification.setInfo(ConferenceJsonParser.parseConfRoomInfo(e.getString("confRoomInfo")));
            }

            // Logs the room info after parsing, which is null or the default when "confRoomInfo"
            // was absent.
            Logger2.d(TAG, "" + deleteNotification.getInfo());
        } catch (JSONException ex) {
            ThrowableExtension.printStackTrace(ex);
        }

        if (this.listener == null) {
            Logger2.e(TAG, "notify ui error listener is null");
        } else {
            ECHandlerHelper.postRunnOnUI(new DeleteNotifyRunnable(this, deleteNotification));
            Logger2.d(TAG, "notify UI success  ");
        }
    }

    /**
     * Builds the cancel-invite notification for noteType 12. It parses the members the same way
     * notifyMemberInfo does but stores them through setAnswerMembers, and it catches every
     * Exception, so a non-object array element is printed too instead of being thrown.
     */
    private void notifyCancelInvite(String msg) {
        ECConferenceCancelInviteNotification cancelInviteNotification = new ECConferenceCancelInviteNotification();

        try {
            JSONObject e = new JSONObject(msg);
            Logger2.d(TAG, "logicCancelInviteMsg is " + e.toString());
            if (e.has("sendTime")) {
                cancelInviteNotification.sendTime = e.getString("sendTime");
            }

            if (e.has("confId")) {
                cancelInviteNotification.conferenceId = (e.getString("confId"));
            }

            // The list is set even when "members" is missing, so the listener gets an empty list.
            List members = new ArrayList();
            if (e.has("members")) {
                JSONArray memberInfo = e.getJSONArray("members");
                if (memberInfo != null && memberInfo.length() > 0) {
                    for (int i = 0; i < memberInfo.length(); ++i) {
                        JSONObject mj = (JSONObject) memberInfo.get(i);
                        ECConferenceMemberInfo member = ConferenceJsonParser.parseConferenceMember(mj.toString());
                        members.add(member);
                    }
                }
            }

            cancelInviteNotification.setAnswerMembers(members);
        } catch (Exception ex) {
            ThrowableExtension.printStackTrace(ex);
        }

        if (this.listener == null) {
            Logger2.e(TAG, "notify ui error listener is null");
        } else {
            ECHandlerHelper.postRunnOnUI(new CancelInviteNotifyRunnable(this, cancelInviteNotification));
            Logger2.d(TAG, "notify UI success  ");
        }
    }

    /**
     * Entry point for events keyed by an int type. Codes 1, 4, 5, 7 and 17 go to shared helpers,
     * while 2, 3, 19 and 22 are parsed inline. Any other code, 6 included, is ignored without a
     * log line.
     */
    @Override
    public final void onConferenceMemberStatus(String msg, int type) {
        switch (type) {
            case 1:
                this.notifyDelete(msg);
                break;
            // Join event: every entry of "members" becomes a member info in the members list.
            case 2:
                ECConferenceJoinNotification joinNotification = new ECConferenceJoinNotification();

                try {
                    JSONObject e = new JSONObject(msg);
                    if (e.has("confId")) {
                        joinNotification.conferenceId = (e.getString("confId"));
                    }

                    // This account is never filled from msg, so setMember always receives an empty
                    // account.
                    ECAccountInfo member = new ECAccountInfo();
                    if (e.has("members")) {
                        ArrayList info = new ArrayList();
                        JSONArray mj = e.getJSONArray("members");

                        for (int i = 0; i < mj.length(); ++i) {
                            JSONObject mmb = mj.getJSONObject(i);
                            ECConferenceMemberInfo memberInfo = ConferenceJsonParser.parseConferenceMember(mmb.toString());
                            info.add(memberInfo);
                        }

                        joinNotification.setMembersList(info);
                    }

                    joinNotification.setMember(member);
                    // The inviter reads memberIdType with getInt and no has check. If "inviter" is
                    // present without memberIdType, the throw is caught, the inviter is not set,
                    // and the members list parsed before it is kept.
                    if (e.has("inviter")) {
                        ECAccountInfo info1 = new ECAccountInfo();
                        info1.setAccountId(e.getString("inviter"));
                        info1.setEcAccountType(ConferenceJsonUtils.toAccountType(e.getInt("memberIdType")));
                        if (e.has("version")) {
                            info1.setAccountVersion(ConferenceJsonUtils.toAccountVersion(e.getInt("version")));
                        }

                        joinNotification.setInviter(info1);
                    }
                } catch (JSONException ex) {
                    ThrowableExtension.printStackTrace(ex);
                }

                if (this.listener == null) {
                    Logger2.e(TAG, "notify ui error listener is null");
                } else {
                    ECHandlerHelper.postRunnOnUI(new JoinNotifyRunnable(this, joinNotification));
                    Logger2.d(TAG, "notify UI success  ");
                }
                break;
            // Quit event: the leaving member comes from the top-level id fields, and action goes
            // through toControlMediaAction.
            case 3:
                ECConferenceQuitNotification leader = new ECConferenceQuitNotification();

                try {
                    JSONObject e1 = new JSONObject(msg);
                    if (e1.has("confId")) {
                        leader.conferenceId = (e1.getString("confId"));
                    }

                    if (e1.has("action")) {
                        leader.action = ConferenceJsonUtils.toControlMediaAction(e1.getInt("action"));
                    }

                    ECAccountInfo member2 = new ECAccountInfo();
                    ConferenceJsonParser.parseMemberId(e1, member2);
                    if (e1.has("memberIdType")) {
                        member2.setEcAccountType(ConferenceJsonUtils.toAccountType(e1.getInt("memberIdType")));
                    }

                    if (e1.has("version")) {
                        member2.setAccountVersion(ConferenceJsonUtils.toAccountVersion(e1.getInt("version")));
                    }

                    // The member is assigned last, so a failure on version or memberIdType leaves
                    // the quit notification without a member.
                    leader.member = member2;
                } catch (JSONException ex) {
                    ThrowableExtension.printStackTrace(ex);
                }

                if (this.listener == null) {
                    Logger2.e(TAG, "notify ui error listener is null");
                } else {
                    ECHandlerHelper.postRunnOnUI(new QuitNotifyRunnable(this, leader));
                    Logger2.d(TAG, "notify UI success  ");
                }
                break;
            case 4:
                this.notifyKickOut(msg);
                break;
            case 5:
                this.notifyMemberInfo(msg);
                break;
            case 7:
                this.notifyInviteResult(msg);
                break;
            case 17:
                this.notifyConferenceUpdate(msg);
                break;
            // Command event: cmdData is copied as text, and the sender is decoded from the
            // top-level member fields.
            case 19:
                ECConferenceCmdNotification mcn = new ECConferenceCmdNotification();

                try {
                    JSONObject e2 = new JSONObject(msg);
                    if (e2.has("confId")) {
                        mcn.conferenceId = (e2.getString("confId"));
                    }

                    if (e2.has("cmdData")) {
                        mcn.setCmdData(e2.getString("cmdData"));
                    }

                    ECAccountInfo cmd = new ECAccountInfo();
                    ConferenceJsonParser.parseMemberId(e2, cmd);
                    if (e2.has("memberIdType")) {
                        cmd.setEcAccountType(ConferenceJsonUtils.toAccountType(e2.getInt("memberIdType")));
                    }

                    if (e2.has("version")) {
                        cmd.setAccountVersion(ConferenceJsonUtils.toAccountVersion(e2.getInt("version")));
                    }

                    mcn.setSender(cmd);
                } catch (JSONException ex) {
                    ThrowableExtension.printStackTrace(ex);
                }

                if (this.listener == null) {
                    Logger2.e(TAG, "notify ui error listener is null");
                } else {
                    ECHandlerHelper.postRunnOnUI(new ConferenceCmdNotifyRunnable(this, mcn));
                    Logger2.d(TAG, "notify UI success  ");
                }
                break;
            // Media-control event: the operator is recorded three ways, as a bare id, as a raw
            // id-type int and as a full account object.
            case 22:
                ECConferenceMediaControlNotification mediaControlNotification = new ECConferenceMediaControlNotification();

                try {
                    JSONObject e3 = new JSONObject(msg);
                    if (e3.has("action")) {
                        mediaControlNotification.action = ConferenceJsonUtils.toControlMediaAction(e3.getInt("action"));
                    }

                    if (e3.has("confId")) {
                        mediaControlNotification.conferenceId = (e3.getString("confId"));
                    }

                    ECAccountInfo cmn = new ECAccountInfo();
                    ConferenceJsonParser.parseMemberId(e3, cmn);
                    // The id is read right after parseMemberId fills the account, before the type
                    // and version are applied, which do not change the id.
                    mediaControlNotification.operator = cmn.getAccountId();
                    if (e3.has("memberIdType")) {
                        cmn.setEcAccountType(ConferenceJsonUtils.toAccountType(e3.getInt("memberIdType")));
                        mediaControlNotification.operatorIdType = e3.getInt("memberIdType");
                    }

                    if (e3.has("version")) {
                        cmn.setAccountVersion(ConferenceJsonUtils.toAccountVersion(e3.getInt("version")));
                    }

                    mediaControlNotification.setOperator(cmn);
                    if (e3.has("sendTime")) {
                        mediaControlNotification.sendTime = e3.getString("sendTime");
                    }

                    // allMember is stored as a raw int with no conversion.
                    if (e3.has("allMember")) {
                        mediaControlNotification.setAllMember(e3.getInt("allMember"));
                    }
                } catch (JSONException ex) {
                    ThrowableExtension.printStackTrace(ex);
                }

                if (this.listener == null) {
                    Logger2.e(TAG, "notify ui error listener is null");
                } else {
                    ECHandlerHelper.postRunnOnUI(new MediaControlNotifyRunnable(this, mediaControlNotification));
                    Logger2.d(TAG, "notify UI success  ");
                }
        }

    }

    /**
     * Forwards a member's video and data flags directly, with no JSON parsing, and posts without
     * checking the listener field, unlike the other event paths. The runnable receives this
     * notifier and the three values unchanged.
     */
    @Override
    public final void onConferenceMemberMedia(String account, int videoOpen, int dataOpen) {
        ECHandlerHelper.postRunnOnUI(new HandleThreeNotifyRunnable(this, account, videoOpen, dataOpen));
        Logger2.d(TAG, "notify UI success  ");
    }

    /**
     * Entry point for events keyed by noteType inside the JSON. The message is parsed once to read
     * noteType and then parsed again inside the chosen branch. intNumber is used only by the
     * invite branch, as the invite time. Unknown noteType values fall through every branch and do
     * nothing.
     */
    @Override
    public final void onConferenceTimestamp(String msg, long intNumber) {
        // An empty or null message is skipped before any parsing, so nothing is posted or logged
        // for it.
        if (!StringUtils.isEmpty(msg)) {
            try {
                JSONObject e = new JSONObject(msg);
                // getInt throws when noteType is missing or not numeric. The outer catch prints
                // and logs it, and no notification is built.
                int noteType = e.getInt("noteType");
                if (noteType == 6) {
                    Logger2.d(TAG, "onNotifyEvent for notetype 6 ");
                    // Invite event. The creator and inviter are each decoded into an account, and
                    // the creator's id and name are also copied as plain fields on the
                    // notification.
                    ECConferenceInviteNotification inviteNotification = new ECConferenceInviteNotification();

                    try {
                        JSONObject e1 = new JSONObject(msg);
                        if (e1.has("confId")) {
                            inviteNotification.conferenceId = e1.getString("confId");
                        }

                        if (e1.has("confName")) {
                            inviteNotification.confName = e1.getString("confName");
                        }

                        if (e1.has("password")) {
                            inviteNotification.password = e1.getString("password");
                        }

                        if (e1.has("appData")) {
                            inviteNotification.appData = e1.getString("appData");
                        }

                        if (e1.has("mediaType")) {
                            inviteNotification.mediaType = e1.getInt("mediaType");
                        }

                        if (e1.has("contentType")) {
                            inviteNotification.setContentType(ConferenceJsonParser.toContentType(e1.getInt("contentType")));
                        }

                        if (e1.has("state")) {
                            inviteNotification.state = e1.getInt("state");
                        }

                        if (e1.has("startTime")) {
                            inviteNotification.startTime = e1.getString("startTime");
                        }

                        if (e1.has("sendTime")) {
                            inviteNotification.sendTime = e1.getString("sendTime");
                        }

                        // The creator account is always attached, even when no creator fields were
                        // present.
                        ECAccountInfo creator = new ECAccountInfo();
                        if (e1.has("creator")) {
                            ConferenceJsonParser.parseMemberIdString(e1.getString("creator"), creator);
                            inviteNotification.creatorId = creator.getAccountId();
                        }

                        // As with the invitee, the id type is kept both as an account type and as
                        // the raw int.
                        if (e1.has("creatorIdType")) {
                            creator.setEcAccountType(ConferenceJsonUtils.toAccountType(e1.getInt("creatorIdType")));
                            inviteNotification.creatorIdType = e1.getInt("creatorIdType");
                        }

                        if (e1.has("creatorName")) {
                            creator.setUserName(e1.getString("creatorName"));
                            inviteNotification.creatorName = creator.getUserName();
                        }

                        inviteNotification.setCreator(creator);
                        // The inviter's decoded account id is not copied to a plain field; only
                        // its name is.
                        ECAccountInfo inviter = new ECAccountInfo();
                        if (e1.has("inviter")) {
                            ConferenceJsonParser.parseMemberIdString(e1.getString("inviter"), inviter);
                        }

                        if (e1.has("inviterIdType")) {
                            inviter.setEcAccountType(ConferenceJsonUtils.toAccountType(e1.getInt("inviterIdType")));
                        }

                        if (e1.has("inviterName")) {
                            inviter.setUserName(e1.getString("inviterName"));
                            inviteNotification.inviterName = inviter.getUserName();
                        }

                        inviteNotification.setInviter(inviter);
                        if (e1.has("callImmediately")) {
                            inviteNotification.callImmediately = e1.getInt("callImmediately");
                        }

                        if (e1.has("reserveEnable")) {
                            inviteNotification.reserveEnable = e1.getInt("reserveEnable");
                        }

                        if (e1.has("confRoomInfo")) {
                            Logger2.d("conf", "parse ivitenotification");
                            inviteNotification.setInfo(ConferenceJsonParser.parseConfRoomInfo(e1.getString("confRoomInfo")));
                            Logger2.d("conf", "parse ivitenotification" + inviteNotification.getInfo());
                        }

                        // intNumber is stamped only after every field parsed. A JSON failure
                        // earlier in the try skips it, and the invite time stays unset.
                        inviteNotification.setInviteTime(intNumber);
                    } catch (JSONException ex) {
                        ThrowableExtension.printStackTrace(ex);
                    }

                    if (this.listener == null) {
                        Logger2.e(TAG, "notify ui error listener is null");
                    } else {
                        ECHandlerHelper.postRunnOnUI(new InviteNotifyRunnable(this, inviteNotification));
                        Logger2.d(TAG, "notify UI success  ");
                    }
                } else if (noteType == 24) {
                    Logger2.d(TAG, "onNotifyEvent for notetype 24 ");
                    ECConferenceSubscribeNotification subscribeNotification = new ECConferenceSubscribeNotification();

                    try {
                        JSONObject e1 = new JSONObject(msg);
                        if (e1.has("confId")) {
                            subscribeNotification.conferenceId = e1.getString("confId");
                        }

                        if (e1.has("confName")) {
                            subscribeNotification.confName = e1.getString("confName");
                        }

                        if (e1.has("password")) {
                            subscribeNotification.password = e1.getString("password");
                        }

                        if (e1.has("appData")) {
                            subscribeNotification.appData = e1.getString("appData");
                        }

                        if (e1.has("startTime")) {
                            subscribeNotification.startTime = e1.getString("startTime");
                        }

                        if (e1.has("duration")) {
                            subscribeNotification.duration = e1.getString("duration");
                        }

                        // The inviter account is created before sendTime is read but attached only
                        // at the end of the try, so a failure in between leaves the inviter unset.
                        ECAccountInfo inviter = new ECAccountInfo();
                        if (e1.has("sendTime")) {
                            subscribeNotification.sendTime = e1.getString("sendTime");
                        }

                        if (e1.has("inviter")) {
                            inviter.setAccountId(e1.getString("inviter"));
                        }

                        if (e1.has("inviterIdType")) {
                            inviter.setEcAccountType(ConferenceJsonUtils.toAccountType(e1.getInt("inviterIdType")));
                        }

                        subscribeNotification.inviter = inviter;
                    } catch (JSONException ex) {
                        ThrowableExtension.printStackTrace(ex);
                    }

                    if (this.listener == null) {
                        Logger2.e(TAG, "notify ui error listener is null");
                    } else {
                        ECHandlerHelper.postRunnOnUI(new SubscribeNotifyRunnable(this, subscribeNotification));
                        Logger2.d(TAG, "notify UI success  ");
                    }
                } else if (noteType == 17) {
                    Logger2.d(TAG, "onNotifyEvent for notetype 17 ");
                    this.notifyConferenceUpdate(msg);
                } else if (noteType == 1) {
                    Logger2.d(TAG, "onNotifyEvent for notetype 1 ");
                    this.notifyDelete(msg);
                } else {
                    // noteType 30 and 31 take the app-parameter branch. Every other value is
                    // checked against 25, 4, 12 and 7 in turn.
                    if (noteType != 30 && noteType != 31) {
                        // Reminder event. The creator is decoded the same way as in the invite
                        // branch, with its id, raw id type and name also copied onto the
                        // notification.
                        if (noteType == 25) {
                            Logger2.d(TAG, "onNotifyEvent for notetype 25");
                            ECConferenceRemindBeforeNotification remindBeforeNotification = new ECConferenceRemindBeforeNotification();

                            try {
                                JSONObject object = new JSONObject(msg);
                                if (object.has("confId")) {
                                    remindBeforeNotification.conferenceId = object.getString("confId");
                                }

                                if (object.has("confName")) {
                                    remindBeforeNotification.setConfName(object.getString("confName"));
                                }

                                if (object.has("contentType")) {
                                    remindBeforeNotification.setContentType(ConferenceJsonParser.toContentType(object.getInt("contentType")));
                                }

                                if (object.has("remindBeforeStart")) {
                                    remindBeforeNotification.setRemineBeforeStart(object.getInt("remindBeforeStart"));
                                }

                                if (object.has("appData")) {
                                    remindBeforeNotification.setAppData(object.getString("appData"));
                                }

                                if (object.has("sendTime")) {
                                    remindBeforeNotification.sendTime = object.getString("sendTime");
                                }

                                if (object.has("duration")) {
                                    remindBeforeNotification.setDuration(object.getString("duration"));
                                }

                                if (object.has("startTime")) {
                                    remindBeforeNotification.setStartTime(object.getString("startTime"));
                                }

                                if (object.has("confRoomInfo")) {
                                    remindBeforeNotification.setInfo(ConferenceJsonParser.parseConfRoomInfo(object.getString("confRoomInfo")));
                                }

                                ECAccountInfo info = new ECAccountInfo();
                                if (object.has("creator")) {
                                    ConferenceJsonParser.parseMemberIdString(object.getString("creator"), info);
                                    remindBeforeNotification.creator = info.getAccountId();
                                }

                                if (object.has("creatorIdType")) {
                                    info.setEcAccountType(ConferenceJsonUtils.toAccountType(object.getInt("creatorIdType")));
                                    remindBeforeNotification.creatorIdType = object.getInt("creatorIdType");
                                }

                                if (object.has("creatorName")) {
                                    info.setUserName(object.getString("creatorName"));
                                    remindBeforeNotification.creatorName = info.getUserName();
                                }

                                remindBeforeNotification.setCreator(info);
                            } catch (JSONException ex) {
                                ThrowableExtension.printStackTrace(ex);
                                Logger2.e(TAG, "ECConferenceRemindBeforeNotification parse error " + ex.getMessage());
                            }

                            if (this.listener == null) {
                                Logger2.e(TAG, " notify ui error listener is null");
                            } else {
                                ECHandlerHelper.postRunnOnUI(new RemindBeforeNotifyRunnable(this, remindBeforeNotification));
                                Logger2.d(TAG, "notify UI success  ");
                            }
                        } else if (noteType == 4) {
                            Logger2.d(TAG, "onNotifyEvent for notetype 4");
                            this.notifyKickOut(msg);
                        } else if (noteType == 12) {
                            Logger2.d(TAG, "onNotifyEvent for notetype 12");
                            this.notifyCancelInvite(msg);
                        } else if (noteType == 7) {
                            Logger2.d(TAG, "onNotifyEvent for notetype 7");
                            this.notifyInviteResult(msg);
                        }
                    } else {
                        // App-parameter event: the payload is the "confAppParam" object, and its
                        // InnerType picks the notification. InnerType 1 and 2 are handled; any
                        // other value, or a missing key, posts nothing.
                        Logger2.d(TAG, "onNotifyEvent for notetype " + noteType);
                        try {
                            JSONObject appParamMessage = new JSONObject(msg);
                            if (appParamMessage.has("confAppParam")) {
                                JSONObject appParam = appParamMessage.getJSONObject("confAppParam");
                                if (appParam.has("InnerType")) {
                                    // getInt throws when InnerType is not numeric, and the catch
                                    // around this branch prints the error.
                                    int innerType = appParam.getInt("InnerType");
                                    if (innerType == 1) {
                                        ECConferenceRecomContactNotification recomContactNotification = new ECConferenceRecomContactNotification();

                                        try {
                                            // This check is always true here, since the enclosing
                                            // branch already required InnerType; the value is
                                            // copied onto the notification.
                                            if (appParam.has("InnerType")) {
                                                recomContactNotification.setInnerType(appParam.getInt("InnerType"));
                                            }

                                            // A profile parse failure leaves profiles unset, but
                                            // the notification is still posted with its inner
                                            // type.
                                            recomContactNotification.setProfiles(parseProfiles(appParam));
                                        } catch (JSONException ex) {
                                            ThrowableExtension.printStackTrace(ex);
                                        }

                                        if (this.listener == null) {
                                            Logger2.e(TAG, "notify ui error listener is null");
                                        } else {
                                            ECHandlerHelper.postRunnOnUI(new RecomContactNotifyRunnable(this, recomContactNotification));
                                            Logger2.d(TAG, "notify UI success  ");
                                        }
                                    } else if (innerType == 2) {
                                        ECConferencePersonInfoChangeNotification personInfoChangeNotification = new ECConferencePersonInfoChangeNotification();

                                        try {
                                            if (appParam.has("InnerType")) {
                                                personInfoChangeNotification.setInnerType(appParam.getInt("InnerType"));
                                            }

                                            personInfoChangeNotification.setProfiles(parseProfiles(appParam));
                                            if (appParam.has("Text")) {
                                                personInfoChangeNotification.setContent(appParam.getString("Text"));
                                            }

                                            if (appParam.has("Url")) {
                                                personInfoChangeNotification.setMsgUrl(appParam.getString("Url"));
                                            }
                                        } catch (JSONException ex) {
                                            ThrowableExtension.printStackTrace(ex);
                                        }

                                        if (this.listener == null) {
                                            Logger2.e(TAG, "notify ui error listener is null");
                                        } else {
                                            ECHandlerHelper.postRunnOnUI(new PersonInfoChangeNotifyRunnable(this, personInfoChangeNotification));
                                            Logger2.d(TAG, "notify UI success  ");
                                        }
                                    }
                                }
                            }
                        } catch (JSONException ex) {
                            ThrowableExtension.printStackTrace(ex);
                        }
                    }
                }
            } catch (JSONException ex) {
                ThrowableExtension.printStackTrace(ex);
                Logger2.e(TAG, ex.getMessage());
            }

        }
    }
}
