/*
 * Shows one chat message's image or video as a page of a gallery pager, built from an RXMessage
 * passed in the fragment arguments. onCreate reads the message, and onActivityCreated then binds
 * the views, attaches listeners and loads the media, in that order. Images come from the local
 * file or a remote URL through Glide and land in the PhotoView, or in the
 * SubsamplingScaleImageView when a side exceeds 8000 pixels; received images downloaded here get
 * their local path written back to the message database. Video plays only while setUserVisibleHint
 * reports the page visible, and pauses when it is hidden or stopped. Taps ask the hosting
 * ECImageGalleryPagerActivity2 to finish and long presses open its context menu.
 */
package com.yuntongxun.plugin.im.ui.chatting.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BaseTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.ecsdk.im.ECImageMessageBody;
import com.yuntongxun.plugin.common.common.BackwardSupportUtil;
import com.yuntongxun.plugin.common.common.utils.DemoUtils;
import com.yuntongxun.plugin.common.common.utils.FileAccessor;
import com.yuntongxun.plugin.common.common.utils.FileUtils;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.MimeTypesTools;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.presentercore.presenter.BasePresenter;
import com.yuntongxun.plugin.common.ui.CCPFragment;
import com.yuntongxun.plugin.common.view.photoview.PhotoView;
import com.yuntongxun.plugin.common.view.photoview.PhotoViewAttacher;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.dao.bean.RXMessage;
import com.yuntongxun.plugin.im.dao.dbtools.DBECMessageTools;
import com.yuntongxun.plugin.im.ui.chatting.ECImageGalleryPagerActivity2;
import com.yuntongxun.plugin.im.ui.sight.SectorProgressView;
import com.yuntongxun.plugin.im.ui.sight.scalable.RongXinSightVideoScalableView;

import java.io.File;
import java.io.IOException;

public class ImageGalleryFragment2 extends CCPFragment implements ECImageGalleryPagerActivity2.OnImageViewCallBack {
    private static final String LOG_TAG = "ImageGalleryFragment";

    private RongXinSightVideoScalableView videoView;
    /**
     * 消息体
     */
    private RXMessage message;
    /**
     * 图片加载显示
     */
    private SubsamplingScaleImageView scaleImageView;
    private TextView countDownView;

    private ProgressBar loadingBar;

    /**
     * Set only by setUserVisibleHint; setupViews reads it to decide on the transition name, and
     * loadImage reads it to choose between playing video and loading an image.
     */
    private boolean userVisible;
    private WebView gifView;
    private ImageView playImageView;
    private SectorProgressView progressBar;
    private FrameLayout imageContainer;
    private PhotoView photoView;
    /**
     * Both image and video bodies are cast to this type in setupViews, so it is the single source
     * of the local and remote URLs used by loadImage and playVideo.
     */
    private ECFileMessageBody fileBody;
    private String localPath;
    /**
     * Non-null only for received, non-video messages; when set, loadGif writes the new local URL
     * into it and saves the message to the database.
     */
    private ECImageMessageBody imageBody;

    /**
     * The message is stored under the "ECMessage" key, which onCreate reads back; arguments are
     * kept when the fragment is recreated.
     */
    public static ImageGalleryFragment2 newInstance(RXMessage message) {
        ImageGalleryFragment2 fragment = new ImageGalleryFragment2();
        Bundle bundle = new Bundle();
        bundle.putParcelable("ECMessage", message);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        message = getArguments().getParcelable("ECMessage");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setupViews dereferences the message right away, so a page without one closes before any
        // view lookup.
        if (message == null) {
            finish();
            return;
        }
        // The order is required: setupViews assigns fileBody and every view that setListeners and
        // loadImage use.
        setupViews();
        setListeners();
        loadImage();
    }


