/*
 * Shows a row of member avatars limited to maxVisible cells. Positions before the last cell show
 * each member's avatar, the last cell shows a "+N" badge for the rest, and any later position is
 * hidden. A drawable built from the name and account is set first. loadAvatar may replace it, but
 * only for members whose account is non-empty, does not contain "vistor" and whose id type is 2.
 */
package com.yuntongxun.plugin.conference.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.yuntongxun.plugin.R;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.recycler.BaseViewHolder;
import com.yuntongxun.plugin.common.recycler.ConfBaseQuickAdapter;
import com.yuntongxun.plugin.conference.bean.YHCConfMember;
import com.yuntongxun.plugin.conference.helper.YHCConferenceHelper;
import com.yuntongxun.plugin.conference.manager.inter.AVATAR_TYPE;
import com.yuntongxun.plugin.conference.manager.inter.MEMBER_TYPE;

import java.util.List;

public class ConfMemberAvatarAdapter extends ConfBaseQuickAdapter {
    private int maxVisible;
    private Context context;

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindMember(helper, (YHCConfMember)item);
    }

    public ConfMemberAvatarAdapter(Context context, int layoutResId, List<YHCConfMember> data, int max) {
        super(layoutResId, data);
        this.context = context;
        // A max of zero or less falls back to 8.
        maxVisible = max > 0 ? max : 8;
    }

    protected void bindMember(BaseViewHolder helper, YHCConfMember item) {
        if (null == item) {
            return;
        }
        ImageView avatar = (ImageView) helper.getView(R.id.conf_member_avatar);
        avatar.setVisibility(View.VISIBLE);
        // Example: with maxVisible 8 and 12 members, positions 0 to 6 show avatars and position 7
        // shows "+5", since 12 - 8 + 1 = 5. Positions 8 to 11 are set to GONE.
        if (helper.getAdapterPosition() < maxVisible -1) {
            avatar.setImageDrawable(YHCConferenceHelper.getAvatarDrawable(AVATAR_TYPE
                    .CONF_NOW_LIST, item.getName(), item.getAccount()));
            if (!TextUtil.isEmpty(item.getAccount()) && !item.getAccount().contains("vistor")
                    && item.getIdType() == 2) {
                YHCConferenceHelper.loadAvatar(context, avatar, AVATAR_TYPE.CONF_NOW_LIST, item.getName(),
                        TextUtils.isEmpty(item.getAccount()) ? item.getName() : item.getAccount(),
                        MEMBER_TYPE.MEMBER_APP_NUM);
            }
        } else if (helper.getAdapterPosition() == maxVisible-1) {
            String countText = overflowCountText();
            avatar.setImageDrawable(YHCConferenceHelper.getAvatarDrawable(AVATAR_TYPE
                    .CONF_NOW_LIST, countText, countText));
        } else {
            avatar.setVisibility(View.GONE);
        }
    }

    private String overflowCountText() {
        int exceed = (getData().size() - maxVisible) + 1;
        return  "+" + exceed;
    }
}
