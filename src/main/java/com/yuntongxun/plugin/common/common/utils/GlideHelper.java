/*
 * Loads avatars and other images into Android ImageViews through Glide, and builds text drawables
 * to show when no image can be loaded. Each loading method first rejects a null context, and on
 * API 17 and above an Activity context that is already destroyed, then rejects a missing target or
 * source before building a Glide request with a cache strategy, optional placeholder and error
 * drawables, and crop-plus-round transforms. The display overloads pack a URL, md5, name and
 * account into an Entry and pass it to one method that fills the optional name and organization
 * TextViews, then either loads the URL keyed by the md5 or falls back to displayDefault.
 * displayDefault and the getDefaultDrawable chain produce a rounded rectangle showing the last two
 * characters of the name or account on a fixed color. GlideCircleTransform is a separate Glide
 * transformation that cuts a bitmap to a centered circle.
 */
package com.yuntongxun.plugin.common.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.signature.StringSignature;
import com.yuntongxun.plugin.common.R;
import com.yuntongxun.plugin.common.RongXinApplicationContext;
import com.yuntongxun.plugin.common.common.BackwardSupportUtil;
import com.yuntongxun.plugin.common.ui.widget.TextDrawable;

/**
 * Android 图片加载
 */
public class GlideHelper {

    private static final String TAG = "RongXin.GlideHelper";

    public static void displayDefault(ImageView imageView, String accountName, String displayName) {
        // -1 is the sentinel the four-argument overload treats as "no value", so the two-argument
        // getDefaultDrawable with its dimension-based text size is used.
        displayDefault(imageView, accountName, displayName, -1);
    }

    /***
     * 显示默认头像
     * @param imageView 显示头像的控件
     * @param accountName 账号名称
     * @param displayName 显示名称
     */
    public static void displayDefault(ImageView imageView, String accountName, String displayName, int defResourceROM) {

        // Nothing is drawn and nothing is thrown; the call only logs.
        if(imageView == null) {
            LogUtil.e(TAG, "displayDefault fail com.yuntongxun.plugin.common.view nil");
            return ;
        }
        // A non-null display name wins over the account. The int argument is handed to
        // getDefaultDrawable as its text size, not used as a resource id.
        if (displayName != null) {
            if(defResourceROM == -1) {
                imageView.setImageDrawable(getDefaultDrawable(displayName, accountName));
            }else{
                imageView.setImageDrawable(getDefaultDrawable(displayName, accountName, defResourceROM));
            }
        }else{
            if(accountName != null) {
                // This one account gets a bundled icon looked up by resource name instead of
                // initials; the return keeps the generic text drawable below from replacing it.
                if(accountName.equals("10087")) {
                    imageView.setImageDrawable(getImageDrawable("transfer_file_icon"));
                    return ;
                }
                imageView.setImageDrawable(getDefaultDrawable(null, accountName));
            }else {
                // With neither name nor account there is no text to draw, so the static portrait
                // resource is shown.
                imageView.setImageResource(R.drawable.personal_center_head_portrait);
            }
        }

    }

    /**
     * Resolves a drawable by its resource name at run time against the application package.
     * getIdentifier yields 0 when the name is unknown, hence the id > 0 test. Any failed lookup,
     * by missing name or by exception, ends in the portrait drawable.
     */
    public static Drawable getImageDrawable(String key) {
        Drawable drawable = null;
        Context context = RongXinApplicationContext.getContext();
        try {

            Resources res = context.getResources();
            int id = res.getIdentifier(key, "drawable", context.getPackageName());
            if (id > 0) {
                drawable = res.getDrawable(id);
            }
        } catch (Exception e) {
            // The message is appended to the tag and logged as a single argument.
            LogUtil.e(TAG + e.getMessage());
        }

        if (drawable == null) {
            drawable = context.getResources().getDrawable(R.drawable.personal_center_head_portrait);
        }

        return drawable;
    }

    /**
     * Passes 0 as both the placeholder and the error resource.
     */
    public static void displayImage(Context context, String path, ImageView imageView) {
        displayImage(context, path, imageView, 0);
    }

    public static void displayImage(Context context, String path, ImageView imageView, int  placeHolder) {
        if(context == null) {
            LogUtil.e(TAG, "displayImage fail , context null");
            return ;
        }

        // Glide.with refuses to start a load for a destroyed Activity, so the request is skipped
        // here. Activity.isDestroyed exists only from API 17, so on older devices this check is
        // bypassed.
        if(context instanceof Activity) {
            Activity activityObj = (Activity)context;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (activityObj.isDestroyed()) {
                    LogUtil.e(TAG, "You cannot start a load for a destroyed activity");
                    return;
                }
            }
        }


