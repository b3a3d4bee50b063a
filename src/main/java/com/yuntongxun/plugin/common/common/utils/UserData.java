/*
 * Keeps custom message data as string pairs in a map, writes them out as
 * UserData={key="value";...} text, and reads such text back. getInstance and build both hand out
 * one shared instance and clear its map first. Callers then fill the map with appendUserData or
 * setUserData and read it with getValueByKey or create. create assembles the text in a static
 * buffer and sets that buffer to null when done, so each call starts again from the prefix.
 * getResultByKey, getWbssResultByKey and string2JSON work only on the text passed to them and
 * leave the map untouched.
 */
package com.yuntongxun.plugin.common.common.utils;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义数据(UserData)的构建与解析.
 * <p>
 * 以 HashMap 保存键值对, 按 UserData={key="value";...} 格式生成和解析
 */
public class UserData {
    public static String NEW_FRIEND_SENDER = "800000001";
    /**
     * Shared instance handed out by getInstance and build. It is created on first use and then
     * reused, so pairs appended by one caller are cleared when the next caller obtains it.
     */
    public static UserData mInstance;
    public static final String USER_DATA_PREFIX = "UserData={";
    public static final String USER_DATA_SUFFIX = "}";
    public static final String SEPARTOR = ";";

    /**
     * Static, so one buffer serves every instance. create builds into it and resets it to null,
     * and release also resets it.
     */
    public static StringBuffer mUserData;
    /**
     * Holds the pairs. Because it is a HashMap, create writes them in no fixed order, and putting
     * an existing key again replaces its value.
     */
    public HashMap<String, String> mUserDataMap = new HashMap<String, String>();

    /**
     * Key constants. UserData_Json is the key build uses to store input text that contains no '='.
     */
    public static class UserDataKey {
        public static final String UserData_Json = "json";// json数据
        public static final String CONTACT_SEX = "contact_sex"; // 联系人性别
        public static final String CONTACT_NICKNAME = "contact_nickname"; // 联系人昵称
        public static final String CONTACT_PHOTOURL = "contact_photourl"; // 联系人头像
        public static final String CONTACT_MOBILE = "contact_mobile"; // 联系人手机号
        @Deprecated
        public static final String READ_INFO = "readInfo"; // 已读阅读信息
        public static final String READ_INFO_PRE = "readInfo_PRE"; // 已读阅读信息 前缀
        public static final String READ_UNREAD_COUNT = "readUnreadCount"; // 还有多少未读
        public static final String GROUP_10089 = "GroupNotice";
        public static final String RICH_TXT = "Rich_text";// 标记是否是富文本消息
        public static final String INVITE_TYPE = "invite_type"; // 邀请人的角色
        public static final String GROUP_InviteMember = "GroupInviteMember";
        public static final String WBSS_TYPE = "message_type";
        public static final String COMPANY_ID = "company_id";
        public static final String COMPANY_NAME = "company_name";
        public static final String MEETING_ID = "com.yuntongxun.rongxin.meeting_id";
        public static final String FILE_NAME = "com.yuntongxun.rongxin.file_name";
        public static final String APPROVE_MODE = "IM_Mode";
        public static final String MESSAGE_TYPE = "com.yuntongxun.rongxin.message_type";
        public static final String GROUPVOTING_TITLE = "GroupVoting_Title";
        public static final String GROUPVOTING_TYPE = "GroupVoting_Type";
        public static final String GROUPVOTING_URL = "GroupVoting_Url";
        public static final String GROUPVOTING_IMAGEURL = "GroupVoting_ImageUrl";
        public static final String GroupVoting_Option2 = "GroupVoting_Option2";
        public static final String GroupVoting_Option1 = "GroupVoting_Option1";
        public static final String BURN_MODE = "com.yuntongxun.rongxin.burn_mode";
        public static final String BITMAP_OPTIONS = "com.yuntongxun.rongxin.bitmap.ptions";
        public static final String FILENAME = "fileName";
        public static final String SMILEY_EMOJI = "SmileyEmoji";
    }

    public enum messagType {

        /**
         * 无类型
         */
        None,

        CardMsg,
        /**
         * 联系人，好友推送消息
         */
        FriendPushMsg,
        /**
         * 视频转换为语音
         */
        VIDEOTOVOICE,
        /**
         * 语音会议
         */
        VOICE_MEETING,
        /**
         * 视频会议
         */
        VIDEO_MEETING,
        /**
         * 语音通话
         */
        VOICE_CALL,
        /**
         * 视频通话
         */
        VIDEO_CALL,
        /**
         * 群公告
         */
        GROUP_NOTICE,
        /***
         * 燃烧类型
         */
        BurnMsg,

        /***
         * 燃烧状态类型
         */
        BurnMsg_OPEN,
        /**
         * 红包信息(公告)
         */
        ReadPacketInfoMsg,
        /**
         * 红包领取状态
         */
        ReadPacketStateMsg,

