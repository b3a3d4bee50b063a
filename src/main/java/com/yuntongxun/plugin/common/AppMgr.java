/*
 * Static access point for the signed-in user and the login data. setPluginUser keeps the user in a
 * static field and mirrors it, as JSON plus a few values, into preferences. getPluginUser restores
 * the user from that JSON when the field is empty. While no user is held, several getters fall
 * back to a Base64-encoded login string written by saveLoginInfo or return fixed defaults. The
 * broadcast helpers either request the enterprise directory download or clear its sync time.
 */
package com.yuntongxun.plugin.common;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.yuntongxun.plugin.common.common.BackwardSupportUtil;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.utils.ECPreferenceSettings;
import com.yuntongxun.plugin.common.common.utils.ECPreferences;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.MD5Util;
import com.yuntongxun.plugin.common.common.utils.TextUtil;

import java.io.InvalidClassException;

public class AppMgr {

    private static final String TAG = AppMgr.class.getSimpleName();

    private static PluginUser pluginUser;

    public static void setPluginUser(PluginUser pluginUser) {
        AppMgr.pluginUser = pluginUser;
        if (AppMgr.pluginUser != null) {
            // This JSON from PluginUser.toString is what getPluginUser parses back when the static
            // field is empty.
            savePreference(ECPreferenceSettings.SETTINGS_REGIST_AUTO, pluginUser.toString());
            savePreference(ECPreferenceSettings.SETTINGS_HISTORY_LOGIN_URL, AppMgr.pluginUser.getUrl());
            savePreference(ECPreferenceSettings.SETTING_AUTH_TAG, AppMgr.pluginUser.getAuthTokenValue());
        } else {
            // An empty value makes getPluginUser return null instead of restoring an earlier user.
            savePreference(ECPreferenceSettings.SETTINGS_REGIST_AUTO, "");
        }
    }

    public static String getAccount() {
        if (pluginUser == null) {
            final String phone = BackwardSupportUtil.nullAsNil(AppMgr.getLoginedUserPart(0));
            String userId = null;
            // Uses segment 0 of the stored login string, which is the account passed to
            // saveLoginInfo. If that is null or empty, a separately stored phone-number preference
            // is used instead.
            userId = BackwardSupportUtil.nullAsNil(BackwardSupportUtil.isNullOrNil(phone) ? getStringPreference("com.yuntongxun.ecdemo_logined_phone_number") : phone);
            return userId;
        }
        return pluginUser.getUserId();
    }


    public static int getSdkType() {
        if (pluginUser == null) {
            // Returned whenever no user is held.
            return 1;
        }
        return pluginUser.getLoginStatus();
    }

    public static String getUserName() {
        if (pluginUser == null) {
            SharedPreferences sp = ECPreferences.getSharedPreferences();
            if (sp == null) {
                return null;
            }
            // Falls back to the stored login name, and then to getLoginedPhone as that lookup's
            // default.
            return BackwardSupportUtil.nullAsNil(sp.getString(ECPreferenceSettings.SETTINGS_LOGINED_NAME.getId()
                    , getLoginedPhone()));
        }
        return pluginUser.getUserName();
    }

    private static int clientVersion;

    public static int getClientVersion() {
        return clientVersion;
    }

    public static void setClientVersion(int clientVersion) {
        AppMgr.clientVersion = clientVersion;
    }

    /**
     * Both this method and isAuthEnabled return true while no user is held.
     */
    public static boolean isNoAuthRequired() {
        if (pluginUser == null) {
            return true;
        }
        return pluginUser.isEnabled();
    }

    public static boolean isAuthEnabled() {
        if (pluginUser == null) {
            return true;
        }
        return pluginUser.isActive();
    }

    public static boolean isEnterLauncherUi() {
        SharedPreferences sharedPreferences = ECPreferences.getSharedPreferences();
        return sharedPreferences != null && sharedPreferences.getBoolean(ECPreferenceSettings.SETTINGS_IS_ENTER_LAUNUI.getId()
                , (Boolean) ECPreferenceSettings.SETTINGS_IS_ENTER_LAUNUI.getDefaultValue());
    }


