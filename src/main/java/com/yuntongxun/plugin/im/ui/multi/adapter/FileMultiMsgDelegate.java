/*
 * Binds a file message row in the merged-message list. It fills the base header first, then the
 * file name, an icon chosen from that name, and a size line shown only for positive sizes. Tapping
 * anywhere on the row reports the adapter position to IMultiItemMsgView.onFileClick.
 */
package com.yuntongxun.plugin.im.ui.multi.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.plugin.common.adapter.recyclerview.base.ViewHolder;
import com.yuntongxun.plugin.common.common.utils.FileUtils;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.ui.multi.MultiMsgItem;

public class FileMultiMsgDelegate extends MultiMsgDelegate{
    public FileMultiMsgDelegate(Context context, IMultiItemMsgView msgView) {
        super(context, msgView);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.multi_msg_file_item;
    }

    @Override
    public boolean isForViewType(MultiMsgItem item, int position) {
        if (item != null){
            // The type string must parse as an int, and it matches only the ordinal of
            // ECMessage.Type.FILE.
            return ECMessage.Type.FILE.ordinal() == Integer.parseInt(item.getType());
        }
        return false;
    }

    @Override
    public void convert(ViewHolder holder, MultiMsgItem item, final int position) {
        super.convert(holder, item, position);
        TextView title = (TextView) holder.getView(R.id.file_name_tv);
        TextView fileLength = (TextView) holder.getView(R.id.file_length_tv);
        ImageView fileIcon = (ImageView) holder.getView(R.id.chatting_content_iv);
        if (item != null) {
            title.setText(TextUtils.isEmpty(item.getTitle()) ? "文件" : item.getTitle());
            // The icon is looked up from the raw title, even when the label above falls back to
            // its placeholder text.
            fileIcon.setImageResource(FileUtils.getFileTypeRes(item.getTitle()));
            // getFileSize must be decimal text. Null or non-numeric text throws
            // NumberFormatException out of convert.
            Long length = Long.parseLong(item.getFileSize());
            // Zero or negative sizes hide the size line. For example, "0" hides it, while "2048"
            // shows the text that formatFileLength builds from 2048.
            if (length <= 0){
                fileLength.setVisibility(View.GONE);
            }else {
                fileLength.setVisibility(View.VISIBLE);
                fileLength.setText(FileUtils.formatFileLength(length));
            }
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (msgView != null) {
                        // position is the value captured when the row was bound.
                        msgView.onFileClick(position);
                    }
                }
            });
        }
    }

    @Override
    public void convert(ViewHolder holder, MultiMsgItem item, int position, Object payload) {

    }
}