        /**
         * 分组投票问题
         */
        GroupVoteMsg,
        /**
         * 分组投票问题回复状态
         */
        GroupVoteStateMsg,

        RICH_IMAGE,// 标记是否是图文消息

        COORINVITE, // 公文协同：邀请成员
        GOUUSE_APP, // 公文协同：跳转协同公文系统

        WBSS_SHOWMSG, // Wbss消息，需要显示在聊天列表中
        WBSS_SENDMSG, // Wbss消息，在接收方不需要显示在聊天列表，直接修改状态
        WBSS_HIDE, // Wbss的通知消息，不需要显示在聊天列表
        WBSS_VOICE, // Wbss的回退申请的语音通知

        PublicCardMsg,
        PersonalCardMsg,
        MultiMsg,
        APPROVE
    }

    //是否启用阅后即焚模式
    public static enum burnMode {
        BURN_ON,//开启
        BURN_UNLOCK,//取消
        BURN_OFF//关闭
    }

    //是否启用匿名模式
    public static enum anonMode {
        ANON_ON,//开启
        ANON_OFF//取消
    }

    /**
     * Returns the shared instance after clearing its map, so pairs left from an earlier use are
     * gone before the caller starts.
     */
    public static UserData getInstance() {
        if (mInstance == null) {
            mInstance = new UserData();
        }
        mInstance.clear();
        return mInstance;
    }

    private StringBuffer createUserData() {
        mUserData = new StringBuffer(USER_DATA_PREFIX);
        return mUserData;
    }

    /**
     * 增加自定义数据
     *
     * @param key
     * @param value
     */
    public synchronized UserData appendUserData(String key, String value) {
        // Recreates the map if it was set to null, so appending still works. A duplicate key
        // overwrites the earlier value, and HashMap accepts a null key or value.
        if (mUserDataMap == null) {
            mUserDataMap = new HashMap<String, String>();
        }
        mUserDataMap.put(key, value);
        return this;
    }

    /**
     * 移除指定自定义数据
     *
     * @param key
     * @return
     */
    public synchronized UserData removeUserData(String key) {
        if (mUserDataMap != null && mUserDataMap.containsKey(key)) {
            mUserDataMap.remove(key);
        }
        return this;
    }

    /**
     * 获取自定义数据
     *
     * @return
     */
    public String getValueByKey(String key) {
        // Returns null both for a missing key and when the map itself is null.
        if (mUserDataMap == null || !mUserDataMap.containsKey(key)) {
            return null;
        }
        return mUserDataMap.get(key);
    }

    /**
     * 是否存在该Key
     *
     * @param key
     */
    public boolean containsKey(String key) {
        return mUserDataMap != null && mUserDataMap.containsKey(key);
    }

