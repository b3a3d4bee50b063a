/*
 * An ImageView subclass that loads images with Glide and clips them to a mask shape. Both load
 * methods build a Glide request sized by the view's layout params, add an
 * RXMaskImageTransformation carrying the current maskResource, and set the result as the view's
 * drawable. The transformation center-crops the source into an opaque bitmap and then draws the
 * mask with DST_IN, so only the mask's opaque pixels stay visible. maskResource is read when a
 * request is built, so it must be set (by XML attribute or setMaskResource) before the load call.
 * loadImageWithThumbnail sizes output from the image itself without disk caching, while loadImage
 * uses the view size, caches everything and notifies the listener.
 */
package com.yuntongxun.plugin.im.ui.chatting.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.yuntongxun.plugin.common.RongXinApplicationContext;
import com.yuntongxun.plugin.common.common.BackwardSupportUtil;
import com.yuntongxun.plugin.common.common.utils.DensityUtil;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.im.R;

public class RongXinImageView extends ImageView {
    private int maskResource;
    private OnImageBitmapReadyListener listener;

    public RongXinImageView(Context context) {
        this(context, (AttributeSet) null);
    }

    /**
     * Returns the layout width only when it is a positive fixed size; MATCH_PARENT (-1),
     * WRAP_CONTENT (-2) or 0 give Integer.MIN_VALUE, which Glide's override treats as original
     * size. Layout params must already be attached, or getLayoutParams returns null and this
     * throws.
     */
    public int getDisplayWidth() {
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        return layoutParams.width > 0 ? layoutParams.width : -2147483648;
    }

    /**
     * Same rule as getDisplayWidth, applied to the layout height.
     */
    public int getDisplayHeight() {
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        return layoutParams.height > 0 ? layoutParams.height : -2147483648;
    }

