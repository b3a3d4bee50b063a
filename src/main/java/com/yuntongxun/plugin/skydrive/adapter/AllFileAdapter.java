/*
 * Shows a sectioned list of sky-drive files. Header items show their title. File items show a
 * decoded name, a size and date line, a type icon or thumbnail, and selection markers. A tap on a
 * file row does one of three things: it toggles a multi-select checkbox, opens the preview screen,
 * or moves a single radio selection. Which one depends on showCheckBox, isRadioModel and the
 * listener's max count. Selection state is split between each FileInfos (check and radio flags),
 * seleteFile and radioPosition, and showCheckBox(false) resets all three. The listener must be set
 * before rows are tapped or showCheckBox(true) is called, because those paths call it.
 */
package com.yuntongxun.plugin.skydrive.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.signature.StringSignature;
import com.yuntongxun.downmanager.bean.SkyDrive;
import com.yuntongxun.plugin.common.RongXinApplicationContext;
import com.yuntongxun.plugin.common.common.BackwardSupportUtil;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.utils.DateUtil;
import com.yuntongxun.plugin.common.common.utils.GlideRoundTransform;
import com.yuntongxun.plugin.common.common.utils.SizeConverter;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.recycler.BaseViewHolder;
import com.yuntongxun.plugin.common.recycler.ConfBaseSectionQuickAdapter;
import com.yuntongxun.plugin.skydrive.R;
import com.yuntongxun.plugin.skydrive.activity.SkyDrivePreviewActivity;
import com.yuntongxun.plugin.skydrive.bean.SkyPhotoSection;
import com.yuntongxun.plugin.skydrive.port.OnSkyDriveFileClickListener;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 文件适配器
 */
public class AllFileAdapter extends ConfBaseSectionQuickAdapter<SkyPhotoSection, BaseViewHolder> {
    /**
     * Used as the Glide context and to start the preview activity.
     */
    private Context mCtx ;

    /**
     * When true, a tap outside multi-select moves the single radio selection instead of opening
     * the file.
     */
    private boolean isRadioModel = false;
    /**
     * Adapter position of the row that is currently radio-selected, or -1 when none. A later pick
     * uses it to clear the previous row.
     */
    private int radioPosition = -1;//选择位置
    /**
     * Shows the checkbox on every file row. Together with a max count above 1, it makes taps
     * toggle the checkbox.
     */
    private boolean showCheckBox;

    public AllFileAdapter(int layoutResId, int sectionHeadResId, List data, Context mCtx, boolean showCheckBox, boolean isRadioModel) {
        super(layoutResId, sectionHeadResId, data);
        this.mCtx = mCtx;
        this.isRadioModel = isRadioModel;
        this.showCheckBox = showCheckBox;
    }
    //批量可多选模式
    public void showCheckBox(boolean showCheckBox) {
        //如果是单选模式直接进入单选逻辑就不用批量多选逻辑
        if (showCheckBox && fileClickListener.getMaxCount()==1){
            // With a max count of 1, turning selection on switches to radio mode and leaves the
            // showCheckBox field as it was, so taps move a single selection.
            isRadioModel = true;
        }else {
            this.showCheckBox = showCheckBox;
        }

        //关闭选择框并清空已选项
        if (!showCheckBox){
            // isRadioModel is not reset here, so a radio mode entered above stays on.
            this.showCheckBox = false;
            for (SkyPhotoSection skyPhotoSection : getData()) {
                // Header sections are skipped; only file sections carry FileInfos flags.
                if(!skyPhotoSection.isHeader) {
                    SkyDrive.FileInfos fileInfos = skyPhotoSection.t;
                    if (fileInfos.isCheck()) {
                        fileInfos.setCheck(false);
                    }
                    fileInfos.setRadioSelect(false);
                }
            }
            // This method does not notify the adapter, so visible rows keep their old markers
            // until they are bound again.
            radioPosition = -1;
            seleteFile.clear();
        }
    }

    @Override
    protected void convertHead(BaseViewHolder helper, SkyPhotoSection item) {
        // A header row shows only its section title.
        helper.setText(R.id.headTV,item.header);
    }