    private void setupViews() {
        // When the image body reports isHPicture, the message is re-read from the database by its
        // id, and that copy replaces the one from the arguments before fileBody is taken from it.
        if (message.getType() == ECMessage.Type.IMAGE
                && ((ECImageMessageBody) message.getBody()).isHPicture()) {
            message = DBECMessageTools.getInstance().getMessageByMsgId(message.getMsgId());
        }
        fileBody = (ECFileMessageBody) message.getBody();
        imageContainer = (FrameLayout) findViewById(R.id.image_container);
        scaleImageView = (SubsamplingScaleImageView) findViewById(R.id.subscaleview);
        // Zoom for the large-image view runs from 1x up to 7x, and a double tap jumps straight to
        // the 7x maximum.
        scaleImageView.setMinScale(1.0f);
        scaleImageView.setMaxScale(7.0f);
        scaleImageView.setDoubleTapZoomScale(7.0f);
        scaleImageView.setVisibility(View.GONE);
        loadingBar = (ProgressBar) findViewById(R.id.loading);
        countDownView = (TextView) findViewById(R.id.count_down);
        countDownView.setVisibility(View.GONE);
        videoView = (RongXinSightVideoScalableView) findViewById(R.id.video_view);
        playImageView = (ImageView) findViewById(R.id.playImageView);
        // Raising the play icon and the sector progress keeps them drawn above the video and photo
        // views that share the container.
        playImageView.bringToFront();
        progressBar = (SectorProgressView) findViewById(R.id.progress_bar);
        progressBar.bringToFront();
        photoView = (PhotoView) findViewById(R.id.image);
        initGifView();
        localPath = fileBody.getLocalUrl();

        if (message.getType() == ECMessage.Type.VIDEO) {

            try {
                // An IOException here is only printed; playVideo sets the data source again before
                // it prepares and starts playback.
                videoView.setDataSource(localPath);
            } catch (IOException e) {
                e.printStackTrace();
            }
            videoView.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.GONE);
            photoView.setVisibility(View.GONE);

        } else {

            videoView.setVisibility(View.GONE);
            photoView.setVisibility(View.VISIBLE);
            // Sent images leave imageBody null, so loadGif never rewrites their database record.
            if (message.getDirection() == ECMessage.Direction.RECEIVE) {
                imageBody = (ECImageMessageBody) message.getBody();
            }

        }

