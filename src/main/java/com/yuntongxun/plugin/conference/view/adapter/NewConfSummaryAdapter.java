/*
 * Shows conference summaries grouped into sections. Header rows show a title and a public or
 * unlisted status, and item rows show the author's name, avatar and summary text with HTML tags
 * stripped. Outside edit mode, tapping an item opens ConfMineSumaryActivity with the conference
 * id, history type, name and content. In edit mode a tap toggles selection, which is tracked both
 * in each ConfAbstractsBean's check flag and in selectedIds and is reported to the
 * OnFileClickListener. Whether an item can be selected depends on whether the current account
 * equals creatorId or wrote that summary.
 */
package com.yuntongxun.plugin.conference.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yuntongxun.plugin.R;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.utils.DemoUtils;
import com.yuntongxun.plugin.common.recycler.BaseViewHolder;
import com.yuntongxun.plugin.common.recycler.ConfBaseSectionQuickAdapter;
import com.yuntongxun.plugin.common.recycler.entity.SectionEntity;
import com.yuntongxun.plugin.conference.bean.ConfAbstractsBean;
import com.yuntongxun.plugin.conference.bean.SectionSummaryBean;
import com.yuntongxun.plugin.conference.helper.YHCConferenceHelper;
import com.yuntongxun.plugin.conference.manager.inter.AVATAR_TYPE;
import com.yuntongxun.plugin.conference.manager.inter.MEMBER_TYPE;
import com.yuntongxun.plugin.conference.view.activity.ConfMineSumaryActivity;

import java.util.ArrayList;
import java.util.List;

public class NewConfSummaryAdapter extends ConfBaseSectionQuickAdapter  {

