/*
 * Finds the newest image in the shared media store. It returns that image's path only if the image
 * was taken within the last five minutes and its path differs from the last one returned. The last
 * returned path is kept in a private SharedPreferences file through get and put. decodeBitmap
 * loads an image file subsampled towards a 200 by 200 preview size.
 */
package com.yuntongxun.plugin.common.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

public class RecentPicUtil {
    public static final String FILENAME ="pic_path";
    public static final String FILEKEY ="pic_path";
    public static String getPic(Context mContext)
    {
        String picPath = null;
        Cursor mCursor = null;
        try
        {
            // Sorting by DATE_TAKEN descending makes the first row the newest image. DATE_TAKEN is
            // in milliseconds, like currentTimeMillis.
            mCursor = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,  new String[]{ MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_TAKEN }, null, null, MediaStore.Images.Media.DATE_TAKEN + " desc");
            if(mCursor.moveToNext())
            {
                long date = mCursor.getLong( mCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_TAKEN));
                if(System.currentTimeMillis() - date < 1000 * 60 * 5)
                {
                    // A path equal to the stored one gives null, so each new picture is reported
                    // once. A new path is saved with commit() before it is returned.
                    String tempPath = RecentPicUtil.get(mContext,FILENAME,FILEKEY,null);
                    picPath = mCursor.getString(mCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                    if(picPath.equals(tempPath))
                    {
                        picPath = null;
                    }
                    else
                    {
                        RecentPicUtil.put(mContext,FILENAME,FILEKEY,picPath);
                    }
                }
            }
        }
        catch (Exception e)
        {
            // Any query or read failure makes the method return null instead of throwing.
            e.printStackTrace();
            picPath = null;
        }
        finally
        {
            if(mCursor != null)
            {
                mCursor.close();
            }
        }
        return picPath;
    }

    public static final float DISPLAY_WIDTH = 200;
    public static final float DISPLAY_HEIGHT = 200;
    public static  String get(Context context, String fileName,String key,String defaultValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, defaultValue);
    }
    public static  void put(Context context,String fileName,String key, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }
    public static Bitmap decodeBitmap(String filePath) {
        BitmapFactory.Options opts = new BitmapFactory.Options();

        opts.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(filePath,opts);

        // The bounds-only pass fills outWidth and outHeight, which are then float-divided and
        // rounded up. A 1000×600 image gives 5 and 3, so inSampleSize is 5. Sampling is set only
        // when both factors exceed 1, so a 1000×150 image (5 and 1) is decoded at full size.
        int scaleX = (int)Math.ceil(opts.outWidth / DISPLAY_WIDTH);

        int scaleY = (int)Math.ceil(opts.outHeight / DISPLAY_HEIGHT);

        if(scaleX > 1 && scaleY > 1)
        {
            if(scaleX > scaleY)
            {
                opts.inSampleSize = scaleX;
            }
            else
            {
                opts.inSampleSize = scaleY;
            }
        }
        opts.inJustDecodeBounds=false;
        return BitmapFactory.decodeFile(filePath,opts);
    }
}
