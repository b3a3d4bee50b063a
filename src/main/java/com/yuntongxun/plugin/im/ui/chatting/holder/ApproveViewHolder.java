/*
 * Binds an approval-request chat row. bindApproveViews looks up the row's views, then bindData
 * pulls the request fields from the message's user data and fills an ApproveView with them. Dates
 * arrive as epoch seconds and are shown as yyyy-MM-dd, and the status code picks a label or hides
 * the view. Finally the view is tagged with the message and position, and the page's click and
 * long-click listeners are attached.
 */
package com.yuntongxun.plugin.im.ui.chatting.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.common.utils.UserData;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.dao.bean.RXMessage;
import com.yuntongxun.plugin.im.ui.MessagePageAble;
import com.yuntongxun.plugin.im.ui.chatting.model.ViewHolderTag;
import com.yuntongxun.plugin.im.ui.chatting.view.ApproveView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ApproveViewHolder extends BaseHolder{

    private ApproveView approveView;

    public ApproveViewHolder(int type) {
        super(type);
    }

    /**
     * Calls bindViews first, then re-binds the time, name, checkbox and mask views and the
     * approval view; isCall selects type 32, otherwise 33.
     */
    public BaseHolder bindApproveViews(View view, boolean isCall) {
        super.bindViews(view);
        this.timeView = ((TextView) view.findViewById(R.id.chatting_time_tv));
        this.userNameView = ((TextView) view.findViewById(R.id.chatting_user_tv));
        this.checkBox = ((CheckBox) view.findViewById(R.id.chatting_checkbox));
        this.maskView = view.findViewById(R.id.chatting_maskview);
        this.approveView = (ApproveView) view.findViewById(R.id.approve_row);
        type = isCall ? 32 : 33;
        return this;
    }

    public void bindData(MessagePageAble context, RXMessage msg, int itemIndex) {
        String userData = msg.getUserData();
        // All seven fields are read by key from the same user-data string of the message.
        String startDate = UserData.getInstance().getResultByKey(userData, "APRV_StartDateTime");
        String endDate = UserData.getInstance().getResultByKey(userData, "APRV_EndDateTime");
        String title = UserData.getInstance().getResultByKey(userData, "APRVTitle");
        String content = UserData.getInstance().getResultByKey(userData, "APRV_Content");
        String reason = UserData.getInstance().getResultByKey(userData, "APRV_Remark");
        String createType = UserData.getInstance().getResultByKey(userData, "CREATE_YN");
        String status = UserData.getInstance().getResultByKey(userData, "APRV_Status");

        if (!TextUtils.isEmpty(startDate)){
            // The value is epoch seconds, so it is multiplied by 1000 before being passed to Date.
            // It must be numeric, because Long.parseLong throws NumberFormatException otherwise.
            // The format uses the device's default time zone.
            java.util.Date date= new Date(Long.parseLong(startDate) * 1000L);
            SimpleDateFormat format =new SimpleDateFormat("yyyy-MM-dd");
            String startTime =format.format(date);
            approveView.setStartDate(startTime);
        }

        if (!TextUtils.isEmpty(endDate)){
            java.util.Date date = new Date(Long.parseLong(endDate) * 1000L);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            String endTime = format.format(date);
            approveView.setEndDate(endTime);
        }

        // The default title text is set only when CREATE_YN is empty.
        if (TextUtil.isEmpty(createType)){
            approveView.setApproveTitleTv("请假申请");
        }

        // Status 4, 5 and 3 show a label; any other non-empty status hides the whole approval view.
        // The view is made visible first, so a reused row is shown again.
        approveView.setVisibility(View.VISIBLE);
        if (!TextUtil.isEmpty(status)){
            if (status.equals("4")){
                approveView.setApproveStatus("（通过）");
                approveView.statusView.setVisibility(View.VISIBLE);
            }else if (status.equals("5")){
                approveView.setApproveStatus("（未通过）");
                approveView.statusView.setVisibility(View.VISIBLE);
            }else if (status.equals("3")){
                approveView.setApproveStatus("（审批中）");
                approveView.statusView.setVisibility(View.VISIBLE);
            }else {
                approveView.setVisibility(View.GONE);
            }
        }

        approveView.setApproveReason(reason);
        approveView.setApproveContent(content);
        approveView.setApproveTitle(title);
        // The tag carries the message and itemIndex, so the shared listeners taken from context
        // receive them on a click.
        ViewHolderTag tag = ViewHolderTag.create(msg, 16, itemIndex);
        approveView.setTag(tag);
        approveView.setOnClickListener(context.getItemClickListener());
        approveView.setOnLongClickListener(context.getItemLongClickListener());
    }
}
