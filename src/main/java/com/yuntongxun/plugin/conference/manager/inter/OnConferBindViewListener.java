package com.yuntongxun.plugin.conference.manager.inter;

import android.content.Context;
import android.widget.ImageView;

/**
 * Lets the host app supply member names and avatars, keyed by account and member type.
 */
public interface OnConferBindViewListener {

    /**
     * 绑定昵称
     * @param context {@link Context}
     * @param targetId 目标账号
     * @param targetType
     */
    void bindName(Context context, String targetId, MEMBER_TYPE targetType);

    /**
     * 绑定头像
     * @param context
     * @param targetImageView
     * @param type
     * @param account
     */
    void bindAvatar(Context context, ImageView targetImageView, AVATAR_TYPE type, String account, String displayName, MEMBER_TYPE targetType);

    /**
     * Resolves the name to show from either the account or the phone number, according to
     * targetType.
     */
    String getDisplayName(Context context, String account, String phoneNumber, MEMBER_TYPE targetType);

}
