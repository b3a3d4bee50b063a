/*
 * Keeps per-call user attributes such as nickname, phone number, SIP prefix and an encrypted
 * meeting password in one static map, and serializes them into a key=value; string for the native
 * layer. The setters only write the local map and nothing reaches native code until prepareCall
 * pushes the whole string. getUserData reads back from the native side, while reset and
 * removeMeetingPassword change only the local map, so a later prepareCall is needed for native
 * data to follow them.
 */
package com.yuntongxun.ecsdk.core.call.userdata;

import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.core.util.CryptoUtil;
import com.yuntongxun.ecsdk.core.util.StringUtils;
import com.yuntongxun.ecsdk.core.jni.IVoIPNative;

import java.util.HashMap;
import java.util.Map;

/** 
 * 用户属性集
 * 以 key=value; 的形式同步到底层。
 * tel 用户的电话号码，若设置了 sip 属性，则格式为{sip}${tel}。
 */
public class UserDataStore {

    private static final String logTag = Logger2.getLogTag(UserDataStore.class);

    // 通话中用户属性KEY
    private static Map<String, String> userDataMap = new HashMap<String, String>();

    /**
     * 设置用户昵称属性</br>
     * 若传入无效则不保存
     * 
     * @param name 用户昵称
     */
    public static void setNickName(String name) {
        // Empty or null input is rejected here with its own log message, before putUserData would
        // reject it anyway.
        if (StringUtils.isEmpty(name)) {
            Logger2.warn(logTag, "setUsername error , name %s", name);
            return;
        }
        putUserData("nickname", name);
    }

    /**
     * 账号用户属性中添加手机号</br>
     * 若传入无效则不保存
     * 
     * @param mobile 账号手机号
     */
    public static void setPhoneNumber(String mobile) {
        if (StringUtils.isEmpty(mobile)) {
            Logger2.warn(logTag, "setUserPhone error , mobile %s", mobile);
            return;
        }
        putUserData("tel", mobile);
    }

    /**
     * Replaces the native user data with an empty string but leaves the local map intact, so the
     * next prepareCall pushes every stored attribute again; reset empties the map itself.
     */
    public static void clearCallData() {
        pushCallUserData("");
    }

    /**
     * 设置sip通信准则</br>
     * 若传入无效则不保存
     * 
     * @param sipPre sip通信准则
     */
    public static void setSipPrefix(String sipPre) {
        if (StringUtils.isEmpty(sipPre)) {
            Logger2.warn(logTag, "setSipPreerror , sipPre %s", sipPre);
            return;
        }
        putUserData("sip", sipPre);
    }

    /**
     * 返回voip呼叫设置的sip通信准则
     * @return sip通信准则
     */
     public static String getSip() {
        return userDataMap.get("sip");
    }
    /**
     * 会议密码加密后保存到用户属性中。</br>
     * 若传入无效则不保存，原样返回
     * 
     * @param password 会议密码
     * @return 返回加密密码
     */
    public static String setMeetingPassword(String password) {
        // On empty input nothing is stored and the caller gets the same empty or null value back.
        if (StringUtils.isEmpty(password)) {
            Logger2.warn(logTag, "setMeetingPassword error , password %s", password);
            return password;
        } else {
            // 将会议密码加密存储
            password = CryptoUtil.encrypt("YOUR_MEETING_PASSWORD_KEY", password);
            // The map holds the encrypted form, and prepareCall sends it as a confpwd entry.
            putUserData("confpwd", password);
        }
        return password;
    }

    /**
     * 删除用户属性信息中的会议密码。
     * @return 是否删除成功
     */
    public static boolean removeMeetingPassword() {
        if (userDataMap != null && userDataMap.containsKey("confpwd")) {
            // Only changes the local map; the native side keeps the old password until the next
            // prepareCall.
            return userDataMap.remove("confpwd") != null;
        }
        return false;
    }
    /**
     * 从sdk获取用户通话属性信息
     * 
     * @param key 属性KEY
     * @return 属性值
     */
     public static String getUserData(String key) {
        // Reads what the native layer holds, so a value set locally but not yet pushed by
        // prepareCall is not returned.
        String userData = IVoIPNative.getUserData(2,
                key);
        Logger2.debug(logTag, "get call UserData[ type = %d , value = %s]",
                2, userData);
        return userData;
    }

     public static void reset() {
        if (null != userDataMap) {
            userDataMap.clear();
        }
    }

    private static void putUserData(String key, String data) {
        // Both key and value must be non-empty, which keeps "k=;" style entries out of the
        // serialized string.
        if(StringUtils.isEmpty(key) || StringUtils.isEmpty(data)) {
            Logger2.warn(logTag, "setUserData error , key %s , value %s", key, data);
            return;
        }

        // A repeated key overwrites the earlier value, so each attribute appears at most once.
        userDataMap.put(key, data);
    }

    private static int pushCallUserData(String serialize) {
        Logger2.debug(logTag, "set call UserData[ type = %d , value = %s]", 2, serialize);
        // The native result code is returned, but both callers ignore it.
        return IVoIPNative.setUserData(2, serialize);
    }
    /**
     * 同步用户数据
     */
     public static void prepareCall() {
        // With sip=abc, tel=123 and nickname=Tom the string starts "tel=abc$123;nickname=Tom;" and
        // then holds the sip and any other entries; if sip is set but tel is not, no tel entry is
        // written.
        StringBuilder sb = new StringBuilder();
        if(userDataMap.containsKey("sip")){
            String sip = userDataMap.get("sip");
            if (userDataMap.containsKey("tel")) {
                sb.append("tel=").append(sip).append("$").append(userDataMap.get("tel")).append(";");
            }
        } else {
            if (userDataMap.containsKey("tel")) {
                sb.append("tel=").append(userDataMap.get("tel")).append(";");
            }
        }
        
        if (userDataMap.containsKey("nickname")) {
            sb.append("nickname=").append(userDataMap.get("nickname")).append(";");
        }
        // Every entry except tel and nickname is appended here, including sip and confpwd, in
        // HashMap order, so their position in the string is not fixed.
        for (Map.Entry<String, String> entry : userDataMap.entrySet()) {
            if("tel".equals(entry.getKey()) || "nickname".equals(entry.getKey())) {
                continue;
            }
            sb.append(entry.getKey()).append("=").append(entry.getValue()).append(";");
        }
        pushCallUserData(sb.toString());
    }
}
