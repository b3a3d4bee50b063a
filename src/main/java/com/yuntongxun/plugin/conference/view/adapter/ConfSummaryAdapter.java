/*
 * Shows a conference's summaries as a two-type list: type 1 section titles (SubItem) and type 2
 * entries (ConfAbstractsBean). Each entry is shown in one of three states, depending on whether it
 * belongs to the signed-in account and whether it has text. A tap opens ConfMineSumaryActivity for
 * the user's own summary and ConfAllSummaryActivity for anyone else's. creatorId, confId and
 * historyConf are read only when a tap happens, so the intent extras carry whatever the setters
 * last stored. stripHtml turns stored HTML summary text into plain text for display.
 */
package com.yuntongxun.plugin.conference.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yuntongxun.plugin.R;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.recycler.BaseViewHolder;
import com.yuntongxun.plugin.common.recycler.ConfBaseMultiItemQuickAdapter;
import com.yuntongxun.plugin.common.recycler.entity.MultiItemEntity;
import com.yuntongxun.plugin.conference.bean.ConfAbstractsBean;
import com.yuntongxun.plugin.conference.bean.SubItem;
import com.yuntongxun.plugin.conference.helper.YHCConferenceHelper;
import com.yuntongxun.plugin.conference.manager.inter.AVATAR_TYPE;
import com.yuntongxun.plugin.conference.manager.inter.MEMBER_TYPE;
import com.yuntongxun.plugin.conference.view.activity.ConfAllSummaryActivity;
import com.yuntongxun.plugin.conference.view.activity.ConfMineSumaryActivity;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ConfSummaryAdapter extends ConfBaseMultiItemQuickAdapter {

    /**
     * Used to start the summary activities and to resolve display names and avatars.
     */
    private Context context;
    private String creatorId;
    private String confId;
    /**
     * Sent as an int extra, and it stays 0 until setHistoryConf is called.
     */
    private int historyConf;
    public ConfSummaryAdapter(Context context, @Nullable List<MultiItemEntity> data) {
        super(data);
        this.context = context;
        // Item type 1 maps to the title layout and type 2 to the entry layout. Any other type
        // falls to the default case and binds nothing.
        addItemType(1, R.layout.conf_summary_title);
        addItemType(2, R.layout.conf_summay_item);
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public void setConfId(String confId) {
        this.confId = confId;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (MultiItemEntity) item);
    }


    public void setHistoryConf(int historyConf) {
        this.historyConf = historyConf;
    }

    protected void bindItem(BaseViewHolder holder, final MultiItemEntity item) {
        switch (item.getItemType()) {
            case 1:
                // Type 1 items must be SubItem instances, otherwise the cast throws.
                final SubItem title = (SubItem) item;
                TextView confSummaryOpen = (TextView) holder.getView(R.id.conf_summary_open);
                // The open/closed label and the edit button are only set up for titles that have
                // sub-items. Views are recycled, so they are hidden first and shown only where
                // needed.
                confSummaryOpen.setVisibility(View.GONE);
                holder.setVisible(R.id.conf_summary_title_line,false)
                        .setVisible(R.id.conf_summary_title_line1,false)
                        .setVisible(R.id.conf_summary_edit,false);
                if (title.hasSubItem()) {
                    // conferenceType 2 and 1 each show a status label, 3 shows the first divider
                    // line, and any other value shows the second divider line.
                    if (title.getConferenceType() == 2) {
                        confSummaryOpen.setText("(已公开)");
                        confSummaryOpen.setVisibility(View.VISIBLE);
                    } else if (title.getConferenceType() == 1) {
                        confSummaryOpen.setText("(未公开)");
                        confSummaryOpen.setVisibility(View.VISIBLE);
                    } else if (title.getConferenceType()==3) {
                        holder.setVisible(R.id.conf_summary_title_line,true);
                    } else {
                        confSummaryOpen.setVisibility(View.GONE);
                        holder.setVisible(R.id.conf_summary_title_line1,true);
                    }
                    View confSummaryEdit = holder.getView(R.id.conf_summary_edit);
                    confSummaryEdit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, ConfMineSumaryActivity.class);
                            intent.putExtra("creatorId", creatorId);
                            intent.putExtra("confId", confId);
                            intent.putExtra("historyConf",historyConf);
                            context.startActivity(intent);
                        }
                    });
                    // Of the titles that have sub-items, only the one whose text exactly equals
                    // this literal shows the edit button. The listener is attached to all of them.
                    holder.setVisible(R.id.conf_summary_edit, "我的纪要".equals(title.title));
                }

                // The title text is set whether or not the title has sub-items.
                holder.setText(R.id.conf_summary_title, title.title);
                break;

            case 2:
                // Type 2 items must be ConfAbstractsBean instances.
                final ConfAbstractsBean abstractsBean = (ConfAbstractsBean) item;
                RelativeLayout relativeLayout = (RelativeLayout) holder.getView(R.id.conf_summary_item);
                LinearLayout linearLayout = (LinearLayout) holder.getView(R.id.conf_summary_empty);
                // The signed-in user's entry with no text shows the empty placeholder and hides
                // the header row. Their entry with text shows the copy text view without the
                // header row. Anyone else's entry shows the header row and line but hides the copy
                // view. A null memberId always lands in the last state.
                if (abstractsBean.getMemberId() != null && abstractsBean.getMemberId().equals(AppMgr.getAccount()) && abstractsBean.getAbstractData() == null) {
                    linearLayout.setVisibility(View.VISIBLE);
                    holder.setVisible(R.id.summary_item_rl,false)
                            .setVisible(R.id.conf_summary_item_line,false)
                            .setVisible(R.id.conf_summary_item_context_copy,false);
                } else if (abstractsBean.getMemberId() != null && abstractsBean.getMemberId().equals(AppMgr.getAccount()) && abstractsBean.getAbstractData() != null) {
                    linearLayout.setVisibility(View.GONE);
                    holder.setVisible(R.id.conf_summary_item_line,true);
                    holder.setVisible(R.id.conf_summary_item_context_copy,true);
                    holder.setVisible(R.id.summary_item_rl,false);
                } else {
                    linearLayout.setVisibility(View.GONE);
                    holder.setVisible(R.id.summary_item_rl,true)
                            .setVisible(R.id.conf_summary_item_line,true)
                            .setVisible(R.id.conf_summary_item_context_copy,false);
                }
                // The name is resolved on every bind and stored as createName, which the avatar
                // calls below then read.
                String displayName = YHCConferenceHelper.getDisplayName(context, "", abstractsBean.getMemberId(), MEMBER_TYPE.MEMBER_APP_NUM);
                abstractsBean.setCreateName(displayName);
                holder.setText(R.id.summary_header_name, displayName);
                ImageView avatar = (ImageView) holder.getView(R.id.summary_header_image);
                if (avatar != null) {
                    avatar.setImageDrawable(YHCConferenceHelper.getAvatarDrawable(AVATAR_TYPE.CONF_NOW_LIST, abstractsBean.getCreateName(), abstractsBean.getMemberId()));
                    YHCConferenceHelper.loadAvatar(context, avatar, AVATAR_TYPE.CONF_NOW_LIST, "", abstractsBean.getCreateName(), MEMBER_TYPE.MEMBER_APP_NUM);
                }
                // The text is only set when it is not null. In the state without text, the copy
                // view and the header row are hidden.
                if (abstractsBean.getAbstractData() != null) {
                    holder.setText(R.id.conf_summary_item_context, stripHtml(abstractsBean.getAbstractData()));
                    holder.setText(R.id.conf_summary_item_context_copy, stripHtml(abstractsBean.getAbstractData()));
                }


                // The placeholder passes no creatorId, unlike the entry tap below.
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(context, ConfMineSumaryActivity.class);
                        intent.putExtra("confId", confId);
                        intent.putExtra("historyConf",historyConf);
                        context.startActivity(intent);
                    }
                });


                relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent;
                        // Same ownership test as the display states above. A null memberId opens
                        // the all-summaries screen.
                        if (abstractsBean.getMemberId() != null && abstractsBean.getMemberId().equals(AppMgr.getAccount())) {
                            intent = new Intent(context, ConfMineSumaryActivity.class);

                        } else {
                            intent = new Intent(context, ConfAllSummaryActivity.class);
                        }

                        intent.putExtra("creatorId", creatorId);
                        intent.putExtra("confId", confId);
                        intent.putExtra("historyConf",historyConf);
                        context.startActivity(intent);

                    }
                });
                break;
            default:
                break;

        }
    }


    /**
     * Removes script blocks and then style blocks before removing other tags, so their inner text
     * does not survive. For example "<p>a&nbsp;b</p>" becomes "a" + U+3000 + "b". Passing null
     * throws.
     */
    public String stripHtml(String content) {
        // 去除script代码
        Pattern p_script = Pattern.compile("<[\\s]*?script[^>]*?>[\\s\\S]*?<[\\s]*?\\/[\\s]*?script[\\s]*?>", Pattern.CASE_INSENSITIVE);
        // The patterns are compiled again on every call.
        Matcher m_script = p_script.matcher(content);
        content = m_script.replaceAll(""); // 过滤script标签

        // 去除style代码
        Pattern p_style = Pattern.compile("<[\\s]*?style[^>]*?>[\\s\\S]*?<[\\s]*?\\/[\\s]*?style[\\s]*?>", Pattern.CASE_INSENSITIVE);
        Matcher m_style = p_style.matcher(content);
        content = m_style.replaceAll(""); // 过滤style标签

        // 去除所有的以<开头的标签
        Pattern p_html = Pattern.compile("<[^>]+>", Pattern.CASE_INSENSITIVE);
        // A tag here is "<" up to the next ">", so a lone "<" with no closing ">" stays in the
        // text.
        Matcher m_html = p_html.matcher(content);
        content = m_html.replaceAll(""); // 过滤html标签

        // 转为全角空格
        content = content.replace("&nbsp;", "\u3000");

        // Entities other than &nbsp; are left as written, so "a &lt; b" comes back unchanged.
        return content;
    }


}
