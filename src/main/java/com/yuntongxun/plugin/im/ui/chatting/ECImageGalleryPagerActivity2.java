/*
 * Shows chat image and video messages full screen, one per page, in a pager whose pages come
 * either from a database cursor opened around the message id in the intent or from a single
 * message passed in the intent. onCreate must find the views before loading the message data,
 * because loading already hides the save button and indicator; the adapter then reads the
 * activity's cursor field, and both its page builder and its message lookup move that one shared
 * cursor. The first onStart plays an enter animation out of the thumbnail bounds given in the
 * intent, and the back key or onFinish plays the matching exit animation before finishing. Saving
 * goes to background RxJava work, and the original-image button downloads the HD file through the
 * SDK, writes the new size info to the database and rebuilds the pages.
 */
package com.yuntongxun.plugin.im.ui.chatting;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.SdkErrorCode;
import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.ecsdk.im.ECImageMessageBody;
import com.yuntongxun.ecsdk.im.ECVideoMessageBody;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.common.helper.RXContentMenuHelper;
import com.yuntongxun.plugin.common.common.menu.ActionMenu;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.utils.DemoUtils;
import com.yuntongxun.plugin.common.common.utils.FileUtils;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.MD5Util;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.common.utils.UserData;
import com.yuntongxun.plugin.common.common.view.HackyViewPager;
import com.yuntongxun.plugin.common.ui.AbsRongXinActivity;
import com.yuntongxun.plugin.common.ui.tools.ImagePreViewMgr;
import com.yuntongxun.plugin.common.ui.tools.SystemBarHelper;
import com.yuntongxun.plugin.common.utils.MTAReportUtils;
import com.yuntongxun.plugin.gallery.utils.ImagePreviewAnimation;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.dao.bean.RXMessage;
import com.yuntongxun.plugin.im.dao.dbtools.DBECMessageTools;
import com.yuntongxun.plugin.im.manager.IMPluginManager;
import com.yuntongxun.plugin.im.ui.chatting.fragment.ImageGalleryFragment2;
import com.yuntongxun.plugin.im.ui.transmit.ForwardHelper;

import java.io.File;

import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 图片预览界面
 */
public class ECImageGalleryPagerActivity2 extends AbsRongXinActivity {
    private static final String TAG = "ImageGralleryPagerActivity";

    /**
     * Save button; hidden for burn-after-reading messages, for messages this account sent, and
     * when there is no cursor to page through.
     */
    private View saveButton;
    /**
     * Created on the first context menu request and reused afterwards.
     */
    private RXContentMenuHelper menuHelper;

    private HackyViewPager pager;
    /**
     * Rows of the messages that can be paged through; null when only the intent's single message
     * is shown. The adapter reads it directly, and it is closed in onDestroy.
     */
    private Cursor cursor;
    private ImagePagerAdapter adapter;
    private TextView indicator;
    /**
     * Page index at creation, from the cursor's current row, 0 for a single message, or the saved
     * state. Page changes do not update it, so onRestart returns to this page.
     */
    private int position;

    /**
     * Ensures the enter animation and the intent bounds are read only on the first onStart.
     */
    private boolean started = false;
    /**
     * Non-null only when the activity is recreated; the enter animation is skipped then.
     */
    private Bundle savedState;
    private String messageId;
    /**
     * 查看原图按钮
     */
    private TextView originalImageCheck;

    private ImagePreviewAnimation previewAnimation;
    private View pageRoot;
    private ImageView previewHolder;
    /**
     * Thumbnail bounds from the intent, used as the start of the enter animation and as fallback
     * targets for the exit animation.
     */
    private int imageTop;
    private int imageLeft;
    private int imageWidth;
    private int imageHeight;
    /**
     * Posts finish() after the exit animation ends, so it runs outside the animation callback.
     */
    private Handler handler = new Handler();
    /**
     * Size the animation treats as the page; measured from pageRoot and, on exit, recomputed from
     * the photo's aspect ratio.
     */
    private int pagerHeight;
    private int pagerWidth;
    private View pageLayout;
    /**
     * Image size reported by the current page's fragment through OnImageViewCallBack; stays 0 when
     * the fragment does not report one.
     */
    private int photoWidth;
    private int photoHeight;

