/*
 * Static helpers that treat null as empty. The isNull and isEmpty family all reduce to
 * isNullOrEmpty, parsing falls back to a default, and the list and string conversions never return
 * null. The class also converts dp to pixels, normalises phone numbers for comparison, and picks
 * alphabet index letters. It hands files to the media scanner through the context from
 * RongXinApplicationContext.
 */
package com.yuntongxun.plugin.common.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.util.TypedValue;

import com.yuntongxun.plugin.common.RongXinApplicationContext;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Null-safe string, list and number helpers shared by the plugins.
 */
public class BackwardSupportUtil {

    public static boolean isNullOrEmpty(String text) {
        // Whitespace counts as content, so " " is not empty here.
        return text == null || text.length() == 0;
    }

    public static boolean isNullOrNil(String text) {
        return isNullOrEmpty(text);
    }

    public static boolean isEmpty(String text) {
        return isNullOrEmpty(text);
    }

    public static boolean isNotEmpty(String text) {
        return !isNullOrEmpty(text);
    }

    /**
     * Null becomes "", anything else is returned as it is.
     */
    public static String nullAsNil(String text) {
        return text == null ? "" : text;
    }

    /**
     * Group ids start with "g" (either case).
     */
    public static boolean isGroupId(String id) {
        // Example: "G123" and "g123" are both group ids, while "123" and "" are not.
        return id != null && id.toLowerCase().startsWith("g");
    }

    public static int parseInt(String text, int def) {
        if (isNullOrEmpty(text)) {
            return def;
        }
        try {
            // Surrounding spaces are trimmed first, so " 42 " gives 42, while "4x" or an
            // out-of-range "3000000000" gives def.
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static long parseLong(String text, long def) {
        if (isNullOrEmpty(text)) {
            return def;
        }
        try {
            // Same rules as parseInt over the long range, so "3000000000" parses here.
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static int dpToPx(Context context, float dp) {
        // Example: 16dp on a density-2.0 screen is 32px; rounding instead of truncating turns
        // 1.5px into 2.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    /**
     * Joins the items with the separator; null or empty gives "".
     */
    public static String listToString(List<String> list, String separator) {
        if (list == null || list.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                sb.append(separator);
            }
            // Example: ["a", "b"] with "," gives "a,b"; a null item is written as "null" by
            // StringBuilder.
            sb.append(list.get(i));
        }
        return sb.toString();
    }

    /**
     * A modifiable list of the items; null gives an empty list.
     */
    public static List<String> stringsToList(String[] items) {
        List<String> list = new ArrayList<String>();
        if (items != null) {
            list.addAll(Arrays.asList(items));
        }
        return list;
    }

    /**
     * Splits the text on the separator, dropping empty pieces; null or empty gives an empty list.
     */
    public static List<String> stringToList(String text, String separator) {
        List<String> list = new ArrayList<String>();
        if (isNullOrEmpty(text)) {
            return list;
        }
        // The separator is a regular expression, so "." or "|" must be escaped. Example: "a,,b,"
        // with "," gives [a, b], because split drops the trailing empty piece and the check drops
        // the inner one.
        for (String s : text.split(separator)) {
            if (!isNullOrEmpty(s)) {
                list.add(s);
            }
        }
        return list;
    }

    /**
     * The upper-case first letter of a pinyin for the alphabet index; "#" when it does not start
     * with a letter.
     */
    public static String getSectionLetter(String pinyin) {
        if (isNullOrEmpty(pinyin) || pinyin.trim().length() == 0) {
            return "#";
        }
        // Example: " zhang" gives "Z" and "3d" gives "#"; only A to Z count.
        char c = Character.toUpperCase(pinyin.trim().charAt(0));
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }

    public static String getFirstLetter(String pinyin) {
        return getSectionLetter(pinyin);
    }

    /**
     * Removes spaces, dashes and parentheses and a leading "+86"/"0086" country code, so two
     * spellings of one number compare equal.
     */
    public static String formatPhoneNumber(String phone) {
        if (phone == null) {
            return null;
        }
        // Example: "+86 (138) 0000-0000" first loses its spaces, brackets and dash, and then the
        // prefix, leaving "13800000000"; stripping comes first so the prefix check sees no spaces.
        String s = phone.replaceAll("[\\s\\-()]", "");
        if (s.startsWith("+86")) {
            s = s.substring(3);
        } else if (s.startsWith("0086")) {
            s = s.substring(4);
        }
        return s;
    }

    public static long currentTicks() {
        // elapsedRealtime counts from boot and does not jump when the wall clock is changed, so it
        // suits intervals, while currentTimestamp suits stored times.
        return SystemClock.elapsedRealtime();
    }

    public static long currentTimestamp() {
        return System.currentTimeMillis();
    }

    public static SpannableString toSpannable(Context context, String message, int size) {
        // The message is wrapped as it is, and null becomes an empty spannable.
        return new SpannableString(nullAsNil(message));
    }

    /**
     * Asks the media scanner to index the file so the gallery shows it.
     */
    public static void scanMediaFile(String path) {
        Context context = RongXinApplicationContext.getContext();
        if (context == null || isNullOrEmpty(path)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(new File(path)));
        context.sendBroadcast(intent);
    }

    public static void processVideoFile(String path) {
        scanMediaFile(path);
    }

    public static Bitmap createVideoThumbnail(String path) {
        // A missing file gives null without calling ThumbnailUtils; the result can still be null
        // when the video cannot be decoded.
        if (isNullOrEmpty(path) || !new File(path).exists()) {
            return null;
        }
        return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
    }
}
