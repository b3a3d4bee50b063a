/*
 * Renders upload tasks as section titles or rows, with the layout picked from each task's item
 * type. For a row, convert fills in the name, size, progress and an icon taken from the task's
 * data source, and updateUIbyState sets the status text and visibility by state. Tapping the
 * progress ring sends a stop or start command through TaskEventBus, and tapping a row in state 3
 * opens SkyDrivePreviewActivity with the task. At bind time the ring's Starting or End status is
 * set only for tasks whose file pub id is empty or equals ConstantUtils.DEFAULT_FILEPUBID.
 */
package com.yuntongxun.plugin.skydrive.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.scott.annotionprocessor.ProcessType;
import com.scott.transer.Task;
import com.scott.transer.TaskCmd;
import com.scott.transer.event.TaskEventBus;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.common.utils.SizeConverter;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.recycler.ConfBaseMultiItemQuickAdapter;
import com.yuntongxun.plugin.skydrive.R;
import com.yuntongxun.plugin.skydrive.activity.SkyDrivePreviewActivity;
import com.yuntongxun.plugin.skydrive.util.ConstantUtils;
import com.yuntongxun.plugin.skydrive.weight.CustomCircleProgress;

import java.util.List;

public class UploadAdapter extends ConfBaseMultiItemQuickAdapter<Task, com.yuntongxun.plugin.common.recycler.BaseViewHolder> {

    public static final int HEADER = 1;
    public static final int CONTENT = 2;
    private Context context;

    public UploadAdapter(List<Task> data, Context context) {
        super(data);
        this.context = context;
        addItemType(HEADER, R.layout.download_title);
        addItemType(CONTENT, R.layout.download_item);

    }

