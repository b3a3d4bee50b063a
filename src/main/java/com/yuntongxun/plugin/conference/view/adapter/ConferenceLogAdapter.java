/*
 * Lists conference log entries, each with a time, its content and an optional name. A named entry
 * gets a green dot instead of a white one. When ConferenceService holds a chat group id, tapping a
 * named entry opens the chat screen for that group, passing the conference title and id as extras.
 */
package com.yuntongxun.plugin.conference.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;

import com.yuntongxun.plugin.R;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.recycler.BaseViewHolder;
import com.yuntongxun.plugin.common.recycler.ConfBaseQuickAdapter;
import com.yuntongxun.plugin.conference.bean.ConferenceLog;
import com.yuntongxun.plugin.conference.conf.ConferenceService;

import java.util.List;

public class ConferenceLogAdapter extends ConfBaseQuickAdapter {
    private Context context;

    public ConferenceLogAdapter(@Nullable List<ConferenceLog> data,Context context) {
        super(R.layout.plugin_item_conf_log, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindLog(helper, (ConferenceLog) item);
    }

    protected void bindLog(BaseViewHolder holder, final ConferenceLog log) {
        // The time is hidden when empty, and the name and the green dot both depend on the name
        // being non-empty. The content is always set.
        holder.setText(R.id.conference_log_time,log.getLogTime())
                .setVisible(R.id.conference_log_time,!TextUtil.isEmpty(log.getLogTime()))
                .setText(R.id.conference_log_content,log.getLogContent())
                .setVisible(R.id.conference_log_name,!TextUtil.isEmpty(log.getLogName()))
                .setText(R.id.conference_log_name,log.getLogName())
                .setImageResource(R.id.conference_log_circular,!TextUtil.isEmpty(log.getLogName())?R.drawable.shape_circular_green:R.drawable.shape_circular_white);
        // An empty but non-null name still gets the tap listener, even though the name view is
        // hidden.
        if(log.getLogName()!=null){
            holder.setOnClickListener(R.id.log_root_view, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(!TextUtil.isEmpty(ConferenceService.getInstance().chatGroupId)){
                        // mediaReady is cleared only when a chat group id exists and the chat
                        // screen is about to open.
                        ConferenceService.mediaReady =false;
                        Intent intent = new Intent();
                        // The chat activity is named by a string, so it is resolved only at
                        // runtime. startActivity throws ActivityNotFoundException if the app has
                        // no such activity.
                        intent.setClassName(context, "com.yuntongxun.plugin.im.ui.chatting.ChattingActivity");
                        intent.putExtra("recipients", ConferenceService.getInstance().chatGroupId);
                        intent.putExtra("contact_user", ConferenceService.getInstance().confTitle);
                        intent.putExtra("is_customer_service",false);
                        intent.putExtra("conferenceId",ConferenceService.getInstance().conferenceId);
                        context.startActivity(intent);
                    }
                }
            });
        }
    }
}