    /**
     * 构建自定义数据
     *
     * @return
     */
    public synchronized String create() {
        // Starts from the prefix when no build is in progress. Because create nulls the buffer at
        // its end, each call normally begins here.
        if (mUserData == null) {
            mUserData = createUserData();
        }
        Iterator iter = mUserDataMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            Object key = entry.getKey();
            Object val = entry.getValue();

            // Entries whose key is null or empty are skipped and do not appear in the output.
            if (TextUtils.isEmpty((String) entry.getKey())) {
                continue;
            }

            // A separator goes before every pair except the first, which is detected by the buffer
            // being longer than the prefix. Example: the map {a=1, b=2} yields
            // UserData={a="1";b="2"}, with pair order following the HashMap, and an empty map
            // yields UserData={}.
            if (mUserData.length() > USER_DATA_PREFIX.length()) {
                mUserData.append(SEPARTOR);
            }

            // Keys and values are not escaped; a value holding ';' or '"' cannot be read back
            // as the same pair by setUserData.
            mUserData.append(key).append("=").append("\"").append(val).append("\"");
        }
        // Closing the text and then resetting the shared buffer lets the next create start fresh
        // instead of appending to this result.
        String userData = mUserData.append(USER_DATA_SUFFIX).toString();
        mUserData = null;
        return userData;
    }

    /**
     * 解析操作自定义数据
     *
     * @param userData
     */
    public synchronized void setUserData(String userData) {
        // Extracts the text between the prefix and the first '}', so any text after that brace is
        // not parsed.
        String content = findContent(userData, USER_DATA_PREFIX, USER_DATA_SUFFIX);
        if (content == null) {
            return;
        }
        // Parsing replaces the map rather than merging into it. Example: UserData={a="1";b="x=y"}
        // gives a→1 and b→x=y, and a segment with no '=' is skipped.
        mUserDataMap.clear();
        String[] segments = content.split(SEPARTOR);
        for (String segment : segments) {
            // Each segment is split at its first '=', so a value that holds '=' is kept whole.
            // All quote marks are then removed, including any inside the value.
            String[] entry = segment.split("=", 2);
            if (entry.length == 2) {
                mUserDataMap.put(entry[0], entry[1].replace("\"", ""));
            }
        }
    }

    /**
     * 根据key获取value
     */
    public String getResultByKey(String userdata, String key) {
        // The presence check is a plain substring match on the whole text, so it can pass when the
        // key appears only inside a value. In that case getString throws for the missing key, and
        // the method returns an empty string.
        if (containsKey(userdata, key)) {
            String content = findContent(userdata, USER_DATA_PREFIX, USER_DATA_SUFFIX);
            JSONObject jsObj = string2JSON(content, SEPARTOR);
            try {
                String body = jsObj.getString(key);
                if (TextUtil.isEmpty(body)) {
                    return "";
                }
                // string2JSON keeps the quotes around each value, so they are stripped here.
                // Example: UserData={a="1"} with key a gives 1.
                return body.replace("\"", "");
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return "";
    }

    /**
     * 根据key获取wbss的value
     */
    public String getWbssResultByKey(String userdata, String key) {
        // Expects JSON text whose UserData field is itself a JSON string, holding a Body field
        // that is again a JSON string; the key is read from that innermost object. Any parse error
        // or missing field leaves the result empty.
        String result = "";
        if (containsKey(userdata, "Body")) {
            try {
                JSONObject obj = new JSONObject(userdata);
                String userJson = obj.getString("UserData");
                JSONObject userObj = new JSONObject(userJson);
                String bodyJson = userObj.getString("Body");
                JSONObject bodyObj = new JSONObject(bodyJson);
                result = bodyObj.getString(key);
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return result;
    }

    /**
     * Checks plain substring containment in the raw text, not a parsed key. Null or empty text
     * gives false.
     */
    public boolean containsKey(String userData, String key) {
        return !TextUtils.isEmpty(userData) && userData.contains(key);
    }

    /**
     * 截取对应内容
     *
     * @param content
     * @param start
     * @param end
     * @return
     */
    public String findContent(String content, String start, String end) {
        // When the start marker is missing, indexOf gives -1, so startNum becomes the marker
        // length minus one. Example: UserData={a="1"} gives startNum 10 and endNum 15, so the
        // result is a="1". A cut happens only when end is found past index 0. An out-of-range cut
        // throws inside the try, and the text is returned unchanged.
        int startNum = content.indexOf(start) + start.length();
        try {
            if (!TextUtil.isEmpty(content)) {
                if (end != null) {
                    int endNum = content.indexOf(end);
                    if (endNum > 0) {
                        content = content.substring(startNum, endNum);
                    }
                } else {
                    content = content.substring(startNum);
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return content;
    }

    /**
     * string转json
     *
     * @param UserData
     * @param expression
     */
    public JSONObject string2JSON(String UserData, String expression) {
        // Failures are caught, so the caller always gets an object, holding only the pairs read
        // before the failing segment, or none.
        JSONObject jsObj = new JSONObject();
        try {
            String[] uds = UserData.split(expression);
            String[] udItem;
            for (int i = 0; i < uds.length; i++) {
                udItem = uds[i].split("=");
                // The value is everything after the first '=', so as in setUserData an '=' inside
                // a value is kept. A segment with no '=' throws, and the pairs after it are not
                // added.
                jsObj.put(udItem[0], uds[i].substring(udItem[0].length() + 1));
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return jsObj;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * 清除
     */
    public synchronized void clear() {
        // Empties the map but leaves the static buffer alone.
        if (mUserDataMap != null) {
            mUserDataMap.clear();
        }
    }

    /**
     * 释放
     */
    public synchronized void release() {
        // Also drops the shared buffer, but only when the map is non-null.
        if (mUserDataMap != null) {
            mUserDataMap.clear();
            mUserData = null;
        }
    }

    /**
     * @param userData
     * @return
     */
    public static UserData build(String userData) {
        UserData instance = UserData.getInstance();
        instance.clear();

        // Null input and empty input both return the shared instance with an empty map. Text
        // containing '=' is parsed as pairs, and any other text goes through the path below.
        if (userData != null) {
            if (TextUtils.isEmpty(userData)) {
                return instance;
            }
            if (userData.contains("=")) {
                instance.setUserData(userData);
                return instance;
            }

            // This call comes before appendUserData. When the text lacks the prefix, findContent
            // returns the text itself, and the split then finds no two-part pairs, so the map is
            // cleared; the "json" entry is added afterwards and is kept.
            instance.setUserData(userData);

            // The raw text is stored whole under the json key, so
            // getValueByKey(UserDataKey.UserData_Json) returns it.
            instance.appendUserData(UserData.UserDataKey.UserData_Json, userData);
        }
        return instance;
    }
}
