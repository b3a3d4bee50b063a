/*
 * Stateless static helpers for the chat and gallery screens. Image work goes through two decodes:
 * getBitmapOptions reads only the bounds, sampleSize turns them into a power-of-two inSampleSize,
 * and the sampled decode is then turned upright by rotate or written out by save. Every bitmap
 * made inside is recycled before return unless it is the result, so callers own a returned bitmap.
 * copyToPublic copies chat media into the shared Pictures or Movies folders and asks the media
 * scanner to index the copy. Most failures come back as null, 0, "" or false instead of
 * exceptions.
 */
package com.yuntongxun.plugin.common.common.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.AudioManager;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Vibrator;
import android.support.v4.app.NotificationManagerCompat;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.yuntongxun.ecsdk.ECDeviceType;
import com.yuntongxun.ecsdk.ECNetworkType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Assorted helpers of the chat and gallery screens: file names, image decoding and rotation,
 * screen sizes, sounds and vibration.
 */
public class DemoUtils {

    private static final String TAG = LogUtil.getLogUtilsTag(DemoUtils.class);

    /** Largest side of a bitmap decoded for display. */
    private static final int SUITABLE_SIZE = 1280;

    /** Member limits by group scope level (ECGroup.Scope ordinal; 0 = none). */
    private static final int[] GROUP_MAX_COUNT = {100, 100, 300, 500, 1000, 2000};

    public static String md5(String text) {
        return MD5Util.md5(text);
    }

    /**
     * The text after the last dot, "" when there is none.
     */
    public static String getExtensionName(String fileName) {
        if (TextUtil.isEmpty(fileName)) {
            return "";
        }
        int dot = fileName.lastIndexOf('.');
        int slash = fileName.lastIndexOf('/');
        // The dot must fall after the last '/' and before the final character: "photo.jpg" gives
        // "jpg", while "a.b/c" and "name." give "", and ".hidden" gives "hidden".
        return dot > slash && dot < fileName.length() - 1 ? fileName.substring(dot + 1) : "";
    }

    /**
     * The last path segment.
     */
    public static String getFilename(String path) {
        return FileAccessor.getFileName(path);
    }

