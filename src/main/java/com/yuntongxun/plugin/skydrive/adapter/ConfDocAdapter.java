/*
 * Shows conference document tasks as rows with a decoded name, a "size · uploader · date" line, an
 * upload progress bar, status buttons and a thumbnail. Clicks on the error, delete and select
 * views are registered as child clicks for the base adapter. In check mode, whether a row can be
 * toggled depends on three things: whether the current account created the conference, whether it
 * uploaded the file, and whether the file's FilePubId is one of the placeholder constants or
 * empty. Toggles go through changeCheckboxState, which tracks FilePubIds in seleteFile and reports
 * each change to OnFileClickListener. setCreatorId must be called before rows are bound in check
 * mode, and url, confId and historyConf go into each thumbnail URL.
 */
package com.yuntongxun.plugin.skydrive.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.scott.annotionprocessor.ITask;
import com.scott.transer.Task;
import com.yuntongxun.plugin.R;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.utils.DateUtil;
import com.yuntongxun.plugin.common.common.utils.SizeConverter;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.recycler.BaseViewHolder;
import com.yuntongxun.plugin.common.recycler.ConfBaseQuickAdapter;
import com.yuntongxun.plugin.skydrive.manager.SkyDriveMgr;
import com.yuntongxun.plugin.skydrive.util.ConstantUtils;
import com.yuntongxun.plugin.skydrive.util.LoadFileThumbnailUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Rows in check mode cast their item to Task, so in that mode the items must be Task instances.
 */
public class ConfDocAdapter extends ConfBaseQuickAdapter<ITask, BaseViewHolder> {
    private Context mCtx ;

    private boolean showCheckBox;


    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    /**
     * Compared with the current account to choose the creator rules in check mode. It is
     * dereferenced there, so it must be set first.
     */
    private String creatorId;

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Base address for thumbnails; convert appends the query string to it.
     */
    private String url;

    public void setHistoryConf(int historyConf) {
        this.historyConf = historyConf;
    }

    private int historyConf;

    public void setConfId(String confId) {
        this.confId = confId;
    }

    private String confId;

    public boolean isShowCheckBox() {
        return showCheckBox;
    }

    /**
     * Turning check mode off clears isCheck on every task and empties seleteFile. Nothing is
     * notified, so rows redraw only when they are bound again.
     */
    public void showCheckBox(boolean showCheckBox) {
        this.showCheckBox = showCheckBox;
        if (!showCheckBox) {
            for (ITask skyPhotoSection : getData()) {
                if (skyPhotoSection.isCheck()) {
                    skyPhotoSection.setCheck(false);
                }
            }
            seleteFile.clear();
        }
    }

    /**
     * Every row uses the item_task_item layout.
     */
    public ConfDocAdapter(Context mCtx, @Nullable List<ITask> data) {
        super(R.layout.item_task_item, data);
        this.mCtx = mCtx;
    }

