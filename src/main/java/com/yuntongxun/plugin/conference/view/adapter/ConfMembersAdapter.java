/*
 * Lists conference members in two row kinds, section titles and member rows, whose layouts are
 * registered in the constructor. A member row shows the name, the id, a device description or
 * phone label, an avatar and a status line. bindStatus builds the status line: it draws mute and
 * video icons beside the status text and then sets the text. It reads the member's audio, video
 * and invite state, plus shared conference and whiteboard state from ConferenceService and
 * CustomWbssManager.
 */
package com.yuntongxun.plugin.conference.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yuntongxun.ecsdk.ECDeviceType;
import com.yuntongxun.plugin.R;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.common.utils.DensityUtil;
import com.yuntongxun.plugin.common.common.utils.GlideHelper;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.recycler.BaseViewHolder;
import com.yuntongxun.plugin.common.recycler.ConfBaseMultiItemQuickAdapter;
import com.yuntongxun.plugin.conference.bean.NetMeetingMember;
import com.yuntongxun.plugin.conference.bean.YHCMemberType;
import com.yuntongxun.plugin.conference.conf.ConferenceService;
import com.yuntongxun.plugin.conference.helper.YHCConferenceHelper;
import com.yuntongxun.plugin.conference.manager.inter.AVATAR_TYPE;
import com.yuntongxun.plugin.conference.manager.inter.MEMBER_TYPE;
import com.yuntongxun.wbss.beans.ConfWbInfo;
import com.yuntongxun.wbss.custom.CustomWbssManager;

import java.util.List;

