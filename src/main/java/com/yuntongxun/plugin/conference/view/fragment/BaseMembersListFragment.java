/*
 * Base class for member-list fragments whose owning ConfMembersListActivity is injected through
 * setMembersActivity rather than taken from onAttach. Member events arrive through onMemberEvent.
 * Selection changes are ignored, and onMemberAction reports false unless a subclass overrides
 * them.
 */
package com.yuntongxun.plugin.conference.view.fragment;

import com.yuntongxun.ecsdk.ECAccountInfo;
import com.yuntongxun.plugin.common.ui.CCPFragment;
import com.yuntongxun.plugin.conference.view.activity.ConfMembersListActivity;

import java.util.List;

public abstract class BaseMembersListFragment extends CCPFragment {
    protected ConfMembersListActivity mMembersActivity;

    public void setMembersActivity(ConfMembersListActivity mMembersActivity) {
        this.mMembersActivity = mMembersActivity;
    }

    public abstract void onMemberEvent(int what, List<ECAccountInfo> eoiIds);

    public void onSelectionChanged(boolean flag, int selectType) {

    }

    public boolean onMemberAction(int action) {
        return false;
    }

}