    /**
     * FilePubIds of the checked tasks. Tasks that share a FilePubId share one entry.
     */
    List<String> seleteFile = new ArrayList<>();
    int  progress=0;
    @Override
    protected void convert(BaseViewHolder helper, ITask item) {
        // These are child clicks, delivered to whatever child-click listener is set on the base
        // adapter, separate from the row click set below.
        helper.addOnClickListener(R.id.upload_error).addOnClickListener(R.id.upload_delete).addOnClickListener(R.id.select_item);

        ImageView icon = (ImageView) helper.getView(R.id.conf_document_library_image);
        try {

            //未跟两位十六进制数的%先转义为%25，避免解码失败
            String itemName = item.getName().replaceAll("%(?![0-9a-fA-F]{2})", "%25");


            // The name is escaped before decoding so a lone percent sign does not break it:
            // "50%.pdf" becomes "50%25.pdf" and decodes back to "50%.pdf", while "a%20b" is left
            // unchanged and decodes to "a b".
            helper.setText(R.id.tv_name, URLDecoder.decode(itemName, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        StringBuilder sb = new StringBuilder();
        // Uses the total length when it is known and falls back to the completed bytes. For
        // example, length 0 with 2048 bytes completed shows the size of 2048 bytes.
        if (item.getLength() > 0) {
            sb.append(SizeConverter.getFormatSize(item.getLength()));
        } else if (item.getCompleteLength() > 0) {
            sb.append(SizeConverter.getFormatSize(item.getCompleteLength()));
        }
        // The uploader's name comes from an optional global listener looked up by user id. It is
        // skipped if no listener is registered or the name is empty.
        if (SkyDriveMgr.getManager().skyDriveClickListener !=null) {
            String createName = SkyDriveMgr.getManager().skyDriveClickListener.onGetNameById(mCtx,item.getUserId());
            if (!TextUtils.isEmpty(createName)) {
                if (sb.length() > 0) {
                    sb.append(" · ").append(createName);
                } else {
                    sb.append(createName);
                }
            }
        }
        if (!TextUtil.isEmpty(item.getCreatedAt())) {
            String month = DateUtil.getDataMonthAndDay(item.getCreatedAt());
            if (!TextUtils.isEmpty(month) && !TextUtils.isEmpty(month)) {
                if (sb.length() > 0) {
                    sb.append(" · ").append(month);
                } else {
                    sb.append(month);
                }
            }
        }
        if (sb.length() > 0) {
            helper.setText(R.id.conf_document_library_who, sb.toString());
        }

        // Percentage is completed over total times 100: 512 of 2048 gives 25.0, so the bar is set
        // to 25. The int cast truncates, so 99.9 shows as 99.
        double len = (double)item.getCompleteLength()/item.getLength()*100;
        ((ProgressBar) helper.getView(R.id.progress_length)).setProgress((int) len);
        // Status controls apply only to tasks whose FilePubId equals DEFAULT_CONF_FILEPUBID. State
        // 1 shows delete and progress. State 3 keeps whatever visibility the row last had. Any
        // other state shows only the error button.
        if (ConstantUtils.DEFAULT_CONF_FILEPUBID.equals(item.getFilePubId())) {

            if (item.getState() == 1) {
                helper.setVisible(R.id.upload_error, false);
                helper.setVisible(R.id.upload_delete, true);
                helper.setVisible(R.id.progress_length,true);
            } else if (item.getState() == 3){

                //状态3时保持当前显示不变
            }else{
                helper.setVisible(R.id.upload_error, true);
                helper.setVisible(R.id.upload_delete, false);
                helper.setVisible(R.id.progress_length,false);
            }
        }else{
            // Tasks with any other FilePubId hide all three status views.
            helper.setVisible(R.id.upload_error, false)
            .setVisible(R.id.upload_delete,false)
            .setVisible(R.id.progress_length,false);
        }



        icon.setTag(R.id.conf_document_library_image, item.getFilePubId());

        // The result looks like
        // url?UserId=<account>&FilePubId=<id>&Thumb=true&ConfId=<confId>&HistoryConf=<n>.
        String  newUrl = url+"?"+"UserId="+ AppMgr.getAccount()+"&FilePubId="+item.getFilePubId()+"&"+"Thumb=true"+"&ConfId="+confId+"&HistoryConf="+historyConf;
        // The file type is judged from DataSource when present, otherwise from the name.
        LoadFileThumbnailUtils.loadFileImage(mCtx, TextUtils.isEmpty(item.getDataSource())?item.getName():item.getDataSource(), item.getFilePubId(), icon,newUrl);

        selectImage(helper,item.isCheck());

        CheckBox isCheck = (CheckBox) helper.getView(R.id.isCheck);

        if (showCheckBox) {
            isCheck.setVisibility(View.VISIBLE);
            // Check mode hides both status buttons first; the branches below may show delete
            // again.
            helper.setVisible(R.id.upload_error,false)
            .setVisible(R.id.upload_delete, false);
            //如果是会议主持人
            if (creatorId.equals(AppMgr.getAccount())){
                // For the creator, tasks with DEFAULT_FILEPUBID or an empty id get the
                // non-selectable background, show delete and have no row click. All other tasks
                // can be toggled.
                if (ConstantUtils.DEFAULT_FILEPUBID.equals(item.getFilePubId()) || TextUtil.isEmpty(item.getFilePubId())){
                    isCheck.setBackgroundResource(R.drawable.select_button_non_point);
                    helper.setVisible(R.id.upload_error, false);
                    helper.setVisible(R.id.upload_delete, true);
                    helper.setVisible(R.id.progress_length,false);
                    helper.itemView.setOnClickListener(null);
                }else{
                    // A new listener is set on each bind and captures this item, replacing the one
                    // a recycled row had for an earlier item.
                    helper.itemView.setOnClickListener(new View.OnClickListener(){
                        @Override
                        public void onClick(View v) {
                            ConfDocAdapter.this.changeCheckboxState(helper, (Task) item);
                        }
                    });
                }
            }else {
                //是自己上传的文件
                if (item.getUserId().equals(AppMgr.getAccount())) {
                    // A non-creator can toggle only files whose user id matches the current
                    // account.
                    helper.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ConfDocAdapter.this.changeCheckboxState(helper, (Task) item);
                        }
                    });
                } else {
                    //不是自己上传的并且进行中的文件
                    if (ConstantUtils.DEFAULT_CONF_FILEPUBID.equals(item.getFilePubId()) || TextUtil.isEmpty(item.getFilePubId())) {
                        // Another user's file with DEFAULT_CONF_FILEPUBID or an empty id shows
                        // delete and has no row click.
                        helper.setVisible(R.id.upload_error, false);
                        helper.setVisible(R.id.upload_delete, true);
                        helper.setVisible(R.id.progress_length,false);
                        helper.itemView.setOnClickListener(null);
                    } else {
                        // Another user's finished file is shown as non-selectable, and taps do
                        // nothing.
                        isCheck.setBackgroundResource(R.drawable.select_button_non_point);
                        helper.itemView.setOnClickListener(null);
                    }
                }
            }
        }else{
            isCheck.setVisibility(View.GONE);
        }
    }

