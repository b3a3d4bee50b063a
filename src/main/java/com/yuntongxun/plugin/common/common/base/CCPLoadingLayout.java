/*
 * Header view for pull-to-refresh. It inflates a layout with a hint text, a last-update title, an
 * arrow image and a progress bar. The show methods switch the header between its pull, release and
 * refreshing looks. The arrow is turned by two 150 ms rotations of 180 degrees about its centre,
 * and fillAfter keeps each rotation's end angle after it finishes. Each show method does nothing
 * while isDisabled is set. Labels can be replaced later; most setters take effect only on the next
 * matching show call.
 */
package com.yuntongxun.plugin.common.common.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yuntongxun.plugin.common.R;

public class CCPLoadingLayout extends FrameLayout {

	private final ImageView arrowImage;
	private final ProgressBar progressBar;
	private final TextView hintText;
	private final TextView lastUpdateView;

	/**
	 * flipUpAnimation turns the arrow from 0 to -180 degrees for the release look.
	 * flipDownAnimation turns it back from -180 to 0 for the reset look.
	 */
	private final Animation flipUpAnimation;
	private final Animation flipDownAnimation;

	private CharSequence pullLabel;
	private CharSequence refreshingLabel;
	private CharSequence releaseLabel;

	private boolean isDisabled = false;

	/**
	 * Only MODE_PULL_UP_TO_REFRESH picks the up arrow. Any other mode value falls to the default
	 * branch and gets the down arrow.
	 */
	public CCPLoadingLayout(Context context, final int mode, String releaseLabel, String pullLabel, String refreshingLabel) {
		super(context);
		// Inflating with this as root attaches the layout to this FrameLayout, so the views below
		// are looked up among this view's children.
		FrameLayout root = (FrameLayout) LayoutInflater.from(context).inflate(
				R.layout.ccp_pull_to_refresh_header, this);
		hintText = (TextView) root.findViewById(R.id.pull_to_refresh_text);
		lastUpdateView = (TextView) root.findViewById(R.id.pull_to_refresh_title);
		arrowImage = (ImageView) root.findViewById(R.id.pull_to_refresh_image);
		progressBar = (ProgressBar) root.findViewById(R.id.pull_to_refresh_progress);

		final LinearInterpolator interpolator = new LinearInterpolator();
		flipUpAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipUpAnimation.setInterpolator(interpolator);
		flipUpAnimation.setDuration(150);
		flipUpAnimation.setFillAfter(true);

		flipDownAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipDownAnimation.setInterpolator(interpolator);
		flipDownAnimation.setDuration(150);
		flipDownAnimation.setFillAfter(true);

		this.releaseLabel = releaseLabel;
		this.pullLabel = pullLabel;
		this.refreshingLabel = refreshingLabel;

		switch (mode) {
			case CCPPullToRefreshBase.MODE_PULL_UP_TO_REFRESH:
				arrowImage.setImageResource(R.drawable.x_pulltorefresh_up_arrow);
				break;
			case CCPPullToRefreshBase.MODE_PULL_DOWN_TO_REFRESH:
			default:
				arrowImage.setImageResource(R.drawable.x_pulltorefresh_down_arrow);
				break;
		}
	}

	public void setUpdatetime(CharSequence updatetime) {
		// The title becomes visible on the first call, and the given time is shown after a fixed
		// prefix.
		lastUpdateView.setVisibility(View.VISIBLE);
		lastUpdateView.setText("最后更新："+updatetime);
	}

	/**
	 * Show the "Pull To Refresh" View.
	 */
	public void showPullState() {
		if (!isDisabled) {
			// The arrow animation is not cleared here, so a rotation kept by fillAfter stays in
			// place.
			hintText.setText(pullLabel);
			arrowImage.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Show the "Release To Refresh" View.
	 */
	public void showReleaseState() {
		if (!isDisabled) {
			hintText.setText(releaseLabel);
			// Clearing first drops any running or kept flip, so the new rotation starts from its
			// own start angle.
			arrowImage.clearAnimation();
			arrowImage.startAnimation(flipUpAnimation);
		}
	}

	/**
	 * 设置下拉标识位
	 * @param pullLabel
	 */
	public void setPullLabel(CharSequence pullLabel) {
		this.pullLabel = pullLabel;
		// Unlike setRefreshingLabel and setReleaseLabel, this also updates the shown text at once.
		hintText.setText(pullLabel);
	}

	/**
	 * Show the "Refreshing" View.
	 */
	public void showRefreshingState() {
		if (!isDisabled) {
			hintText.setText(refreshingLabel);
			arrowImage.clearAnimation();
			// The arrow is hidden and the spinner shown for as long as the refresh lasts.
			arrowImage.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Set the Refreshing Label.
	 *
	 * @param refreshingLabel
	 *            - CharSequence
	 */
	public void setRefreshingLabel(CharSequence refreshingLabel) {
		// The new label appears only on the next showRefreshingState call.
		this.refreshingLabel = refreshingLabel;
	}

	/**
	 * Set the Release Label to display.
	 *
	 * @param releaseLabel
	 *            - CharSequence
	 */
	public void setReleaseLabel(CharSequence releaseLabel) {
		this.releaseLabel = releaseLabel;
	}

	/**
	 * Show the "Pull To Refresh" View.
	 */
	public void showResetState() {
		// This is used when a drag falls back below the release threshold. It restores the pull
		// label and turns the arrow back to 0 degrees.
		if (!isDisabled) {
			hintText.setText(pullLabel);
			arrowImage.clearAnimation();
			arrowImage.startAnimation(flipDownAnimation);
		}
	}

	public void setTextColor(int color) {
		// Only the hint text colour changes; the last-update title keeps its own colour.
		hintText.setTextColor(color);
	}

}