    @Override
    protected void convert(com.yuntongxun.plugin.common.recycler.BaseViewHolder helper, final Task item) {
        switch (item.getItemType()) {
            case HEADER://标题
                // Header text comes from the task itself, and the divider is hidden only for the
                // "已完成" (finished) header.
                helper.setVisible(R.id.upload_line,"已完成".equals( item.getHeaderText()) ? false : true);
                helper.setText(R.id.down_title, item.getHeaderText());
                break;
            case CONTENT://内容

                helper.setText(R.id.down_item_title, item.getName())
                        .setText(R.id.down_item_size, SizeConverter.getFormatSize(item.getLength()));
                // Percent done: 300 of 1200 bytes gives 25.0, cast to 25. A length of 0 yields
                // NaN, cast to 0, or Infinity once bytes are counted, cast to Integer.MAX_VALUE.
                double progress = ((double) item.getCompleteLength() / (double) item.getLength()) * 100;
                // The icon and image thumbnail come from the task's data source path, not its
                // destination.
                loadImage(item.getDataSource(), (ImageView) helper.getView(R.id.down_item_image));
                final CustomCircleProgress circleProgress = (CustomCircleProgress) helper.getView(R.id.down_item_progressBar);
                circleProgress.setProgress((int) progress);

                circleProgress.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TaskCmd.Builder builder = new TaskCmd.Builder()
                                .setUserId(AppMgr.getAccount())
                                .setTask(item);
                        // State is read at click time. States 1 and 4 send a stop command and
                        // every other state sends a start command. The label and ring change
                        // immediately, before the task reports back.
                        if (item.getState() == 1 || item.getState() == 4) {
                            //正在执行中,则暂停他
                            builder.setProcessType(ProcessType.TYPE_STOP_TASK);
                            helper.setText(R.id.down_item_network,"已暂停");
                            circleProgress.setStatus(CustomCircleProgress.Status.End);
                        } else {
                            builder.setProcessType(ProcessType.TYPE_START_TASK);
                            helper.setText(R.id.down_item_network,"准备中");
                            circleProgress.setStatus(CustomCircleProgress.Status.Starting);
                        }
                        TaskEventBus.getDefault().execute(builder.build());
                    }
                });
                // Only tasks whose file pub id is empty or the default get a ring status here:
                // Starting for 1 or 4, unchanged for 3, and End otherwise. For any other id the
                // ring keeps its last status, which in a recycled row may have been set for
                // another task.
                if (ConstantUtils.DEFAULT_FILEPUBID.equals(item.getFilePubId()) || TextUtil.isEmpty(item.getFilePubId())) {
                    if (item.getState() == 1 || item.getState() == 4) {
                        circleProgress.setStatus(CustomCircleProgress.Status.Starting);
                    } else if(item.getState() == 3){

                    }else {
                        circleProgress.setStatus(CustomCircleProgress.Status.End);
                    }
                }
                // Runs after the ring status is set. For state 3 it hides the ring, so skipping
                // the status there has no visible effect.
                updateUIbyState(helper, item);
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only state 3 rows open the preview; the false flag marks the extra as a
                        // Task rather than a FileInfos entry.
                        if (item.getState() == 3){
                            Intent intent = new Intent(context, SkyDrivePreviewActivity.class);
                            intent.putExtra("SkyDrivePreviewActivity.is_skydrive_file",false);
                            intent.putExtra("SkyDrivePreviewActivity.TASK", item);
                            context.startActivity(intent);
                        }
                    }
                });
                break;
        }
    }

    private void updateUIbyState(com.yuntongxun.plugin.common.recycler.BaseViewHolder helper, Task task) {
        // State 1 shows speed per second through Formatter.formatFileSize, 2 shows "暂停中" (paused)
        // and 3 shows only the success mark. State -1 shows "上传出错" (upload error), and 0 and 4
        // both show "等待中" (waiting). Any other state leaves the views as the last bind set them.
        switch (task.getState()) {
            case 1:
                helper.setVisible(R.id.down_item_network, true);
                helper.setVisible(R.id.upload_success, false);
                helper.setVisible(R.id.down_item_progressBar, true);
                helper.setText(R.id.down_item_network,Formatter.formatFileSize(context,task.getSpeed()) + "/s");
                break;
            case 2:
                helper.setVisible(R.id.down_item_network, true);
                helper.setText(R.id.down_item_network,"暂停中");
                helper.setVisible(R.id.down_item_progressBar, true);
                helper.setVisible(R.id.upload_success, false);
                break;
            case 3:
                helper.setVisible(R.id.down_item_network, false);
                helper.setVisible(R.id.upload_success, true);
                helper.setVisible(R.id.down_item_progressBar, false);
                break;
            case -1:
                helper.setVisible(R.id.down_item_network, true);
                helper.setVisible(R.id.down_item_progressBar,true);
                helper.setVisible(R.id.upload_success, false);
                helper.setText(R.id.down_item_network,"上传出错");
                break;
            case 0:
            case 4:
                helper.setVisible(R.id.down_item_network, true);
                helper.setText(R.id.down_item_network,"等待中");
                helper.setVisible(R.id.down_item_progressBar, true);
                helper.setVisible(R.id.upload_success, false);
                break;

        }
    }

    private void loadImage(String filePath,  ImageView view) {
        // Matching is by substring on the extension, checked in this order. So "docx" and "dotx"
        // both get the doc icon and "xlsx" gets the xls icon, while png, jpg and jpeg load the
        // file itself.
        String format = parseFormat(filePath);
        if (format.contains("doc") || format.contains("docx") || format.contains("dot")) {
            Glide.with(context).load(R.drawable.chatting_item_file_doc).into(view);
        } else if (format.contains("xls")) {
            Glide.with(context).load(R.drawable.chatting_item_file_xls).into(view);
        } else if (format.contains("ppt") || format.contains("pptx")) {
            Glide.with(context).load(R.drawable.chatting_item_file_ppt).into(view);
        } else if (format.contains("txt")) {
            Glide.with(context).load(R.drawable.chatting_item_file_txt).into(view);
        } else if (format.contains("pdf")) {
            Glide.with(context).load(R.drawable.chatting_item_file_pdf).into(view);
        } else if (format.contains("png") || format.contains("jpg") || format.contains("jpeg")) {
            Glide.with(context).load(filePath).into(view);
        } else {
            Glide.with(context).load(R.drawable.chatting_item_file_other).into(view);
        }

    }

    private String parseFormat(String filePath) {
        // With no dot, lastIndexOf gives -1 and the whole path is returned lower-cased;
        // "scan.JPEG" gives "jpeg".
        return filePath.substring(filePath.lastIndexOf(".") + 1).toLowerCase();
    }
}