    public static void saveLoginInfo(String account, String pwd, String token) {
        saveLoginInfo(account, pwd, token, null, null);
    }

    /**
     * 保存当前登陆的用户名和密码
     *
     * @param account 登陆名
     * @param pwd     登陆密码
     */
    public static void saveLoginInfo(final String account, final String pwd, final String token, String name, String phone) {
        if (BackwardSupportUtil.isNullOrNil(account) || BackwardSupportUtil.isNullOrNil(pwd)) {
            throw new IllegalArgumentException("account or pwd can't nil");
        }
        // A null name or phone is concatenated as the text null. Example: account a, pwd p and
        // token t give a, p, t, null, null joined by the separator, and that string is then
        // Base64-encoded.
        String url = account + "_yuntongxun_" + pwd + "_yuntongxun_" + token
                + "_yuntongxun_" + name + "_yuntongxun_" + phone;
        String encode = Base64.encodeToString(url.getBytes(), Base64.DEFAULT);
        savePreference(ECPreferenceSettings.SETTINGS_LOGINED_USER, encode);
        savePreference(ECPreferenceSettings.SETTINGS_LOGINED_NAME, name);
        // Marks the login as active, which isRegistActive then reports.
        savePreference(ECPreferenceSettings.SETTINGS_REGIST_ISACTIVE, true);
    }

    /**
     * @param position 位置
     */
    private static String getLoginedUserPart(int position) {
        SharedPreferences sp = ECPreferences.getSharedPreferences();
        if (sp == null) {
            LogUtil.d(TAG, "getLoginedUser sp nil");
        } else {
            String loginedUser = sp.getString(ECPreferenceSettings.SETTINGS_LOGINED_USER.getId(), "");
            String decode = new String(Base64.decode(loginedUser, Base64.DEFAULT));
            if (!BackwardSupportUtil.isNullOrNil(decode) && decode.contains("_yuntongxun_")) {
                // String.split drops trailing empty segments, so an empty last field counts as
                // missing.
                String[] split = decode.split("_yuntongxun_");
                if (split.length < position + 1) {
                    LogUtil.d(TAG, "getLoginedUser splits " + split);
                } else {
                    LogUtil.d(TAG, "getLoginedUser splits " + split[position]);
                    return split[position];
                }
            } else {
                LogUtil.d(TAG, "getLoginedUser deciphering " + decode);
            }
        }
        return null;
    }

    private static String getStringPreference(String key) {
        SharedPreferences sp = ECPreferences.getSharedPreferences();
        if (sp == null) {
            return "";
        } else {
            return sp.getString(key, "");
        }
    }

    /**
     * 返回当前登陆的用户名
     *
     * @return 登陆用户名
     */
    public static String getLoginedPhone() {
        // Index 2 is the third segment, which is the token slot in saveLoginInfo's layout.
        return AppMgr.getLoginedUserPart(2);
    }

    /**
     * 逻辑用户名
     *
     * @return 登陆用户名
     */
    public static String getLoginedAccount() {
        // Reads segment 2 twice; when that segment is absent, a separately stored account
        // preference is returned instead.
        return getLoginedUserPart(2) == null ? AppMgr.getStringPreference("com.yuntongxun.ecdemo_logined_account") : AppMgr.getLoginedUserPart(2);
    }

    /**
     * Lower-case MD5 of the username, user id and password concatenated, or an empty string while
     * no user is held.
     */
    public static String getSyncKey(String username) {
        if (pluginUser == null) {
            return "";
        }
        return MD5Util.md5(username + pluginUser.getUserId() + (pluginUser.getPassword())).toLowerCase();
    }


    public static PluginUser getPluginUser() {
        if (AppMgr.pluginUser != null) {
            return AppMgr.pluginUser;
        }
        // Lazy restore: the JSON saved by setPluginUser is parsed into a new user, which is then
        // cached in the static field.
        final String regist = getRegistAutoUser();
        if (!TextUtils.isEmpty(regist)) {
            AppMgr.pluginUser = new PluginUser();
            // parseJson returns the same instance, so the cached object and the returned object
            // are identical even if parsing partly failed.
            return AppMgr.pluginUser.parseJson(regist);
        }
        return null;
    }

