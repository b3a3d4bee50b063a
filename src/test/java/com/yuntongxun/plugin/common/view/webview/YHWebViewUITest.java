/*
 * Opens the in-app browser the way the app does: WebOpenHelper is called on a host activity, the
 * Intent it starts is taken from the host's started queue, and YHWebViewUI is launched from it.
 * One test checks that the given URL reaches the WebView and the title reaches the action bar. The
 * other puts the WebView into fullscreen custom-view mode and checks that Back only leaves that
 * mode.
 */
package com.yuntongxun.plugin.common.view.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.yuntongxun.plugin.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/** The in-app browser, opened the way the app opens it, on a local page. */
@RunWith(RobolectricTestRunner.class)
public class YHWebViewUITest {

    @Test
    public void opensALocalPageUnderItsTitle() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        File page = new File(host.getCacheDir(), "hello.html");
        try (FileOutputStream out = new FileOutputStream(page)) {
            out.write("<html><body>hello</body></html>".getBytes("UTF-8"));
        }
        String url = "file://" + page.getAbsolutePath();

        WebOpenHelper.open(host, url, "本地页面");
        Intent intent = shadowOf(host).getNextStartedActivity();
        YHWebViewUI browser = Robolectric.buildActivity(YHWebViewUI.class, intent).setup().get();

        assertEquals(url, shadowOf(browser.webView).getLastLoadedUrl());
        assertEquals("本地页面", ((TextView) browser.findViewById(R.id.ytx_action_title)).getText().toString());
    }

    @Test
    public void backLeavesAFullscreenVideoAndKeepsTheBrowser() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WebOpenHelper.open(host, "file:///android_asset/none.html", "视频");
        YHWebViewUI browser = Robolectric.buildActivity(YHWebViewUI.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // A bare View with a no-op hide callback is enough to enter fullscreen through the chrome
        // client the browser installed.
        shadowOf(browser.webView).getWebChromeClient().onShowCustomView(new View(browser), () -> { });

        browser.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        // Back has to be consumed by leaving fullscreen, so the activity keeps running.
        assertFalse(browser.isFinishing());
        assertFalse(browser.webView.hasCustomView());
    }
}
