/*
 * Shows sky-drive photos in a sectioned grid where each item can be opened for preview, checked in
 * multi-select or picked in single-select. Item clicks branch on showCheckBox, isRadioModel and
 * the listener's maximum count. changeCheckboxState keeps checked paths in seleteFile, and
 * changeRadioSelete tracks the picked item by adapter position in radioPosition. Both write flags
 * on the FileInfos objects, which convert reads on the next bind, and report each change to the
 * OnSkyDriveFileClickListener. showCheckBox(false) returns to browsing by clearing all of that
 * state.
 */
package com.yuntongxun.plugin.skydrive.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.signature.StringSignature;
import com.yuntongxun.downmanager.bean.SkyDrive;
import com.yuntongxun.plugin.common.common.BackwardSupportUtil;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.recycler.BaseViewHolder;
import com.yuntongxun.plugin.common.recycler.ConfBaseSectionQuickAdapter;
import com.yuntongxun.plugin.skydrive.R;
import com.yuntongxun.plugin.skydrive.activity.SkyDrivePreviewActivity;
import com.yuntongxun.plugin.skydrive.bean.SkyPhotoSection;
import com.yuntongxun.plugin.skydrive.port.OnSkyDriveFileClickListener;
import com.yuntongxun.plugin.skydrive.weight.SquareImg;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SkyPhotoAdapter extends ConfBaseSectionQuickAdapter<SkyPhotoSection, BaseViewHolder> {

    private boolean showCheckBox  = false;
    private boolean isRadioModel  = false;

    /**
     * Paths of the checked items. A path is added only when absent, so each appears at most once,
     * and two items with the same path count as one.
     */
    List<String> seleteFile = new ArrayList<>();
    private OnSkyDriveFileClickListener fileClickListener;
    /**
     * Adapter position of the single-select pick, or -1 when nothing is picked.
     */
    private int radioPosition = -1;



    private Context mCtx;

    public SkyPhotoAdapter(int layoutResId, int sectionHeadResId, List data, Context mCtx, boolean isCheckable, boolean isMultiple) {
        super(layoutResId, sectionHeadResId, data);
        this.mCtx = mCtx;
        // A checkable adapter starts with both single-select and visible checkboxes turned on.
        this.isRadioModel = isCheckable;
        this.showCheckBox = isCheckable;
    }

    public void showCheckBox(boolean show) {
        // Needs the listener set first. Showing with a maximum of 1 turns on single-select and
        // leaves showCheckBox as it was; any other call stores show in showCheckBox. Nothing here
        // turns isRadioModel off.
        if (show && fileClickListener.getMaxCount() == 1) {
            isRadioModel = true;
        } else {
            showCheckBox = show;
        }
        // Leaving select mode unchecks every non-header item, drops every radio pick and empties
        // seleteFile. Only the data changes here; views show it on their next bind.
        if (!show) {
            //切换回浏览状态, 清空所有选中
            for (SkyPhotoSection item : getData()) {
                if (!item.isHeader) {
                    SkyDrive.FileInfos item1 = item.t;
                    boolean isSelect = item1.isCheck();
                    if (isSelect) {
                        item1.setCheck(!isSelect);
                    }
                    item1.setRadioSelect(false);
                }
            }
            radioPosition = -1;
            seleteFile.clear();

        }
    }

    @Override
    protected void convertHead(BaseViewHolder helper, SkyPhotoSection item) {
        helper.setText(R.id.headTV, item.header);
    }

    @Override
    protected void convert(com.yuntongxun.plugin.common.recycler.BaseViewHolder helper, SkyPhotoSection item) {
        SkyDrive.FileInfos itemFile = item.t;
        final SquareImg skyImg = (SquareImg) helper.getView(R.id.img);
        RelativeLayout  rlItem=(RelativeLayout) helper.getView(R.id.photo_select_item);
        GlideUrl url = new GlideUrl(itemFile.getPath(), new LazyHeaders.Builder().build());
        // The view is tagged with the file pub id so the callback below can check, when the image
        // arrives, that the view still belongs to this file. A recycled view may have been bound
        // to another item in the meantime.
        skyImg.setTag(R.id.down_item_image, itemFile.getFilePubId());
        itemFile.setCategory(2);
        Glide.with(mCtx).load(url)
                .placeholder(R.drawable.pictures_no).centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .signature(new StringSignature(BackwardSupportUtil.nullAsNil(itemFile.getFilePubId())))
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        if (Objects.equals(itemFile.getFilePubId(), skyImg.getTag(R.id.down_item_image))) {
                            skyImg.setImageDrawable(resource);
                        }
                    }
                });
        // Checkbox visibility follows showCheckBox alone; the radio mark and the checkbox image
        // follow the item's own flags.
        helper.setVisible(R.id.checkBox, showCheckBox)
                .setVisible(R.id.photoRadioImage, itemFile.isRadioSelect())
                .setBackgroundRes(R.id.checkBox, itemFile.isCheck() ? R.drawable.choose_icon_on : R.drawable.choose_icon);
        rlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order of checks matters. Multi-select wins when checkboxes are shown and
                // more than one file may be chosen. Otherwise single-select applies in radio mode
                // or when the maximum is 1, and only then does a click open the preview.
                // fileClickListener must already be set.
                if (showCheckBox && fileClickListener.getMaxCount() > 1) {
                    //编辑状态,
                    changeCheckboxState(helper, itemFile);
                } else if (isRadioModel || fileClickListener.getMaxCount() == 1) {//单文件操作
                    changeRadioSelete(helper, itemFile);
                } else {
                    Intent intent = new Intent(mCtx, SkyDrivePreviewActivity.class);
                    intent.putExtra("SkyDrivePreviewActivity.FileInfos", itemFile);
                    intent.putExtra("SkyDrivePreviewActivity.is_skydrive_file", true);
                    mCtx.startActivity(intent);
                }
            }
        });
    }

    /**
     * 处理多选模式下选择状态改变
     */
    private void changeCheckboxState(com.yuntongxun.plugin.common.recycler.BaseViewHolder helper, SkyDrive.FileInfos itemFile) {
        // At the limit, only deselection goes through. Selecting another file shows the toast
        // "最多可选择N个文件" (at most N files can be chosen), where N comes from getMaxCount().
        if (fileClickListener.isMaxCount()) {
            if (seleteFile.contains(itemFile.getPath())) {
                seleteFile.remove(itemFile.getPath());
                itemFile.setCheck(false);
                fileClickListener.onCheckBoxSelectChanged(itemFile, false);
            } else {
                ConfToasty.error("最多可选择" + fileClickListener.getMaxCount() + "个文件");
            }
            return;
        }

        // Toggles by path. Only the data flag and seleteFile change here; the checkbox image
        // follows isCheck on the next bind.
        if (seleteFile.contains(itemFile.getPath())) {
            seleteFile.remove(itemFile.getPath());
            itemFile.setCheck(false);
            fileClickListener.onCheckBoxSelectChanged(itemFile, false);
        } else {
            seleteFile.add(itemFile.getPath());
            itemFile.setCheck(true);
            //回调点击操作
            fileClickListener.onCheckBoxSelectChanged(itemFile, true);
        }
    }

    /**
     * 单选模式下，选择状态改变
     */
    private void changeRadioSelete(com.yuntongxun.plugin.common.recycler.BaseViewHolder helper,SkyDrive.FileInfos itemFile){
        // Tapping the current pick keeps it picked and reports it again, so a tap cannot clear
        // single-select.
        if (radioPosition == helper.getAdapterPosition()){
            //是自己，改变选中状态，又切换，只能是单状态
            helper.setVisible(R.id.photoRadioImage, true);
            itemFile.setRadioSelect(true);
            fileClickListener.onCheckBoxSelectChanged(itemFile,true);

        }else{
            // The previous pick is found by using its stored adapter position as an index into
            // getData(), and only its flag is cleared. Its radio mark stays until that item is
            // bound again.
            if (radioPosition > -1){
                //取消掉选中的
                final SkyPhotoSection item = getData().get(radioPosition);
                SkyDrive.FileInfos radioFile = item.t;
                radioFile.setRadioSelect(false);

            }
            radioPosition = helper.getAdapterPosition();
            helper.setVisible(R.id.photoRadioImage, true);
            itemFile.setRadioSelect(true);
            fileClickListener.onCheckBoxSelectChanged(itemFile,true);
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when items are inserted or removed before it.
        return position;
    }

    /**
     * Changes only the checkbox view's selected state and image; the item's isCheck and seleteFile
     * are left as they are.
     */
    public void selectImage(com.yuntongxun.plugin.common.recycler.BaseViewHolder helper, boolean checked) {
        helper.getView(R.id.checkBox).setSelected(checked);
        if (checked) {
            helper.getView(R.id.checkBox).setBackgroundResource(R.drawable.choose_icon_on);
        } else {
            helper.getView(R.id.checkBox).setBackgroundResource(R.drawable.choose_icon);
        }

    }

    /**
     * Must be called before showCheckBox or any item click, since both call into this listener.
     */
    public void setOnSkyDriveFileClickListener(OnSkyDriveFileClickListener fileClickListener) {
        this.fileClickListener = fileClickListener;
    }
}
