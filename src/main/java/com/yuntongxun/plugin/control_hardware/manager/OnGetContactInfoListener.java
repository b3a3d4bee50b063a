/*
 * Host-supplied lookup of an avatar URL by account and member type, used for member JSON.
 */
package com.yuntongxun.plugin.control_hardware.manager;

import android.content.Context;

import com.yuntongxun.plugin.conference.manager.inter.MEMBER_TYPE;

public interface OnGetContactInfoListener {

    /**
     *  获取联系人头像地址
     */
    String getHeadUrl(Context context, String account, MEMBER_TYPE type);

}
