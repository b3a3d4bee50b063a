package com.yuntongxun.plugin.im.manager;

import android.content.Context;
import android.widget.ImageView;

/**
 * IM对应的绑定视图的一些辅助
 *
 */
public class IMPluginHelper {

    public static String translate(Context context, String account){
        if (account == null || account.length() == 0
                || IMPluginManager.getInstance().imBindViewListener == null) {
            return account;
        }
        String name = IMPluginManager.getInstance().imBindViewListener.translate(context,
                account);
        if (name != null) {
            return name;
        }
        return account;
    }

    public static void openContact(Context context, String account){
        if (IMPluginManager.getInstance().imBindViewListener != null) {
            IMPluginManager.getInstance().imBindViewListener.openContact(context, account);
        }
    }

    public static void loadImage(Context context, ImageView imageView, String account){
        if (IMPluginManager.getInstance().imBindViewListener != null) {
            IMPluginManager.getInstance().imBindViewListener.loadImage(context, imageView, account);
        }
    }

    public static String getDisplayName(Context context, String account){
        return IMPluginManager.getInstance().imBindViewListener != null ?
                IMPluginManager.getInstance().imBindViewListener.getDisplayName(context, account)
                : null;
    }

    /** The host's getDisplayName answers the account's photo URL. */
    public static String getPhotoUrl(Context context, String account){
        return getDisplayName(context, account);
    }

    public static String translateOfficialAccount(String account, int type){
        if (account == null || account.length() == 0
                || IMPluginManager.getInstance().getOfficialAccountListener() == null) {
            return account;
        }
        String name = IMPluginManager.getInstance().getOfficialAccountListener().resolveOfficialAccount(account,
                type);
        if (name != null) {
            return name;
        }
        return account;
    }

}
