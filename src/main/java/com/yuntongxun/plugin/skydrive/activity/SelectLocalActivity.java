/*
 * Builds a day-sectioned list of the files FileUtil scanned and lets the user tick up to maxCount
 * of them. onCreate reads the extras, builds the sections and wires the adapter, whose item clicks
 * go through toggle. toggle keeps the selected list and each FileInfo's check flag in step, then
 * refreshes the send button. onConfirm branches on selectType, calling addUploadTasks for the
 * drive and conference types, then sets the result and finishes.
 */
package com.yuntongxun.plugin.skydrive.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.scott.annotionprocessor.ITask;
import com.scott.annotionprocessor.ProcessType;
import com.scott.annotionprocessor.TaskType;
import com.scott.transer.Task;
import com.scott.transer.TaskCmd;
import com.scott.transer.event.TaskEventBus;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.utils.DateUtil;
import com.yuntongxun.plugin.common.common.utils.SizeConverter;
import com.yuntongxun.plugin.common.recycler.BaseViewHolder;
import com.yuntongxun.plugin.common.recycler.ConfBaseQuickAdapter;
import com.yuntongxun.plugin.common.recycler.ConfBaseSectionQuickAdapter;
import com.yuntongxun.plugin.common.ui.AbsRongXinActivity;
import com.yuntongxun.plugin.skydrive.R;
import com.yuntongxun.plugin.skydrive.bean.FileInfo;
import com.yuntongxun.plugin.skydrive.bean.LocalDocSection;
import com.yuntongxun.plugin.skydrive.util.ConstantUtils;
import com.yuntongxun.plugin.skydrive.util.LoadFileThumbnailUtils;
import com.yuntongxun.plugin.skydrive.weight.FileUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Picks local files, listed by day, newest first. What happens with them depends on
 * "SelectLocalActivity.select_file_type": 0 (chat) returns their paths in "choosed_file_path_list";
 * 1 (drive) adds upload tasks into the drive's upload group and broadcasts their ids as
 * "upload_files_list"; 2 (conference documents, with confId and historyConf) adds upload tasks into
 * the conference's group and returns their ids; 3 (whiteboard) returns one path in
 * "select_file_result". Task ids go in "SelectLocalActivity.uopload_taskId_list"; the callers start them.
 */
public class SelectLocalActivity extends AbsRongXinActivity {
    public static final String SELECT_FILE_TYPE = "SelectLocalActivity.select_file_type";
    public static final String MAX_COUNT = "SelectLocalActivity.is_wbss_select_max_count";
    public static final String UPLOAD_TASK_IDS = "SelectLocalActivity.uopload_taskId_list";
    public static final int TYPE_CHAT = 0;
    public static final int TYPE_SKYDRIVE = 1;
    public static final int TYPE_CONF = 2;
    public static final int TYPE_WBSS = 3;