    /**
     * Parses an int, or the default when the text is not a number.
     */
    public static int getInt(String text, int def) {
        if (TextUtil.isEmpty(text)) {
            return def;
        }
        try {
            // Surrounding spaces are trimmed first, so " 42 " gives 42. "4.2" or a value beyond
            // the int range throws NumberFormatException and yields def.
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /**
     * Only the bounds of the image are read (outWidth/outHeight); they stay -1 when there is no
     * readable image.
     */
    public static BitmapFactory.Options getBitmapOptions(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile allocates no pixels and returns null; it only
        // fills outWidth and outHeight, so even a large photo is cheap to measure.
        options.inJustDecodeBounds = true;
        // The -1 presets are the failure signal that callers test with <= 0; a missing or
        // undecodable file leaves them at -1.
        options.outWidth = -1;
        options.outHeight = -1;
        if (!TextUtil.isEmpty(path) && new File(path).exists()) {
            BitmapFactory.decodeFile(path, options);
        }
        return options;
    }

    /**
     * The rotation stored in the image's EXIF data, in degrees (0, 90, 180 or 270).
     */
    public static int getBitmapDegrees(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            // A missing orientation tag reads as ORIENTATION_NORMAL. That value and the mirrored
            // or transposed orientations all fall to the default and give 0.
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException | RuntimeException e) {
            // An unreadable file or a failed EXIF parse counts as upright, so callers skip the
            // rotation.
            return 0;
        }
    }

    /**
     * Doubles the sample while halving once more would still leave either side at or above its
     * limit. For 4000x3000 with 1280x1280 the loop stops at 2, because 4000/4 = 1000 and 3000/4 =
     * 750 are both below 1280. The decode is then 2000x1500, so a decoded side can reach almost
     * twice the limit. The limits must be positive or the loop does not end.
     */
    private static int sampleSize(BitmapFactory.Options bounds, int maxWidth, int maxHeight) {
        int sample = 1;
        while (bounds.outWidth / (sample * 2) >= maxWidth || bounds.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        return sample;
    }

    /**
     * The image decoded at a size that fits SUITABLE_SIZE, turned upright by its EXIF rotation;
     * null when it cannot be decoded.
     */
    public static Bitmap getSuitableBitmap(String path) {
        BitmapFactory.Options bounds = getBitmapOptions(path);
        // Zero or negative bounds mean there is no readable image, so the pixel decode is never
        // attempted.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        // A fresh Options object is needed for the real decode; reusing bounds would keep
        // inJustDecodeBounds set and return no pixels.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize(bounds, SUITABLE_SIZE, SUITABLE_SIZE);
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        int degree = getBitmapDegrees(path);
        // A null decode passes through as null, and degree 0 skips rotate so no second bitmap is
        // allocated.
        return bitmap == null || degree == 0 ? bitmap : rotate(bitmap, degree);
    }

    /**
     * Consumes its input: after the call only the returned bitmap may be used, since the source is
     * recycled whenever a new bitmap was made.
     */
    private static Bitmap rotate(Bitmap bitmap, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // createBitmap may hand back the source itself when no new bitmap is needed, and recycling
        // it then would recycle the result too.
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    /**
     * Writes the bitmap to dir/name, replacing any file of that name, and returns what compress
     * reports. The bitmap stays owned by the caller.
     */
    private static boolean save(Bitmap bitmap, Bitmap.CompressFormat format, int quality, String dir, String name) {
        File folder = new File(dir);
        if (!folder.exists()) {
            // The mkdirs result is not checked. A folder that cannot be made shows up as a
            // FileNotFoundException from the stream below, which is an IOException and so yields
            // false.
            folder.mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(new File(folder, name));
            // quality is passed straight to compress, which ignores it for lossless formats such
            // as PNG.
            return bitmap.compress(format, quality, out);
        } catch (IOException e) {
            LogUtil.e(TAG, "save bitmap " + name + ": " + e.getMessage());
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Writes a copy of the image no larger than width x height (sampled down by powers of two)
     * to dir/name.
     */
    public static boolean createThumbnailFromOrig(String src, int width, int height, Bitmap.CompressFormat format,
                                                  int quality, String dir, String name) {
        BitmapFactory.Options bounds = getBitmapOptions(src);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // width and height act as sampling limits, not a cap: a 3000x2000 source with 200x200
        // samples by 8 and is saved at 375x250.
        options.inSampleSize = sampleSize(bounds, width, height);
        Bitmap bitmap = BitmapFactory.decodeFile(src, options);
        if (bitmap == null) {
            return false;
        }
        boolean result = save(bitmap, format, quality, dir, name);
        // The decoded bitmap is never returned, so it is recycled whatever save reports.
        bitmap.recycle();
        return result;
    }

    /**
     * Turns the image by the degrees and writes it to dir/name.
     */
    public static boolean rotateCreateBitmap(String src, int degree, Bitmap.CompressFormat format, String dir, String name) {
        // Decodes at full resolution with no sampling and ignores the EXIF rotation; degree alone
        // sets the turn.
        Bitmap bitmap = BitmapFactory.decodeFile(src);
        if (bitmap == null) {
            return false;
        }
        Bitmap rotated = rotate(bitmap, degree);
        // Written at quality 100. rotate has already recycled the decoded bitmap unless it
        // returned that same object, so only rotated is left to recycle.
        boolean result = save(rotated, format, 100, dir, name);
        rotated.recycle();
        return result;
    }

    /**
     * Length of a voice file in whole seconds (0 when it cannot be read).
     */
    public static int calculateVoiceTime(String path) {
        if (TextUtil.isEmpty(path) || !new File(path).exists()) {
            return 0;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The duration metadata is in milliseconds and is rounded to the nearest second: 2499
            // gives 2 and 2500 gives 3. Missing or non-numeric metadata reads as 0.
            return (int) Math.round(getInt(duration, 0) / 1000.0);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                // Released on every path, including a failed setDataSource, because the retriever
                // holds native resources.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    public static void vibrate(Context context, long milliseconds) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(milliseconds);
        }
    }

    /**
     * Plays a sound from the assets once (or looping) on the notification stream.
     */
    public static MediaPlayer playNotifycationMusic(Context context, String assetName, boolean looping) throws IOException {
        AssetFileDescriptor fd = context.getAssets().openFd(assetName);
        MediaPlayer player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
        // The descriptor points at the sound's bytes inside the package by start offset and
        // length, which is why the three-argument form is used. It is closed once the player has
        // its data source.
        player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
        fd.close();
        player.setLooping(looping);
        // The player releases itself when playback ends. With looping true it never ends, so the
        // caller must stop and release the returned player.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        // prepare runs synchronously on the calling thread, and the stream type set above must
        // come before it to take effect.
        player.prepare();
        player.start();
        return player;
    }

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static int getLauncherIcon(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        // An icon of 0 means the application declares none, so the platform's default app icon is
        // returned instead.
        return info.icon != 0 ? info.icon : android.R.drawable.sym_def_app_icon;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Height of the on-screen navigation bar: the real display height less the usable height.
     */
    public static int getVirtualBarHeigh(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return 0;
        }
        Display display = wm.getDefaultDisplay();
        DisplayMetrics real = new DisplayMetrics();
        display.getRealMetrics(real);
        DisplayMetrics usable = new DisplayMetrics();
        display.getMetrics(usable);
        // getRealMetrics includes the system decorations and getMetrics leaves them out. For
        // example, 2340 real rows and 2214 usable rows give 126; a negative difference is clamped
        // to 0.
        return Math.max(0, real.heightPixels - usable.heightPixels);
    }

    /**
     * True when the text holds an emoji.
     */
    public static boolean isEmoji(String text) {
        if (text == null) {
            return false;
        }
        // Checks one char at a time and stops at the first one CheckUtil.isEmojiChar accepts; null
        // and "" give false.
        for (int i = 0; i < text.length(); i++) {
            if (CheckUtil.isEmojiChar(text.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    public static String delHTMLTag(String html) {
        if (html == null) {
            return null;
        }
        // Script and style blocks are removed first, contents and all, so their code does not
        // survive as text once the last pattern strips the remaining tags. (?s) lets a block span
        // lines, and the lazy .*? ends it at its first closing tag. "<p>a<script>x</script></p>"
        // gives "a". Entities such as &amp; are left as they are.
        return html.replaceAll("(?s)<script[^>]*?>.*?</script>", "")
                .replaceAll("(?s)<style[^>]*?>.*?</style>", "")
                .replaceAll("<[^>]+>", "").trim();
    }

    /**
     * Member limit of a group of the given ECGroup.Scope.
     */
    public static int getGroupMaxCount(Enum<?> scope) {
        if (scope == null) {
            // Without a scope the first entry applies.
            return GROUP_MAX_COUNT[0];
        }
        // Only the ordinal is read, so any enum is accepted. Ordinal 3 gives 500, and ordinals
        // past the table's end clamp to its last entry, 2000.
        return GROUP_MAX_COUNT[Math.min(scope.ordinal(), GROUP_MAX_COUNT.length - 1)];
    }

    public static String getDeviceWithType(ECDeviceType type) {
        if (type == null) {
            return "";
        }
        // Phones, tablets, computers and web each map to one of four labels; types not listed here
        // give "".
        switch (type) {
            case ANDROID_PHONE:
            case IPHONE:
                return "手机";
            case IPAD:
            case ANDROID_PAD:
                return "平板";
            case PC:
            case MAC:
                return "电脑";
            case WEB:
                return "网页";
            default:
                return "";
        }
    }

    public static String getNetWorkWithType(ECNetworkType type) {
        if (type == null) {
            return "";
        }
        // The labels carry their own parentheses so callers can append them directly. GPRS is
        // shown with the 2G label, and any type not listed gives "".
        switch (type) {
            case ECNetworkType_WIFI:
                return "(WiFi)";
            case ECNetworkType_4G:
                return "(4G)";
            case ECNetworkType_3G:
                return "(3G)";
            case ECNetworkType_GPRS:
                return "(2G)";
            case ECNetworkType_LAN:
                return "(有线)";
            default:
                return "";
        }
    }

    private static boolean copyToPublic(String path, String publicDir, String mime) {
        // Refuses an empty or missing source, or unmounted external storage, before touching any
        // folder.
        if (TextUtil.isEmpty(path) || !new File(path).exists() || !FileAccessor.isExistExternalStore()) {
            return false;
        }
        // The copy goes into a Youhui subfolder of the public Pictures or Movies directory,
        // created on demand; a failed mkdirs returns false.
        File dir = new File(Environment.getExternalStoragePublicDirectory(publicDir), "Youhui");
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        // The source's file name is kept, so an earlier copy with the same name is overwritten
        // rather than renamed.
        File dest = new File(dir, FileAccessor.getFileName(path));
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(path);
            out = new FileOutputStream(dest);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            LogUtil.e(TAG, "copy " + path + " to " + dest + ": " + e.getMessage());
            return false;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException ignored) {
            }
        }
        // The scan is requested only after the streams are closed, so the scanner sees the
        // finished file. Without an application context the copy still succeeds, but no scan is
        // requested.
        Context context = com.yuntongxun.plugin.common.RongXinApplicationContext.getContext();
        if (context != null) {
            Intent scan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(dest));
            context.sendBroadcast(scan);
        }
        // mime is used only in this log line and does not affect the copy.
        LogUtil.d(TAG, "saved " + mime + " to " + dest);
        return true;
    }

    /**
     * Copies an image into the public Pictures folder so the gallery shows it.
     */
    public static boolean saveImage(String path) {
        return copyToPublic(path, Environment.DIRECTORY_PICTURES, "image");
    }

    public static boolean saveGif(String path) {
        // Uses the same Pictures folder and the same copy as saveImage; only the log label
        // differs.
        return copyToPublic(path, Environment.DIRECTORY_PICTURES, "gif");
    }

    /**
     * Copies a video into the public Movies folder so the gallery shows it.
     */
    public static boolean saveMp4(String path) {
        return copyToPublic(path, Environment.DIRECTORY_MOVIES, "video");
    }
}