    @Override
    protected boolean isEnableSwipe() {
        return false;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initViews, since every view lookup depends on it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ytx_image_grallery_container);

        // Constructed before onStart, which sets its thumbnail bounds and page size.
        previewAnimation = new  ImagePreviewAnimation(this);
        // 保存状态
        savedState = savedInstanceState;

        SystemBarHelper.setStatusBarAlpha(this, 0.0f);
        // 初始化视图控件
        initViews();
        // Runs after initViews because it changes the visibility of saveButton and indicator; it
        // may call finish() and leave cursor null.
        loadMessageData();
        // 初始化适配器对象
        adapter = new ImagePagerAdapter(getSupportFragmentManager());
        // With no cursor the adapter shows only the parcelled message, so getCount is 1 when that
        // extra is present and 0 otherwise.
        if (cursor == null) {
            saveButton.setVisibility(View.GONE);
            adapter.setMessage((RXMessage) getIntent().getParcelableExtra("rx_message_info"));
            position = 0;
        } else {
            // The row the cursor currently points at becomes the first page shown.
            position = cursor.getPosition();
        }
        // 设置适配器
        pager.setAdapter(adapter);

        //保存图片
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Saves whatever is on the current page, so the page index is read at click time
                // rather than captured.
                if(adapter != null) {
                    RXMessage amessage = adapter.getMessageAt(pager.getCurrentItem());
                    saveMessageMedia(amessage);
                }
            }
        });
        // 设置查看原始图监听
        originalImageCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is only shown for received HD images (see updateOriginalImageButton),
                // so the current page is an image message when this runs.
                RXMessage amessage = adapter.getMessageAt(pager.getCurrentItem());
                downloadOriginalImage(amessage);
            }
        });

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the counter and the original-image button in step with the visible page.
                updateIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // 恢复状态
        if (savedInstanceState != null) {
            // A saved index from onSaveInstanceState takes precedence over the cursor position.
            position = savedInstanceState.getInt(STATE_POSITION);
        }
        pager.setCurrentItem(position);
        updateIndicator(position);
    }

    /**
     * 获取消息内容
     * @return void
     */
    private void loadMessageData() {
        // message_id drives both the database lookup and the cursor query; rx_message_info, if
        // present, spares the database read.
        messageId = getIntent().getStringExtra("message_id");
        RXMessage message = getIntent().getParcelableExtra("rx_message_info");
        if (message == null) {
            message = DBECMessageTools.getInstance().getMessageByMsgId(messageId);
        }

        // Closing is only possible with neither an id nor a message; finish() does not stop
        // onCreate, which continues after this returns.
        if (messageId == null
                && message == null) {
            finish();
            LogUtil.e(TAG, "exception msgId is null ");
            return;
        }
        if (message != null) {
            //阅后即焚不能保存
            UserData.messagType messageType = message.getMessageType();
            // Burn-after-reading messages get a cursor over this message id only, with save and
            // the page counter hidden so they cannot be kept or browsed.
            if (messageType == UserData.messagType.BurnMsg_OPEN
                    || messageType == UserData.messagType.BurnMsg) {
                cursor = DBECMessageTools.getInstance().queryByMsgId(messageId);
                saveButton.setVisibility(View.INVISIBLE);
                indicator.setVisibility(View.INVISIBLE);
            } else {
                (findViewById(R.id.imagebrower_iv_save)).setVisibility(View.VISIBLE);
                // Other messages get a cursor over the conversation's media around this id.
                cursor = DBECMessageTools.getInstance().getCursorAtMsgId(messageId);
            }
            // Media this account sent is not offered for saving.
            if (message.getSender().equals(AppMgr.getAccount())) {
                saveButton.setVisibility(View.GONE);
            }
            // A null or empty cursor leaves nothing to save; the adapter will still report 0 pages
            // for an empty cursor.
            if (cursor == null || cursor.getCount() == 0) {
                (findViewById(R.id.imagebrower_iv_save)).setVisibility(View.GONE);
                LogUtil.e(TAG, "exception msgId is " + messageId + ",  cursor is null");
            }
        }
    }

    /**
     * 初始化视图控件
     *
     * @return void
     */
    private void initViews() {
        pager = (HackyViewPager) findViewById(R.id.pager);
        indicator = (TextView) findViewById(R.id.indicator);
        saveButton = findViewById(R.id.imagebrower_iv_save);
        previewHolder = (ImageView) findViewById(R.id.ytx_preview_holder);
        pageLayout = findViewById(R.id.imagebrower_layout_pagelayout);
        pageRoot = findViewById(R.id.ytx_page_root);
        originalImageCheck = (TextView) findViewById(R.id.check_original_image);
        originalImageCheck.bringToFront();
    }

    /**
     * 更新索引标签
     */
    private void updateIndicator(int position) {
        // Arguments are 1-based: on the third of seven pages they are 3 and 7.
        String text = getString(R.string.viewpager_indicator, position + 1, pager.getAdapter().getCount());
        SpannableString indicatorSpan = new SpannableString(text);
        // Enlarges the text before the first "/", so the indicator string resource must contain a
        // slash or indexOf returns -1 and the span range is invalid.
        indicatorSpan.setSpan(new RelativeSizeSpan(1.5f), 0, text.toString().indexOf("/"), Spanned.SPAN_PRIORITY);
        indicator.setText(indicatorSpan);
        updateOriginalImageButton();
    }

    /**
     * 更新查看原始图按钮状态
     */
    private void updateOriginalImageButton() {
        // Re-reads the message from the database, because the row the pager built may be older
        // than the latest saved HD flag and length.
        RXMessage imageMessage = adapter.getMessageAt(pager.getCurrentItem());
        imageMessage = DBECMessageTools.getInstance().getMessageByMsgId(imageMessage.getMsgId());
        // The button is hidden for anything that is not a received image, including a message no
        // longer in the database.
        if(imageMessage == null || imageMessage.getType() == null
                || !ECMessage.Type.IMAGE.equals(imageMessage.getType())
                || imageMessage.getDirection() != ECMessage.Direction.RECEIVE) {
            originalImageCheck.setVisibility(View.GONE);
            return;
        }
        ECImageMessageBody imageBody = (ECImageMessageBody) imageMessage.getBody();
        // Shown only while the body still marks an undownloaded HD picture; the label shows the HD
        // file length, formatted by FileUtils.
        originalImageCheck.setVisibility(imageBody.isHPicture() ? View.VISIBLE : View.GONE);
        originalImageCheck.setText(getString(R.string.ytx_chatting_check_original_img, FileUtils.formatFileLength(imageBody.getLength())));
    }

    /**
     * 下载原始图片
     *
     */
    private void downloadOriginalImage(final RXMessage imageMessage) {
        // Rewrites the copied body so the SDK downloads the HD URL instead of the thumbnail.
        final ECMessage message = imageMessage.toECMessage();
        final ECImageMessageBody body = ((ECImageMessageBody) message.getBody());
        body.setRemoteUrl(body.gethDImageURL());
        String md5url = MD5Util.md5(body.gethDImageURL());
        // The target file is named by the MD5 of the HD URL inside the app cache's
        // image_manager_disk_cache folder.
        String cacheLocalUrl = getCacheDir().getAbsolutePath() + "/image_manager_disk_cache/" + md5url;
        body.setLocalUrl(new File(cacheLocalUrl).getAbsolutePath());

        ECDevice.getECChatManager().downloadMediaMessage(message, new ECChatManager.OnDownloadMessageListener() {
            @Override
            public void onDownloadMessageComplete(ECError error, ECMessage ecMessage) {
                MTAReportUtils.getInstance().reportError(error);
                // Any error leaves the button and the stored message untouched, so the user can
                // try again.
                if (!(error.errorCode == SdkErrorCode.REQUEST_SUCCESS)) {
                    return;
                }
                LogUtil.i(TAG, body.getLocalUrl());

                // Decodes the downloaded file's bounds, used only when the body carries no usable
                // size.
                BitmapFactory.Options options = DemoUtils.getBitmapOptions(body.getLocalUrl());
                originalImageCheck.setVisibility(View.GONE);
                int offWidth = body.getWidth();
                int offHeight = body.getHeight();
                // Clears the HD flag so updateOriginalImageButton hides the button for this
                // message afterwards.
                body.setIsHPicture(false);
                // Size and thumbnail key are written in the outWidth/outHeight/THUMBNAIL form; a
                // body of 0x0 falls back to the decoded bounds, for example 1200x900.
                String imgInfo = "outWidth://" + offWidth + ",outHeight://" + offHeight + ",THUMBNAIL://" + imageMessage.getMsgId();
                if (offWidth <= 0 || offHeight <= 0) {
                    imgInfo = "outWidth://" + options.outWidth + ",outHeight://" + options.outHeight + ",THUMBNAIL://" + imageMessage.getMsgId();
                }
                UserData mUserData = UserData.getInstance();
                // UserData is a shared instance, so it is cleared before building this message's
                // info.
                mUserData.clear();
                mUserData.appendUserData(USERDATA_FIELD_IMGINFO,imgInfo);
                imageMessage.setImgInfo(mUserData.create());
                LogUtil.d(TAG, "map imgInfo " + imageMessage.getImgInfo());
                imageMessage.setBody(body);
                DBECMessageTools.getInstance().updateMessage(imageMessage);
                // getItemPosition returns POSITION_NONE, so this rebuilds every page and the
                // current one picks up the HD file.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onProgress(String msgId, int totalByte, int progressByte) {
                // Multiplying by 100L keeps the product in long range for large files; 512000 of
                // 2048000 bytes gives 25.
                long process = progressByte * 100L / totalByte;
                System.out.println("正在下载...(" + process + "%)");
                if (adapter == null || pager == null || originalImageCheck == null) {
                    return;
                }
                // Progress is only shown when the user is still on the page of the message being
                // downloaded.
                if (adapter.getMessageAt(pager.getCurrentItem()).getMsgId().equals(msgId)) {
                    originalImageCheck.setText(process + "%");
                }
            }
        });
    }

    /**
     * Saving needs a remote URL; without one the user is asked to wait for the download.
     */
    private void saveMessageMedia(RXMessage message) {
        ECFileMessageBody body = (ECFileMessageBody) message.getBody();
        String localUrl = body.getRemoteUrl();
        if (TextUtils.isEmpty(localUrl)) {
            ConfToasty.info(R.string.save_img_waite_download);
            return;
        }
        // Images are saved from the URL through Glide, videos from the body's local file, and
        // other bodies are refused.
        if (body instanceof ECImageMessageBody) {
            saveImageFromUrl(localUrl);
        } else if (body instanceof ECVideoMessageBody) {
            saveVideoFromUrl(body.getLocalUrl());
        } else {
            ConfToasty.info("暂不支持该类型文件下载"); // 非图片与视频的消息不支持保存
        }
    }

    /**
     * 保存图片
     */
    @SuppressWarnings("ResultOfMethodCallIgnored")
    private void saveImageFromUrl(String url) {
        // The map step runs on the IO scheduler because future.get() blocks until Glide finishes
        // the download.
        Single.just(null).map(o -> {
            FutureTarget<File> future = Glide
                    .with(ECImageGalleryPagerActivity2.this)
                    .load(url)
                    .downloadOnly(500, 500);
            String path;
            try {
                path = future.get().getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
                // A failed download yields an empty path, which the subscriber treats as nothing
                // to save.
                path = "";
            }
            return path;
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((path) -> {
                    if (!TextUtil.isEmpty(path)) {
                        // GIF URLs go through saveGif and then saveImage as well.
                        if (url.contains(".gif")) {
                            DemoUtils.saveGif(path);
                        }
                        DemoUtils.saveImage(path);
                    }
                });
    }

    /**
     * 保存视频
     */
    private void saveVideoFromUrl(String url) {
        // Copies the video off the main thread; any exception becomes false, and the result is not
        // used.
        Single.just(null).map(o -> {
            boolean result;
            try {
                result = DemoUtils.saveMp4(url);
            } catch (Exception e) {
                e.printStackTrace();
                result = false;
            }
            return result;
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((result) -> {
                });
    }

    /**
     * Burn-after-reading messages get no menu, matching their hidden save button.
     */
    public void showContextMenu(RXMessage message) {
        if (UserData.messagType.BurnMsg == message.getMessageType()
                || UserData.messagType.BurnMsg_OPEN == message.getMessageType()) {
            return;
        }
        if (ECMessage.Type.IMAGE == message.getType()) {
            ECImageMessageBody imageMessageBody = (ECImageMessageBody) message.getBody();
        }
        showActionMenu(message);
    }

    /**
     * 显示操作菜单
     *
     * @return void
     */
    private void showActionMenu(final RXMessage message) {

        // The helper is reused, but both listeners are replaced on each call so they act on this
        // message.
        if (menuHelper == null) {
            menuHelper = new RXContentMenuHelper(this);
        }
        menuHelper.setOnCreateActionMenuListener(new ActionMenu.OnCreateActionMenuListener() {
            @Override
            public void OnCreateActionMenu(ActionMenu menu) {
                // Only forward and save are added to the menu.
                menu.add(MENU_ID_FORWARD, R.string.menu_send_to_friend);
                menu.add(MENU_ID_SAVE_CONTENT, R.string.save_to_local);
            }
        });

        menuHelper.setOnActionMenuItemSelectedListener(new ActionMenu.OnActionMenuItemSelectedListener() {
            @Override
            public void OnActionMenuSelected(MenuItem menuItem, int position) {

                // Item ids come from the constants below; save reuses the same path as the save
                // button.
                switch (menuItem.getItemId()) {
                    case MENU_ID_SAVE_CONTENT: {
                        saveMessageMedia(message);
                    }
                    break;
                    case MENU_ID_FORWARD:
                        ForwardHelper.getInstance().forwardMessage(ECImageGalleryPagerActivity2.this, message);
                        break;
                    case MENU_ID_COLLECT_EMOJI:
                        IMPluginManager.getInstance().collectMessage(ECImageGalleryPagerActivity2.this, message.toECMessage());
                        break;
                }

            }
        });
        // The listeners must be set before the dialog is shown.
        menuHelper.showDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 显式地设置空告知GC可以回收数据
        pager = null;
        // The cursor is owned by this activity, so it is closed here; the adapter must not be used
        // after this.
        if (cursor != null) {
            cursor.close();
        }
        cursor = null;
        // GC
        System.gc();
    }

    /**
     * 记录状态标识
     */
    private static final String STATE_POSITION = "STATE_POSITION";
    /**
     * Menu item ids; they only need to differ from each other.
     */
    private static final int MENU_ID_FORWARD = 2;
    private static final int MENU_ID_COLLECT_EMOJI = 3;
    private static final int MENU_ID_SAVE_CONTENT = 1;
    /**
     * Key under which the image size info is stored in the message's user data.
     */
    private static final String USERDATA_FIELD_IMGINFO = "imginfo";

    /**
     * 支持保存图片状态，以恢复查看图片的索引位置
     *
     * @return void
     */
    @Override
    @SuppressLint("MissingSuperCall")
    public void onSaveInstanceState(Bundle outState) {
        // Only the current page index is written; onCreate reads it back in place of the cursor
        // position.
        outState.putInt(STATE_POSITION, pager.getCurrentItem());
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Handles back on key down and consumes it, so the default back handling never runs and
        // exit always goes through the animation.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            LogUtil.d("dispatchKeyEvent");
            exitWithAnimation();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private void exitWithAnimation() {

        // Starts from the intent bounds; the preview listener, when set, supplies the current
        // page's thumbnail bounds instead, since the user may have paged away from the image that
        // was opened.
        int width = imageWidth;
        int height = imageHeight;
        int left = imageLeft;
        int top = imageTop;

        if(ImagePreViewMgr.previewImageListener != null) {
            RXMessage message = adapter.getMessageAt(pager.getCurrentItem());
            ImagePreViewMgr.ImageEntry entry = ImagePreViewMgr.previewImageListener.getImageEntryByMsgId(message.getMsgId());
            if(entry != null) {
                left = entry.left;
                top = entry.top;
                width = entry.width;
                height = entry.height;
            }
            // The listener is cleared after one use, so later exits fall back to the intent
            // bounds.
            ImagePreViewMgr.previewImageListener = null;
            LogUtil.v(TAG, "jorstin set mOnPreviewImageListener nil ");
        }

        pagerWidth = pageRoot.getWidth();
        pagerHeight = pageRoot.getHeight();
        try {
            // Returns the fragment already attached for the current page, if any; any exception
            // leaves the photo size as it was.
            Fragment fragment = (Fragment) adapter.instantiateItem(pager, pager.getCurrentItem());
            if(fragment != null && fragment instanceof OnImageViewCallBack) {
                photoWidth = ((OnImageViewCallBack) fragment).getImageWidth();
                photoHeight = ((OnImageViewCallBack) fragment).getImageHeight();
                LogUtil.d(TAG, "onImageSize mImageWidth " + photoWidth + " mImageHeight " + photoHeight);
            }
        } catch (Exception excep) {
        }
        // Scales the photo to the page width to find its on-screen height. Example: page
        // 1080x1920, photo 540x1800, scale 2.0, height 3600.
        if(photoWidth > 0 && photoHeight > 0) {
            float scale = pagerWidth / (float) photoWidth;
            pagerHeight = (int) (scale * photoHeight);
            LogUtil.d(TAG, "onPreviewFinish mImageHeight * scale , mPagerHeight " + pagerHeight);
            // A photo taller than the page is clamped to the page height; in the example 3600
            // becomes 1920.
            if(pagerHeight > pageRoot.getHeight()) {
                // For a single page under 2.5 page heights, the thumbnail height shrinks by the
                // same ratio: 300 becomes 1920*300/3600 = 160.
                if (pagerHeight < (pageRoot.getHeight() * 2.5)
                        && adapter.getCount() == 1) {
                    height = pageRoot.getHeight() * height / pagerHeight;
                }
                pagerHeight = pageRoot.getHeight();
                LogUtil.d(TAG, "onPreviewFinish mPagerHeight > mPageRootView.getHeight then , mPagerHeight " + pagerHeight);
            }
        }
        // Page size and thumbnail bounds must be set before the exit animation starts.
        previewAnimation.setPageSize(pagerWidth, pagerHeight);
        previewAnimation.setThumbBounds(left, top, width, height);
        previewAnimation.startExitAnimation(pageRoot, previewHolder, new  ImagePreviewAnimation.OnImagePreviewAnimationListener() {
            @Override
            public void onAnimationStart() {
                // Hides the pager chrome so only the animated image is visible.
                pageLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd() {
                ((ViewGroup) pageRoot.getParent()).setVisibility(View.GONE);
                // finish() is posted rather than called inside the animation callback, and the
                // zero transition stops a second system animation.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                        overridePendingTransition(0, 0);
                    }
                });
            }
        }, new  ImagePreviewAnimation.OnImagePreviewBackListener() {
            @Override
            public void onFinalBounds(int left, int top, int width, int height) {
                LogUtil.d(TAG, "onFinalBounds left "+left + " , top "+top + " , width "+width + " , height "+height);
                // setClipBounds exists only from API 18, so earlier versions skip clipping.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    pageRoot.setClipBounds(new Rect(left, top, width, height));
                }
            }
        });
    }

    @Override
    public void onFinish() {
        // Routes this exit, like the back key, through the exit animation.
        exitWithAnimation();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Only the first start reads the thumbnail bounds and may play the enter animation; later
        // starts just show the pager.
        if(!started) {
            started = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                imageTop = getIntent().getIntExtra("img_gallery_top", 0);
                imageLeft = getIntent().getIntExtra("img_gallery_left", 0);
                imageWidth = getIntent().getIntExtra("img_gallery_width", 0);
                imageHeight = getIntent().getIntExtra("img_gallery_height", 0);
                previewAnimation.setThumbBounds(imageLeft, imageTop, imageWidth, imageHeight);
                if(savedState == null) {
                    // The page size is only known after layout, so the animation starts in the
                    // first pre-draw pass.
                    pageRoot.getViewTreeObserver().addOnPreDrawListener(new  ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            // Removed at once so the animation starts only once.
                            pageRoot.getViewTreeObserver().removeOnPreDrawListener(this);
                            pagerWidth = pageRoot.getWidth();
                            pagerHeight = pageRoot.getHeight();
                            previewAnimation.setPageSize(pagerWidth, pagerHeight);
                            previewAnimation.startEnterAnimation(pageRoot, previewHolder, new  ImagePreviewAnimation.OnImagePreviewAnimationListener() {

                                @Override
                                public void onAnimationStart() {

                                }

                                @Override
                                public void onAnimationEnd() {
                                    if (pageLayout != null) {
                                        pageLayout.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                            // Returning false cancels this frame, so the full page is not drawn
                            // before the animation's first frame.
                            return false;
                        }
                    });
                    // Returns early so pageLayout stays as laid out until the enter animation
                    // ends.
                    return;
                }
            }
        }
        // Reached on recreation, on API levels below 12 and on any later start, showing the pager
        // without animation.
        if (pageLayout != null) {
            pageLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean enableConvertFromTranslucent() {
        return true;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returns to the page index stored at creation, not to the last page viewed.
        pager.setCurrentItem(position);
        updateIndicator(position);
    }

    /**
     * 图片适配器
     */
    public class ImagePagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Set only when there is no cursor; it then serves as page 0.
         */
        private RXMessage message;

        public ImagePagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        public void setMessage(RXMessage message) {
            this.message = message;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public int getCount() {
            if (cursor == null) {
                // Without a cursor the pager has one page if the intent carried a message,
                // otherwise none.
                return message != null ? 1 : 0;
            }
            return cursor.getCount();
        }

        @Override
        public Fragment getItem(int position) {
            RXMessage imageMessage;
            // With a message set, position 0 is that message; all other pages read the cursor.
            if (message != null && position == 0) {
                imageMessage = message;
            } else {
                // Moves the shared cursor; getMessageAt moves the same cursor, so each read must
                // follow its own moveToPosition.
                cursor.moveToPosition(position);
                imageMessage = new RXMessage();
                // The type is set to FILE before reading the row, which may replace it with the
                // stored type.
                imageMessage.setType(ECMessage.Type.FILE);
                imageMessage.readFromCursor(cursor);
            }
            return ImageGalleryFragment2.newInstance(imageMessage);
        }

        @Override
        public int getItemPosition(Object object) {
            // Forces every page to be recreated on notifyDataSetChanged, so updated message data
            // is shown.
            return POSITION_NONE;
        }

        /**
         * 获取消息对象.
         *
         * @param position 索引位置
         * @return RXMessage      消息对象
         */
        public RXMessage getMessageAt(int position) {
            // Builds a fresh message from the row each time, so changes to it are not seen by the
            // pages unless written to the database.
            RXMessage imageMessage;
            if (message != null && position == 0) {
                imageMessage = message;
            } else {
                // With no cursor and no message, readFromCursor is called with null.
                if (cursor != null) {
                    cursor.moveToPosition(position);
                }
                imageMessage = new RXMessage();
                imageMessage.setType(ECMessage.Type.FILE);
                imageMessage.readFromCursor(cursor);
            }
            return imageMessage;
        }
    };

    /**
     * Implemented by page fragments that report their image size, used by exitWithAnimation to
     * size the exit animation.
     */
    public interface OnImageViewCallBack {
        int getImageWidth();
        int getImageHeight();
    }
}