    private static String getRegistAutoUser() {
        SharedPreferences sp = ECPreferences.getSharedPreferences();
        if (sp == null) {
            return "";
        } else {
            ECPreferenceSettings registAuto = ECPreferenceSettings.SETTINGS_REGIST_AUTO;
            return sp.getString(registAuto.getId(), (String) registAuto.getDefaultValue());
        }
    }

    public static String getAuthToken() {
        if (pluginUser == null) {
            return null;
        }
        // Returns the user's compId, and downloadEnterprise treats an empty one as having no
        // token.
        return pluginUser.getCompId();
    }

    public static String getPreferencesName() {
        // Follows the same file-name pattern Android's PreferenceManager uses for default shared
        // preferences.
        return RongXinApplicationContext.getPackageName() + "_preferences";
    }

    public static SharedPreferences getSharedPreferences() {
        if (RongXinApplicationContext.getContext() != null) {
            return RongXinApplicationContext.getContext().getSharedPreferences(getPreferencesName(),
                    Context.MODE_PRIVATE);
        }
        return null;
    }

    public static SharedPreferences.Editor getPreferencesEditor() {
        SharedPreferences preferences = getSharedPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove("");
        return editor;
    }

    /**
     * 获取当前登录激活状态
     */
    public static boolean isRegistActive() {
        SharedPreferences sp = ECPreferences.getSharedPreferences();
        return sp != null && sp.getBoolean(ECPreferenceSettings.SETTINGS_REGIST_ISACTIVE.getId(),
                (Boolean) ECPreferenceSettings.SETTINGS_REGIST_ISACTIVE.getDefaultValue());
    }

    public static void savePreference(ECPreferenceSettings item, Object value) {
        try {
            // An InvalidClassException is only printed, so a failed save is silent to callers.
            ECPreferences.savePreference(item, value, true);
        } catch (InvalidClassException e) {
            e.printStackTrace();
        }
    }

    public static void dialPhone(Context context, String phoneNumber) {
        try {
            // ACTION_DIAL opens the dialer with the number filled in but does not place the call
            // itself.
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setData(Uri.parse("tel:"+phoneNumber));
            context.startActivity(callIntent);
        } catch (Exception e) {
            e.printStackTrace();
            ConfToasty.error(context.getResources().getString(R.string.toast_call_phone_error));
        }
    }

    public static void downloadEnterprise(Context context) {
        if (!TextUtil.isEmpty(getAuthToken())) {
            Intent internalintent = new Intent("com.yuntongxun.action.intent.downloadenterprise");
            internalintent.setData(Uri.parse("download://com.yuntongxun.plugin.contacts/contacts?internal=true"));
            // Restricting the package keeps the broadcast inside this app.
            internalintent.setPackage(context.getPackageName());
            RongXinApplicationContext.getContext().sendBroadcast(internalintent);
        } else {
            // Without a token no download is requested, and the per-account sync time is cleared
            // instead.
            SharedPreferences.Editor editor = ECPreferences.getSharedPreferencesEditor();
            editor.putString("synctime" + getAccount(), "").apply();
        }
    }

    /**
     * Clears the sync time first and then always requests the download, whatever the token.
     */
    public static void downloadEnterpriseNow(Context context) {
        SharedPreferences.Editor editor = ECPreferences.getSharedPreferencesEditor();
        editor.putString("synctime" + getAccount(), "").apply();
        Intent internalintent = new Intent("com.yuntongxun.action.intent.downloadenterprise");
        internalintent.setData(Uri.parse("download://com.yuntongxun.plugin.contacts/contacts?internal=true"));
        internalintent.setPackage(context.getPackageName());
        RongXinApplicationContext.getContext().sendBroadcast(internalintent);
    }
}
