/*
 * Full-screen pager over the pictures passed in the intent, each page being a
 * FeedBackPictureGalleryFragment. The intent extras give the list, the start index and the type.
 * When the type is 0, a top bar with a delete icon is shown. A confirmed delete moves the current
 * picture from selectedPictures into deletedPictures. The adapter holds that same list, so it sees
 * each removal. The indicator reads "position/count" and updates on page change and after each
 * delete. The back key, a photo tap and removing the last picture all leave through returnResult,
 * which sends deletedPictures with RESULT_OK.
 */
package com.yuntongxun.plugin.login.pcenter;

import android.app.ActionBar;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.yuntongxun.plugin.common.common.dialog.RXAlertDialog;
import com.yuntongxun.plugin.common.common.view.HackyViewPager;
import com.yuntongxun.plugin.common.ui.AbsRongXinActivity;
import com.yuntongxun.plugin.common.ui.tools.StatusBarUtil;
import com.yuntongxun.plugin.login.R;

import java.util.ArrayList;
import java.util.List;

public class FeedBackPictureGalleryPagerActivity extends AbsRongXinActivity {

    private HackyViewPager viewPager;
    private TextView indicatorView;
    private ImageView deleteIcon;

    /**
     * This is the same list object the adapter reads, so a removal here changes what the pager
     * shows after notifyDataSetChanged.
     */
    private ArrayList<FeedBackPictureInfo> selectedPictures;
    private ImagePagerAdapter adapter;
    private int position;
    /**
     * Collects every picture removed during this visit. The caller receives it under
     * "DELETE_PICTURE_LIST".
     */
    private ArrayList<FeedBackPictureInfo> deletedPictures = new ArrayList<>();
    /**
     * A value of 0 shows the delete bar; any other value hides it. The default is 1.
     */
    private int type = 1;

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideSystemBars();
        setContentView(R.layout.activity_picture_gallery);
        StatusBarUtil.setColor(this, Color.BLACK);
        readIntent();
        initViews();

        // A saved position takes priority over the intent's start index, so a recreated activity
        // reopens on the page the user was viewing.
        int position = this.position;
        if (savedInstanceState != null)
            position = savedInstanceState.getInt("STATE_POSITION");

        viewPager.setCurrentItem(position);
        // Called directly because onPageSelected does not fire when the requested item is already
        // current, as with index 0.
        updateIndicator(position);
    }

    private void readIntent() {
        Intent intent = getIntent();
        selectedPictures = intent.getParcelableArrayListExtra("extra_selected_pictures");
        position = intent.getIntExtra("extra_position", 0);
        type = getIntent().getIntExtra("extra_type", 1);
        if (selectedPictures == null || selectedPictures.size() <= 0) {
            finish();
        }
    }

    private void initViews() {
        viewPager = (HackyViewPager) findViewById(R.id.pager);
        indicatorView = (TextView) findViewById(R.id.indicator);
        deleteIcon = (ImageView) findViewById(R.id.delIcon);
        View topLayout = findViewById(R.id.topLayout);
        // 类型为0时显示带删除按钮的顶部栏
        topLayout.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
        deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The adapter is created after this listener in initViews, hence the null guard.
                if (adapter != null) {
                    RXAlertDialog dialog = new RXAlertDialog.Builder(FeedBackPictureGalleryPagerActivity.this)
                            .setTitle(R.string.app_tip)
                            .setMessage("是否删除照片")
                            .setPositiveButton(R.string.app_ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    if (selectedPictures == null || selectedPictures.size() <= 0) {
                                        returnResult();
                                        return;
                                    }
                                    // The pager index matches the list index because the adapter
                                    // reads the list in order.
                                    FeedBackPictureInfo deletePicture = selectedPictures.get(viewPager.getCurrentItem());
                                    deletedPictures.add(deletePicture);
                                    // remove(Object) uses FeedBackPictureInfo.equals (same url and
                                    // type) and drops the first matching entry.
                                    selectedPictures.remove(deletePicture);
                                    // Deleting the last picture leaves nothing to show, so the
                                    // screen closes with the result.
                                    if (selectedPictures.size() <= 0) {
                                        returnResult();
                                    } else {
                                        // Because getItemPosition returns POSITION_NONE, every
                                        // page is rebuilt. Example: with 3 pictures and index 1
                                        // deleted, the pager stays at index 1, now showing the
                                        // former third picture, and the indicator reads 2 of 2.
                                        adapter.notifyDataSetChanged();
                                        updateIndicator(viewPager.getCurrentItem());
                                    }
                                }
                            })
                            .create();
                    if (dialog != null) {
                        dialog.show();
                    }
                }
            }
        });
        adapter = new ImagePagerAdapter(getSupportFragmentManager(), selectedPictures);

        viewPager.setAdapter(adapter);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    @Override
    protected boolean isEnableSwipe() {
        return false;
    }

    public void hideSystemBars() {
        // Before Jelly Bean, only the window fullscreen flag is set. Later versions let content
        // lay out under the status bar and also hide the action bar.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
            ActionBar ab = getActionBar();
            if (ab != null) {
                ab.hide();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The saved index is read back in onCreate under the same key.
        outState.putInt("STATE_POSITION", viewPager.getCurrentItem());
    }

    public void finish() {
        super.finish();
        // Turns off the exit animation for every finish, including the one in returnResult.
        overridePendingTransition(0, 0);
    }

    public void onBackPressed() {
        super.onBackPressed();
        ActivityCompat.finishAfterTransition(this);
    }

    private void updateIndicator(int position) {
        // Formats the 1-based position and the adapter count. For index 0 of 3 pictures, the
        // values passed are 1 and 3.
        CharSequence indicatorText = getString(R.string.viewpager_indicator, (position + 1), viewPager.getAdapter().getCount());
        SpannableString spannableString = new SpannableString(indicatorText);
        // Enlarges everything before the first "/" by 1.5x, so the formatted resource text must
        // contain a "/".
        spannableString.setSpan(new RelativeSizeSpan(1.5f), 0, indicatorText.toString().indexOf("/"), Spanned.SPAN_PRIORITY);
        indicatorView.setText(spannableString);
    }

    private class ImagePagerAdapter extends FragmentStatePagerAdapter {
        private List<FeedBackPictureInfo> pictures;

        public ImagePagerAdapter(FragmentManager fm, List<FeedBackPictureInfo> pictures) {
            super(fm);
            this.pictures = pictures;
        }

        public int getCount() {
            if (pictures == null)
                return 0;
            return pictures.size();
        }

        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged,
            // so a deleted picture's page does not linger.
            return POSITION_NONE;
        }

        public Fragment getItem(int i) {
            // Each page gets a new fragment. FragmentStatePagerAdapter may destroy off-screen
            // fragments and keep only their saved state.
            return FeedBackPictureGalleryFragment.newInstance(pictures.get(i));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = false;
        // The back key goes through returnResult rather than the default back handling, so
        // deletions are always reported to the caller.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnResult();
            consumed = true;
        } else {
            consumed = super.onKeyDown(keyCode, event);
        }
        return consumed;
    }

    public void returnResult() {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("DELETE_PICTURE_LIST", deletedPictures);
        setResult(RESULT_OK, intent);
        finish();
    }
}
