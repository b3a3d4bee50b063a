/*
 * Copies a chosen image or GIF into the app's image folder under a hashed name, makes a 100x100
 * JPEG thumbnail beside it, and returns an RXImgInfo that names both files. Still images may first
 * be downscaled and re-rotated, depending on the original-image preference and on the file's size
 * and dimensions. Both methods return null when the source file or the image folder is
 * unavailable, or when a thumbnail or rotation step fails. Neither stores the record it builds.
 */
package com.yuntongxun.plugin.im.dao.dbtools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.yuntongxun.plugin.common.common.utils.DateUtil;
import com.yuntongxun.plugin.common.common.utils.DemoUtils;
import com.yuntongxun.plugin.common.common.utils.ECPreferences;
import com.yuntongxun.plugin.common.common.utils.FileAccessor;
import com.yuntongxun.plugin.common.common.utils.FileUtils;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.gallery.MediasPreviewActivity;
import com.yuntongxun.plugin.greendao3.helper.DaoHelper;
import com.yuntongxun.plugin.greendao3.helper.DaoMasterHelper;
import com.yuntongxun.plugin.im.dao.bean.RXImgInfo;

import java.io.File;

import org.greenrobot.greendao.AbstractDao;

public class DBRXImgInfoTools extends DaoHelper<RXImgInfo> {

    private static DBRXImgInfoTools instance;
    private DBRXImgInfoTools() {
    }

    public static DBRXImgInfoTools getInstance() {
        if (instance == null) {
            synchronized (DBRXImgInfoTools.class) {
                instance = new DBRXImgInfoTools();
            }
        }
        return instance;
    }

    @Override
    protected AbstractDao initDao() {
        return DaoMasterHelper.getInstance().getDao(RXImgInfo.class);
    }

    @Override
    protected void resetDao() {
        instance = null;
    }


    public RXImgInfo saveImage(String imgPath) {
        RXImgInfo img = null;

        if (FileUtils.checkFile(imgPath) && FileAccessor.getImagePathName() != null) {
            int degree = DemoUtils.getBitmapDegrees(imgPath);
            // Hashing the current time together with the path gives a new name on each call, even
            // for the same source file.
            String filename = DemoUtils.md5(System.currentTimeMillis() + imgPath);
            String newname = filename + ".jpg";
            LogUtil.d(LogUtil.getLogUtilsTag(getClass()), "original img path = " + imgPath);

            boolean result;

            BitmapFactory.Options options = DemoUtils.getBitmapOptions(imgPath);
            String path = FileAccessor.getImagePathName().getAbsolutePath();
            // With the original-image preference on, the bytes are copied unchanged, whatever
            // their size.
            boolean originImg = ECPreferences.getSharedPreferences().getBoolean(MediasPreviewActivity.KEY_ORIGINAL_IMAGE, false);
            if (originImg) {
                FileUtils.copyFile(path, filename, ".jpg", FileUtils.readFlieToByte(imgPath, 0, FileUtils.decodeFileLength(imgPath)));
            } else if (FileUtils.decodeFileLength(imgPath) > 200 * 1024 || (options != null && (options.outHeight > 960 || options.outWidth > 960))) {
                // Large images are scaled down before saving
                File filePath = new File(path);
                if (!filePath.exists()) {
                    filePath.mkdirs();
                }
                // Files over 200 KB (204800 bytes), or with either side over 960 px, go through
                // createThumbnailFromOrig at 612x816 and JPEG quality 80. For example, a 150 KB
                // 1280x720 photo is scaled because its width exceeds 960, while a 100 KB 800x600
                // one takes the plain copy. The output is written under the bare hash and then
                // renamed to the .jpg name that the next steps read.
                result = DemoUtils.createThumbnailFromOrig(imgPath, 612, 816, Bitmap.CompressFormat.JPEG, 80, FileAccessor.getImagePathName().getAbsolutePath(), filename);
                if (!result) {
                    return null;
                }
                FileAccessor.renameTo(path + File.separator, filename, newname);
            } else {
                FileUtils.copyFile(path, filename, ".jpg", FileUtils.readFlieToByte(imgPath, 0, FileUtils.decodeFileLength(imgPath)));
            }

            if (degree != 0) {
                // A non-zero rotation read from the source is applied to the saved copy, which is
                // rewritten under the same name.
                result = DemoUtils.rotateCreateBitmap(path + File.separator + newname, degree, Bitmap.CompressFormat.JPEG, path, newname);
                if (!result) {
                    return null;
                }
            }

            // The thumbnail gets its own hash of the saved name and the time, so it cannot
            // overwrite the full image.
            String thumbImgPath = DemoUtils.md5(filename + System.currentTimeMillis());
            File thumbImgFile = new File(path);
            if (!thumbImgFile.exists()) {
                thumbImgFile.mkdirs();
            }

            result = DemoUtils.createThumbnailFromOrig(path + File.separator + newname, 100, 100, Bitmap.CompressFormat.JPEG, 60, path, thumbImgPath);
            if (!result) {
                return null;
            }

            img = new RXImgInfo();
            // Only file names are recorded; both files were written into the image folder.
            img.setBigImgPath(newname);
            img.setThumbImgPath(thumbImgPath);
            img.setCreateTime(DateUtil.getCurrentTime());

            // TotalLen is the length of the source file, not of the saved copy.
            int size = FileUtils.decodeFileLength(imgPath);
            img.setTotalLen(size);
            // Flag records whether the original-image preference was on.
            img.setFlag(originImg);
            LogUtil.d(LogUtil.getLogUtilsTag(getClass()), "insert: compress img size = " + img.getTotalLen());
        }

        return img;
    }

    public RXImgInfo saveGif(String imgPath) {
        RXImgInfo img = null;

        if (FileUtils.checkFile(imgPath) && FileAccessor.getImagePathName() != null) {
            String filename = DemoUtils.md5(System.currentTimeMillis() + imgPath);
            String newname = filename + ".gif";
            LogUtil.d(LogUtil.getLogUtilsTag(getClass()), "original img path = " + imgPath);


            boolean result;

            String path = FileAccessor.getImagePathName().getAbsolutePath();

            // GIFs are copied byte for byte under a .gif name, with no scaling or rotation.
            FileUtils.copyFile(path, filename, ".gif", FileUtils.readFlieToByte(imgPath, 0, FileUtils.decodeFileLength(imgPath)));

            String thumbImgPath = DemoUtils.md5(filename + System.currentTimeMillis());
            File thumbImgFile = new File(path);
            if (!thumbImgFile.exists()) {
                thumbImgFile.mkdirs();
            }

            // The thumbnail is a JPEG made from the copied GIF.
            result = DemoUtils.createThumbnailFromOrig(path + File.separator + newname, 100, 100, Bitmap.CompressFormat.JPEG, 60, path, thumbImgPath);
            if (!result) {
                return null;
            }

            img = new RXImgInfo();
            img.setBigImgPath(newname);
            img.setThumbImgPath(thumbImgPath);
            img.setCreateTime(DateUtil.getCurrentTime());

            int size = FileUtils.decodeFileLength(imgPath);
            img.setTotalLen(size);
            // The record is marked as a GIF; Flag is left unset here.
            img.setIsGif(true);
            LogUtil.d(LogUtil.getLogUtilsTag(getClass()), "insert: compress img size = " + img.getTotalLen());
        }

        return img;

    }
}