    public RongXinImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Index 0 of the styleable is read as the mask drawable id; 0 means no mask attribute was
        // given.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RongXinImageView, 0, 0);
        if (typedArray != null) {
            this.maskResource = typedArray.getResourceId(0, 0);
            typedArray.recycle();
        }

    }

    /**
     * Affects only loads started after this call, because each request builds its own
     * transformation from the field.
     */
    public void setMaskResource(int maskResource) {
        this.maskResource = maskResource;
    }

    public void loadImageWithThumbnail(Context context, String thumbnailUrl, String url) {
        try {
            DrawableRequestBuilder builder;
            // With a non-empty thumbnail URL, Glide shows the thumbnail request's result until the
            // full image arrives; the mask transformation is added to the full request.
            if (BackwardSupportUtil.isNotEmpty(thumbnailUrl)) {
                DrawableTypeRequest thumbnailRequest = Glide.with(context).load(thumbnailUrl);
                builder = Glide.with(context).load(url).thumbnail(thumbnailRequest);
            } else {
                builder = Glide.with(context).load(url);
            }

            // useViewSize false makes transform size the output from the decoded image rather than
            // the view, and DiskCacheStrategy.NONE means every call fetches and transforms again.
            builder.bitmapTransform(new Transformation[]{new RXMaskImageTransformation(context, this, this.maskResource, false),}).diskCacheStrategy(DiskCacheStrategy.NONE).override(this.getDisplayWidth(), this.getDisplayHeight()).into(new ImageViewTarget(this) {
                protected void setResource(Object resource) {
                    this.showDrawable((GlideDrawable) resource);
                }

                protected void showDrawable(GlideDrawable resource) {
                    RongXinImageView.this.setImageDrawable(resource);
                    // The masked bitmap's size comes from the image, so the view is asked to
                    // measure again against its new drawable.
                    RongXinImageView.this.requestLayout();
                }
            });
        } catch (Exception exception) {
            // Only exceptions thrown while building the request are caught here; the load itself
            // runs later inside Glide.
            ThrowableExtension.printStackTrace(exception);
        }

    }

    public void loadImage(Context context, String file) {
        try {
            // useViewSize true makes transform use the view's current width and height, and the
            // view size is part of getId, so each view size gets its own cache entry.
            Glide.with(context).load(file).bitmapTransform(new RXMaskImageTransformation(context, this, RongXinImageView.this.maskResource, true)).diskCacheStrategy(DiskCacheStrategy.ALL).override(this.getDisplayWidth(), RongXinImageView.this.getDisplayHeight()).into(new ImageViewTarget(this) {
                protected void setResource(Object resource) {
                    this.showDrawable((GlideDrawable) resource);
                }

                protected void showDrawable(GlideDrawable resource) {
                    RongXinImageView.this.setImageDrawable(resource);
                    // Called each time a drawable is set, so the listener sees the image already
                    // shown.
                    if (RongXinImageView.this.listener != null) {
                        RongXinImageView.this.listener.onImageBitmapReady();
                    }
                }
            });
        } catch (Exception exception) {
            ThrowableExtension.printStackTrace(exception);
        }

    }

    public void setOnImageBitmapReadyListener(OnImageBitmapReadyListener listener) {
        this.listener = listener;
    }

    public interface OnImageBitmapReadyListener {
        void onImageBitmapReady();
    }

    private static class RXMaskImageTransformation implements Transformation<Bitmap> {
        private NinePatchDrawable maskDrawable;
        private Bitmap maskBitmap;
        private Context appContext;
        private int maskId;
        private Paint dstInPaint;
        private Paint bitmapPaint;
        private ImageView imageView;
        private BitmapPool bitmapPool;
        private Matrix matrix;
        private static Paint srcInPaint = new Paint(1);
        private boolean useViewSize = false;

        static {
            srcInPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        }

        /**
         * The mask is decoded once per transformation. If the decoded bitmap carries a valid
         * nine-patch chunk it is wrapped in a NinePatchDrawable so it can stretch to any output
         * size; otherwise the plain bitmap is used at its own size.
         */
        RXMaskImageTransformation(Context context, BitmapPool bitmapPool, int maskId) {
            this.bitmapPool = bitmapPool;
            // getId resolves the mask's resource name through this context.
            this.appContext = context.getApplicationContext();
            this.maskId = maskId;
            this.matrix = new Matrix();
            this.bitmapPaint = new Paint(1);
            this.maskBitmap = BitmapFactory.decodeResource(context.getResources(), maskId);
            byte[] ninePatchChunk = this.maskBitmap != null ? this.maskBitmap.getNinePatchChunk() : null;
            if (ninePatchChunk != null && NinePatch.isNinePatchChunk(ninePatchChunk)) {
                this.maskDrawable = new NinePatchDrawable(context.getResources(), this.maskBitmap, ninePatchChunk, new Rect(), (String) null);
            }

        }

        RXMaskImageTransformation(Context context, ImageView imageView, int maskId, boolean useViewSize) {
            this(context, Glide.get(context).getBitmapPool(), maskId);
            this.imageView = imageView;
            this.useViewSize = useViewSize;
        }

        public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
            Bitmap source = resource.get();
            // When useViewSize is true the view must already be laid out, since a 0 width or
            // height cannot be passed to Bitmap.createBitmap.
            int width = this.imageView.getWidth();
            int height = this.imageView.getHeight();
            LogUtil.d("Sample.RongXinImageView", "transform width " + width + " , height " + height + " , " + this.getId());

            // Image-based sizing: scale down so the longer side fits 150dp, then raise each side
            // to at least 75dp. Example at density 2: a 600x400 source gives ratio 300/600 = 0.5,
            // so 300x200; a 100x1000 source gives ratio 300/1000 = 0.3, so 30x300, then width is
            // raised to 150, giving 150x300.
            if (!this.useViewSize) {
                width = source.getWidth();
                height = source.getHeight();

                // 压缩大图 start
                float density = DensityUtil.getDensity(RongXinApplicationContext.getContext());
                float maxWidth = 150.0F * density;
                float maxHeight = 150.0F * density;
                if(width >= maxWidth || height>= maxHeight){
                    float ration;
                    if(height> width){
                        ration= maxHeight / height;
                    }else{
                        ration = maxWidth / width;

                    }
                    width = (int)(width * ration);
                    height = (int)(height * ration);
                }
                // 压缩 end
                // 设置图片宽度 start
                if(width < 75.0F * density){
                    LogUtil.d("Sample.RongXinImageView","pic to small width is " + width);
                    width = (int) (75.0F * density);
                }
                if(height< 75.0F * density){
                    LogUtil.d("Sample.RongXinImageView","pic to small height is" + height);
                    height = (int)(75.0F * density);
                }

                // 设置图片宽度 end
            }


            // A pooled bitmap can hold old pixels, which is why it is filled before drawing.
            Bitmap result = this.bitmapPool.get(width, height, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }

            boolean matchesSize = result != null && result.getWidth() == width && result.getHeight() == height;
            Canvas canvas = new Canvas(result);
            if (matchesSize) {
                // Fills with opaque black so no leftover pooled content shows through where the
                // scaled source does not cover.
                canvas.drawColor(-16777216);
            }

            this.matrix.reset();
            int sourceWidth = source.getWidth();
            int sourceHeight = source.getHeight();
            float scale;
            float dx;
            float dy;
            // Center-crop: the side that is relatively shorter fills the output and the other is
            // centered and cut. Example: source 400x300 into 200x200 gives 80000 > 60000, so scale
            // = 200/300 ≈ 0.667 and dx = (200 − 266.7) × 0.5 ≈ −33.3, which rounds to (int)(−32.8)
            // = −32.
            if (sourceWidth * height > width * sourceHeight) {
                scale = (float) height / (float) sourceHeight;
                dy = 0.0F;
                dx = ((float) width - (float) sourceWidth * scale) * 0.5F;
            } else {
                scale = (float) width / (float) sourceWidth;
                dx = 0.0F;
                dy = ((float) height - (float) sourceHeight * scale) * 0.5F;
            }

            this.matrix.setScale(scale, scale);
            // Offsets are rounded to whole pixels before translating.
            this.matrix.postTranslate((float) ((int) (dx + 0.5F)), (float) ((int) (dy + 0.5F)));
            canvas.save();
            canvas.concat(this.matrix);
            canvas.drawBitmap(source, 0.0F, 0.0F, this.bitmapPaint);
            canvas.restore();
            // DST_IN keeps the drawn image only where the mask is opaque. The nine-patch is
            // stretched to the full output, while a plain mask bitmap is drawn at its own size at
            // the origin and changes only the area it covers.
            if (this.maskDrawable != null) {
                // The drawable is shared by every transform call on this instance, so its paint
                // mode is set each time before drawing.
                this.maskDrawable.getPaint().setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                this.maskDrawable.setBounds(0, 0, width, height);
                this.maskDrawable.draw(canvas);
            } else if (this.maskBitmap != null) {
                if (this.dstInPaint == null) {
                    this.dstInPaint = new Paint(1);
                    this.dstInPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                }

                canvas.drawBitmap(this.maskBitmap, 0.0F, 0.0F, this.dstInPaint);
            }

            // Wrapping with the pool lets Glide return the bitmap to the pool when the resource is
            // released.
            return BitmapResource.obtain(result, this.bitmapPool);
        }

        /**
         * This is the cache key. It holds the mask's resource name and, when the view size is used,
         * the view's width and height. An invalid nonzero maskId makes getResourceEntryName throw.
         */
        public String getId() {
            return "RXMaskImageTransformation(maskId=" + (this.maskId != 0 ? this.appContext.getResources().getResourceEntryName(this.maskId) : "0") + (this.useViewSize ? ",size=" + this.imageView.getWidth() + "x" + this.imageView.getHeight() : "") + ")";
        }
    }
}
