/*
 * Binds a location message row. findViews looks up the shared views and the location views once,
 * when the row view is created, and bindMessage fills them for each message. The title is shown as
 * the body gives it. The map image is shown from its local file only when a local path is present,
 * and is hidden otherwise. The title view carries the message tag and the page's long-click
 * listener.
 */
package com.yuntongxun.plugin.im.ui.chatting.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yuntongxun.ecsdk.im.ECLocationMessageBody;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.dao.bean.RXMessage;
import com.yuntongxun.plugin.im.ui.MessagePageAble;
import com.yuntongxun.plugin.im.ui.chatting.model.ViewHolderTag;

/**
 * Row holder of a location message: the place's title and, when the picker left one, its map shot.
 */
public class LocationViewHolder extends BaseHolder {

    private TextView whereView;
    private ImageView mapView;

    public LocationViewHolder(int type) {
        super(type);
    }

    public BaseHolder findViews(View rootView, boolean isLeft) {
        super.bindViews(rootView);
        userNameView = (TextView) rootView.findViewById(R.id.chatting_user_tv);
        maskView = rootView.findViewById(R.id.chatting_maskview);
        whereView = (TextView) rootView.findViewById(R.id.location_where);
        mapView = (ImageView) rootView.findViewById(R.id.chatting_content_iv);
        if (!isLeft) {
            // Only the sent layout has an upload progress bar, so received rows leave it unset.
            progressBar = (ProgressBar) rootView.findViewById(R.id.uploading_pb);
        }
        return this;
    }

    public void bindMessage(MessagePageAble page, RXMessage msg, int position) {
        ECLocationMessageBody body = (ECLocationMessageBody) msg.getBody();
        whereView.setText(body == null ? null : body.getTitle());
        // A null body or an empty local path hides the map view, so a recycled row never keeps a
        // previous message's map.
        boolean hasShot = body != null && !TextUtil.isEmpty(body.getLocalUrl());
        mapView.setVisibility(hasShot ? View.VISIBLE : View.GONE);
        if (hasShot) {
            // The image is read straight from the local path as a file URI; the path's existence
            // is not checked here.
            mapView.setImageURI(android.net.Uri.fromFile(new java.io.File(body.getLocalUrl())));
        }
        whereView.setTag(ViewHolderTag.create(msg, 0, position));
        whereView.setOnLongClickListener(page.getItemLongClickListener());
    }
}