    /**
     * Paths (getPath) of the files checked in multi-select mode. contains and remove compare by
     * path, so two files with the same path count as one entry.
     */
    List<String> seleteFile = new ArrayList<>();
    @Override
    protected void convert(BaseViewHolder helper, SkyPhotoSection data) {
        SkyDrive.FileInfos photoData = data.t;
        ImageView icon = (ImageView) helper.getView(R.id.down_item_image);
        try {
            // Names are stored URL-encoded, so "a%20b.pdf" is shown as "a b.pdf". The title view
            // also carries the file's FilePubId as a keyed tag.
            helper.setText(R.id.down_item_title, URLDecoder.decode(photoData.getName(), "UTF-8"))
                    .setTag(R.id.down_item_image, photoData.getFilePubId());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Builds "size · month-day · hour" and skips any empty part. For example, with size 0 and
        // a date present, the result is "month-day · hour" with no leading separator.
        StringBuilder sb = new StringBuilder();

        if (photoData.getSize() > 0) {
            sb.append(SizeConverter.getFormatSize(photoData.getSize()));
        }
        if (!TextUtil.isEmpty(photoData.getCreatedAt())) {
            String month = DateUtil.getDataMonthAndDay(photoData.getCreatedAt());
            if (!TextUtils.isEmpty(month) && !TextUtils.isEmpty(month)) {
                if (sb.length() > 0) {
                    sb.append(" · ").append(month);
                } else {
                    sb.append(month);
                }
            }
            String hour = DateUtil.getDateHour(photoData.getCreatedAt());
            if (!TextUtils.isEmpty(hour)) {
                if (sb.length() > 0) {
                    sb.append(" · ").append(hour);
                } else {
                    sb.append(hour);
                }
            }
        }
        if (sb.length() > 0) {
            helper.setText(R.id.down_item_size, sb.toString());
        }
        // The placeholder is shown first. The keyed tag records which file this row now shows, so
        // the async thumbnail callback in loadFileImage can check it. loadFileImage clears only
        // the plain tag, not this keyed one.
        icon.setImageResource(R.drawable.pictures_no);
        icon.setTag(R.id.down_item_image, photoData.getFilePubId());
        loadFileImage(photoData, icon);
        // Checkbox state, checkbox background and radio marker are all read from the item's flags
        // on each bind, so a recycled row shows the current item's state.
        helper.setChecked(R.id.isCheck, photoData.isCheck())
                .setVisible(R.id.isCheck,showCheckBox)
                .setBackgroundRes(R.id.isCheck,photoData.isCheck()? R.drawable.choose_icon_on: R.drawable.choose_icon)
                .setVisible(R.id.radioImage, photoData.isRadioSelect())
        .itemView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                //可以多选
                if (showCheckBox && fileClickListener.getMaxCount() > 1) {
                    AllFileAdapter.this.changeCheckboxState(helper, photoData);
                } else {
                    //不是单选模式 并且最大选择数量不等于1 则打开文件
                    if (!isRadioModel && fileClickListener.getMaxCount() != 1) {
                        Intent intent = new Intent(mCtx, SkyDrivePreviewActivity.class);
                        // The FileInfos object travels as an extra, so it goes through the
                        // Serializable or Parcelable putExtra overload.
                        intent.putExtra("SkyDrivePreviewActivity.FileInfos", photoData);
                        intent.putExtra("SkyDrivePreviewActivity.is_skydrive_file", true);
                        mCtx.startActivity(intent);
                    } else {
                        AllFileAdapter.this.changeRadioSelete(helper,photoData);
                    }
                }
            }
        });
    }


    /**
     * Toggles the file's path in seleteFile, reports the change to the listener, then updates the
     * flag and redraws the checkbox in place without rebinding the row. When the listener says the
     * maximum is reached, only unchecking is allowed, and a new pick shows an error toast with the
     * max count. With no listener set, nothing happens.
     */
    private void changeCheckboxState(BaseViewHolder holder, SkyDrive.FileInfos fileInfos) {
        if (fileClickListener != null) {
            //大于一个并达到最大可选择数量
            if (fileClickListener.isMaxCount()) {
                if (seleteFile.contains(fileInfos.getPath())) {
                    seleteFile.remove(fileInfos.getPath());
                    fileClickListener.onCheckBoxSelectChanged(fileInfos, false);
                    fileInfos.setCheck(false);//设置不选择
                    selectImage(holder,false);
                } else {
                    ConfToasty.error("最多可选择"+fileClickListener.getMaxCount()+"个文件");
                }

            } else {
                if (seleteFile.contains(fileInfos.getPath())) {
                    seleteFile.remove(fileInfos.getPath());
                    fileClickListener.onCheckBoxSelectChanged(fileInfos, false);
                    fileInfos.setCheck(false);//设置不选择
                    selectImage(holder,false);
                } else {
                    seleteFile.add(fileInfos.getPath());
                    fileClickListener.onCheckBoxSelectChanged(fileInfos, true);
                    fileInfos.setCheck(true);//设置选择
                    selectImage(holder,true);
                }
            }

        }
    }

    /**
     * 改变单选状态
     */
    private void changeRadioSelete(BaseViewHolder holder, SkyDrive.FileInfos photoData){
        // Tapping the row that is already selected selects it again and reports true again; there
        // is no way to deselect it here.
        if (radioPosition == holder.getAdapterPosition()){
            holder.setVisible(R.id.radioImage,true);
            photoData.setRadioSelect(true);
            fileClickListener.onCheckBoxSelectChanged(photoData,true);
        }else{
            // The previous row's flag is cleared and that row is rebound so its radio image
            // disappears. radioPosition is used directly as an index into getData().
            if (radioPosition > -1){
                getData().get(radioPosition).t.setRadioSelect(false);
                notifyItemChanged(radioPosition);
            }
            // The listener is only ever called with true; it gets no false call for the file that
            // was replaced.
            radioPosition = holder.getAdapterPosition();
            holder.setVisible(R.id.radioImage,true);
            photoData.setRadioSelect(true);
            fileClickListener.onCheckBoxSelectChanged(photoData,true);
        }
    }

    /***
     * 设置选择框的选中状态和背景
     */
    public void selectImage(BaseViewHolder holder, boolean selected) {
        // Updates the checkbox in place. convert sets the same background from isCheck on the next
        // bind, so the two stay consistent.
        holder.getView(R.id.isCheck).setSelected(selected);
        if (selected) {
            holder.getView(R.id.isCheck).setBackgroundResource(R.drawable.choose_icon_on);
        } else {
            holder.getView(R.id.isCheck).setBackgroundResource(R.drawable.choose_icon);
        }
    }

    /**
     * Supplies the max count and receives selection changes. Only changeCheckboxState checks it
     * for null.
     */
    private OnSkyDriveFileClickListener fileClickListener;

    public void setOnSkyDriveFileClickListener(OnSkyDriveFileClickListener listener) {
        this.fileClickListener = listener;
    }

    /**
     * Picks an icon from the extension, and the first matching check wins. The checks use
     * contains, so "docx" hits the doc branch and "xlsx" hits xls; for example, "report.pptx" gets
     * the ppt icon. Document icons are center-cropped and rounded. For images, a thumbnail is
     * loaded from the path with "&Thumb=true" appended and cached on disk under a signature of the
     * FilePubId. Files with the same URL but different ids therefore get separate cache entries.
     */
    private void loadFileImage(SkyDrive.FileInfos fileInfo, ImageView fileImage) {
        String format = parseFormat(fileInfo.getName());
        fileImage.setTag(null);
        if (format.contains("doc") || format.contains("docx") || format.contains("dot")) {
            Glide.with(mCtx).load(R.drawable.chatting_item_file_doc)
                    .transform(new CenterCrop(RongXinApplicationContext.getContext()),
                            new GlideRoundTransform(RongXinApplicationContext.getContext())).into(fileImage);
        } else if (format.contains("xls")) {
            Glide.with(mCtx).load(R.drawable.chatting_item_file_xls)
                    .transform(new CenterCrop(RongXinApplicationContext.getContext()),
                            new GlideRoundTransform(RongXinApplicationContext.getContext())).into(fileImage);
        } else if (format.contains("ppt") || format.contains("pptx")) {
            Glide.with(mCtx).load(R.drawable.chatting_item_file_ppt)
                    .transform(new CenterCrop(RongXinApplicationContext.getContext()),
                            new GlideRoundTransform(RongXinApplicationContext.getContext())).into(fileImage);
        } else if (format.contains("txt")) {
            Glide.with(mCtx).load(R.drawable.chatting_item_file_txt)
                    .transform(new CenterCrop(RongXinApplicationContext.getContext()),
                            new GlideRoundTransform(RongXinApplicationContext.getContext())).into(fileImage);
        } else if (format.contains("pdf")) {
            Glide.with(mCtx).load(R.drawable.chatting_item_file_pdf)
                    .transform(new CenterCrop(RongXinApplicationContext.getContext()),
                            new GlideRoundTransform(RongXinApplicationContext.getContext())).into(fileImage);
        } else if (format.contains("png") || format.contains("jpg") || format.contains("jpeg")) {
            // Image formats set the file's category to 2 while it is bound.
            fileInfo.setCategory(2);
            String url = fileInfo.getPath() + "&Thumb=true";
            GlideUrl glideUrl = new GlideUrl(url, new LazyHeaders.Builder().build());
            Glide.with(mCtx).load(glideUrl)
                    .placeholder(R.drawable.pictures_no)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .signature(new StringSignature(BackwardSupportUtil.nullAsNil(fileInfo.getFilePubId())))
                    //设置图片变换模式居中
                    .transform(new CenterCrop(RongXinApplicationContext.getContext()),
                            new GlideRoundTransform(RongXinApplicationContext.getContext())).into(new SimpleTarget<GlideDrawable>() {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    // The drawable is applied only if the row's keyed tag still holds this file's
                    // FilePubId. This stops a recycled row from showing another file's thumbnail
                    // when it arrives late.
                    if (Objects.equals(fileInfo.getFilePubId(), fileImage.getTag(R.id.down_item_image))) {
                        fileImage.setImageDrawable(resource);
                    }
                }
            });
        } else {
            // Covers every other extension, including names with no dot. No crop or rounding is
            // applied here.
            Glide.with(mCtx).load(R.drawable.chatting_item_file_other)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(fileImage);
        }
    }

    /**
     * Returns the text after the last dot: "a.tar.gz" gives "gz". With no dot, lastIndexOf returns
     * -1 and the whole name comes back, so "README" gives "README". The match is case-sensitive,
     * so "PHOTO.JPG" gives "JPG" and falls to the generic icon.
     */
    private String parseFormat(String url) {
        return url.substring(url.lastIndexOf(".") + 1);
    }
}
