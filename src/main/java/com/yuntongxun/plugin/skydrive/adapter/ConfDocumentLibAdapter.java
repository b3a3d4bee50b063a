/*
 * Binds each ITask file entry to a row of a document list, showing its decoded name, a meta line
 * joining size, owner name and creation date with " · ", upload controls driven by the task state,
 * and a thumbnail loaded from a query URL. In selection mode a row tap goes through
 * changeCheckboxState, which keeps seleteFile, the item's check flag and the checkbox icon in step
 * and reports each change to OnFileClickListener. That listener also decides when the selection
 * limit is reached. The url, confId, historyConf and creatorId setters must run before rows bind,
 * because convert reads them and calls equals on creatorId in selection mode.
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
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.utils.DateUtil;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.SizeConverter;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.recycler.BaseViewHolder;
import com.yuntongxun.plugin.common.recycler.ConfBaseQuickAdapter;
import com.yuntongxun.plugin.skydrive.R;
import com.yuntongxun.plugin.skydrive.manager.SkyDriveMgr;
import com.yuntongxun.plugin.skydrive.util.ConstantUtils;
import com.yuntongxun.plugin.skydrive.util.LoadFileThumbnailUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class ConfDocumentLibAdapter extends ConfBaseQuickAdapter<ITask, BaseViewHolder> {
    public boolean isShowCheckBox() {
        return showCheckBox;
    }

    /**
     * Selection-mode flag, read while binding rows and again on every tap.
     */
    public boolean showCheckBox;
    private String url;
    private String confId;
    private String creatorId;
    private int historyConf;
    /**
     * Pub ids of the checked items, matched by String equality, so tasks that share a pub id share
     * one entry.
     */
    List<String> seleteFile = new ArrayList<>();
    int progress = 0;
    private OnFileClickListener fileClickListener;
    private Context mCtx;

    /**
     * The context is kept for the owner-name lookup and for loading thumbnails.
     */
    public ConfDocumentLibAdapter(Context context, @Nullable List<ITask> data) {
        super(R.layout.item_sky_doc, data);
        this.mCtx = context;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    /**
     * Redraws every row so the checkboxes appear or disappear at once.
     */
    public void setShowCheckBox(boolean showCheckBox) {
        this.showCheckBox = showCheckBox;
        notifyDataSetChanged();
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setHistoryConf(int historyConf) {
        this.historyConf = historyConf;
    }

    public void setConfId(String confId) {
        this.confId = confId;
    }

    /**
     * Unlike setShowCheckBox, this does not redraw, so the caller must refresh the list. Turning
     * selection off clears every item's check flag and empties seleteFile, so the next selection
     * starts from nothing. Turning it on keeps the existing checks.
     */
    public void showCheckBox(boolean showCheckBox) {
        this.showCheckBox = showCheckBox;
        if (!showCheckBox) {
            for (ITask d : getData()) {
                if (d.isCheck()) {
                    d.setCheck(false);
                }
            }
            seleteFile.clear();
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, ITask item) {
        // Hides imageView2 on the last row only.
        if ((helper.getAdapterPosition() + 1) == getData().size()) {
            helper.setVisible(R.id.imageView2, false);
        }
        // Routes taps on these children to the adapter's child-click listener rather than to the
        // row.
        helper.addOnClickListener(R.id.upload_error)
                .addOnClickListener(R.id.upload_delete)
                .addOnClickListener(R.id.select_item);
        ImageView imageView = (ImageView) helper.getView(R.id.conf_document_library_image);
        try {
            String name = item.getName();
            // escape stray '%' so that URLDecoder does not reject the name
            String escapedName = name.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
            // For example, "50%.pdf" becomes "50%25.pdf" and decodes back to "50%.pdf", while
            // "a%20b" decodes to "a b"; URLDecoder also turns '+' into a space.
            helper.setText(R.id.tv_name, URLDecoder.decode(escapedName, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The total length is preferred for the size, with the completed bytes as a fallback. The
        // owner name and date are each prefixed with " · " only when text already precedes them,
        // so a size-less file with no owner shows just the date.
        StringBuilder sb = new StringBuilder();
        if (item.getLength() > 0) {
            sb.append(SizeConverter.getFormatSize(item.getLength()));
        } else if (item.getCompleteLength() > 0) {
            sb.append(SizeConverter.getFormatSize(item.getCompleteLength()));
        }
        // The owner-name lookup is skipped when no click listener is registered on SkyDriveMgr.
        if (SkyDriveMgr.getManager().skyDriveClickListener != null) {
            String userName = SkyDriveMgr.getManager().skyDriveClickListener.onGetNameById(mCtx, item.getUserId());
            if (!TextUtils.isEmpty(userName)) {
                if (sb.length() > 0) {
                    sb.append(" · ").append(userName);
                } else {
                    sb.append(userName);
                }
            }
        }
        if (!TextUtil.isEmpty(item.getCreatedAt())) {
            String showTime = DateUtil.getDataMonthAndDay(item.getCreatedAt());
            if (!TextUtils.isEmpty(showTime) && !TextUtils.isEmpty(showTime)) {
                if (sb.length() > 0) {
                    sb.append(" · ").append(showTime);
                } else {
                    sb.append(showTime);
                }
            }
        }
        // When nothing was gathered, the view keeps whatever text it already held.
        if (sb.length() > 0) {
            helper.setText(R.id.conf_document_library_who, sb.toString());
        }
        double progress = 0.0;
        // Percent complete, e.g. 512 of 2048 bytes gives 25.0, and the bar is set to 25.
        progress = ((double) item.getCompleteLength() / item.getLength()) * 100;
        ProgressBar pg = (ProgressBar) helper.getView(R.id.progress_length);
        pg.setProgress((int) progress);
        // Only rows carrying DEFAULT_CONF_FILEPUBID show upload controls. State 1 shows delete and
        // progress, state 3 leaves the visibility untouched, and any other state shows the error
        // icon.
        if (!ConstantUtils.DEFAULT_CONF_FILEPUBID.equals(item.getFilePubId())) {
            helper.setVisible(R.id.upload_error, false)
                    .setVisible(R.id.upload_delete, false)
                    .setVisible(R.id.progress_length, false);
        } else {
            if (item.getState() == 1) {
                helper.setVisible(R.id.upload_error, false);
                helper.setVisible(R.id.upload_delete, true);
                helper.setVisible(R.id.progress_length, true);
                LogUtil.e("document lib progress length is " + progress);
            } else if (item.getState() == 3) {
            } else {
                helper.setVisible(R.id.upload_error, true);
                helper.setVisible(R.id.upload_delete, false);
                helper.setVisible(R.id.progress_length, false);
            }
        }
        imageView.setTag(R.id.conf_document_library_image, item.getFilePubId());
        String userID = AppMgr.getAccount();
        // The thumbnail query carries the current account, the file's pub id, Thumb=true, the
        // conference id and the history flag.
        String thumbnailUrl = url + "?UserId=" + userID + "&FilePubId=" + item.getFilePubId() + "&Thumb=true&ConfId=" + confId + "&HistoryConf=" + historyConf;
        // The data source is passed when it is non-empty; otherwise the file name is passed.
        LoadFileThumbnailUtils.loadFileImage(mCtx, TextUtils.isEmpty(item.getDataSource()) ? item.getName() : item.getDataSource(), item.getFilePubId(), imageView, thumbnailUrl);
        // Applies the item's stored check state before any visibility decision, so a reused row
        // shows this item's state.
        selectImage(helper, item.isCheck());
        CheckBox isCkeck = (CheckBox) helper.getView(R.id.isCheck);
        // Selection mode first hides the error, delete and imageView4 views, then decides
        // selectability by who the current account is.
        if (showCheckBox) {
            isCkeck.setVisibility(View.VISIBLE);
            helper.setVisible(R.id.upload_error, false);
            helper.setVisible(R.id.upload_delete, false);
            helper.setVisible(R.id.imageView4, false);
            // The conference creator can select any file with a real pub id. Placeholder rows
            // (DEFAULT_FILEPUBID or empty) get a non-selectable checkbox, a delete icon and no row
            // click, and they return early.
            if (creatorId.equals(AppMgr.getAccount())) {
                if (ConstantUtils.DEFAULT_FILEPUBID.equals(item.getFilePubId()) || TextUtil.isEmpty(item.getFilePubId())) {
                    isCkeck.setBackgroundResource(R.drawable.select_button_non_point);
                    helper.setVisible(R.id.upload_error, false);
                    helper.setVisible(R.id.upload_delete, true);
                    helper.setVisible(R.id.progress_length, false);
                    helper.itemView.setOnClickListener(null);
                    return;
                } else {
                    helper.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            changeCheckboxState(helper, (Task) item);
                        }
                    });
                }
            } else if (item.getUserId().equals(AppMgr.getAccount())) {
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeCheckboxState(helper, (Task) item);
                    }
                });
            } else {
                // For other users' files the row is not clickable. In-progress or id-less rows
                // show the delete icon, and the rest get the non-selectable checkbox background.
                if (ConstantUtils.DEFAULT_CONF_FILEPUBID.equals(item.getFilePubId()) || TextUtil.isEmpty(item.getFilePubId())) {
                    helper.setVisible(R.id.upload_error, false);
                    helper.setVisible(R.id.upload_delete, true);
                    helper.setVisible(R.id.progress_length, false);
                    helper.itemView.setOnClickListener(null);
                } else {
                    isCkeck.setBackgroundResource(R.drawable.select_button_non_point);
                    helper.itemView.setOnClickListener(null);
                }
            }
        } else {
            // Outside selection mode imageView4 is shown and the checkbox is hidden.
            helper.setVisible(R.id.imageView4, true);
            isCkeck.setVisibility(View.GONE);
        }
    }

    /**
     * Toggles one item's selection; fileClickListener must be set before any tap arrives here in
     * selection mode.
     */
    private void changeCheckboxState(BaseViewHolder holder, Task item) {
        if (!showCheckBox) {
            return;
        }
        // Once the limit is reached, only deselection is allowed; that path clears the list entry,
        // item.isCheck() and the icon.
        if (fileClickListener.isMaxCount()) {
            if (seleteFile.contains(item.getFilePubId())) {
                seleteFile.remove(item.getFilePubId());
                fileClickListener.onCheckBoxSelectChanged(item, false);
                item.setCheck(false);
                selectImage(holder, false);
            } else {
                // The toast names the limit taken from getMaxCount.
                ConfToasty.error("最多可选择" + fileClickListener.getMaxCount() + "个文件");
            }
        } else {
            // Below the limit a tap toggles the item. Each path updates the list, notifies the
            // listener, then sets the item flag and the icon, so all three stay consistent.
            if (seleteFile.contains(item.getFilePubId())) {
                seleteFile.remove(item.getFilePubId());
                fileClickListener.onCheckBoxSelectChanged(item, false);

                item.setCheck(false);
                selectImage(holder, false);
            } else {
                seleteFile.add(item.getFilePubId());
                fileClickListener.onCheckBoxSelectChanged(item, true);

                item.setCheck(true);
                selectImage(holder, true);
            }
        }
    }

    /**
     * Sets both the selected state and the on/off background drawable of the checkbox.
     */
    public void selectImage(BaseViewHolder holder, boolean result) {
        holder.getView(R.id.isCheck).setSelected(result);
        if (result) {
            holder.getView(R.id.isCheck).setBackgroundResource(R.drawable.choose_icon_on);
        } else {
            holder.getView(R.id.isCheck).setBackgroundResource(R.drawable.choose_icon);
        }
    }

    public void setOnSkyDriveFileClickListener(OnFileClickListener listener) {
        this.fileClickListener = listener;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * The host reports the selection limit and receives each change with the task and its new
     * check state.
     */
    public interface OnFileClickListener {
        void onCheckBoxSelectChanged(ITask task, boolean isCheck);

        boolean isMaxCount();

        int getMaxCount();
    }
}
