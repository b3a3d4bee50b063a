/*
 * Asks the host to pick members for a conference type, given already-chosen members and a cap;
 * results return through OnReturnMemberCallback.
 */
package com.yuntongxun.plugin.conference.manager.inter;

import android.content.Context;

import com.yuntongxun.plugin.conference.bean.YHCConfMember;

import java.util.List;

public interface OnGetMemberListener {

    /**
     *
     * @param context
     * @param type 入会的类型
     */
    void onGetMembers(Context context, RETURN_TYPE type, OnReturnMemberCallback callback, List<YHCConfMember>selectedMembers, int conferenceMaxCount);
}
