/*
 * Shows a conference's members on two pages, joined and not yet joined, switched by two tabs, with
 * a control bar that acts on the members ticked on the page in view. setupMembers builds or
 * recovers both pages and wires the tabs and the bar. shownFragment, the page in view, receives
 * every bar action and every select-all, so it has to follow each tab switch. Member changes from
 * the base activity go to both pages, so the hidden page stays current as well.
 */
package com.yuntongxun.plugin.conference.view.activity;

import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.yuntongxun.ecsdk.ECAccountInfo;
import com.yuntongxun.plugin.R;
import com.yuntongxun.plugin.common.ui.tools.ActionSheetDialog;
import com.yuntongxun.plugin.conference.bean.NetMeetingMember;
import com.yuntongxun.plugin.conference.bean.YHCMemberType;
import com.yuntongxun.plugin.conference.view.fragment.AlreadyJoinConfFragment;
import com.yuntongxun.plugin.conference.view.fragment.BaseMembersListFragment;
import com.yuntongxun.plugin.conference.view.fragment.WaitJoinConfFragment;
import com.yuntongxun.plugin.conference.view.ui.ConfMemberControlBar;

import java.util.List;

/**
 * The member list of a conference in speaker mode (confType 5): the joined members (moderator,
 * speakers, applicants, attendees) and the members not joined yet, one page each. Ticking
 * members of a group opens the control bar for that group's actions. Opened with
 * "ConfMembersListActivity.page_type" true from the raise-hands prompt, so that the applicants
 * show first.
 */
public class ConfMembersListActivity extends ConfMembersActivity {

    private AlreadyJoinConfFragment joinedFragment;
    private WaitJoinConfFragment waitFragment;
    /**
     * The page in view; all control-bar actions go to it, so showPage has to update it whenever
     * the pages switch.
     */
    private BaseMembersListFragment shownFragment;
    private ConfMemberControlBar controlBar;

    @Override
    protected int getLayoutId() {
        return R.layout.yhc_conf_members_list_activity;
    }

    /** True when opened to answer speaking requests: only applicants and attendees start expanded. */
    public boolean getPageType() {
        return getIntent().getBooleanExtra("ConfMembersListActivity.page_type", false);
    }

    @Override
    protected void setupMembers() {
        // After the activity is recreated, the fragment manager still holds both pages under these
        // tags, so they are reused rather than added twice; if either one is missing, both are
        // made anew.
        joinedFragment = (AlreadyJoinConfFragment) getSupportFragmentManager().findFragmentByTag("conf_members_joined");
        waitFragment = (WaitJoinConfFragment) getSupportFragmentManager().findFragmentByTag("conf_members_wait");
        if (joinedFragment == null || waitFragment == null) {
            joinedFragment = new AlreadyJoinConfFragment();
            waitFragment = new WaitJoinConfFragment();
            // commitNow makes the add and the hide take effect at once, so isHidden below already
            // reads true for the new not-joined page, and the joined page starts in view.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.conf_members_fragment_container, joinedFragment, "conf_members_joined")
                    .add(R.id.conf_members_fragment_container, waitFragment, "conf_members_wait")
                    .hide(waitFragment)
                    .commitNow();
        }
        joinedFragment.setMembersActivity(this);
        waitFragment.setMembersActivity(this);
        // Whichever page the manager left visible counts as shown: on a fresh start that is the
        // joined page, and after recreation it is the page the user had open.
        shownFragment = waitFragment.isHidden() ? joinedFragment : waitFragment;
        final TextView joinedTab = (TextView) findViewById(R.id.conf_members_tab_joined);
        final TextView waitTab = (TextView) findViewById(R.id.conf_members_tab_wait);
        joinedTab.setSelected(shownFragment == joinedFragment);
        waitTab.setSelected(shownFragment == waitFragment);
        View.OnClickListener tabListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped tab picks the page and the other tab loses its selected state.
                showPage(v == joinedTab ? joinedFragment : waitFragment);
                joinedTab.setSelected(v == joinedTab);
                waitTab.setSelected(v != joinedTab);
            }
        };
        joinedTab.setOnClickListener(tabListener);
        waitTab.setOnClickListener(tabListener);

        controlBar = (ConfMemberControlBar) findViewById(R.id.conf_members_control_bar);
        controlBar.setOnControlMemberClickListener(new ConfMemberControlBar.OnControlMemberClickListener() {
            @Override
            public void onSelectAll() {
                // The label also holds the state. While it reads 全选, a tap ticks every member of
                // the bar's group and the label turns to 取消全选; otherwise all are unticked and it
                // reads 全选 again.
                boolean all = "全选".contentEquals(controlBar.selectAllTv.getText());
                shownFragment.onSelectionChanged(all, controlBar.getControlType());
                controlBar.selectAllTv.setText(all ? "取消全选" : "全选");
            }

            @Override
            public void onAction1() {
                // 17 speakers: revoke, 18 applicants: accept, 19 attendees: call on to speak
                int type = controlBar.getControlType();
                // For example, a bar for YHCMemberType.SPOKES_MEMBERS sends 80,
                // APPLY_SPOKES_MEMBERS sends 78, and any other type sends 77.
                shownFragment.onMemberAction(type == YHCMemberType.SPOKES_MEMBERS ? 80 : type == YHCMemberType.APPLY_SPOKES_MEMBERS ? 78 : 77);
            }

            @Override
            public void onAction2() {
                shownFragment.onMemberAction(79);
            }

            @Override
            public void onAction3() {
                shownFragment.onMemberAction(256);
            }

            @Override
            public void onMoreClick() {
                ActionSheetDialog sheet = new ActionSheetDialog(ConfMembersListActivity.this).builder();
                String[] names = {"静音", "解除静音", "关闭视频", "开启视频"};
                // These are paired with the names by index: the first item, 静音, sends 2 and the
                // last, 开启视频, sends 13.
                final int[] actions = {2, 3, 12, 13};
                for (int i = 0; i < names.length; i++) {
                    // Each sheet item gets its own final copy of the code, so every item sends its
                    // own code and not the one from the loop's last pass.
                    final int action = actions[i];
                    sheet.addSheetItem(names[i], null, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            shownFragment.onMemberAction(action);
                        }
                    });
                }
                sheet.show();
            }
        });
    }

    private void showPage(BaseMembersListFragment page) {
        // Tapping the tab that is already shown does nothing, so the bar and its ticks stay as
        // they are.
        if (page == shownFragment) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.hide(shownFragment).show(page).commitNow();
        shownFragment = page;
        // The ticks belonged to the page just hidden, so the bar is hidden and its group reset to
        // 0.
        showControlBar(0);
    }

    /** Shows the control bar for the group whose members are being ticked; 0 hides it. */
    public void showControlBar(int selectType) {
        controlBar.setControlType(selectType);
        controlBar.setVisibility(selectType == 0 ? View.GONE : View.VISIBLE);
    }

    /** A member of the not-joined page was tapped. */
    public void onMemberClick(NetMeetingMember member) {
        showMemberMenu(member);
    }

    @Override
    public void onMembersChanged(int changeMembersType, List<ECAccountInfo> members) {
        // The base class handles the change first; then both pages get it, the hidden one
        // included.
        super.onMembersChanged(changeMembersType, members);
        joinedFragment.onMemberEvent(changeMembersType, members);
        waitFragment.onMemberEvent(changeMembersType, members);
    }
}