public class ConfMembersAdapter extends ConfBaseMultiItemQuickAdapter {
    private Context appContext;
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindMember(helper, (NetMeetingMember)item);
    }

    public ConfMembersAdapter(Context context, List<NetMeetingMember> data) {
        super(data);
        appContext = context;
        addItemType(NetMeetingMember.TITLE_SORT, R.layout.item_conf_members_title);
        addItemType(YHCMemberType.NORMAL_MEMBERS, R.layout.item_conf_members);
    }

    protected void bindMember(BaseViewHolder helper, NetMeetingMember item) {
        switch (item.getItemType()) {
            case NetMeetingMember.TITLE_SORT:
                // The title at position 0 reads as entered, and any other title as waiting to
                // enter.
                helper.setText(R.id.conf_memeber_title, helper.getAdapterPosition() == 0 ? "已进入" : "待进入");
                break;
            case YHCMemberType.NORMAL_MEMBERS:
                String deviceName = YHCConferenceHelper.getDeviceDescription(item);
                // Phone members show the phone-attendance label and others their device
                // description. The label is hidden when neither applies. Clicks on the row root
                // are registered as a child click of the adapter.
                helper
                        .setText(R.id.member_name_conf, item.getNickName())
                        .setText(R.id.member_id_conf, ConferenceService.getMemberId(item))
                        .setVisible(R.id.deviceTypeName, !TextUtils.isEmpty(deviceName) || item.isMobile())
                        .setText(R.id.deviceTypeName, item.isMobile() ? "电话参会" : deviceName)
                        .addOnClickListener(R.id.yh_members_rootview);
                ImageView member_avatar_conf = (ImageView) helper.getView(R.id.member_avatar_conf);
                TextView conf_memeber_status = (TextView)helper.getView(R.id.conf_memeber_status);
                ImageView conf_member_states_sub = (ImageView) helper.getView(R.id.conf_member_states_sub);
                ImageView conf_member_share_wb = (ImageView) helper.getView(R.id.conf_member_share_wb);

                // Phone members get a fixed phone icon. A non-visitor member, while the current
                // account does not contain "vistor", gets a generated avatar that loadAvatar may
                // replace. Anyone else keeps only the generated avatar.
                if (item.isMobile()) {
                    GlideHelper.displayDrawable(appContext, member_avatar_conf, R.drawable.yhc_phone_call_default_small_icon,  3);
                } else if (!YHCConferenceHelper.isVisitor(item.getAccount()) && !AppMgr.getAccount().contains("vistor")) {
                    member_avatar_conf.setImageDrawable(YHCConferenceHelper.getAvatarDrawable(AVATAR_TYPE.CONF_CONTROL_MEMBER, item.getNickName(), item.getAccount()));
                    YHCConferenceHelper.loadAvatar(appContext, member_avatar_conf, AVATAR_TYPE.CONF_CONTROL_MEMBER, item.getNickName(), item.getAccount(), MEMBER_TYPE.MEMBER_APP_NUM);
                } else {
                    member_avatar_conf.setImageDrawable(YHCConferenceHelper.getAvatarDrawable(AVATAR_TYPE.CONF_CONTROL_MEMBER, item.getNickName(), item.getAccount()));
                }

                // The sub-status view is passed as statusIcon and the whiteboard view as
                // statusSub.
                bindStatus(conf_memeber_status, conf_member_states_sub, conf_member_share_wb, item, false);
                break;
        }
    }

    /**
     * A null member leaves the views untouched, and a null statusIcon or statusSub is skipped.
     * Icons are set before the text because setCompoundIcon clears the text whenever it adds an
     * icon, so the status text must be set last.
     */
    public void bindStatus(TextView status, ImageView statusIcon, ImageView statusSub, NetMeetingMember member, boolean showTimer) {
        if (null != member) {
            status.setVisibility(View.VISIBLE);
            if (statusIcon != null) {
                statusIcon.setVisibility(View.GONE);
            }

            if (statusSub != null) {
                statusSub.setVisibility(View.GONE);
            }

            // The cases are checked in this order. With audio and video both off, statusIcon shows
            // the mute icon, and non-phone members also get the video icon beside the text. With
            // only video off, a non-phone member shows the video icon. With only audio off, the
            // mute icon is shown. Otherwise the right-hand icon is cleared.
            if (!member.canRender() && !member.canSpeaker()) {
                if (statusIcon != null) {
                    statusIcon.setVisibility(View.VISIBLE);
                    statusIcon.setImageResource(R.drawable.yhc_control_mute);
                }
                if (!member.isMobile()) {
                    setCompoundIcon(R.drawable.yhc_control_video, status, 1);
                }
            } else if (!member.isMobile() && !member.canRender()) {
                setCompoundIcon(R.drawable.yhc_control_video, status, 1);
            } else if (!member.canSpeaker()) {
                setCompoundIcon(R.drawable.yhc_control_mute, status, 1);
            } else {
                setCompoundIcon(-1, status, 1);
            }

            // The whiteboard marker starts hidden. It turns visible when a conference id is set
            // and the member's account equals it, with a null, unknown or matching device type.
            // Without a conference id, it turns visible when the member matches the whiteboard
            // room's user and device type and the conference has been created.
            if (statusSub != null) {
                ConfWbInfo rinfo = CustomWbssManager.getInstance().getRoomInfo();
                if (!TextUtil.isEmpty(ConferenceService.confId)) {
                    if (!TextUtil.isEmpty(member.getAccount())
                            && member.getAccount().equals(ConferenceService.confId)
                            && (member.getDeviceType() == null || member.getDeviceType() == ECDeviceType.UN_KNOW
                            || member.getDeviceType() == ConferenceService.deviceType)) {
                        statusSub.setVisibility(View.VISIBLE);
                    }
                } else if (rinfo != null && !TextUtil.isEmpty(member.getAccount()) && member.getAccount().equals(rinfo.getUserId()) && member.getDeviceType() == rinfo.getDeviceType() && ConferenceService.getInstance().confCreated) {
                    statusSub.setVisibility(View.VISIBLE);
                } else {
                    statusSub.setVisibility(View.GONE);
                }
            }

            // An inactive member gets no status icons; a null statusIcon is skipped.
            if (!member.active()) {
                setCompoundIcon(-1,status,1);
                if (statusIcon != null) {
                    statusIcon.setVisibility(View.GONE);
                }
            }

            // Invite states are checked before activity: connecting, rejected, then offline, which
            // reads as exited for phone members and as disconnected otherwise. Only after these
            // does an inactive member get the not-connected text. Active members get empty text.
            if (member.type == NetMeetingMember.Type.INVITE) {
                status.setText("接通中");
            } else if (member.type == NetMeetingMember.Type.REJECT_INVITE) {
                status.setText("已拒绝");
            } else if (member.type == NetMeetingMember.Type.OFF_LINE) {
                if (member.isMobile()) {
                    status.setText("已退出");
                } else {
                    status.setText("已断线");
                }
            } else if (!member.active()) {
                status.setText("未接通");
            } else {
                status.setText("");
            }
        }

    }

    /**
     * Puts the drawable on the left when position is 0 and on the right otherwise, keeping the
     * other three compound drawables. A resId of -1 removes the icon on that side. Bounds are set
     * from the drawable's minimum size because setCompoundDrawables draws nothing without bounds.
     */
    public void setCompoundIcon(@DrawableRes int resId, TextView textView,int position){
        Drawable mIcon = null;
        if (resId != -1) {
           mIcon = appContext.getResources().getDrawable(resId);
            mIcon.setBounds(0, 0, mIcon.getMinimumWidth(), mIcon.getMinimumHeight());
        }
        textView.setCompoundDrawablePadding(DensityUtil.dip2px(5));
        Drawable[] ds = textView.getCompoundDrawables();
        if (position ==0){
            textView.setCompoundDrawables(mIcon, ds[1], ds[2], ds[3]);
        }else {
            textView.setCompoundDrawables(ds[0], ds[1], mIcon, ds[3]);
        }
        if (mIcon !=null){
            textView.setText("");
        }
        textView.requestLayout();
    }
}
