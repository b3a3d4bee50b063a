/*
 * Shows a full-screen, portrait walkthrough whose pages come from PageControlAdapter inside a
 * CCPGallery, with a page indicator and a skip control. Tapping a page moves to the next one by
 * sending the gallery a right-arrow key press. Selecting a page moves the indicator and hides the
 * skip control on the last page, and the skip control finishes the activity. The new_user extra is
 * stored in newUser and logged.
 */
package com.yuntongxun.plugin.login.pcenter;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;

import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.common.utils.ECPreferenceSettings;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.gallery.widget.RXPageControlView;
import com.yuntongxun.plugin.login.R;
import com.yuntongxun.plugin.login.baseview.CCPGallery;
import com.yuntongxun.plugin.login.baseview.PageControlAdapter;

public class WhatsNewActivity extends Activity {

    private static final String TAG = WhatsNewActivity.class
            .getSimpleName();
    private DisplayMetrics displayMetrics;
    private CCPGallery gallery;
    private RXPageControlView pageControl;
    private View skipView;
    private PageControlAdapter adapter;
    public boolean newUser;
    public View contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set the first-use flag to false
        AppMgr.savePreference(ECPreferenceSettings.SETTINGS_FIRST_USE, false);

        // requestWindowFeature must be called before setContentView, or Android throws when the
        // feature is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        newUser = getIntent().getBooleanExtra("new_user", false);
        if (newUser) {
            LogUtil.d(TAG, "find a new user");
        } else {
            LogUtil.d(TAG, "find an old user");
        }

        LogUtil.d(TAG, "devuser setContentView  WhatsNewActivity");
        setContentView(R.layout.activity_whats_new);

        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        pageControl = (RXPageControlView) findViewById(R.id.ytx_page_control);
        // 跳过
        skipView = findViewById(R.id.ytx_whats_skip_id);
        skipView.setOnClickListener(skipClickListener);
        // 滚动控件,添加移动页面改变图片监听
        gallery = (CCPGallery) findViewById(R.id.what_news_gallery);
        adapter = new PageControlAdapter(WhatsNewActivity.this);
        gallery.setAdapter(adapter);
        gallery.setFadingEdgeLength(0);
        gallery.setSpacing(-1);
        gallery.setFocusable(true);
        gallery.setFocusableInTouchMode(true);
        gallery.setOnItemClickListener(galleryItemClickListener);
        gallery.setOnItemSelectedListener(gallerySelectListener);
        // The indicator is set up only for two or more pages, starting at page 0; with a single
        // page it stays hidden.
        if (adapter.getCount() > 1) {
            pageControl.initPages(adapter.getCount(), 0, R.drawable.ytx_page_indicator_whats);
            pageControl.setVisibility(View.VISIBLE);
        } else {
            pageControl.setVisibility(View.GONE);
        }
    }

    private final OnItemClickListener galleryItemClickListener = new OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // A tap on any page becomes a right-arrow key press on the gallery, so tapping moves
            // forward one page the way a swipe does and then triggers onItemSelected.
            gallery.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);

        }
    };

    private final View.OnClickListener skipClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finish();
        }
    };

    private final OnItemSelectedListener gallerySelectListener = new OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view,
                                   int position, long id) {
            // For example, with 3 pages, positions 0 and 1 show the skip control and position 2
            // hides it. A position at or beyond the count hides the indicator instead.
            if (position < adapter.getCount()) {
                pageControl.setSelectedPage(position);
                if (position == (adapter.getCount() - 1)) {
                    skipView.setVisibility(View.GONE);
                } else {
                    skipView.setVisibility(View.VISIBLE);
                }
            } else {
                pageControl.setVisibility(View.GONE);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }

    };
}
