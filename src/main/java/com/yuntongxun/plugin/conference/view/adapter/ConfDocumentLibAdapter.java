/*
 * Shows the conference's shared files as list rows. Each row gets the URL-decoded file name, a
 * subtitle joining size, uploader display name and day, and a thumbnail chosen from the file
 * extension: image files are fetched from the download server and other types get a fixed icon.
 * The manageMode flag decides what a row tap does. In manage mode the tap selects one file through
 * toggleCheck and reports it to the OnFileClickListener; otherwise it opens the document library
 * screen through ARouter with confId, historyConf and creatorId. setDownloadBaseUrl has to be
 * called before image rows are bound, because every thumbnail URL starts with it.
 */
package com.yuntongxun.plugin.conference.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.signature.StringSignature;
import com.yuntongxun.plugin.R;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.RongXinApplicationContext;
import com.yuntongxun.plugin.common.common.BackwardSupportUtil;
import com.yuntongxun.plugin.common.common.utils.DateUtil;
import com.yuntongxun.plugin.common.common.utils.GlideRoundTransform;
import com.yuntongxun.plugin.common.common.utils.SizeConverter;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.recycler.BaseViewHolder;
import com.yuntongxun.plugin.common.recycler.ConfBaseQuickAdapter;
import com.yuntongxun.plugin.conference.bean.ConfFileInfosBean;
import com.yuntongxun.plugin.conference.helper.YHCConferenceHelper;
import com.yuntongxun.plugin.conference.manager.inter.MEMBER_TYPE;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class ConfDocumentLibAdapter extends ConfBaseQuickAdapter {

    private Context context;
    private boolean manageMode = false;
    /**
     * Adapter position of the single selected row. As an int field it starts at 0, so the first
     * row counts as selected until another row is tapped, and any value above -1 is used as an
     * index into getData().
     */
    int checkedPosition;
    /**
     * Emptied whenever manage mode is switched off.
     */
    List<String> selectedFiles = new ArrayList<>();
    int selectedCount = 0;
    private String creatorId;

    private int historyConf;

    public void setHistoryConf(int historyConf) {
        this.historyConf = historyConf;
    }

    /**
     * Conference id, fixed at construction. It is sent as ConfId in thumbnail URLs and as confId
     * when opening the library screen.
     */
    private String confId;

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public ConfDocumentLibAdapter(Context context, int historyConf, String confId) {
        super(R.layout.conf_all_doclib_item);
        this.context = context;
        this.historyConf = historyConf;
        this.confId = confId;
    }

    /**
     * Prefix of every image thumbnail URL, followed by a slash and the file name.
     */
    private String downloadBaseUrl;

    public void setDownloadBaseUrl(String downloadBaseUrl) {
        this.downloadBaseUrl = downloadBaseUrl;
    }

    /**
     * Leaving manage mode unchecks every bean and empties selectedFiles. The rows are not rebound
     * here, so the cleared marks appear only when the list is next refreshed.
     */
    public void setManageMode(boolean manageMode) {
        this.manageMode = manageMode;
        if(!manageMode){
            // close the checked file and delete the checked list
            for(ConfFileInfosBean confFileInfosBean : (List<ConfFileInfosBean>) getData()){
                if(confFileInfosBean.isCheck()){
                    confFileInfosBean.setCheck(false);
                }
            }
            selectedFiles.clear();
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        ConfFileInfosBean confFileInfosBean = (ConfFileInfosBean) item;
        bindFileItem(helper, confFileInfosBean);


    }

    /**
     * Fills one row and wires its taps. Clicks on upload_error, upload_delete and select_item go
     * to the base adapter's child click handling instead of being handled here.
     */
    protected void bindFileItem(BaseViewHolder helper, final ConfFileInfosBean item) {
        // The last row hides imageView2: its adapter position plus one equals the data size, for
        // example position 4 of 5 items.
        if(helper.getAdapterPosition()+1== getData().size()){
            helper.setVisible(R.id.imageView2,false);
        }
        helper.addOnClickListener(R.id.upload_error)
                .addOnClickListener(R.id.upload_delete)
                .addOnClickListener(R.id.select_item);

        final ImageView imageView = helper.getView(R.id.conf_document_library_image);
        try {
            // URLDecoder throws on a % that is not followed by two hex digits, so such a sign is
            // escaped first: 50%off.pdf becomes 50%25off.pdf and decodes back to 50%off.pdf. The
            // decoder also turns + into a space.
            String original = item.getName().replaceAll("%(?![0-9a-fA-F]{2})", "%25");
            helper.setText(R.id.tv_name,URLDecoder.decode(original,"UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // A middle dot is placed only between parts that are present. Size, creator and date give
        // size · creator · date, while a zero size with a known creator gives creator · date.
        StringBuilder sb = new StringBuilder();
        if (item.getSize() > 0) {
            sb.append(SizeConverter.getFormatSize(item.getSize()));
        }
        String createUserName = YHCConferenceHelper.getDisplayName(context, "", item.getUserId(), MEMBER_TYPE.MEMBER_APP_NUM);
        if (!TextUtils.isEmpty(createUserName)) {
            if (sb.length() > 0) {
                sb.append(" · ").append(createUserName);
            } else {
                sb.append(createUserName);
            }
        }

        if (!TextUtil.isEmpty(item.getCreatedAt())) {
            String dateText = DateUtil.getDataMonthAndDay(item.getCreatedAt());

            if (!TextUtils.isEmpty(dateText)) {
                if(!TextUtils.isEmpty(dateText)){
                    if (sb.length() > 0) {
                        sb.append(" · ").append(dateText);
                    } else {
                        sb.append(dateText);
                    }
                }
            }
        }
        // When no part is present, the text view is not touched and keeps whatever it showed
        // before.
        if (sb.length() > 0) {
            helper.setText(R.id.conf_document_library_who, sb.toString());
        }

        // The file id stored under this key lets the asynchronous thumbnail callback check that
        // the view still belongs to this file.
        imageView.setTag(R.id.conf_document_library_image, item.getFilePubId());
        loadThumbnail(item, imageView);
        helper.setVisible(R.id.radioImage, item.isCheck());

        ImageView imageView4 = helper.getView(R.id.imageView4);

        // Both branches replace the row's click listener, so a row rebound after a mode switch
        // takes the new behaviour.
        if (manageMode){
            // checked mode
            imageView4.setVisibility(View.GONE);
            //(1)单选
            helper.itemView.setOnClickListener(v -> {
                toggleCheck(helper, item);
            });
        }else {
            imageView4.setVisibility(View.VISIBLE);

            // Opens the library screen for a result with request code 0x12. The context given to
            // the constructor has to be an Activity for this cast.
            helper.itemView.setOnClickListener(v -> {
                ARouter.getInstance().build("/skydrive/ConfDocumentLibraryActivity")
                        .withString("confId", confId)
                        .withInt("historyConf",historyConf)
                        .withString("creatorId",creatorId)
                        .navigation((Activity) context, 0x12);
            });

        }
    }

    public interface OnFileClickListener{

        void onFileClick(ConfFileInfosBean confFileInfosBean, boolean ischeck);
    }

    private OnFileClickListener onFileClickListener;

    public void setOnFileClickListener(OnFileClickListener onFileClickListener){
        this.onFileClickListener = onFileClickListener;
    }

    /**
     * Single choice. Tapping the row already selected keeps it checked and reports it again.
     * Tapping another row unchecks the old bean, rebinds the old position, then marks and reports
     * the new one; for example, with row 2 selected, a tap on row 5 clears row 2 and sets
     * checkedPosition to 5. The listener is called directly, so it must be set before any tap in
     * manage mode.
     */
    private void toggleCheck(BaseViewHolder holder, ConfFileInfosBean confFileInfosBean) {
        // 单选
        if (checkedPosition == holder.getAdapterPosition()) {
            holder.setVisible(R.id.radioImage, true);
            confFileInfosBean.setCheck(true);
            onFileClickListener.onFileClick(confFileInfosBean, true);
        } else {
            if(checkedPosition>-1){
            ConfFileInfosBean old = (ConfFileInfosBean) getData().get(checkedPosition);
            old.setCheck(false);
            notifyItemChanged(checkedPosition);
            }
            checkedPosition = holder.getAdapterPosition();
            holder.setVisible(R.id.radioImage, true);
            confFileInfosBean.setCheck(true);
            onFileClickListener.onFileClick(confFileInfosBean, true);

        }
    }



    private void loadThumbnail(ConfFileInfosBean item, ImageView imageView) {
        // The extension is the text after the last dot, lowercased. The tests use contains and the
        // first match wins, so .docx takes the doc branch and a dotless name such as mypdf still
        // gets the PDF icon.
        String extension = getFileExtension(item.getName()).toLowerCase();
        DateUtil.getNowZoneData();
        // Clears only the plain tag, which Glide's view targets use to hold their request. The
        // keyed file-id tag set in bindFileItem stays.
        imageView.setTag(null);
        if (extension.contains("doc") || extension.contains("docx") || extension.contains("dot")) {
            // 直接显示Word预览图标
            Glide.with(context).load(R.drawable.chatting_item_file_doc)
                    .transform(new CenterCrop(RongXinApplicationContext.getContext()),
                            new GlideRoundTransform(RongXinApplicationContext.getContext())).into(imageView);
            return;

        } else if (extension.contains("xls")) {
            // 直接显示Excel预览图标
            Glide.with(context).load(R.drawable.chatting_item_file_xls)
                    .transform(new CenterCrop(RongXinApplicationContext.getContext()),
                            new GlideRoundTransform(RongXinApplicationContext.getContext())).into(imageView);
            return;
        } else if (extension.contains("ppt") || extension.contains("pptx")) {
            // 直接显示PowerPoint预览图标
            Glide.with(context).load(R.drawable.chatting_item_file_ppt)
                    .transform(new CenterCrop(RongXinApplicationContext.getContext()),
                            new GlideRoundTransform(RongXinApplicationContext.getContext())).into(imageView);
            return;
        } else if (extension.contains("txt")) {
            // 直接显示TXT预览图标
            Glide.with(context).load(R.drawable.chatting_item_file_txt)
                    .transform(new CenterCrop(RongXinApplicationContext.getContext()),
                            new GlideRoundTransform(RongXinApplicationContext.getContext())).into(imageView);
            return;
        } else if (extension.contains("pdf")) {
            // 直接显示PDF预览图标
            Glide.with(context).load(R.drawable.chatting_item_file_pdf)
                    .transform(new CenterCrop(RongXinApplicationContext.getContext()),
                            new GlideRoundTransform(RongXinApplicationContext.getContext())).into(imageView);
            return;

        } else if (extension.contains("png") || extension.contains("jpg") || extension.contains("jpeg")) {

            // The URL is the base, a slash and the file name, followed by the account, file id,
            // Thumb=true, conference id and history flag as query parameters.
            String imageUrl = downloadBaseUrl + "/" + item.getName() +
                    "?UserId=" + AppMgr.getAccount() +
                    "&FilePubId=" + item.getFilePubId() + "&Thumb=true" +"&ConfId=" + confId + "&HistoryConf="+historyConf;
            GlideUrl glideUrl = new GlideUrl(imageUrl, new LazyHeaders.Builder().build());
            // Loaded into a SimpleTarget instead of the view itself, so the file-id check in
            // setDrawable decides whether the result is shown. The disk cache keeps all versions,
            // and the signature adds the file id to the cache key.
            Glide.with(context).load(glideUrl)
                    .placeholder(R.drawable.pictures_no)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .signature(new StringSignature(BackwardSupportUtil.nullAsNil(item.getFilePubId())))
                    .transform(new CenterCrop(RongXinApplicationContext.getContext()),
                            new GlideRoundTransform(RongXinApplicationContext.getContext()))
                    .into(new SimpleTarget(){

                        @Override
                        public void onResourceReady(Object resource, GlideAnimation animation) {
                            setDrawable((GlideDrawable)resource,animation);
                        }

                        // only apply the thumbnail if the view still shows the same file
                        public void setDrawable(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                            if (item.getFilePubId()
                                    .equals(imageView.getTag(R.id.conf_document_library_image))) {
                                imageView.setImageDrawable(resource);
                            }
                        }
                    });
        } else {
            // 显示默认的文件图标
            Glide.with(context).load(R.drawable.chatting_item_file_other)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transform(new CenterCrop(RongXinApplicationContext.getContext()),
                            new GlideRoundTransform(RongXinApplicationContext.getContext())).into(imageView);
        }

    }

    /**
     * Returns everything after the last dot, so a.b.pdf gives pdf. A name without a dot comes back
     * whole, and a name ending in a dot gives an empty string, which falls through to the default
     * icon.
     */
    private String getFileExtension(String str) {
        return str.substring(str.lastIndexOf(".") + 1);
    }
}