        // A blank path or a missing view ends the call after logging; no placeholder is set in
        // that case.
        if(BackwardSupportUtil.isNullOrEmpty(path) || imageView == null) {
            LogUtil.e(TAG, "displayImage fail , url "+path+" , imageView "+imageView);
            return ;
        }

        // DiskCacheStrategy.ALL keeps both the downloaded data and the decoded result on disk. The
        // same resource serves while loading and on failure.
        Glide.with(context)
                .load(path)
                .dontAnimate()
                .placeholder(placeHolder)
                .error(placeHolder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);


    }

    /**
     * Same guards as displayImage, but with no placeholder or error drawable.
     * DiskCacheStrategy.SOURCE stores only the original data, not a transformed result.
     */
    public static void displayGifImage(Context context, String path, ImageView imageView)  {
        if(context == null) {
            LogUtil.e(TAG, "displayImage fail , context null");
            return ;

        }
        if(context instanceof Activity) {
            Activity activityObj = (Activity)context;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (activityObj.isDestroyed()) {
                    LogUtil.e(TAG, "You cannot start a load for a destroyed activity");
                    return;
                }
            }
        }

        if(BackwardSupportUtil.isNullOrEmpty(path) || imageView == null) {
            LogUtil.e(TAG, "displayImage fail , url "+path+" , imageView "+imageView);
            return ;
        }

        Glide.with(context)
                .load(path)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(imageView);
    }

    /**
     * Uri form of the GIF loader; the source is rejected only when the Uri is null, since there is
     * no string to test for emptiness.
     */
    public static void displayGifImage(Context context, Uri uri, ImageView imageView) {
        if(context == null) {
            LogUtil.e(TAG, "displayImage fail , context null");
            return ;

        }

        if(context instanceof Activity) {
            Activity activityObj = (Activity)context;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (activityObj.isDestroyed()) {
                    LogUtil.e(TAG, "You cannot start a load for a destroyed activity");
                    return;
                }
            }
        }

        if(uri == null || imageView == null) {
            LogUtil.e(TAG, "displayImage fail , url "+uri+" , imageView "+imageView);
            return ;
        }


        Glide.with(context)
                .load(uri)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(imageView);
    }
    /**
     * The transforms run in the order given: CenterCrop first fills the target size, then
     * GlideRoundTransform rounds the corners with its default settings. Both are built from the
     * application context rather than the caller's context.
     */
    public static void displayNormalPhoto(Context context, String url, ImageView imageView, int defResource) {

        if(context == null) {
            LogUtil.e(TAG, "displayNormalPhoto fail context nil");
            return ;
        }
        if(context instanceof Activity) {
            Activity activityObj = (Activity)context;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (activityObj.isDestroyed()) {
                    LogUtil.e(TAG, "You cannot start a load for a destroyed activity");
                    return;
                }
            }
        }

        if (BackwardSupportUtil.isNullOrEmpty(url) || imageView == null) {
            LogUtil.e(TAG, "displayNormalPhoto fail com.yuntongxun.plugin.common.view nil and , url "+url);
            return ;
        }

        LogUtil.i(TAG, " display normal photo url "+url+" , defResource "+defResource);

        Glide.with(context)
                .load(url)
                .dontAnimate()
                .placeholder(defResource)
                .error(defResource)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new CenterCrop(RongXinApplicationContext.getContext()), new GlideRoundTransform(RongXinApplicationContext.getContext()))
                .into(imageView);

    }

    /**
     * -1 asks the five-argument overload for its default corner of 3.
     */
    public static void displayNormalPhoto(Context context, String url, ImageView imageView, Drawable drawable) {
        displayNormalPhoto(context, url, imageView, drawable, -1);
    }

    /**
     * Unlike the int-resource overload, only the view is checked here; a null or empty url is
     * still handed to Glide, with the drawable set as both placeholder and error image.
     */
    public static void displayNormalPhoto(Context context, String url, ImageView imageView, Drawable drawable, int corner) {
        if(context == null) {
            LogUtil.e(TAG, "displayNormalPhoto fail context nil");
            return ;
        }
        if(context instanceof Activity) {
            Activity activityObj = (Activity)context;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (activityObj.isDestroyed()) {
                    LogUtil.e(TAG, "You cannot start a load for a destroyed activity");
                    return;
                }
            }
        }

        if (imageView == null) {
            LogUtil.e(TAG, "displayNormalPhoto fail com.yuntongxun.plugin.common.view nil and , url "+url);
            return ;
        }

        LogUtil.d(TAG, " display normal photo url "+url+" ,imageview "+imageView);
        // Only negative corners are replaced: corner -1 becomes 3, while 0 is passed through as 0.
        Glide.with(context)
                .load(url)
                .dontAnimate()
                .placeholder(drawable)
                .error(drawable)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new CenterCrop(RongXinApplicationContext.getContext()),
                        new GlideRoundTransform(RongXinApplicationContext.getContext(), corner < 0 ? 3 : corner))
                .into(imageView);
    }

    /**
     * Mutable holder for one contact's avatar fields. placeholder starts true and is turned off by
     * the display helpers when the name is blank; sex is only logged and printed.
     */
    public static class Entry {
        public String name;
        public String org;
        public String md5;
        public String url;
        public String sex;
        public String account;
        public boolean placeholder = true;

        public void disablePlaceholder() {
            placeholder = false;
        }

        @Override
        public String toString() {
            // Used by the failure log in the main display method to dump the whole entry.
            final StringBuffer sb = new StringBuffer("Entry{");
            sb.append("name='").append(name).append('\'');
            sb.append(", org='").append(org).append('\'');
            sb.append(", md5='").append(md5).append('\'');
            sb.append(", url='").append(url).append('\'');
            sb.append(", sex='").append(sex).append('\'');
            sb.append(", account='").append(account).append('\'');
            sb.append(", placeholder=").append(placeholder);
            sb.append('}');
            return sb.toString();
        }
    }
    /**
     * A blank name disables the loading placeholder, but the error drawable is still built from
     * the name and account.
     */
    public static void display(Context context, String url, String md5, String selfName, String account, ImageView imageView) {
        Entry entry = new Entry();
        entry.url = url;
        entry.md5 = md5;
        entry.name = selfName;
        entry.account = account;
        if(BackwardSupportUtil.isNullOrEmpty(selfName)) {
            entry.disablePlaceholder();
        }
        display(context, entry, imageView);
    }

    /**
     * Same as the overload above, with deftResROM forwarded; -1 behaves exactly like leaving it
     * out.
     */
    public static void display(Context context, String url, String md5, String selfName, String account, ImageView imageView, int deftResROM) {
        Entry entry = new Entry();
        entry.url = url;
        entry.md5 = md5;
        entry.name = selfName;
        entry.account = account;
        if(BackwardSupportUtil.isNullOrEmpty(selfName)) {
            entry.disablePlaceholder();
        }
        display(context, entry, imageView, deftResROM);
    }

    /**
     * Without a context no Glide request can start, so the text fallback is drawn straight away.
     */
    public static void display(Context context, Entry employee, ImageView imageView) {
        if(context == null) {
            LogUtil.e(TAG, " display photo fail , context nil");
            displayDefault(imageView, employee.account, employee.name);
            return ;
        }

        if(employee == null || imageView == null) {
            LogUtil.e(TAG, " display photo fail , employee "+employee+" , imageView "+imageView);
            return ;
        }

        // No name or organization views are filled on this path.
        display(context, employee, imageView, null, null);

    }

    public static void display(Context context, Entry employee, ImageView imageView, int deft) {
        if(context == null) {
            LogUtil.e(TAG, " display photo fail , context nil");
            displayDefault(imageView, employee.account, employee.name, deft);
            return ;
        }

        if(employee == null || imageView == null) {
            LogUtil.e(TAG, " display photo fail , employee "+employee+" , imageView "+imageView);
            return ;
        }
        // -1 goes through the five-argument overload, which itself forwards -1; any other value is
        // forwarded as is.
        if(deft == - 1) {
            display(context, employee, imageView, null, null);
        }else{
            display(context, employee, imageView, null, null, deft);
        }

    }

    public static void display(Context context, Entry employee, ImageView imageView, TextView nameView, TextView orgView) {
        display(context, employee, imageView, nameView, orgView, -1);
    }

    /**
     * Central loader: the text views are filled first, then the avatar is either loaded from
     * entry.url or replaced by the text fallback. deft reaches only displayDefault, where it
     * becomes the text size.
     */
    public static void display(Context context, Entry employee, ImageView imageView, TextView nameView, TextView orgView, int deft) {
        if(context == null) {
            LogUtil.e(TAG, "displayImage fail , context null");
            return ;
        }

        if(context instanceof Activity) {
            Activity activityObj = (Activity)context;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (activityObj.isDestroyed()) {
                    LogUtil.e(TAG, "You cannot start a load for a destroyed activity");
                    return;
                }
            }
        }

        // A null entry shows the literal "unknown contact" label and a blank organization.
        // displayDefault with null name and account always ends in the portrait resource, whatever
        // deft is.
        if(employee == null) {
            if(nameView != null) {
                nameView.setText("未知联系人");
            }
            if(orgView != null) {
                orgView.setText("");
            }

            displayDefault(imageView, null, null, deft);
            LogUtil.e(TAG, " display fail , employee nil");
            return ;
        }else {
            if(nameView != null) {
                nameView.setText(employee.name);
            }
            if(orgView != null) {
                // A non-blank organization is wrapped in parentheses, e.g. "Sales" becomes
                // "(Sales)"; a blank one clears the view.
                String org = employee.org;
                if(BackwardSupportUtil.isNullOrEmpty(org)) {
                    org = "";
                }else{
                    org = "("+org+")";
                }
                orgView.setText(org);
            }

        }

        // The text views have already been updated at this point, so a null image view still
        // leaves the name and organization shown.
        if(imageView == null) {
            LogUtil.e(TAG, "displayDefault fail com.yuntongxun.plugin.common.view nil");
            return ;
        }

        String url = employee.url;
        // No URL means nothing to fetch, so the initials drawable is shown immediately.
        if(BackwardSupportUtil.isNullOrEmpty(url)) {
            LogUtil.e(TAG, " display photo fail , entry "+employee);
            displayDefault(imageView, employee.account, employee.name, deft);
            return ;
        }else {
            String md5 = employee.md5;

            LogUtil.i(TAG, " display photo url "+url+" , sex "+employee.sex+" , md5 "+md5);
            if(BackwardSupportUtil.isNullOrEmpty(url)) {
                displayDefault(imageView, employee.account, employee.name, deft);
                return ;
            }else {
                // CenterCrop then rounding, full disk caching and no fade. The builder is kept in
                // a variable so the placeholder can be added only when wanted.
                DrawableRequestBuilder<String> builder = Glide.with(context).load(url)
                        .transform(new CenterCrop(RongXinApplicationContext.getContext()), new GlideRoundTransform(RongXinApplicationContext.getContext()))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .dontAnimate();
                // The placeholder and the error drawable both use the default text size; deft is
                // not applied to either.
                if(employee.placeholder) {
                    builder.placeholder(getDefaultDrawable(employee.name, employee.account));
                }
                // The md5, passed through nullAsNil, becomes part of Glide's cache key. A new md5
                // for the same URL misses the cache and refetches, while an unchanged md5 reuses
                // the cached image.
                builder.error(getDefaultDrawable(employee.name, employee.account))
                        .signature(new StringSignature(BackwardSupportUtil.nullAsNil(md5)))
                        .into(imageView);
            }

        }

    }

    /**
     * Loads a local drawable resource with the same crop and round pipeline. Here corner values of
     * 0 or below become 3, whereas displayNormalPhoto keeps a 0.
     */
    public static void displayDrawable(Context context, ImageView imageView, @DrawableRes int resId, int corner) {
        if(context == null || imageView == null) {
            return ;
        }
        Glide.with(context)
                .load(resId)
                .dontAnimate()
                .transform(new CenterCrop(RongXinApplicationContext.getContext()), new GlideRoundTransform(RongXinApplicationContext.getContext(), corner <= 0 ? 3 : corner))
                .into(imageView);
    }

    /****
     * 获取默认背景
     * @param name 显示名
     * @param account 账号ID
     * @return TextDrawable
     */
    public static TextDrawable getDefaultDrawable(String name, String account) {
        // The text size comes from the large text size dimension, read in pixels.
        return getDefaultDrawable(name, account,
                ResourceHelper.getDimensionPixelSize(RongXinApplicationContext.getContext(), R.dimen.YuntxLargeTextSize));
    }

    public static TextDrawable getDefaultDrawable(String name, String account, int textSize) {
        // -1 is forwarded for both width and height.
        return getDefaultDrawable(name, account, textSize, -1, -1);
    }

    public static TextDrawable getDefaultDrawable(String name, String account, int textSize, int w, int h) {
       // -1 for dp selects the 3 dp corner radius in the final overload.
       return getDefaultDrawable(name, account, textSize, w, h, -1);
    }

    public static TextDrawable getDefaultDrawable(String name, String account, int textSize, int w, int h, int dp) {
        // The name is used unless it is empty, then the account. A value of at least two
        // characters without "+" is cut to its last two: "Zhang Wei" gives "ei" and "Li" stays
        // "Li". A value containing "+", such as "+8613800", is kept whole, and a one-character
        // value is kept as is.
        String value = name;
        if(TextUtil.isEmpty(value)) {
            value = account;
        }
        if ( value != null && value.length() >= 2
                && !value.contains("+")) {
            value = value.substring(value.length() - 2, value.length());
        }else if (BackwardSupportUtil.isNullOrEmpty(value)){
            value = "";
        }

        // The corner radius is dp when it is zero or more, otherwise 3, converted from dp to
        // pixels. The fill is always the single default color.
        TextDrawable drawable = TextDrawable.builder()
                .beginConfig()
                .fontSize(textSize)
                .width(w)
                .height(h)
                .endConfig()
                .buildRoundRect(value, getDefaultColor(), DensityUtil.dip2px(dp >= 0 ? dp : 3.0F));
        return drawable;
    }

    /**
     * Square-cornered variant. Trimming and blanking here test name, not value. A name of two or
     * more characters is cut to its last two even when it contains "+", so "+86" gives "86". There
     * is no rounding.
     */
    public static TextDrawable getRectDefaultDrawable(String name, String account, int textSize, int w, int h) {
        String value = name;
        if(TextUtil.isEmpty(value)) {
            value = account;
        }
        if (name == null || name.length() < 2) {

            if(BackwardSupportUtil.isNullOrEmpty(name)) {
                value = "";
            }

        } else {

            value = name.substring(name.length() - 2, name.length());
        }

        TextDrawable drawable = null;
        drawable = TextDrawable.builder().beginConfig().fontSize(textSize).width(w).height(h).endConfig().buildRect(value, getDefaultColor());

        return drawable;
    }


    /***
     * 默认的颜色值
     * @return
     */
    private static int getDefaultColor() {
        // One fixed color is used for every default drawable built in this class.
        return Color.parseColor("#8c9ec2");
    }

    /***
     * 根据种子计算额颜色值
     */
    public final static int[] COLORS = new int[] {
            Color.parseColor("#f6b565"),
            Color.parseColor("#f07363"),
            Color.parseColor("#af8b7c"),
            Color.parseColor("#578bab"),
            Color.parseColor("#369bec"),
            Color.parseColor("#6072a5"),
            Color.parseColor("#28c196"),
            Color.parseColor("#56ccb5"),
            Color.parseColor("#ecba41"),
            Color.parseColor("#51bfe4")
    };
    /**
     * The palette size, 10, is kept as a constant for the modulo below.
     */
    private final static int COLORS_NUMBER = COLORS.length;
    /**
     * Picks a palette color from the sum of the seed's char codes modulo the palette size. An
     * empty seed gets the first color. For example, "ab" sums to 97 + 98 = 195, 195 % 10 = 5, so
     * COLORS[5] is chosen.
     */
    private static int getColorBySeed(String seed) {
        int color;

        if (TextUtils.isEmpty(seed)) {
            color = COLORS[0];
        } else {
            char[] charArray = seed.toCharArray();
            int idx = 0;
            for(int i=0; i<charArray.length; i++) {
                idx = idx + charArray[i];
            }

            int index = idx % COLORS_NUMBER;
            LogUtil.d(TAG, "getColorBySeed index "+ index);
            color = COLORS[index];
        }

        return color;
    }

    /**
     * Crops to a centered circle whose diameter is the source's shorter side; outWidth and
     * outHeight are ignored, so the result is not resized to the target.
     */
    public static class GlideCircleTransform extends BitmapTransformation {

        public GlideCircleTransform(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            return circleCrop(pool, toTransform);
        }

        private static Bitmap circleCrop(BitmapPool pool, Bitmap source) {
            // A null source passes through as null.
            if (source == null) return null;

            // The largest centered square is taken first: for a 200x100 source, size is 100, x is
            // 50 and y is 0.
            int size = Math.min(source.getWidth(), source.getHeight());
            int x = (source.getWidth() - size) / 2;
            int y = (source.getHeight() - size) / 2;

            Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);

            // A pooled bitmap of the right size is reused when available; otherwise a new
            // ARGB_8888 bitmap is allocated, since the circle needs an alpha channel for its
            // transparent corners.
            Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }

            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            // The squared image is painted through a shader, so drawing a circle of radius size/2
            // at the center fills only the disc with the image; antialiasing smooths its edge.
            paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);
            return result;
        }

        @Override
        public String getId() {
            // The class name is the cache id, so every instance shares the same cached result,
            // which matches the fact that the transform takes no parameters.
            return getClass().getName();
        }
    }
}
