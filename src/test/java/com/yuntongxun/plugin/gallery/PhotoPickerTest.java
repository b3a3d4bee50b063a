/*
 * Checks PhotoPicker's builder options against a fixed image index. setUp creates four files plus
 * one path with no file, registers Images under the media authority and opens a plain host
 * activity. open grants storage access, starts the picker for a result from the host and builds
 * the PickerActivity it asked for. tap clicks grid cells by position. The static IMAGES list is
 * the only state the provider and the tests share.
 */
package com.yuntongxun.plugin.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;

import com.yuntongxun.plugin.common.RongXinApplicationContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;

/** Picking images through PhotoPicker as the chat, the feedback screen and the whiteboard do. */
@RunWith(RobolectricTestRunner.class)
public class PhotoPickerTest {

    /**
     * Static so the provider, which the framework creates, reads the same list; cleared in setUp
     * so every test starts from the same five paths.
     */
    private static final ArrayList<String> IMAGES = new ArrayList<>();
    private Activity host;

    /** The device's image index: one row per file in IMAGES. */
    public static class Images extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String path : IMAGES) {
                // Each row has two values, path then MIME type, so the projection must name two
                // columns; only a .gif ending gives image/gif.
                cursor.addRow(new Object[]{path, path.endsWith(".gif") ? "image/gif" : "image/jpeg"});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        RongXinApplicationContext.setContext(RuntimeEnvironment.getApplication());
        IMAGES.clear();
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        for (String name : new String[]{"a.jpg", "b.jpg", "c.gif", "d.jpg"}) {
            File file = new File(dir, name);
            file.createNewFile();
            IMAGES.add(file.getAbsolutePath());
        }
        // Listed but never created, to check that paths without a file are dropped.
        IMAGES.add(new File(dir, "gone.jpg").getAbsolutePath());
        Robolectric.setupContentProvider(Images.class, MediaStore.AUTHORITY);
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private PickerActivity open(PhotoPicker.PhotoPickerBuilder builder) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Request code 1; the intent started for a result is read back rather than launched, then
        // built as its own activity.
        builder.start(host, 1);
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(PickerActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PickerActivity.class, intent).setup().get();
    }

    private static void tap(PickerActivity picker, int position) {
        GridView grid = (GridView) picker.findViewById(R.id.ytx_picker_grid);
        grid.performItemClick(null, position, position);
    }

    @Test
    public void oneImageIsReturnedAtTheTap() {
        PickerActivity picker = open(PhotoPicker.builder().setShowCamera(false).setPhotoCount(1).setPreviewEnabled(false));
        // GIFs are left out unless asked for, and files that no longer exist too.
        assertEquals(3, ((GridView) picker.findViewById(R.id.ytx_picker_grid)).getAdapter().getCount());
        // Position 1 is b.jpg, IMAGES index 1; with a count of one and no preview, the tap itself
        // finishes the picker.
        tap(picker, 1);

        assertTrue(picker.isFinishing());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(1, result.getIntExtra("MEDIA_TYPE", -1));
        assertEquals(Uri.fromFile(new File(IMAGES.get(1))), result.getParcelableExtra("OUT_PUT"));
    }

    @Test
    public void severalImagesUpToTheCountAreSentTogether() {
        PickerActivity picker = open(PhotoPicker.builder().setMultiSelect(true).setMaxCount(2).setShowGif(true));
        // Traced with GIFs shown: tick a, tick c, d is refused at the limit of two, untick a, tick
        // b; the result keeps c then b, in tick order.
        tap(picker, 0);
        tap(picker, 2);
        tap(picker, 3);
        tap(picker, 0);
        tap(picker, 1);
        // Menu item id 0 sends the selection and must report that it was handled.
        assertTrue(picker.getToolBar().getMenu().performIdentifierAction(0, 0));

        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(1024, result.getIntExtra("MEDIA_TYPE", -1));
        ArrayList<Uri> uris = result.getParcelableArrayListExtra("OUT_PUT_IMAGES");
        assertEquals(2, uris.size());
        assertEquals(Uri.fromFile(new File(IMAGES.get(2))), uris.get(0));
        assertEquals(Uri.fromFile(new File(IMAGES.get(1))), uris.get(1));
    }

    @Test
    public void withoutStorageAccessThePickerAsksInsteadOfOpening() {
        // No permission is granted here, so start must request READ_EXTERNAL_STORAGE and start
        // nothing else.
        PhotoPicker.builder().setPhotoCount(1).start(host, 1);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(host).getNextStartedActivity().getAction());
        assertNull(shadowOf(host).getNextStartedActivity());
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE,
                shadowOf(host).getLastRequestedPermission().requestedPermissions[0]);
    }
}