        // The shared-element name "share_image" goes to the visible view, video or photo, only for
        // a non-burn message on a visible page on API 21 or later.
        if (!message.isBurnMessage() && userVisible) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (message.getType() == ECMessage.Type.VIDEO) {
                    ViewCompat.setTransitionName(videoView, "share_image");
                } else {
                    ViewCompat.setTransitionName(photoView, "share_image");
                }
            }
        }
    }

    private void setListeners() {
        countDownView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // When the countdown text becomes exactly "1", the finish is posted to the view's
                // queue so it runs after the current text change has finished dispatching.
                if (!TextUtils.isEmpty(s) && "1".equals(s.toString())) {

                    countDownView.post(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.d(LOG_TAG, "count_down.post finish Activity");
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        }
                    });
                }
            }
        });
        // A tap on the large-image view first resets the PhotoView zoom to fit-center and then
        // asks the host activity to finish.
        scaleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetScale();
                if (getActivity() != null && getActivity() instanceof ECImageGalleryPagerActivity2) {
                    ((ECImageGalleryPagerActivity2) getActivity()).onFinish();
                }
            }
        });

        photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                resetScale();
                if (getActivity() != null && getActivity() instanceof ECImageGalleryPagerActivity2) {
                    ((ECImageGalleryPagerActivity2) getActivity()).onFinish();
                }
            }
        });
        // Video taps skip the zoom reset because no zoomed image is involved.
        videoView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (getActivity() != null && getActivity() instanceof ECImageGalleryPagerActivity2) {
                    ((ECImageGalleryPagerActivity2) getActivity()).onFinish();
                }
            }
        });
        // Returning true consumes the long press, so no click is delivered after the context menu
        // is requested.
        scaleImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (getActivity() != null && getActivity() instanceof ECImageGalleryPagerActivity2) {
                    ((ECImageGalleryPagerActivity2) getActivity()).showContextMenu(
                            message
                    );
                }
                return true;
            }
        });
        photoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (getActivity() != null && getActivity() instanceof ECImageGalleryPagerActivity2) {
                    ((ECImageGalleryPagerActivity2) getActivity()).showContextMenu(
                            message
                    );
                }
                return true;
            }
        });
        videoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (getActivity() != null && getActivity() instanceof ECImageGalleryPagerActivity2) {
                    ((ECImageGalleryPagerActivity2) getActivity()).showContextMenu(
                            message
                    );
                }
                return true;
            }
        });

    }

    /**
     * Picks a source. A local file whose MIME type contains "gif" goes straight into photoView. A
     * local non-gif file whose remote URL contains ".gif" is fetched again from the remote through
     * loadGif. Any other local file is downloaded through createDownloadTarget to showImage. With
     * no local file, a remote URL starting with "http" goes to loadGif. Otherwise nothing is
     * requested.
     */
    private void loadImage() {

        // A video page that is not yet visible takes the image branch, so its file is handed to
        // Glide like an image until setUserVisibleHint calls playVideo.
        if (message.getType() == ECMessage.Type.VIDEO && userVisible) {
            playVideo();
        } else {
            playImageView.setVisibility(View.GONE);
            videoView.setVisibility(View.GONE);
            photoView.setVisibility(View.VISIBLE);
            String path = fileBody.getLocalUrl();
            String remoteUrl = fileBody.getRemoteUrl();

            if (!BackwardSupportUtil.isNullOrEmpty(path) && new File(path).exists()) {
                String mimeType = MimeTypesTools.getMimeType(getContext(), path);
                if (!TextUtil.isEmpty(mimeType) && mimeType.contains("gif")) {
                    Glide.with(getActivity())
                            .load(path)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(photoView);
                } else {
                    if (!TextUtil.isEmpty(remoteUrl) && remoteUrl.contains(".gif")) {
                        loadGif(remoteUrl);
                    } else {
                        Glide.with(getActivity())
                                .load(path)
                                .downloadOnly(createDownloadTarget());
                    }

                }
            } else if (!BackwardSupportUtil.isNullOrEmpty(remoteUrl) && remoteUrl.startsWith("http")) {
                loadGif(remoteUrl);
            }
        }
    }

    /**
     * Downloads the remote URL to a file with Glide and handles two cases. A received image whose
     * remote URL contains ".gif" is copied into the image directory, and the copy's path is
     * recorded and shown animated in photoView. Any other file goes through showImage. Received
     * images are then saved to the database with their new local URL.
     */
    private void loadGif(String remoteUrl) {
        Glide.with(getActivity())
                .load(remoteUrl)
                .downloadOnly(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                        // onDestroyView nulls scaleImageView, so a download that completes after
                        // the view is gone returns here without touching views.
                        if (scaleImageView == null) {
                            return;
                        }
                        File targetFile = resource;
                        // 下载完成，显示图片
                        if (imageBody != null && imageBody.getRemoteUrl().contains(".gif")) {

                            String filename = resource.getPath();
                            String receivedName = imageBody.getFileName();
                            // getName drops any directory part, so "a/b/c.gif" becomes "c.gif"; an
                            // empty name, ".", or ".." is replaced by the current millisecond time
                            // plus ".gif".
                            String baseName = TextUtils.isEmpty(receivedName) ? null : new File(receivedName).getName();
                            String newFileName = (TextUtils.isEmpty(baseName) || ".".equals(baseName) || "..".equals(baseName)) ?
                                    System.currentTimeMillis() + ".gif" : baseName;
                            // Passes the bytes read from Glide's cached download to copyFile,
                            // which writes them under newFileName in the image directory.
                            FileUtils.copyFile(FileAccessor.getImagePathName().getAbsolutePath(), newFileName,
                                    FileUtils.readFlieToByte(filename, 0, FileUtils.decodeFileLength(filename)));

                            File file = new File(FileAccessor.getImagePathName().getAbsoluteFile() + "/" + newFileName);
                            // If the copy is not found on disk, the local URL falls back to
                            // Glide's cache file, so the message still points at a readable file.
                            if (!file.exists()) {
                                imageBody.setLocalUrl(resource.getAbsolutePath());
                            } else {
                                imageBody.setLocalUrl(file.getAbsolutePath());
                            }
                            imageBody.setFileName(newFileName);
                            loadingBar.setVisibility(View.GONE);
                            scaleImageView.setVisibility(View.GONE);
                            photoView.setVisibility(View.VISIBLE);
                            Glide.with(getContext())
                                    .load(imageBody.getLocalUrl())
                                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                    .into(photoView);
                        } else {
                            showImage(targetFile);
                            // Only image messages with a received body get the cache path
                            // recorded, and the database update below persists it.
                            if (message.getType() == ECMessage.Type.IMAGE && imageBody != null) {
                                imageBody.setLocalUrl(targetFile.getAbsolutePath());
                            }
                        }

                        if (imageBody != null) {
                            message.setBody(imageBody);
                            DBECMessageTools.getInstance().updateMessage(message);
                        }

                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        LogUtil.d(LOG_TAG, "Glide onStart");
                    }

                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        super.onLoadStarted(placeholder);
                        LogUtil.d(LOG_TAG, "Glide onLoadStarted");
                        // The loading bar appears when the download starts; the gif branch,
                        // showImage and onLoadFailed each hide it again.
                        loadingBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        LogUtil.d(LOG_TAG, "Glide onLoadFailed");
                        // A failed download leaves the failure drawable in photoView instead of an
                        // empty page.
                        photoView.setImageResource(R.drawable.circle_image_load_fail);
                        loadingBar.setVisibility(View.GONE);
                    }
                });

    }

    /**
     * Used for local non-gif files; unlike loadGif, it only displays the result and writes nothing
     * to the message or the database.
     */
    public BaseTarget<File> createDownloadTarget() {

        return new SimpleTarget<File>() {
            @Override
            public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                if (scaleImageView == null) {
                    return;
                }
                // 下载完成，显示图片
                showImage(resource);
            }

            @Override
            public void onStart() {
                super.onStart();
                LogUtil.d(LOG_TAG, "Glide onStart");
            }

            @Override
            public void onLoadStarted(Drawable placeholder) {
                super.onLoadStarted(placeholder);
                LogUtil.d(LOG_TAG, "Glide onLoadStarted");
                loadingBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                LogUtil.d(LOG_TAG, "Glide onLoadFailed");
                photoView.setImageResource(R.drawable.circle_image_load_fail);
                loadingBar.setVisibility(View.GONE);
            }
        };
    }

    /**
     * 显示图片
     *
     * @param resource
     */
    private void showImage(File resource) {

        // Reads the file's dimensions and chooses a view: for example, 1000x9000 exceeds 8000 and
        // goes to the tiled SubsamplingScaleImageView, while 4000x3000 is decoded into photoView.
        BitmapFactory.Options bitmapOptions = DemoUtils.getBitmapOptions(resource.getAbsolutePath());
        if (bitmapOptions.outHeight > 8000 || bitmapOptions.outWidth > 8000) {

            scaleImageView.setImage(ImageSource.uri(Uri.fromFile(resource)));
            photoView.setVisibility(View.GONE);
            scaleImageView.setVisibility(View.VISIBLE);
        } else {

            photoView.setImageURI(Uri.fromFile(resource));
            scaleImageView.setVisibility(View.GONE);
            photoView.setVisibility(View.VISIBLE);
        }
        loadingBar.setVisibility(View.GONE);
    }

    /**
     * Reports the size of the drawable in photoView, or 0 when there is none, as happens when a
     * large image is shown only in the subsampling view.
     */
    @Override
    public int getImageWidth() {

        return photoView != null && photoView.getDrawable() != null ? photoView.getDrawable().getIntrinsicWidth() : 0;
    }

    @Override
    public int getImageHeight() {

        return photoView != null && photoView.getDrawable() != null ? photoView.getDrawable().getIntrinsicHeight() : 0;
    }

    public void resetScale() {
        if (photoView != null) {
            // Puts photoView back to fit-center, which drops any pinch zoom before the page
            // closes.
            photoView.setScaleFitCenter(ImageView.ScaleType.FIT_CENTER);
        }
    }

    private void pauseVideo() {
        if (videoView != null) {
            try {
                // Any exception from isPlaying or pause is printed and swallowed, so stopping or
                // hiding the page never throws from here.
                if (videoView.isPlaying()) {
                    videoView.pause();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Plays only a file that exists and is non-empty, showing the video view and hiding both image
     * views, then looping playback from the start. If any of these steps throws IOException, Glide
     * decodes the file as a bitmap into the large-image view instead, and the error is logged.
     */
    public void playVideo() {
        if (videoView != null && message.getType() == ECMessage.Type.VIDEO) {
            String localUrl = fileBody.getLocalUrl();
            try {
                File fileToPlay = new File(localUrl);
                if (fileToPlay != null && fileToPlay.exists() && fileToPlay.length() > 0) {

                    videoView.setVisibility(View.VISIBLE);
                    photoView.setVisibility(View.GONE);
                    scaleImageView.setVisibility(View.GONE);

                    videoView.setDataSource(localUrl);
                    videoView.setLooping(true);
                    videoView.prepare();
                    videoView.start();

                }
            } catch (IOException e) {
                /***
                 * 播放异常的走首帧图机制
                 */
                Glide.with(getActivity())
                        .load(localUrl)
                        .asBitmap()
                        .dontAnimate()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource,
                                                        GlideAnimation<? super Bitmap> glideAnimation) {

                                scaleImageView.setImage(ImageSource.bitmap(resource));
                                scaleImageView.setVisibility(View.VISIBLE);
                            }
                        });

                LogUtil.e(LOG_TAG, e.getLocalizedMessage());
            }
        }
    }


    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ytx_image_grallery_fragment;
    }

    private void initGifView() {
        // A background color of 0 is fully transparent, so the WebView does not cover the views
        // behind it.
        gifView = (WebView) findViewById(R.id.web_gif);
        gifView.setBackgroundColor(0);
    }


    @Override
    public void onStop() {
        // Stopping the fragment pauses playback; the next time the page becomes visible,
        // setUserVisibleHint restarts it through playVideo.
        super.onStop();

        pauseVideo();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases view resources: the photo drawable is cleared, and scaleImageView is nulled so
        // that pending Glide callbacks see it as gone. The WebView is detached from the container
        // and destroyed.
        if (photoView != null) {
            photoView.setImageDrawable(null);
        }
        if (scaleImageView != null) {
            scaleImageView = null;
        }
        if (imageContainer != null) {
            imageContainer.removeView(gifView);
        }
        if (gifView != null) {
            gifView.removeAllViews();
            gifView.destroy();
            gifView = null;
        }
    }

    /**
     * The pager calls this as pages scroll into or out of view: a visible page starts its video
     * and a hidden one pauses. The stored flag is also read later by setupViews and loadImage.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        LogUtil.d(LOG_TAG, " setUserVisibleHint " + isVisibleToUser);

        if (userVisible) {

            playVideo();
        } else {

            pauseVideo();
        }
    }

}
