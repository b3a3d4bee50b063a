/*
 * Renders a list of transfer tasks as either section titles or download rows, with the layout
 * picked from each task's item type. For a row, convert fills in the name and size, and lets
 * updateUIbyState set the status text and choose which of the speed text, progress ring and
 * success mark are visible. It then draws the progress ring and picks an icon through loadImage
 * and parseFormat. Tapping the ring sends a stop or start command for the task through
 * TaskEventBus and updates the row at once. Tapping a row whose state is 3 opens
 * SkyDrivePreviewActivity with the task.
 */
package com.yuntongxun.plugin.skydrive.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.scott.annotionprocessor.ProcessType;
import com.scott.transer.Task;
import com.scott.transer.TaskCmd;
import com.scott.transer.event.TaskEventBus;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.common.utils.SizeConverter;
import com.yuntongxun.plugin.common.recycler.ConfBaseMultiItemQuickAdapter;
import com.yuntongxun.plugin.skydrive.R;
import com.yuntongxun.plugin.skydrive.activity.SkyDrivePreviewActivity;
import com.yuntongxun.plugin.skydrive.weight.CustomCircleProgress;

import java.util.List;

public class NewDownloaderAdapter extends ConfBaseMultiItemQuickAdapter<Task, com.yuntongxun.plugin.common.recycler.BaseViewHolder> {

    /**
     * Item-type codes compared with Task.getItemType(); the constructor maps each one to the
     * layout inflated for it.
     */
    public static final int HEADER = 1;
    public static final int CONTENT = 2;

    /**
     * Used both for Glide requests and to launch the preview activity.
     */
    private Context context;

    public NewDownloaderAdapter(List<Task> data, Context context) {
        super(data);
        this.context = context;
        addItemType(HEADER, R.layout.download_title);
        addItemType(CONTENT, R.layout.download_item);

    }

    @Override
    protected void convert(final com.yuntongxun.plugin.common.recycler.BaseViewHolder helper, final Task item) {
        switch (item.getItemType()) {
            case HEADER://标题
                // The title depends only on position. A header at adapter position 0 reads "未完成"
                // (unfinished) and any other header reads "已完成" (finished), so the unfinished
                // header is expected to come first.
                helper.setText(R.id.down_title, helper.getAdapterPosition() == 0 ? "未完成" : "已完成");
                break;
            case CONTENT://内容
                helper.setText(R.id.down_item_title, item.getName())
                        .setText(R.id.down_item_size, SizeConverter.getFormatSize(item.getLength()));
                // Both listeners below are set again on every bind, so a recycled row always acts
                // on the task it currently shows.
                updateUIbyState(helper, item);
                // Percent done as a double: 512 of 2048 bytes gives 25.0, cast to 25 below. With a
                // length of 0 the division yields NaN, which the int cast turns into 0, or
                // Infinity once bytes are counted, which becomes Integer.MAX_VALUE.
                double progress = ((double) item.getCompleteLength() / (double) item.getLength()) * 100;
                loadImage(item.getDestSource(), (ImageView) helper.getView(R.id.down_item_image));
                final CustomCircleProgress circleProgress = (CustomCircleProgress) helper.getView(R.id.down_item_progressBar);
                circleProgress.setProgress((int) progress);
                circleProgress.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TaskCmd.Builder builder = new TaskCmd.Builder()
                                .setUserId(AppMgr.getAccount())
                                .setTask(item);
                        // State is read at click time, not bind time. States 1 and 4 get a stop
                        // command; every other state gets a start command, including paused,
                        // finished and error. The label and ring change right away, before the
                        // task reports back.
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
                // Same split as the click handler: the ring shows Starting for states 1 and 4 and
                // End for any other state.
                if (item.getState() == 1 || item.getState() == 4) {
                    circleProgress.setStatus(CustomCircleProgress.Status.Starting);
                } else {
                    circleProgress.setStatus(CustomCircleProgress.Status.End);
                }
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only state 3, shown with the success mark, opens the preview; taps in
                        // other states do nothing. The false flag marks the extra as a Task rather
                        // than a sky-drive FileInfos entry.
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
        // State 1 shows speed per second, 2 shows "暂停中" (paused) and -1 shows "下载出错" (download
        // error). State 3 hides the text and ring and shows the success mark, and 4 shows "等待中"
        // (waiting). A state with no case, such as 0, changes nothing, so the row keeps whatever
        // an earlier bind left.
        switch (task.getState()) {
            case 1:
                helper.setVisible(R.id.down_item_network, true);
                helper.setVisible(R.id.upload_success, false);
                helper.setVisible(R.id.down_item_progressBar, true);
                helper.setText(R.id.down_item_network,SizeConverter.getFormatSize(task.getSpeed()) + "/s");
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
                helper.setText(R.id.down_item_network,"下载出错");
                helper.setVisible(R.id.down_item_progressBar, true);
                helper.setVisible(R.id.upload_success, false);
                break;
            case 4:
                helper.setVisible(R.id.down_item_network, true);
                helper.setText(R.id.down_item_network,"等待中");
                helper.setVisible(R.id.down_item_progressBar, true);
                helper.setVisible(R.id.upload_success, false);
                break;
        }
    }

    /**
     * Picks an icon by substring match on the lower-cased extension, so the order of checks
     * matters: "docx" already matches "doc". Image extensions load the file at the given path
     * instead of an icon.
     */
    private void loadImage(String filePath, ImageView view) {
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
        // When there is no dot, lastIndexOf returns -1, so the +1 starts the substring at 0 and
        // the whole lower-cased path is returned. For example, "Plan.Final.DOCX" gives "docx".
        return filePath.substring(filePath.lastIndexOf(".") + 1).toLowerCase();
    }
}
