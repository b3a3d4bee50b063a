/*
 * Picks group members for starting a meeting: it supplies the label and title for the inherited
 * selection screen, then returns the chosen members to the caller with RESULT_OK as a parcelable
 * list under "selectedContactList".
 */
package com.yuntongxun.youhui.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.yuntongxun.plugin.im.dao.bean.RXGroupMember;
import com.yuntongxun.plugin.im.ui.select.BaseIMSelectActivity;

import java.util.ArrayList;

public class GroupConfSelectActivity extends BaseIMSelectActivity  {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    protected String getActionLabel() {
        return "开会";
    }

    @Override
    protected String getTitleText() {
        return "选择群参会人";
    }

    @Override
    public void handleSelectedMembers(ArrayList<RXGroupMember> members) {
        // A result is produced only for action types 1 and 2 with at least one member. In every
        // other case the method returns early, so the screen stays open and no result is set.
        if ((actionType != 1 && actionType != 2) || members == null || members.size() == 0) {
            return;
        }

        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("selectedContactList", members);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
