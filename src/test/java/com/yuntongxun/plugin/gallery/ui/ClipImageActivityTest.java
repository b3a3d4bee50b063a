/*
 * Writes a 400 by 200 red PNG to the cache and opens ClipImageActivity on its path. It then
 * confirms the crop from the toolbar and checks that the saved result is square and stored under
 * the avatar directory.
 */
package com.yuntongxun.plugin.gallery.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.yuntongxun.plugin.common.RongXinApplicationContext;
import com.yuntongxun.plugin.common.common.utils.FileAccessor;
import com.yuntongxun.plugin.login.LoginTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** Cropping a picked picture to a square avatar, as the avatar setting opens the cropper. */
@RunWith(RobolectricTestRunner.class)
public class ClipImageActivityTest {

    @Test
    public void theFramedSquareIsSavedAsTheAvatar() throws Exception {
        RongXinApplicationContext.setContext(RuntimeEnvironment.getApplication());
        File source = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        Bitmap photo = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        FileOutputStream out = new FileOutputStream(source);
        photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        final ClipImageActivity clip = Robolectric.buildActivity(ClipImageActivity.class,
                new Intent().putExtra("clip_image_path", source.getAbsolutePath())).setup().visible().get();
        LoginTestSupport.waitFor(() -> clip.findViewById(com.yuntongxun.plugin.gallery.R.id.id_clipImageLayout).getWidth() > 0);
        // Menu item id 0 confirms the crop; the activity may finish later, so the test waits for
        // it.
        clip.getToolBar().getMenu().performIdentifierAction(0, 0);
        LoginTestSupport.waitFor(clip::isFinishing);

        String path = shadowOf(clip).getResultIntent().getStringExtra("data");
        assertTrue(path.startsWith(FileAccessor.IMESSAGE_AVATAR));
        Bitmap avatar = BitmapFactory.decodeFile(path);
        // The 2:1 source must come back with equal sides, so the saved image is the framed square,
        // not the whole picture scaled.
        assertEquals(avatar.getWidth(), avatar.getHeight());
    }
}
