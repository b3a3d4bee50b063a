/*
 * Writes bitmaps to files and draws rounded copies. saveImageFile does the writing and throws
 * IOException on any failure. The two save helpers choose a format and a location, call it, and
 * turn a failure into a logged null return. getRoundedCornerBitmap paints into a new ARGB_8888
 * bitmap and can recycle the source.
 */
package com.yuntongxun.plugin.common.common.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saving and shaping bitmaps.
 */
public class BitmapUtil {

    private static final String TAG = LogUtil.getLogUtilsTag(BitmapUtil.class);

    /**
     * Writes the bitmap to dir/fileName, creating dir.
     */
    public static void saveImageFile(Bitmap bitmap, int quality, Bitmap.CompressFormat format, String dir,
                                     String fileName) throws IOException {
        File folder = new File(dir);
        // An existing folder is used as it is; if the folder cannot be created, the failure is
        // reported before any file is opened.
        if (!folder.exists() && !folder.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        // Opening the stream overwrites any file of that name. It is closed in finally, so a
        // failed compress does not leave it open.
        FileOutputStream out = new FileOutputStream(new File(folder, fileName));
        try {
            if (!bitmap.compress(format, quality, out)) {
                throw new IOException("cannot compress bitmap to " + fileName);
            }
        } finally {
            out.close();
        }
    }

    /**
     * Saves the bitmap as a JPEG at path; the path, or null when it could not be written.
     */
    public static String saveBitmapToLocalSDCard(Bitmap bitmap, String path) {
        // A null bitmap or an empty path returns null without touching the disk.
        if (bitmap == null || TextUtil.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        try {
            // The path is split into parent folder and name so that saveImageFile can create the
            // folder; 100 is the highest JPEG quality.
            saveImageFile(bitmap, 100, Bitmap.CompressFormat.JPEG, file.getParent(), file.getName());
            return path;
        } catch (IOException e) {
            LogUtil.e(TAG, "saveBitmapToLocalSDCard " + path + ": " + e.getMessage());
            return null;
        }
    }

    /**
     * Saves a group's avatar where the avatar loader looks for it: the avatar folder, under the
     * MD5 of the group id; the saved file's path, or null.
     */
    public static String saveBitmapToLocal(String groupId, Bitmap bitmap) {
        File dir = FileAccessor.getAvatarPathName();
        if (dir == null || bitmap == null || groupId == null) {
            return null;
        }
        try {
            // The file name is the MD5 of the group id with no extension. PNG is lossless, so the
            // quality value has no effect here.
            saveImageFile(bitmap, 100, Bitmap.CompressFormat.PNG, dir.getAbsolutePath(), MD5Util.md5(groupId));
            return new File(dir, MD5Util.md5(groupId)).getAbsolutePath();
        } catch (IOException e) {
            LogUtil.e(TAG, "saveBitmapToLocal " + groupId + ": " + e.getMessage());
            return null;
        }
    }

    /**
     * A copy with rounded corners of the given radius (in pixels); recycle frees the source.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, boolean recycle, float radius) {
        if (bitmap == null) {
            return null;
        }
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The rounded rectangle is drawn first as a mask. SRC_IN then keeps source pixels only
        // where the mask is, so the corners outside it stay transparent.
        canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        // The source is recycled only on request, and the caller must not draw it afterwards.
        if (recycle && output != bitmap) {
            bitmap.recycle();
        }
        return output;
    }
}