    /**
     * Comes from the SELECT_FILE_TYPE extra and defaults to TYPE_CHAT; any value other than 1, 2
     * or 3 takes the chat path in onConfirm.
     */
    private int selectType;
    /**
     * Defaults to 9; with 0 or less, toggle's size check always fails, so nothing can be ticked
     * and the send button stays disabled.
     */
    private int maxCount;
    private String confId;
    private int historyConf;
    private TextView tvSend;
    /**
     * Holds files in tick order, so ids[i] in addUploadTasks belongs to the i-th ticked file, and
     * TYPE_WBSS returns selected.get(0), the first one ticked.
     */
    private final List<FileInfo> selected = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_local);
        selectType = getIntent().getIntExtra(SELECT_FILE_TYPE, TYPE_CHAT);
        maxCount = getIntent().getIntExtra(MAX_COUNT, 9);
        confId = getIntent().getStringExtra("confId");
        historyConf = getIntent().getIntExtra("historyConf", 0);

        // getScanFiles runs on this thread, waiting for a scan started by FileUtil.ScanFile or
        // scanning now, so onCreate lasts until the scan ends.
        List<LocalDocSection> sections = sections(FileUtil.getScanFiles());
        RecyclerView recycler = (RecyclerView) findViewById(R.id.rcy_tasks);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        final LocalFileAdapter adapter = new LocalFileAdapter(sections);
        adapter.setOnItemClickListener(new ConfBaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ConfBaseQuickAdapter a, View view, int position) {
                LocalDocSection section = adapter.getItem(position);
                // Day headers carry no FileInfo, so taps on them do nothing.
                if (section == null || section.isHeader) {
                    return;
                }
                toggle(section.t);
                // Redraws only the tapped row so its tick box shows the new state; when the limit
                // blocks a tick, the row is redrawn unchanged.
                adapter.notifyItemChanged(position);
            }
        });
        recycler.setAdapter(adapter);
        // With no files the empty tip replaces the list.
        findViewById(R.id.empty_no_data_tips).setVisibility(sections.isEmpty() ? View.VISIBLE : View.GONE);
        recycler.setVisibility(sections.isEmpty() ? View.GONE : View.VISIBLE);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvSend = (TextView) findViewById(R.id.tv_send);
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirm();
            }
        });
        // Sets the initial label, for example "(0/9)" after the action word, and leaves the button
        // disabled.
        updateSendButton();
    }

    /**
     * Expects files sorted newest first, as FileUtil.scan returns them: a header is added only
     * when a file's day string differs from the previous file's. For example, two files from one
     * day followed by one from the day before give header, file, file, header, file.
     */
    private static List<LocalDocSection> sections(List<FileInfo> files) {
        // Uses the default locale and time zone, so a file's day follows the device's clock
        // settings.
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        List<LocalDocSection> out = new ArrayList<>();
        String last = null;
        for (FileInfo f : files) {
            // getScanFiles can hand back the same FileInfo objects on every opening, so without
            // this reset a file ticked earlier would show ticked again.
            f.setCheck(false);
            String header = day.format(new Date(f.getTime()));
            if (!header.equals(last)) {
                out.add(new LocalDocSection(true, header));
                last = header;
            }
            out.add(new LocalDocSection(f));
        }
        return out;
    }

    /**
     * A ticked file is always unticked, even at the limit; an unticked one is added only below
     * maxCount. With maxCount 9 and 9 ticked, a tenth tap shows a toast naming the limit and
     * changes nothing. FileInfo does not override equals, so remove matches the same object the
     * adapter holds.
     */
    private void toggle(FileInfo file) {
        if (file.isCheck()) {
            file.setCheck(false);
            selected.remove(file);
        } else if (selected.size() >= maxCount) {
            ConfToasty.info("最多只能选择" + maxCount + "个文件");
            return;
        } else {
            file.setCheck(true);
            selected.add(file);
        }
        updateSendButton();
    }

    private void updateSendButton() {
        // The two upload types get the upload label and the others the confirm label; the count
        // shows as selected/max, for example 3 of 9 gives "(3/9)".
        String action = selectType == TYPE_SKYDRIVE || selectType == TYPE_CONF ? "上传" : "确定";
        tvSend.setText(action + "(" + selected.size() + "/" + maxCount + ")");
        // The button is disabled, grey and grey-texted while nothing is ticked, and blue with
        // white text otherwise.
        tvSend.setEnabled(!selected.isEmpty());
        tvSend.setBackgroundResource(selected.isEmpty() ? R.drawable.shape_bt_send : R.drawable.shape_bt_send_blue);
        tvSend.setTextColor(getResources().getColor(selected.isEmpty() ? R.color.md_grey_700 : R.color.md_white_1000));
    }

    private void onConfirm() {
        // Guards against an empty selection even though the button is disabled then.
        if (selected.isEmpty()) {
            return;
        }
        Intent result = new Intent();
        if (selectType == TYPE_SKYDRIVE || selectType == TYPE_CONF) {
            // The task ids are created and queued before the result is built, so the result and
            // the broadcast carry the same ids.
            String[] ids = addUploadTasks();
            result.putExtra(UPLOAD_TASK_IDS, ids);
            if (selectType == TYPE_SKYDRIVE) {
                // Only the drive type also broadcasts the ids, under the action
                // "upload_files_list"; the conference type reports them through the result alone.
                Intent broadcast = new Intent("upload_files_list");
                broadcast.putExtra(UPLOAD_TASK_IDS, ids);
                sendBroadcast(broadcast);
            }
        } else if (selectType == TYPE_WBSS) {
            result.putExtra("select_file_result", selected.get(0).getFilePath());
        } else {
            ArrayList<String> paths = new ArrayList<>();
            for (FileInfo f : selected) {
                paths.add(f.getFilePath());
            }
            result.putStringArrayListExtra("choosed_file_path_list", paths);
        }
        // Every branch ends with RESULT_OK; backing out through the back view finishes without a
        // result.
        setResult(Activity.RESULT_OK, result);
        finish();
    }

    /**
     * Adds one new upload task per chosen file. Drive uploads go to the drive's upload group with
     * the placeholder FilePubId that the upload list replaces on success; conference uploads go to
     * the conference's group, with its id in the upload address.
     */
    private String[] addUploadTasks() {
        String account = AppMgr.getAccount();
        boolean conf = selectType == TYPE_CONF;
        // One address is shared by all tasks; the conference form appends the conference id and
        // the historyConf flag to the account.
        String destUrl = conf
                ? ConstantUtils.CONF_UPLOAD_URL + account + "&ConfId=" + confId + "&HistoryConf=" + historyConf
                : ConstantUtils.SKYDRIVE_UPLOAD_URL + account;
        List<ITask> tasks = new ArrayList<>();
        String[] ids = new String[selected.size()];
        for (int i = 0; i < selected.size(); i++) {
            FileInfo f = selected.get(i);
            // A random UUID serves as both task id and session id, so each task gets a new id even
            // when the same file is picked twice.
            String taskId = UUID.randomUUID().toString();
            ids[i] = taskId;
            tasks.add(new Task.Builder()
                    .setTaskType(TaskType.TYPE_HTTP_UPLOAD)
                    .setName(f.getFileName()).setSourceUrl(f.getFilePath())
                    .setTaskId(taskId).setState(0).setSessionId(taskId)
                    .setcreatedAt(DateUtil.getNowZoneData()).setUserId(account)
                    .setGroupId(conf ? confId : ConstantUtils.DEFAULT_GROUP_ID)
                    .setFilePubId(conf ? ConstantUtils.DEFAULT_CONF_FILEPUBID : ConstantUtils.DEFAULT_FILEPUBID)
                    .setDestUrl(destUrl)
                    .build());
        }
        // One command adds the whole batch to the upload queue under the account; the tasks are
        // added with state 0 and are not started here.
        TaskEventBus.getDefault().execute(new TaskCmd.Builder()
                .setUserId(account)
                .setTasks(tasks)
                .setTaskType(TaskType.TYPE_HTTP_UPLOAD)
                .setProcessType(ProcessType.TYPE_ADD_TASKS)
                .build());
        return ids;
    }

    /**
     * Uses select_local_item for file rows and time_item for day headers.
     */
    private class LocalFileAdapter extends ConfBaseSectionQuickAdapter<LocalDocSection, BaseViewHolder> {
        LocalFileAdapter(List<LocalDocSection> data) {
            super(R.layout.select_local_item, R.layout.time_item, data);
        }

        @Override
        protected void convertHead(BaseViewHolder helper, LocalDocSection item) {
            helper.setText(R.id.headTV, item.header);
        }

        @Override
        protected void convert(BaseViewHolder helper, LocalDocSection item) {
            FileInfo f = item.t;
            // The tick box is both checked and given the on/off icon from the same flag, and the
            // radio image is always hidden in this picker.
            helper.setText(R.id.down_item_title, f.getFileName())
                    .setText(R.id.down_item_size, SizeConverter.getFormatSize(f.getFileSize()))
                    .setChecked(R.id.isCheck, f.isCheck())
                    .setBackgroundRes(R.id.isCheck, f.isCheck() ? R.drawable.choose_icon_on : R.drawable.choose_icon)
                    .setVisible(R.id.radioImage, false);
            // Loads the row's thumbnail from the local path, passing the default conference
            // FilePubId with it.
            LoadFileThumbnailUtils.loadFileImage(SelectLocalActivity.this, f.getFilePath(),
                    ConstantUtils.DEFAULT_CONF_FILEPUBID, (ImageView) helper.getView(R.id.down_item_image), null);
        }
    }
}
