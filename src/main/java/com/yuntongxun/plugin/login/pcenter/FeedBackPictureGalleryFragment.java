/*
 * Shows one feedback picture full screen in a zoomable view. The picture comes from the arguments
 * bundle: newInstance stores it under "MOMENT_PICTURE_INFO" and onCreate reads it back.
 * onActivityCreated then finds the views and starts a Glide load of the picture's URL. The
 * progress bar shows while the load runs and hides once an image arrives or the load fails.
 * Tapping the photo resets the zoom and closes the hosting screen.
 */
package com.yuntongxun.plugin.login.pcenter;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.yuntongxun.plugin.common.presentercore.presenter.BasePresenter;
import com.yuntongxun.plugin.common.ui.CCPFragment;
import com.yuntongxun.plugin.common.view.photoview.PhotoView;
import com.yuntongxun.plugin.common.view.photoview.PhotoViewAttacher;
import com.yuntongxun.plugin.login.R;

/**
 * 图片浏览fragment
 */
public class FeedBackPictureGalleryFragment extends CCPFragment {

    private FeedBackPictureInfo pictureInfo;
    private PhotoView photoView;
    private ProgressBar progressBar;
    /**
     * Create this fragment only through this factory, because onCreate expects the picture in the
     * arguments under this key. The bundle is kept by the framework, so a recreated fragment still
     * finds its picture.
     */
    public static FeedBackPictureGalleryFragment newInstance(FeedBackPictureInfo pictureInfo) {
        Bundle arg = new Bundle();
        arg.putParcelable("MOMENT_PICTURE_INFO", pictureInfo);
        FeedBackPictureGalleryFragment fragment = new FeedBackPictureGalleryFragment();
        fragment.setArguments(arg);
        return fragment;
    }

    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        // getArguments() is only filled when the fragment was built by newInstance.
        pictureInfo = getArguments().getParcelable("MOMENT_PICTURE_INFO");
    }

    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // View lookup waits until here so that the layout from getLayoutId already exists.
        initView();
    }

    private void initView() {
        photoView = (PhotoView) findViewById(R.id.image);
        progressBar = (ProgressBar)findViewById(R.id.loading);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Sets the name that onPhotoTap tests, so on these versions the tap handler leaves
            // through returnResult.
            ViewCompat.setTransitionName(photoView, "share_image");
        }
        photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float v, float v1) {
                // Puts the picture back to fit-center before the screen closes.
                resetScale();
                // The cast requires the host to be FeedBackPictureGalleryPagerActivity.
                // returnResult sends the deleted-picture list back and finishes.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !TextUtils.isEmpty(photoView.getTransitionName())) {
                    ((FeedBackPictureGalleryPagerActivity) getActivity()).returnResult();
                } else {
                    getActivity().finish();
                }
            }
        });
        // thumbnail(0.1f) first shows a copy at a tenth of full size. dontAnimate stops Glide from
        // cross-fading when the full image replaces it.
        Glide.with(getContext())
                .load(pictureInfo.getUrl())
                .dontAnimate()
                .thumbnail(0.1f)
                .into(new ImageViewTarget(photoView) {
                    @Override
                    protected void setResource(Object resource) {
                        // The cast assumes Glide delivered a GlideDrawable, which is the usual
                        // result of loading a URL without asBitmap.
                        showDrawable((GlideDrawable)resource);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        super.onLoadStarted(placeholder);
                        progressBar.setVisibility(View.VISIBLE);
                    }

                    protected void showDrawable(GlideDrawable resource) {
                        photoView.setImageDrawable(resource);
                        // This runs for every delivered resource, the thumbnail included, so the
                        // spinner hides as soon as anything shows.
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        // Hiding the spinner on failure keeps it from spinning forever when the
                        // URL cannot load.
                        progressBar.setVisibility(View.GONE);
                    }
                });
    }

    public void resetScale() {
        // The null check lets callers use this before initView has run.
        if (photoView != null) {
            photoView.setScaleFitCenter(ImageView.ScaleType.FIT_CENTER);
        }
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_picture_gallery;
    }

}
