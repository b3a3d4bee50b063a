/*
 * Inflates an avatar layout into this RelativeLayout and exposes its user_avatar ImageView as a
 * public field, so callers set the picture directly.
 */
package com.yuntongxun.plugin.conference.view.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.yuntongxun.plugin.R;

public class TelVideoAvatarView extends RelativeLayout {
	public ImageView avatarImage;

	public TelVideoAvatarView(Context context) {
		this(context, null);
	}

	public TelVideoAvatarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.ld_teleconf_video_avatar_view, this, true);
		avatarImage = (ImageView) findViewById(R.id.user_avatar);
	}
}