    private void changeCheckboxState(BaseViewHolder holder, Task fileInfos) {
        // Returns early outside check mode, so a row click listener left over from a check-mode
        // bind does nothing. The listener is not null-checked after this point, so it must be set
        // before check mode is used.
        if (!showCheckBox) {
            return;
        }
        //大于一个并达到最大可选择数量
        if (fileClickListener.isMaxCount()) {
            // At the maximum, a tap can only uncheck; a new pick shows an error toast with the max
            // count.
            if (seleteFile.contains(fileInfos.getFilePubId())) {
                seleteFile.remove(fileInfos.getFilePubId());
                fileClickListener.onCheckBoxSelectChanged(fileInfos, false);
                fileInfos.setCheck(false);//设置不选择
                selectImage(holder,false);
            } else {
                ConfToasty.error("最多可选择"+fileClickListener.getMaxCount()+"个文件");
            }
        } else {
            if (seleteFile.contains(fileInfos.getFilePubId())) {
                seleteFile.remove(fileInfos.getFilePubId());
                fileClickListener.onCheckBoxSelectChanged(fileInfos, false);
                fileInfos.setCheck(false);//设置不选择
                selectImage(holder,false);
            } else {
                // The id is added before the listener hears true, and the checkbox is then redrawn
                // in place without rebinding.
                seleteFile.add(fileInfos.getFilePubId());
                fileClickListener.onCheckBoxSelectChanged(fileInfos, true);
                fileInfos.setCheck(true);//设置选择
                selectImage(holder,true);
            }
        }
    }

    /***
     * 设置选择框的选中状态和背景
     */
    public void selectImage(BaseViewHolder holder, boolean selected) {
        // The same background rule that convert applies through isCheck on each bind.
        holder.getView(R.id.isCheck).setSelected(selected);
        if (selected) {
            holder.getView(R.id.isCheck).setBackgroundResource(R.drawable.choose_icon_on);
        } else {
            holder.getView(R.id.isCheck).setBackgroundResource(R.drawable.choose_icon);
        }
    }

    private OnFileClickListener fileClickListener;

    public void setOnSkyDriveFileClickListener(OnFileClickListener listener) {
        this.fileClickListener = listener;
    }

    /**
     * getMaxCount supplies the toast's limit, isMaxCount decides whether new picks are blocked,
     * and onCheckBoxSelectChanged receives every check and uncheck.
     */
    public interface OnFileClickListener {
        int getMaxCount();

        boolean isMaxCount();

        void onCheckBoxSelectChanged(ITask fileInfos, boolean selected);
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
