/*
 * Shows one list of download tasks: pending tasks first, then a fixed "已下载" header row, then
 * finished tasks. The constructor takes the pending tasks from the download manager and the
 * finished ones from the stored history. It then registers a listener, so the manager's progress,
 * success and error callbacks change these two lists and redraw them. The row type comes from the
 * position alone. Pending rows start or stop a task when the ring is tapped, finished rows open a
 * preview, and a long press on either offers a delete menu that also clears stored records.
 */
package com.yuntongxun.plugin.skydrive.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.yuntongxun.downmanager.bean.SQLDownLoadInfo;
import com.yuntongxun.downmanager.bean.TaskInfo;
import com.yuntongxun.downmanager.dbcontrol.DataKeeper;
import com.yuntongxun.downmanager.dbcontrol.DownLoadListener;
import com.yuntongxun.downmanager.dbcontrol.DownLoadManager;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.common.helper.RXContentMenuHelper;
import com.yuntongxun.plugin.common.common.menu.ActionMenu;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.SizeConverter;
import com.yuntongxun.plugin.skydrive.R;
import com.yuntongxun.plugin.skydrive.activity.SkyDrivePreviewActivity;
import com.yuntongxun.plugin.skydrive.weight.CustomCircleProgress;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * DownloaderAdapter：下载列表
 */
public class DownloaderAdapter extends BaseAdapter
{

    private Context context;
    private DownLoadManager downLoadManager;
    /**
     * Pending tasks are shown first, so positions 0 to size-1 index this list directly. The
     * listener callbacks and the delete menu remove entries from it, which shifts every later
     * position.
     */
    private List<TaskInfo> undownloadList;
    /**
     * Finished tasks are shown after the header row. The list starts from the stored history and
     * grows when onSuccess moves a task over.
     */
    private List<TaskInfo> downloadList;
    private LayoutInflater inflater;
    /**
     * The helper is created on the first long press and then reused by both dialog methods. Each
     * method replaces its listeners before showing it.
     */
    private RXContentMenuHelper mMenuHelper;

    /**
     * Both lists are read once, here. After that they change only through this adapter's own
     * methods, the listener and the delete menus.
     */
    public DownloaderAdapter(Context context, DownLoadManager downLoadManager)
    {
        this.context = context;
        this.downLoadManager = downLoadManager;
        this.undownloadList = downLoadManager.getAllTask();
        this.downloadList = DataKeeper.getTaskInfo().getAllHistroyList();
        inflater = LayoutInflater.from(context);
        // Without this listener, progress, completion and errors would never reach the lists or
        // redraw the rows.
        downLoadManager.setAllTaskListener(new DownloadManagerListener());
    }

    /**
     * The header row is always counted, so the count is never below 1. For example, 2 pending and
     * 3 finished tasks give 6 rows.
     */
    @Override
    public int getCount()
    {
        // pending items, one title row, finished items
        return undownloadList.size() + downloadList.size() + 1;
    }

    /**
     * Rows are not resolved through getItem or getItemId; getView picks the task from the position
     * and the two lists itself.
     */
    @Override
    public Object getItem(int i)
    {
        return null;
    }

    @Override
    public long getItemId(int i)
    {
        return 0;
    }

    /**
     * This appends to the finished list without notifying, so the new row appears only after a
     * later notifyDataSetChanged.
     */
    public void addDownItem(TaskInfo myDocuemnlist)
    {

        downloadList.add(myDocuemnlist);
    }

    /**
     * This appends to the pending list without notifying. It also pushes the header and all
     * finished rows one position down.
     */
    public void addItem(TaskInfo myDocuemnlist)
    {

        undownloadList.add(myDocuemnlist);
    }


    /**
     * getView uses this to show the header's divider line only while pending tasks exist. A null
     * list counts as having none.
     */
    public boolean isHaveDowning()
    {

        return undownloadList != null && undownloadList.size() > 0;
    }

    /**
     * Only the pending list is replaced. Invalidating makes observers treat the old data as gone
     * and rebuild.
     */
    public void setListdata(ArrayList<TaskInfo> docuemnlists)
    {
        this.undownloadList = docuemnlists;
        notifyDataSetInvalidated();

    }

