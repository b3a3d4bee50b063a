/*
 * Binds a two-level conference member list. Group header rows (view type 1, a ConfMemberSort)
 * expand or collapse their member rows. Member rows (a NetMeetingMember) show name, id, avatar,
 * status icons and moderator actions. selectType holds the member type now in multi-select mode:
 * changeSelectType clears selectedMembers on a switch and tells the listener, and both header and
 * member binding read selectType to pick the 多选/取消 label, checkboxes and action buttons. Taps on
 * the select button, checkbox and action buttons go to the base adapter's child-click listener
 * through addOnClickListener. Status icons come from updateMemberStatus, which draws them through
 * setDrawableIcon.
 */
package com.yuntongxun.plugin.conference.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yuntongxun.plugin.R;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.common.utils.DensityUtil;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.recycler.BaseViewHolder;
import com.yuntongxun.plugin.common.recycler.ConfBaseMultiItemQuickAdapter;
import com.yuntongxun.plugin.common.recycler.entity.MultiItemEntity;
import com.yuntongxun.plugin.conference.bean.ConfMemberSort;
import com.yuntongxun.plugin.conference.bean.NetMeetingMember;
import com.yuntongxun.plugin.conference.bean.YHCMemberType;
import com.yuntongxun.plugin.conference.conf.ConferenceService;
import com.yuntongxun.plugin.conference.helper.YHCConferenceHelper;
import com.yuntongxun.plugin.conference.manager.inter.AVATAR_TYPE;
import com.yuntongxun.plugin.conference.manager.inter.MEMBER_TYPE;
import com.yuntongxun.wbss.beans.ConfWbInfo;
import com.yuntongxun.wbss.custom.CustomWbssManager;

import java.util.ArrayList;
import java.util.List;

public class ConfMembersListAdapter extends ConfBaseMultiItemQuickAdapter  {

    /**
     * Members ticked in the current select mode. A member row's checkbox is checked when this list
     * contains that member, so membership relies on NetMeetingMember equality. The list is emptied
     * whenever the select type changes.
     */
    public List<NetMeetingMember> selectedMembers;

    private Context context;

    /**
     * Member item type currently in multi-select mode; it starts at 0 and is set back to 0 when
     * its group is collapsed. A header whose member type equals it shows 取消, and member rows of
     * that type show checkboxes.
     */
    private int selectType;

