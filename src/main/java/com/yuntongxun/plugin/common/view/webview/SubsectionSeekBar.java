/*
 * Maps the seek bar's 0 to 300 range onto four zoom steps 100 apart. The thumb moves freely while
 * dragged. On release, onStopTrackingTouch rounds to the nearest step, snaps the thumb there,
 * stores the step in preferences and applies it to the attached WebView. setWebView must be called
 * first for the page to change, and it only places the thumb at the stored step.
 */
package com.yuntongxun.plugin.common.view.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.SeekBar;

import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.common.utils.ECPreferenceSettings;

/**
 * Font size slider of the in-app browser: four steps (small, normal, large, larger) that snap to
 * their dots. Moving it applies the size to the page at once and keeps it as the browser setting.
 */
public class SubsectionSeekBar extends SeekBar implements SeekBar.OnSeekBarChangeListener {

    /** Text zoom in percent for each step. */
    private static final int[] TEXT_ZOOM = {85, 100, 115, 130};
    private static final int STEP = 100;

    private WebView webView;

    public SubsectionSeekBar(Context context) {
        this(context, null);
    }

    public SubsectionSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Three gaps of STEP give a maximum of 300, so step n sits at progress n*100.
        setMax((TEXT_ZOOM.length - 1) * STEP);
        setProgressDrawable(new SubsectionDrawable(this, TEXT_ZOOM.length, 0xFFBBBBBB, 0xFF888888));
        setOnSeekBarChangeListener(this);
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
        int position = AppMgr.getSharedPreferences().getInt(ECPreferenceSettings.SETTINGS_WEBVIEW_SIZE.getId(), 1);
        // The stored step defaults to 1 (zoom 100) and is clamped, so a stale out-of-range value
        // still lands on a dot.
        setProgress(clamp(position) * STEP);
    }

    /** Applies the step at position (0 to 3) to the page. */
    public static void applyTextSize(int position, WebSettings settings, WebView webView) {
        settings.setTextZoom(TEXT_ZOOM[clamp(position)]);
    }

    public static void applyFontSize(int position, WebSettings settings, WebView webView) {
        applyTextSize(position, settings, webView);
    }

    private static int clamp(int position) {
        return Math.max(0, Math.min(TEXT_ZOOM.length - 1, position));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // A release at 170 gives 1.7, which rounds to step 2, snaps to 200 and applies zoom 115.
        int position = clamp(Math.round(getProgress() / (float) STEP));
        setProgress(position * STEP);
        AppMgr.getSharedPreferences().edit().putInt(ECPreferenceSettings.SETTINGS_WEBVIEW_SIZE.getId(), position).apply();
        if (webView != null) {
            applyTextSize(position, webView.getSettings(), webView);
        }
    }
}