    /**
     * When no recycled view is given, a row is inflated for its view type and its holder is kept
     * as the tag; otherwise the holder is read back from the tag. The data is then bound by type.
     * The header is set up only when it is inflated and is not rebound when recycled.
     */
    @Override
    public View getView(final int position, View view, final ViewGroup viewGroup)
    {
        PendingViewHolder holder1 = null;
        FinishedViewHolder holder2 = null;
        TitleViewHolder holder3;
        // ListView recycles a view only into a row of the same view type, so each tag cast below
        // matches the holder stored for that type.
        int viewType = getItemViewType(position);
        if (view == null)
        {
            switch (viewType)
            {
                case 0:
                    view = inflater.inflate(R.layout.download_item, null);
                    holder1 = new PendingViewHolder();
                    holder1.down_item_image = (ImageView) view.findViewById(R.id.down_item_image);
                    holder1.down_item_title = (TextView) view.findViewById(R.id.down_item_title);
                    holder1.down_item_network = (TextView) view.findViewById(R.id.down_item_network);
                    holder1.down_item_size = (TextView) view.findViewById(R.id.down_item_size);
                    holder1.down_item_progressBar = (CustomCircleProgress) view.findViewById(R.id.down_item_progressBar);
                    holder1.down_item = (LinearLayout) view.findViewById(R.id.down_item);
                    view.setTag(holder1);
                    break;
                case 1:
                    view = inflater.inflate(R.layout.download_title, null);
                    holder3 = new TitleViewHolder();
                    holder3.down_title = (TextView) view.findViewById(R.id.down_title);
                    holder3.down_title.setEnabled(false);
                    holder3.upload_line = view.findViewById(R.id.upload_line);
                    // The divider's visibility is decided only here, when the header is inflated.
                    holder3.upload_line.setVisibility(isHaveDowning() ? View.VISIBLE : View.GONE);
                    holder3.down_title.setText("已下载");
                    break;
                case 2:
                    view = inflater.inflate(R.layout.download_item, null);
                    holder2 = new FinishedViewHolder();
                    holder2.down_item_image = (ImageView) view.findViewById(R.id.down_item_image);
                    holder2.down_item_title = (TextView) view.findViewById(R.id.down_item_title);
                    holder2.down_item_network = (TextView) view.findViewById(R.id.down_item_network);
                    holder2.down_item_size = (TextView) view.findViewById(R.id.down_item_size);
                    holder2.down_item_progressBar = (CustomCircleProgress) view.findViewById(R.id.down_item_progressBar);
                    holder2.upload_success = (TextView) view.findViewById(R.id.upload_success);
                    holder2.down_item = (LinearLayout) view.findViewById(R.id.down_item);
                    view.setTag(holder2);
                    break;


            }

        }
        else
        {
            switch (viewType)
            {
                case 0:
                    holder1 = (PendingViewHolder) view.getTag();
                    break;

                case 2:
                    holder2 = (FinishedViewHolder) view.getTag();
                    break;
            }
        }

        switch (viewType)
        {
            case 0:
                // Type 0 is returned only for position < undownloadList.size(), so position
                // indexes the pending list directly.
                if (undownloadList.get(position).getUrl() != null)
                {
                    LoadImage(undownloadList.get(position).getFileName(), undownloadList.get(position).getUrl(), holder1.down_item_image);
                }
                try
                {
                    // File names are URL-decoded for display, so "a%20b.pdf" shows as "a b.pdf".
                    // UTF-8 is a charset Java always supports, so the catch is not expected to
                    // run.
                    holder1.down_item_title.setText(URLDecoder.decode(undownloadList.get(position).getFileName(), "UTF-8"));
                }
                catch (UnsupportedEncodingException e)
                {
                    e.printStackTrace();
                }

                holder1.down_item_size.setText(SizeConverter.getFormatSize(undownloadList.get(position).getFileSize()));
                holder1.down_item_network.setText("");
                LogUtil.e("progress",undownloadList.get(position).getDownFileSize()+"----------"+undownloadList.get(position).getFileSize());
                // The ring shows TaskInfo.getProgress(), which follows the downloaded and total
                // sizes that onProgress copies in.
                holder1.down_item_progressBar.setProgress(undownloadList.get(position).getProgress());

                // The ring's status is set from the task's flag on every bind, so a recycled row
                // does not keep the previous row's state.
                if (undownloadList.get(position).isOnDownloading())
                    holder1.down_item_progressBar.setStatus(CustomCircleProgress.Status.Starting);
                else
                    holder1.down_item_progressBar.setStatus(CustomCircleProgress.Status.End);

                // The anonymous click listener below can capture only a final variable, so the
                // holder is copied here.
                final PendingViewHolder finalDownloadlist = holder1;

                holder1.down_item_progressBar.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // When the ring shows End, a tap starts the task and marks it downloading;
                        // any other status stops it and clears the mark. The flag is stored on the
                        // TaskInfo so the next bind shows the same state.
                        if (finalDownloadlist.down_item_progressBar.getStatus() == CustomCircleProgress.Status.End)
                        {
                            finalDownloadlist.down_item_progressBar.setStatus(CustomCircleProgress.Status.Starting);
                            undownloadList.get(position).setOnDownloading(true);
                            downLoadManager.startTask(undownloadList.get(position).getTaskID());
                        }
                        else
                        {
                            finalDownloadlist.down_item_progressBar.setStatus(CustomCircleProgress.Status.End);
                            undownloadList.get(position).setOnDownloading(false);
                            downLoadManager.stopTask(undownloadList.get(position).getTaskID());
                        }
                        // Redrawing runs getView again, which reads isOnDownloading and resets the
                        // ring from it.
                        notifyDataSetChanged();
                    }
                });

                holder1.down_item.setOnLongClickListener(new View.OnLongClickListener()
                {
                    @Override
                    public boolean onLongClick(View view)
                    {
                        // Returning false does not consume the long press, unlike the finished
                        // rows, which return true.
                        displayPendingDialog(undownloadList.get(position));
                        return false;
                    }
                });

                break;

            case 2:
                // Finished rows come after the pending ones and the header. With 2 pending tasks
                // the header is at position 2, so position 5 maps to downloadList index 5 - 2 - 1
                // = 2.
                final TaskInfo docuemnlist = downloadList.get(position - undownloadList.size() - 1);
                if (docuemnlist.getUrl() != null)
                {
                    LoadImage(docuemnlist.getFileName(), docuemnlist.getUrl(), holder2.down_item_image);
                }
                try
                {
                    holder2.down_item_title.setText(URLDecoder.decode(docuemnlist.getFileName(), "UTF-8"));
                }
                catch (UnsupportedEncodingException e)
                {
                    e.printStackTrace();
                }

                holder2.down_item_size.setText(SizeConverter.getFormatSize(docuemnlist.getFileSize()));
                holder2.down_item_network.setText("");
                // Finished rows hide the progress ring and show the completion text in its place.
                holder2.upload_success.setVisibility(View.VISIBLE);
                holder2.upload_success.setText("下载完成");
                holder2.down_item_progressBar.setVisibility(View.GONE);


                holder2.down_item.setOnLongClickListener(new View.OnLongClickListener()
                {
                    @Override
                    public boolean onLongClick(View view)
                    {
                        displayFinishedDialog(docuemnlist);
                        // Returning true consumes the long press, so the click listener below does
                        // not also fire and open the preview.
                        return true;
                    }
                });

                holder2.down_item.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {

                        // The preview screen gets the whole TaskInfo plus is_skydrive_file set to
                        // false.
                        Intent intent = new Intent(context, SkyDrivePreviewActivity.class);
                        intent.putExtra("SkyDrivePreviewActivity.TaskInfo", docuemnlist);
                        intent.putExtra("SkyDrivePreviewActivity.is_skydrive_file", false);
                        context.startActivity(intent);
                    }
                });
                break;
        }

        return view;
    }

    @Override
    public int getViewTypeCount()
    {
        return 3;
    }

    /**
     * With 2 pending tasks, positions 0 and 1 give type 0, position 2 gives the header type 1, and
     * positions 3 and up give type 2. With no pending tasks, position 0 is the header.
     */
    @Override
    public int getItemViewType(int position)
    {
        return position < undownloadList.size() ? 0 : position == undownloadList.size() ? 1 : 2;
    }


    /**
     * 加载图片
     */
    private void LoadImage(String filename, String imageView, ImageView iv)
    {
        // The checks are substring tests run in order, so "docx" stops at the first branch and
        // "xlsx" matches "xls". A name with no dot tests the whole name.
        String format = parseFormat(filename);
        if (format.contains("doc") || format.contains("docx") || format.contains("dot"))
        {
            Glide.with(context).load(R.drawable.chatting_item_file_doc)
                    .into(iv);
        }
        else if (format.contains("xls"))
        {
            Glide.with(context).load(R.drawable.chatting_item_file_xls)
                    .into(iv);
        }
        else if (format.contains("ppt") || format.contains("pptx"))
        {
            Glide.with(context).load(R.drawable.chatting_item_file_ppt)
                    .into(iv);
        }
        else if (format.contains("txt"))
        {
            Glide.with(context).load(R.drawable.chatting_item_file_txt)
                    .into(iv);
        }
        else if (format.contains("pdf"))
        {
            Glide.with(context).load(R.drawable.chatting_item_file_pdf)
                    .into(iv);
        }
        else if (format.contains("png") || format.contains("jpg") || format.contains("jpeg"))
        {
            // Image files are shown by loading the task URL itself.
            Glide.with(context).load(imageView)
                    .into(iv);
        }
        else
        {
            // Other extensions longer than five characters, including a whole dotless name such as
            // "readme_file", are loaded from the URL through a GlideUrl with an empty header set.
            // Shorter ones get the generic file icon.
            if (format.length() > 5)
            {
                GlideUrl glideUrl = new GlideUrl(imageView, new LazyHeaders.Builder().build());
                Glide.with(context).load(glideUrl)
                        .into(iv);
            }
            else
            {
                Glide.with(context).load(R.drawable.chatting_item_file_other)
                        .into(iv);
            }
        }
    }

    /**
     * A one-item menu with item id 1 is built on the shared helper. The listeners are replaced on
     * each call, so the handler acts on the task from the latest long press.
     */
    private void displayPendingDialog(final TaskInfo taskInfo)
    {
        if (mMenuHelper == null)
        {
            mMenuHelper = new RXContentMenuHelper(context);
        }

        mMenuHelper.setOnCreateActionMenuListener(new ActionMenu.OnCreateActionMenuListener()
        {
            @Override
            public void OnCreateActionMenu(ActionMenu menu)
            {
                menu.add(1, "删除");
            }
        });

        mMenuHelper.setOnActionMenuItemSelectedListener(new ActionMenu.OnActionMenuItemSelectedListener()
        {
            @Override
            public void OnActionMenuSelected(MenuItem item, int position)
            {
                switch (item.getItemId())
                {
                    case 1:
                        // The manager stops and forgets the task, and it is removed from the list in
                        // memory and from the stored download records for the current account before
                        // the list is redrawn.
                        downLoadManager.deleteTask(taskInfo.getTaskID());
                        undownloadList.remove(taskInfo);
                        DataKeeper.getTaskInfo().deleteDownLoadInfo(AppMgr.getAccount(),taskInfo.getTaskID());
                        notifyDataSetChanged();
                        break;

                }
            }
        });
        mMenuHelper.showDialog();
    }

    /**
     * Deleting a finished item removes it from the in-memory list and from the stored history
     * only. The download manager is not called.
     */
    private void displayFinishedDialog(final TaskInfo document)
    {
        if (mMenuHelper == null)
        {
            mMenuHelper = new RXContentMenuHelper(context);
        }

        mMenuHelper.setOnCreateActionMenuListener(new ActionMenu.OnCreateActionMenuListener()
        {
            @Override
            public void OnCreateActionMenu(ActionMenu menu)
            {
                menu.add(1, "删除");
            }
        });

        mMenuHelper.setOnActionMenuItemSelectedListener(new ActionMenu.OnActionMenuItemSelectedListener()
        {
            @Override
            public void OnActionMenuSelected(MenuItem item, int position)
            {
                switch (item.getItemId())
                {
                    case 1:
                        downloadList.remove(document);
                        DataKeeper.getTaskInfo().deleteHistroy(document);
                        notifyDataSetChanged();
                        break;

                }
            }
        });
        mMenuHelper.showDialog();
    }

    /**
     * lastIndexOf returns -1 when there is no dot, so adding 1 gives 0 and the whole string comes
     * back. "a.b.pdf" gives "pdf".
     */
    private String parseFormat(String path)
    {
        String format = path.substring(path.lastIndexOf(".") + 1);
        return format;
    }


    /**
     * Holds the child views of a pending row. It is stored as the row's tag so a recycled row
     * skips findViewById.
     */
    public static class PendingViewHolder
    {
        ImageView down_item_image;
        TextView down_item_title;
        TextView down_item_network;
        TextView down_item_size;
        CustomCircleProgress down_item_progressBar;
        LinearLayout down_item;

    }

    /**
     * Uses the same layout as a pending row, plus the upload_success text that replaces the ring.
     */
    public static class FinishedViewHolder
    {
        ImageView down_item_image;
        TextView down_item_title;
        TextView down_item_network;
        TextView down_item_size;
        TextView upload_success;
        CustomCircleProgress down_item_progressBar;
        LinearLayout down_item;
    }

    /**
     * Holds the header's views. It is filled only when the header is inflated and is never stored
     * as a tag.
     */
    public static class TitleViewHolder
    {
        TextView down_title;
        View upload_line;
    }

    /**
     * Manager callbacks are matched to pending tasks by task id, and each callback stops at its
     * first match. Tasks not in the pending list are ignored. onStart and onStop do nothing, so
     * the ring's state relies on the flag the click handler sets.
     */
    private class DownloadManagerListener implements DownLoadListener
    {

        @Override
        public void onStart(SQLDownLoadInfo sqlDownLoadInfo)
        {

        }

        @Override
        public void onProgress(SQLDownLoadInfo sqlDownLoadInfo, boolean b)
        {
            for (TaskInfo taskInfo : undownloadList)
            {
                if (taskInfo.getTaskID().equals(sqlDownLoadInfo.getTaskID()))
                {
                    // The manager's record is copied into the matching TaskInfo so the next
                    // getView shows the new size, progress and name.
                    taskInfo.setDownFileSize(sqlDownLoadInfo.getDownloadSize());
                    taskInfo.setFileSize(sqlDownLoadInfo.getFileSize());
                    taskInfo.setUrl(sqlDownLoadInfo.getUrl());
                    taskInfo.setFileName(sqlDownLoadInfo.getFileName());
                    taskInfo.setFilePath(sqlDownLoadInfo.getFilePath());
                    notifyDataSetChanged();
                    return;
                }
            }
        }

        @Override
        public void onStop(SQLDownLoadInfo sqlDownLoadInfo, boolean b)
        {
        }

        @Override
        public void onSuccess(SQLDownLoadInfo sqlDownLoadInfo)
        {
            for (TaskInfo taskInfo : undownloadList)
            {
                if (taskInfo.getTaskID().equals(sqlDownLoadInfo.getTaskID()))
                {
                    // The task moves from the pending list to the finished list and is added to
                    // the stored history. Returning right after the removal ends the for-each
                    // before its iterator sees the changed list.
                    downloadList.add(taskInfo);
                    undownloadList.remove(taskInfo);
                    DataKeeper.getTaskInfo().insertAllHistroy(taskInfo);
                    LogUtil.e(sqlDownLoadInfo.toString());
                    notifyDataSetChanged();
                    return;
                }

            }
        }

        @Override
        public void onError(SQLDownLoadInfo sqlDownLoadInfo)
        {
            for (TaskInfo taskInfo : undownloadList)
            {
                if (taskInfo.getTaskID().equals(sqlDownLoadInfo.getTaskID()))
                {
                    // On error the task leaves the pending list without being added to the
                    // finished list. Any stored history records for it are deleted as well.
                    taskInfo.setOnDownloading(false);
                    undownloadList.remove(taskInfo);
                    List<TaskInfo> list = DataKeeper.getTaskInfo().getTaskInfo(taskInfo);
                    if (list != null && list.size() > 0)
                    {
                        DataKeeper.getTaskInfo().deleteHistroy(taskInfo);
                    }
                    notifyDataSetChanged();
                    return;
                }
            }
        }
    }
}
