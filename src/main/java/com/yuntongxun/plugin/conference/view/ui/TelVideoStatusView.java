/*
 * Inflates a status layout and exposes its mute and network ImageViews as public fields. Callers
 * set those icons directly, and the view keeps no other state.
 */
package com.yuntongxun.plugin.conference.view.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.yuntongxun.plugin.R;

public class TelVideoStatusView extends RelativeLayout {
	public ImageView muteIcon;
	public ImageView netIcon;

	public TelVideoStatusView(Context context) {
		this(context, null);
	}

	public TelVideoStatusView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.ld_teleconf_video_status_view, this, true);
		muteIcon = (ImageView) findViewById(R.id.status_mute_icon);
		netIcon = (ImageView) findViewById(R.id.status_net_icon);
	}
}