    private Context context;
    /**
     * Read while binding, so a change only shows on rows bound afterwards.
     */
    private boolean editMode;
    private String confId;
    /**
     * When this equals the current account, every item can be selected in edit mode; otherwise
     * only the user's own summaries can.
     */
    private String creatorId;
    /**
     * Ids of the currently selected abstracts; it is emptied whenever edit mode is turned off.
     */
    List<String> selectedIds = new ArrayList<>();
    /**
     * toggleSelection calls this directly, so it must be set before any item is tapped in edit
     * mode.
     */
    private OnFileClickListener fileClickListener;
    /**
     * Passed to the detail screen as the "historyConf" extra.
     */
    private int historyType;

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        // Called for non-header rows; each such row carries its ConfAbstractsBean in t.
        bindItem(baseViewHolder, (SectionSummaryBean) o);
    }

    @Override
    protected void convertHead(BaseViewHolder baseViewHolder, SectionEntity sectionEntity) {
        // Called for header rows, which carry the section title in header and the visibility type.
        bindHeader(baseViewHolder,(SectionSummaryBean)sectionEntity);
    }

    public void setHistoryType(int historyType) {
        this.historyType = historyType;
    }

    public NewConfSummaryAdapter(Context context, List<SectionSummaryBean> datas, String confId) {
        super(R.layout.conf_summay_item,R.layout.conf_summary_title, datas);
        this.confId  = confId;
        this.context = context;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public void setEditMode(boolean editMode) {

        this.editMode = editMode;
        // Leaving edit mode unchecks every non-header bean and empties selectedIds; entering edit
        // mode keeps any earlier state.
        if(!editMode){
            final List<SectionSummaryBean>   datas = getData();
            for(SectionSummaryBean bean : datas){
                if(!bean.isHeader){
                    ConfAbstractsBean confAbstractsBean =  bean.t;
                    if(confAbstractsBean.isCheck()){
                        confAbstractsBean.setCheck(false);
                    }
                }
            }
            selectedIds.clear();
        }
    }


    protected void bindHeader(BaseViewHolder holder, SectionSummaryBean bean){
        TextView  conf_summary_open  =  holder.getView(R.id.conf_summary_open);
        // Type 2 shows "已公开" with its icon on the right, type 1 shows "未公开" with its icon on the
        // left, and any other type hides the label.
        if(bean.getType() == 2){
            conf_summary_open.setText(" 已公开");
            Drawable drawable = context.getResources().getDrawable(R.drawable.conf_summary_open);
            // setCompoundDrawables draws using the drawable's own bounds, so the intrinsic size is
            // set first or the icon would have zero size.
            drawable.setBounds(0,0,drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            conf_summary_open.setCompoundDrawables(null,null,drawable, null);
            conf_summary_open.setVisibility(View.VISIBLE);
        }else if(bean.getType() == 1){
            conf_summary_open.setText(" 未公开");
            Drawable drawable = context.getResources().getDrawable(R.drawable.conf_summary_unlisted);
            drawable.setBounds(0,0,drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            conf_summary_open.setCompoundDrawables(drawable,null,null, null);
            conf_summary_open.setVisibility(View.VISIBLE);
        }else{
            conf_summary_open.setVisibility(View.GONE);
        }
        holder.setText(R.id.conf_summary_title,bean.header);

    }

    protected void bindItem(BaseViewHolder holder,SectionSummaryBean bean) {
        final ConfAbstractsBean abstractBean = bean.t;

        LinearLayout postListEmptyLayout = holder.getView(R.id.conf_summary_empty);
        // The empty-state layout inside an item row is always hidden.
        postListEmptyLayout.setVisibility(View.GONE);

        // The display name is resolved from the member id on each bind and stored on the bean,
        // because the click handler later reads it back with getCreateName.
        String createName = YHCConferenceHelper.getDisplayName(context, "", abstractBean.getMemberId(), MEMBER_TYPE.MEMBER_APP_NUM);
        abstractBean.setCreateName(createName);
        holder.setText(R.id.summary_header_name,createName);
        ImageView iv = holder.getView(R.id.summary_header_image);
        if (iv != null) {
            // A default avatar drawable is shown first and loadAvatar may then replace it.
            Drawable d = YHCConferenceHelper.getAvatarDrawable(AVATAR_TYPE.CONF_NOW_LIST, abstractBean.getCreateName(), abstractBean.getMemberId());
            iv.setImageDrawable(d);
            YHCConferenceHelper.loadAvatar(context, iv, AVATAR_TYPE.CONF_NOW_LIST, abstractBean.getCreateName(), abstractBean.getMemberId(), MEMBER_TYPE.MEMBER_APP_NUM);
        }

        // A null summary leaves the text view as it was.
        if(abstractBean.getAbstractData()!=null){
            holder.setText(R.id.conf_summary_item_context,  DemoUtils.delHTMLTag(abstractBean.getAbstractData()));
        }

        // Every branch below installs a different handler, or none, so this one only stands until
        // then.
        holder.setOnClickListener(R.id.conf_summary_item, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NewConfSummaryAdapter.this.toggleSelection(holder,abstractBean);
            }
        });
        /*
            是否为编辑模式
            编辑文件
            是否是管理员
                是 所有可点击
                不是 只有自己的文件可点击
                    取消settag不是自己的
         */

        setCheckState(holder,abstractBean.isCheck());
        CheckBox isCheck = holder.getView(R.id.isCheck);

        if(editMode){
            isCheck.setVisibility(View.VISIBLE);
            // The conference creator can select any item, another user only the items whose member
            // id is their own; other items get the non-selectable background and no click handler.
            if(AppMgr.getAccount().equals(creatorId)){
                holder.setOnClickListener(R.id.conf_summary_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NewConfSummaryAdapter.this.toggleSelection(holder,abstractBean);

                    }
                });

            }else{
                if(abstractBean.getMemberId().equals(AppMgr.getAccount())){
                    holder.setOnClickListener(R.id.conf_summary_item, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            NewConfSummaryAdapter.this.toggleSelection(holder, abstractBean);
                        }
                    });

                }else{
                    //不可编辑
                    isCheck.setBackgroundResource(R.drawable.select_button_non_point);
                    holder.setOnClickListener(R.id.conf_summary_item, (View.OnClickListener)null);
                }
            }
        }else{
            // Outside edit mode the checkbox is hidden and a tap opens the detail screen.
            isCheck.setVisibility(View.GONE);
            holder.setOnClickListener(R.id.conf_summary_item, new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(context, ConfMineSumaryActivity.class);
                    intent.putExtra("confId", confId);

                    intent.putExtra("historyConf", historyType);

                    String createName = abstractBean.getCreateName();
                    // The name passed on is cut to at most 4 characters: "ABCDEF" gives showName 4
                    // and "ABCD", while "AB" gives 2 and stays "AB".
                    int showName = createName.length() <=4? createName.length(): 4;

                    intent.putExtra("name", createName.substring(0,showName));
                    // Input is enabled only when the current account wrote this summary.
                    intent.putExtra("inputEnabled", abstractBean.getMemberId().equals(AppMgr.getAccount()));
                    intent.putExtra("summaryContext", abstractBean.getAbstractData());
                    context.startActivity(intent);
                }
            });
        }
    }

    public void setFileClickListener(OnFileClickListener onFileClickListener) {
        this.fileClickListener = onFileClickListener;
    }


    private void toggleSelection(BaseViewHolder holder,ConfAbstractsBean abstractBean) {

        // When the listener reports multi-select, tapping an already selected id removes it and
        // reports false without touching the check flag or checkbox, and tapping any other id only
        // shows the toast with the maximum count.
        if(fileClickListener.isMultiSelect()) {
            if (selectedIds.contains(abstractBean.getAbstractId())) {
                selectedIds.remove(abstractBean.getAbstractId());
                fileClickListener.onSelectChanged(abstractBean.getAbstractId(), false);
            } else {
                ConfToasty.error("最多可选择" + fileClickListener.getMaxSelectCount() + "个文件");
            }
        }else {
            // Otherwise each tap flips the item, updating the id list, the listener, the bean flag
            // and the checkbox together.
            if (selectedIds.contains(abstractBean.getAbstractId())) {
                selectedIds.remove(abstractBean.getAbstractId());
                fileClickListener.onSelectChanged(abstractBean.getAbstractId(), false);
                abstractBean.setCheck(false);
                setCheckState(holder, false);

            } else {
                selectedIds.add(abstractBean.getAbstractId());
                fileClickListener.onSelectChanged(abstractBean.getAbstractId(), true);
                abstractBean.setCheck(true);
                setCheckState(holder, true);
            }
        }
    }

    /**
     * Keeps the checkbox's selected state and its background drawable matching the same flag.
     */
    public void setCheckState(BaseViewHolder holder, boolean checkState){
        holder.getView(R.id.isCheck).setSelected((checkState));
        if (checkState){
            holder.getView(R.id.isCheck).setBackgroundResource(R.drawable.choose_icon_on);
        }else{
            holder.getView(R.id.isCheck).setBackgroundResource(R.drawable.choose_icon);
        }
    }

    /**
     * Implemented by the host screen. onSelectChanged receives the abstract id, isMultiSelect
     * chooses the branch in toggleSelection, and getMaxSelectCount is used only in the toast text.
     */
    public interface OnFileClickListener {
        /**
         * 选中取消选中时触发此方法
         */
        void onSelectChanged(String fileId, boolean isSelected);

        boolean isMultiSelect();

        int getMaxSelectCount();
    }


}
