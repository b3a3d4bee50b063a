/*
 * Picks and loads a thumbnail into an ImageView based on a file name's extension. The extension is
 * tested against document, sheet, slide, text, pdf and image types in a fixed order, with a
 * generic icon as the fallback. Images load either from the file name or from a URL, and URL
 * results are shown only if the view is still tagged with the same file id.
 */
package com.yuntongxun.plugin.skydrive.util;

import android.content.Context;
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
import com.yuntongxun.plugin.common.RongXinApplicationContext;
import com.yuntongxun.plugin.common.common.BackwardSupportUtil;
import com.yuntongxun.plugin.common.common.utils.GlideRoundTransform;
import com.yuntongxun.plugin.skydrive.R;

public class LoadFileThumbnailUtils {

    public static String parseFormat(String mFileFormat) {
        // Without a dot, lastIndexOf gives -1 and the whole string is returned, so "readme" stays
        // "readme". "a.b.pdf" gives "pdf", and a null argument throws.
        String type = mFileFormat.substring(mFileFormat.lastIndexOf(".") + 1);
        return type;
    }

    /**
     * 加载文件图片
     *
     * @param context
     * @param filename  文件名称
     * @param filePubId 文件公共id
     * @param view      加载地点
     * @param url       图片地址
     */
    public static void loadFileImage(Context context, String filename, final String filePubId,
                                     final ImageView view, String url) {
        // A null name or view makes the call do nothing.
        if (filename != null && view != null) {
            // Lower-casing first makes matching case-insensitive, so "Report.DOCX" gives "docx".
            String fileType = parseFormat(filename.toLowerCase());
            // Clears only the view's plain tag. The id-keyed tag read in the callback below is a
            // separate slot and is left as the caller set it.
            view.setTag(null);

            // The tests use contains, not equals, and the first match wins. So "docx" already
            // matches "doc", and a dotless name like "mydocument" also gets this icon.
            if (fileType.contains("doc") || fileType.contains("docx") || fileType.contains("dot")) {
                Glide.with(context).load(R.drawable.chatting_item_file_doc)
                        .transform(new CenterCrop(RongXinApplicationContext.getContext()),
                                new GlideRoundTransform(RongXinApplicationContext.getContext())).into(view);


            } else if (fileType.contains("xls")) {
                Glide.with(context).load(R.drawable.chatting_item_file_xls)
                        .transform(new CenterCrop(RongXinApplicationContext.getContext()),
                                new GlideRoundTransform(RongXinApplicationContext.getContext())).into(view);

            } else if (fileType.contains("ppt") || fileType.contains("pptx")) {
                Glide.with(context).load(R.drawable.chatting_item_file_ppt)
                        .transform(new CenterCrop(RongXinApplicationContext.getContext()),
                                new GlideRoundTransform(RongXinApplicationContext.getContext())).into(view);

            } else if (fileType.contains("txt")) {
                Glide.with(context).load(R.drawable.chatting_item_file_txt)
                        .transform(new CenterCrop(RongXinApplicationContext.getContext()),
                                new GlideRoundTransform(RongXinApplicationContext.getContext())).into(view);

            } else if (fileType.contains("pdf")) {
                Glide.with(context).load(R.drawable.chatting_item_file_pdf)
                        .transform(new CenterCrop(RongXinApplicationContext.getContext()),
                                new GlideRoundTransform(RongXinApplicationContext.getContext())).into(view);

            } else if (fileType.contains("png") || fileType.contains("jpg") || fileType.contains("jpeg")) {
                // For this default id, the file name itself is the image source and url is
                // ignored.
                if (ConstantUtils.DEFAULT_CONF_FILEPUBID.equals(filePubId)) {
                    Glide.with(context).load(filename)
                            .transform(new CenterCrop(RongXinApplicationContext.getContext()),
                                    new GlideRoundTransform(RongXinApplicationContext.getContext())).into(view);
                } else {
                    GlideUrl glideUrl = new GlideUrl(url, new LazyHeaders.Builder().build());
                    // The signature adds filePubId to the cache key. Two files at the same url are
                    // therefore cached separately.
                    Glide.with(context)
                            .load(glideUrl)
                            .placeholder(R.drawable.pictures_no)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .signature(new StringSignature(BackwardSupportUtil.nullAsNil(filePubId)))
                            .transform(new CenterCrop(RongXinApplicationContext.getContext()),
                                    new GlideRoundTransform(RongXinApplicationContext.getContext()))
                            .into(new SimpleTarget<GlideDrawable>() {
                                @Override
                                public void onResourceReady(GlideDrawable glideDrawable, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                    // 仅当视图仍对应同一文件时才显示
                                    if (filePubId != null && filePubId.equals(view.getTag(R.id.conf_document_library_image))) {
                                        // The result goes to a plain target, not the view, so it
                                        // is set here by hand. It is applied only when the view's
                                        // conf_document_library_image tag equals filePubId. A null
                                        // id or an untagged view never shows the image, and a late
                                        // result for a reused view is dropped.
                                        view.setImageDrawable(glideDrawable);
                                    }

                                }
                            });
                }
            } else {
                // Any unmatched extension gets this icon, including the empty one from a name
                // ending in a dot.
                Glide.with(context).load(R.drawable.chatting_item_file_other)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .transform(new CenterCrop(RongXinApplicationContext.getContext()),
                                new GlideRoundTransform(RongXinApplicationContext.getContext())).into(view);
            }
        }
    }
}