    private OnAdapterSelectTypeChangeListener selectTypeListener;

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Every item here is a MultiItemEntity; bindItem switches on its item type to tell headers
        // from members.
        bindItem(helper, (MultiItemEntity) item);
    }

    public int getSelectType() {
        return selectType;
    }

    public ConfMembersListAdapter(Context context, List<MultiItemEntity> data) {
        super(data);
        this.context = context;
        selectedMembers = new ArrayList<NetMeetingMember>();
        // Type 1 is the group header; all member types share one row layout and differ only in how
        // bindItem fills it.
        addItemType(1, R.layout.item_conf_members_list_title);
        addItemType(YHCMemberType.HOST_MEMBERS, R.layout.item_conf_normal_members);
        // Types 17 and 18 are listed only while roleState is 5, which can change after the
        // adapter is built, so their layout is always registered.
        addItemType(YHCMemberType.SPOKES_MEMBERS, R.layout.item_conf_normal_members);
        addItemType(YHCMemberType.APPLY_SPOKES_MEMBERS, R.layout.item_conf_normal_members);
        addItemType(YHCMemberType.NORMAL_MEMBERS, R.layout.item_conf_normal_members);
    }

    /**
     * 通知会议列表切换多选模式类型
     */
    public void changeSelectType(int selectType) {
        // Switching to another type starts an empty selection; passing the same type keeps the
        // current picks but still notifies the listener below.
        if (this.selectType != selectType) {
            if (selectedMembers == null) {
                selectedMembers = new ArrayList<NetMeetingMember>();
            } else {
                selectedMembers.clear();
            }
        }
        this.selectType = selectType;
        if (selectTypeListener != null) {
            selectTypeListener.onSelectTypeChanged(selectType);
        }
    }

    public void setOnAdapterSelectTypeChangeListener(OnAdapterSelectTypeChangeListener selectTypeListener) {
        this.selectTypeListener = selectTypeListener;
    }

    protected void bindItem(final BaseViewHolder helper, MultiItemEntity item) {

        // Stays null for header rows; only the member cases read it.
        NetMeetingMember netMeetingMember = null;
        if (item instanceof NetMeetingMember) {
            netMeetingMember = (NetMeetingMember) item;
        }
        switch (item.getItemType()) {
            case 1:

                final ConfMemberSort sortItem = (ConfMemberSort) item;

                // Example: with selectType 17, the header of the type 17 group reads 取消 while
                // every other header reads 多选.
                String moreText = selectType == sortItem.getMemberType() ? "取消" : "多选";
                helper.setText(R.id.conf_memeber_select_more, moreText)
                // 多选按钮的显示由会控状态、角色以及分组中是否有成员决定
                .setVisible(R.id.conf_memeber_select_more, ConferenceService.isCurrentUserModerator()
                        && ConferenceService.getInstance().roleState == 5
                        && sortItem.getSubItems().size() > 0)
                .setImageResource(R.id.conf_member_expand_iv, sortItem.isExpanded() ? R.drawable.yh_common_chose : R.drawable.yh_common_enter)
                .setText(R.id.conf_memeber_title, buildSortTitle(sortItem));

                // This button's tap goes to the base adapter's child-click listener, separate from
                // the whole-row click set below.
                helper.addOnClickListener(R.id.conf_memeber_select_more);

                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time rather than at bind time, since the
                        // row may have moved since it was bound.
                        final int pos = helper.getAdapterPosition();
                        LogUtil.d(TAG, "Level 0 item pos: " + pos);

                        if(sortItem.isExpanded()) {
                            // Collapsing the group that is in select mode leaves select mode
                            // first, which clears selectedMembers, so no hidden rows stay ticked.
                            if (sortItem.getMemberType() == selectType) {
                                ConfMembersListAdapter.this.changeSelectType(0);
                            }
                            ConfMembersListAdapter.this.collapse(pos);
                        } else {
                            ConfMembersListAdapter.this.expand(pos);
                        }
                    }
                });
                break;
            case YHCMemberType.HOST_MEMBERS:
            case YHCMemberType.SPOKES_MEMBERS:
            case YHCMemberType.APPLY_SPOKES_MEMBERS:
            case YHCMemberType.NORMAL_MEMBERS:
                // The device type name is appended to the nickname, so the same account on two
                // devices shows as two distinct rows.
                String deviceDesc = YHCConferenceHelper.deviceTypeToName(netMeetingMember.getDeviceType());
                helper.setText(R.id.member_name_conf, netMeetingMember.getNickName() + deviceDesc);

                // The checkbox is hidden by default on every bind; the select-mode branch below
                // shows it again for the matching type.
                helper.setText(R.id.member_id_conf, ConferenceService.getMemberId(netMeetingMember))
                .setVisible(R.id.conf_item_checkbox, false)
                .addOnClickListener(R.id.yh_members_rootview);
                // Only a moderator in role state 5 sees actions, and only on applicant and normal
                // rows: applicants get 允许 plus the second action button, normal members get 点名发言
                // alone.
                if (ConferenceService.getInstance().roleState == 5 &&
                        (netMeetingMember.getItemType() == YHCMemberType.APPLY_SPOKES_MEMBERS ||
                            netMeetingMember.getItemType() == YHCMemberType.NORMAL_MEMBERS)
                                && ConferenceService.isCurrentUserModerator()) {
                    helper.setVisible(R.id.conf_memeber_action1, true).setVisible(R.id.conf_memeber_action2, netMeetingMember.getItemType() == YHCMemberType.APPLY_SPOKES_MEMBERS)
                    .setText(R.id.conf_memeber_action1, netMeetingMember.getItemType() == YHCMemberType.APPLY_SPOKES_MEMBERS ? "允许" : "点名发言");
                    helper.addOnClickListener(R.id.conf_memeber_action1).addOnClickListener(R.id.conf_memeber_action2);
                }

                // Runs after the action block so that, in select mode, the checkbox replaces both
                // action buttons on rows of the selected type.
                if (selectType == netMeetingMember.getItemType()) {
                    helper.setVisible(R.id.conf_item_checkbox, true).setVisible(R.id.conf_memeber_action1, false).setVisible(R.id.conf_memeber_action2, false)
                    .setChecked(R.id.conf_item_checkbox, selectedMembers.contains(netMeetingMember)).addOnClickListener(R.id.conf_item_checkbox);
                }

                ImageView avatarIv = helper.getView(R.id.member_avatar_conf);
                TextView statusTv = helper.getView(R.id.conf_memeber_status);
                ImageView confStateIv = helper.getView(R.id.conf_member_states_sub);
                ImageView conWbShareIv = helper.getView(R.id.conf_member_share_wb);
                // Phone members get a fixed phone icon. Visitors, or any member when the signed-in
                // account contains "vistor", get only the generated drawable. Everyone else gets
                // the generated drawable followed by a loadAvatar call with the same data.
                if (netMeetingMember.isMobile()) {
                    avatarIv.setImageResource(R.drawable.phone_call_default_icon_1);
                } else if (YHCConferenceHelper.isVisitor(netMeetingMember.getAccount()) ||
                        AppMgr.getAccount().contains("vistor")) {
                    Drawable drawable = YHCConferenceHelper.getAvatarDrawable(AVATAR_TYPE.CONF_CONTROL_MEMBER, netMeetingMember.getNickName(), netMeetingMember.getAccount());
                    avatarIv.setImageDrawable(drawable);
                } else {
                    Drawable drawable = YHCConferenceHelper.getAvatarDrawable(AVATAR_TYPE.CONF_CONTROL_MEMBER, netMeetingMember.getNickName(), netMeetingMember.getAccount());
                    avatarIv.setImageDrawable(drawable);
                    YHCConferenceHelper.loadAvatar(this.context, avatarIv, AVATAR_TYPE.CONF_CONTROL_MEMBER, netMeetingMember.getNickName(), netMeetingMember.getAccount(), MEMBER_TYPE.MEMBER_APP_NUM);
                }

                // No name view is passed, so the nickname with its device suffix set above is
                // kept.
                updateMemberStatus(statusTv, confStateIv, conWbShareIv, null, netMeetingMember);

                break;
            default:
                break;
        }
    }

    /**
     * Example: 3 sub-items give "title（3人）"; a type 17 group with maxPublishVoiceMember 10 gives
     * "title（3/10人）".
     */
    private String buildSortTitle(ConfMemberSort sortItem) {
        // 类型 17 的分组额外显示总人数
        String value = "";
        if (sortItem.getMemberType() == YHCMemberType.SPOKES_MEMBERS) {
            value = sortItem.title + "（" + sortItem.getSubItems().size() + "/" + ConferenceService.getInstance().maxPublishVoiceMember + "人）";
        } else {
            value = sortItem.title + "（" + sortItem.getSubItems().size() + "人）";
        }

        return value;
    }

    /**
     * 更新成员状态，画面开启/关闭，声音 开启/关闭
     */
    public void updateMemberStatus(TextView memberState, ImageView confCtrlStateIv, ImageView conWbShareIv, TextView nameTv, NetMeetingMember netMeetingMember) {
        // A null member leaves every view untouched. nameTv, confCtrlStateIv and conWbShareIv are
        // optional and skipped when null, while memberState must be present.
        if (netMeetingMember  != null) {
            if (nameTv != null) {
                nameTv.setText(netMeetingMember.getNickName());
            }

            memberState.setVisibility(View.VISIBLE);
            if (confCtrlStateIv != null) {
                // Both side icons are hidden first so a recycled row does not keep an icon from an
                // earlier member; the branches below show them again when needed.
                confCtrlStateIv.setVisibility(View.GONE);
            }

            if (conWbShareIv != null) {
                conWbShareIv.setVisibility(View.GONE);
            }
            // Outcomes: no video and no audio shows the muted icon on the side view plus a
            // no-video icon, or the phone icon for mobile. Video or mobile without audio shows the
            // muted icon. Mobile with audio shows the phone icon. Video with audio clears the
            // icon. Audio without video on a non-mobile member shows the no-video icon.
            if (!netMeetingMember.canRender() && !netMeetingMember.canSpeaker()) {
                if (confCtrlStateIv != null) {
                    confCtrlStateIv.setVisibility(View.VISIBLE);
                    confCtrlStateIv.setImageResource(R.drawable.yh_member_close_speak);
                }
                if (!netMeetingMember.isMobile()) {
                    // Direction 1 puts the icon in the right-hand slot of the status text.
                    setDrawableIcon(R.drawable.yh_member_close_video, memberState, 1);
                } else {
                    setDrawableIcon(R.drawable.tel_call, memberState, 1);
                }
            } else if (netMeetingMember.isMobile() || netMeetingMember.canRender()) {
                if (!netMeetingMember.canSpeaker()) {
                    setDrawableIcon(R.drawable.yh_member_close_speak, memberState, 1);
                } else if (netMeetingMember.isMobile()){
                    setDrawableIcon(R.drawable.tel_call, memberState, 1);
                } else {
                    // 成员状态正常，清除状态图标
                    setDrawableIcon(-1, memberState, 1);
                }
            } else {
                setDrawableIcon(R.drawable.yh_member_close_video, memberState, 1);
            }

            if (conWbShareIv != null) {
                // The room info is fetched up front but read only when ConferenceService.confId is
                // empty.
                ConfWbInfo confWbInfo = CustomWbssManager.getInstance().getRoomInfo();
                // 更新共享白板图标的显示
                if (!TextUtil.isEmpty(ConferenceService.confId)) {
                    if (!TextUtil.isEmpty(netMeetingMember.getAccount()) && netMeetingMember.getAccount().equals(ConferenceService.confId) &&
                            netMeetingMember.getDeviceType() == ConferenceService.deviceType) {
                        conWbShareIv.setVisibility(View.VISIBLE);
                    }
                } else if (confWbInfo != null && !TextUtil.isEmpty(netMeetingMember.getAccount()) && netMeetingMember.getAccount().equals(confWbInfo.getUserId())
                        && netMeetingMember.getDeviceType() == confWbInfo.getDeviceType()
                        && ConferenceService.getInstance().confCreated) {
                    conWbShareIv.setVisibility(View.VISIBLE);
                } else {
                    conWbShareIv.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * 设置文本左侧或右侧的图标
     */
    public void setDrawableIcon(@DrawableRes int drawableRes, TextView textView, int direction) {
        // Despite its name, this drawable may go to either side; with -1 it stays null, which
        // clears the chosen side.
        Drawable rightDrawable = null;
        if (drawableRes != -1) {
            rightDrawable = context.getResources().getDrawable(drawableRes);
            rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
        }
        // The 5dp gap between text and icon is applied even when the icon is being cleared.
        int left = DensityUtil.dip2px(5);
        textView.setCompoundDrawablePadding(left);

        // The other three compound drawables are read back and passed again so only one side
        // changes.
        Drawable[] drawables = textView.getCompoundDrawables();
        // 图标绘制方向（0，左方向；其他，右方向；）
        if (direction == 0) {
            textView.setCompoundDrawables(rightDrawable, drawables[1], drawables[2], drawables[3]);
        } else {
            textView.setCompoundDrawables(drawables[0], drawables[1], rightDrawable, drawables[3]);
        }
        // 隐藏 文本消息
        if (rightDrawable != null) {
            textView.setText("");
        }
        textView.requestLayout();
    }

    /**
     * Called on every changeSelectType, including when the type is unchanged and when a collapse
     * resets it to 0.
     */
    public interface OnAdapterSelectTypeChangeListener {
        void onSelectTypeChanged(int type);
    }
}
