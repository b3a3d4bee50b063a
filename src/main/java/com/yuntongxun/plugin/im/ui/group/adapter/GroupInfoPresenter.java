/*
 * Loads a group's members from the local database and works out from the rows whether the
 * signed-in user owns or created the group. It hands the list and both flags to the attached view.
 * It also returns a group's member ids. It fetches the per-session user setting, writing the
 * session id into a stored setting that lacks one.
 */
package com.yuntongxun.plugin.im.ui.group.adapter;

import android.database.Cursor;

import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.presentercore.presenter.BasePresenter;
import com.yuntongxun.plugin.im.dao.bean.RXGroupMember;
import com.yuntongxun.plugin.im.dao.bean.RXUserSetting;
import com.yuntongxun.plugin.im.dao.dbtools.DBRXGroupMemberTools;
import com.yuntongxun.plugin.im.dao.dbtools.DBRXUserSettingTools;

import java.util.ArrayList;
import java.util.List;

public class GroupInfoPresenter extends BasePresenter<IGroupInfoView> {

    public void loadGroupMembers(ECGroup group, int loadSize) {
        if (group != null) {
            List<RXGroupMember> members = new ArrayList<>();
            // loadSize is passed through to the query; the cursor columns are read by position as
            // account, name, photo URL, role and status.
            Cursor cursor = DBRXGroupMemberTools.getInstance().queryGroupMembers(group.getGroupId(), loadSize);
            boolean isOwner = false;
            boolean isCreator = false;
            try {
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    RXGroupMember gm = new RXGroupMember();
                    gm.setGroupId(group.getGroupId());
                    gm.setAccount(cursor.getString(0));
                    gm.setMemberName(cursor.getString(1));
                    // The single name column fills both the member name and the display name.
                    gm.setDisplayName(cursor.getString(1));
                    gm.setPhotoUrl(cursor.getString(2));
                    gm.setRole(cursor.getInt(3));
                    gm.setStatus(cursor.getInt(4));
                    if (gm.getAccount().equals(AppMgr.getAccount())) {
                        // On the user's own row, role 0 marks owner and creator and role 1 marks
                        // owner only; other roles leave both false.
                        if(gm.getRole() == 0){
                            isOwner = true;
                            isCreator = true;
                        }else if (gm.getRole() == 1) {
                            isOwner = true;
                        }
                    }
                    members.add(gm);
                }
            }
            } finally {
                // The cursor is closed in finally so a read that throws does not leave it open.
                if (cursor != null) {
                    cursor.close();
                }
            }

            // 普通群以群组的群主字段判断是否为群主
            if(!group.isDiscuss()){
                // For a normal group, ownership is replaced by comparing the group's owner field
                // with the signed-in account, whatever the role said; isCreator still comes from
                // the role.
                isOwner = AppMgr.getAccount().equals(group.getOwner());
            }


            // With no view attached, the loaded list is dropped.
            if (mView != null) {
                mView.showMembers(members, isOwner, isCreator);
            }
        }
    }

    public String[] getMemberIds(ECGroup group) {
        return DBRXGroupMemberTools.getInstance().queryMemberIds(group);
    }

    /**
     * Returns null when no setting exists for gid. A stored setting with an empty session id gets
     * gid written in and is inserted again before it is returned.
     */
    public RXUserSetting getUserSetting(String gid) {
        RXUserSetting setting = DBRXUserSettingTools.getInstance().getSetting(gid);
        if (setting == null) {
            setting = null;
        } else {
            if (TextUtil.isEmpty(setting.getSessionId())) {
                setting.setSessionId(gid);
                DBRXUserSettingTools.getInstance().insert(setting);
            }
        }
        return setting;
    }


}
