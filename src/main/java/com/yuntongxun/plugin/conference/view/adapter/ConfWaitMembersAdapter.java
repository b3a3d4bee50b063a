/*
 * Shows the waiting members of a conference as an expandable list. Type 1 headers (ConfMemberSort)
 * expand or collapse their group when tapped, and member rows of types SPOKES_MEMBERS and
 * NORMAL_MEMBERS share one layout. Headers show how many members the group has. Member rows show
 * the name with a device suffix, a moderator mark, an avatar and a status text from setStatusText.
 * Taps on the header's more button and on a member row's root are registered as child clicks,
 * which go to whatever item-child listener the owner sets.
 */
package com.yuntongxun.plugin.conference.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yuntongxun.plugin.R;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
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

import java.util.List;

public class ConfWaitMembersAdapter extends ConfBaseMultiItemQuickAdapter {

    private Context context;

    public ConfWaitMembersAdapter(Context context, List<MultiItemEntity> data) {
        super(data);
        addItemType(1, R.layout.item_conf_members_list_title);
        // Type 17 rows are listed only while roleState is 5, which can change after the adapter
        // is built, so their layout is always registered.
        addItemType(YHCMemberType.SPOKES_MEMBERS, R.layout.item_conf_wait_members);
        addItemType(YHCMemberType.NORMAL_MEMBERS, R.layout.item_conf_wait_members);
        this.context = context;
    }


    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (MultiItemEntity) item);

    }

    protected void bindItem(final BaseViewHolder holder, MultiItemEntity entity) {
        // member is null for headers. The member cases assume the entity is a NetMeetingMember and
        // would fail with a null otherwise.
        NetMeetingMember member = (entity instanceof NetMeetingMember) ? (NetMeetingMember) entity : null;

        switch (entity.getItemType()) {
            case 1: {
                final ConfMemberSort sortItem = (ConfMemberSort) entity;
                holder.addOnClickListener(R.id.conf_memeber_select_more)
                        .setImageResource(R.id.conf_member_expand_iv, sortItem.isExpanded() ? R.drawable.yh_common_chose : R.drawable.yh_common_enter)
                        .setText(R.id.conf_memeber_title, buildTitle(sortItem));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at tap time, because expanding or collapsing
                        // earlier groups shifts this header's position.
                        int pos = holder.getAdapterPosition();
                        LogUtil.d(TAG, "Level 0 item pos: " + pos);
                        if (sortItem.isExpanded()) {
                            collapse(pos);
                        } else {
                            expand(pos);
                        }
                    }
                });
            }
            break;
            case YHCMemberType.SPOKES_MEMBERS:
            case YHCMemberType.NORMAL_MEMBERS:
                // The device name is appended straight onto the nickname with no separator.
                String deviceName = YHCConferenceHelper.deviceTypeToName(member.getDeviceType());
                holder.setText(R.id.member_name_conf, member.getNickName() + deviceName)
                        .setVisible(R.id.member_id_conf, ConferenceService.isModeratorMember(member))
                        .addOnClickListener(R.id.yh_members_rootview);

                final ImageView imageView = (ImageView) holder.getView(R.id.member_avatar_conf);
                final TextView textView = (TextView) holder.getView(R.id.conf_memeber_status);


                // Mobile members get a fixed phone icon. Visitors, or any signed-in account whose
                // id contains "vistor", get only the generated drawable. Everyone else gets the
                // generated drawable first, and loadAvatar is then called on the same view.
                if (member.isMobile()) {
                    imageView.setImageResource(R.drawable.phone_call_default_icon_1);
                } else {
                    if (YHCConferenceHelper.isVisitor(member.getAccount()) || AppMgr.getAccount().contains("vistor")) {
                        imageView.setImageDrawable(YHCConferenceHelper.getAvatarDrawable(AVATAR_TYPE.CONF_CONTROL_MEMBER, member.getNickName(), member.getAccount()));

                    } else {
                        imageView.setImageDrawable(YHCConferenceHelper.getAvatarDrawable(AVATAR_TYPE.CONF_CONTROL_MEMBER, member.getNickName(), member.getAccount()));
                        YHCConferenceHelper.loadAvatar(context, imageView, AVATAR_TYPE.CONF_CONTROL_MEMBER, member.getNickName(), member.getAccount(), MEMBER_TYPE.MEMBER_APP_NUM);
                    }

                }
                setStatusText(textView, member);
                break;

            default:
                break;
        }
    }

    private String buildTitle(ConfMemberSort title) {
        if (title.getMemberType() == YHCMemberType.SPOKES_MEMBERS) {
            // Type 17 groups show the count against maxPublishVoiceMember, for example "title（3/10人）". Other
            // groups show only the count.
            String selfMembers = title.title + "（" + title.getSubItems().size() + "/" + ConferenceService.getInstance().maxPublishVoiceMember + "人）";
            return selfMembers;
        } else {
            String clientMembers = title.title + "（" + title.getSubItems().size() + "人）";
            return clientMembers;
        }
    }

    /**
     * A null member returns without touching the view, so it keeps its previous text and
     * visibility. The type checks run before active(), so an INVITE, REJECT_INVITE or OFF_LINE
     * member never reaches the inactive text. An active member with none of those types gets an
     * empty but visible label.
     */
    public void setStatusText(TextView textView, NetMeetingMember member) {
        if (member == null) {
            return;
        }
        textView.setVisibility(View.VISIBLE);
        if (member.type == NetMeetingMember.Type.INVITE) {
            textView.setText("接通中");
        } else if (member.type == NetMeetingMember.Type.REJECT_INVITE) {
            textView.setText("已拒绝");
        } else if (member.type == NetMeetingMember.Type.OFF_LINE) {
            // An offline mobile member gets a different text from an offline app member.
            if (member.isMobile()) {
                textView.setText("已退出");
            } else {
                textView.setText("已断线");
            }
        } else if (!member.active()) {
            textView.setText("未接通");
        } else {
            textView.setText("");
        }
    }

}
