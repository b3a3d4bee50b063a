/*
 * Lists the device's images in a grid and returns the user's choice to the caller through the
 * activity result. onCreate reads the extras, loads every image path into the images list, and
 * attaches an adapter that draws each path along with its check mark. Taps go to onItemClick,
 * which either finishes at once or edits the selected list. In multi-select mode, returnImages
 * turns the selected paths into file Uris in the order they were tapped.
 */
package com.yuntongxun.plugin.gallery;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.yuntongxun.plugin.common.common.menu.ActionMenuItem;
import com.yuntongxun.plugin.common.ui.ECSuperActivity;
import com.yuntongxun.plugin.gallery.widget.RippleChoiceView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The image picker that PhotoPicker starts: the device's images, newest first. With a count of one
 * (and no multi-select) a tap returns the image at once as MEDIA_TYPE 1 with the Uri in "OUT_PUT";
 * otherwise taps select up to the count and the send button returns MEDIA_TYPE 1024 with the Uris
 * in "OUT_PUT_IMAGES".
 */
public class PickerActivity extends ECSuperActivity implements AdapterView.OnItemClickListener {

    public static final int MEDIA_IMAGE = 1;
    public static final int MEDIA_IMAGES = 1024;

    /**
     * Paths filled once by loadImages, newest first; the grid position of a cell is its index in
     * this list.
     */
    private final List<String> images = new ArrayList<>();
    /**
     * Paths in the order they were tapped; the adapter's check marks and the returned Uri list
     * both follow this list.
     */
    private final ArrayList<String> selected = new ArrayList<>();
    private int maxCount;
    private boolean single;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extras bundle is replaced by an empty one, so every read below falls back to
        // its default.
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        // Defaults to 9 when the caller passes no count.
        maxCount = extras.getInt("PARAM_IMAGE_SZIE", 9);
        // Single mode needs both a count of at most one and no multi-select flag. For example, a
        // count of 1 with PARAM_MULTI_SELECT true still gives multi-select capped at one image.
        single = maxCount <= 1 && !extras.getBoolean("PARAM_MULTI_SELECT", false);
        setActionBarTitle(getString(R.string.ytx_all_pic_and_video));
        if (!single) {
            setActionMenuItem(0, getString(R.string.app_send), new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    returnImages();
                    return true;
                }
            }, ActionMenuItem.ActionType.BUTTON);
        }
        // The list is loaded before the adapter is attached, so the grid's first layout already
        // sees every image.
        loadImages(extras.getBoolean("PARAM_GIF", false));
        GridView grid = (GridView) findViewById(R.id.ytx_picker_grid);
        adapter = new ImageAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);
        // When the query found nothing, the grid shows this empty view in its place.
        grid.setEmptyView(findViewById(R.id.ytx_picker_empty));
        if (!single) {
            // The send button starts disabled because nothing is selected yet; onItemClick enables
            // it again.
            setSingleActionMenuItemEnabled(0, false);
        }
    }

    private void loadImages(boolean showGif) {
        // Column 0 is the file path and column 1 is the MIME type, in the order of this
        // projection. Sorting by date added, descending, puts the newest images first.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.MIME_TYPE},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves the list empty, and the grid then shows its empty view.
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows with no path or whose file no longer exists are skipped. GIFs are skipped
                // unless PARAM_GIF was set.
                if (path != null && (showGif || !"image/gif".equals(cursor.getString(1))) && new File(path).exists()) {
                    images.add(path);
                }
            }
        } finally {
            // The cursor is closed in finally, so it is released even if reading a row throws.
            cursor.close();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String path = images.get(position);
        if (single) {
            Intent data = new Intent();
            data.putExtra("MEDIA_TYPE", MEDIA_IMAGE);
            data.putExtra("OUT_PUT", Uri.fromFile(new File(path)));
            setResult(RESULT_OK, data);
            finish();
            return;
        }
        // remove returns true when the path was already selected, so a tap on a selected image
        // only deselects it. An unselected image is added only while there is room: with a count
        // of 9 and 9 selected, a tenth tap changes nothing.
        if (!selected.remove(path) && selected.size() < maxCount) {
            selected.add(path);
        }
        setSingleActionMenuItemEnabled(0, !selected.isEmpty());
        // Redraws the grid so that each cell's check mark matches the selected list again.
        adapter.notifyDataSetChanged();
    }

    private void returnImages() {
        ArrayList<Uri> uris = new ArrayList<>();
        for (String path : selected) {
            uris.add(Uri.fromFile(new File(path)));
        }
        Intent data = new Intent();
        data.putExtra("MEDIA_TYPE", MEDIA_IMAGES);
        data.putParcelableArrayListExtra("OUT_PUT_IMAGES", uris);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.ytx_picker_layout;
    }

    private class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Cells are recycled, so every field below is reset for the current path rather
                // than relying on the view's earlier state.
                convertView = View.inflate(PickerActivity.this, R.layout.ytx_picker_item, null);
            }
            String path = images.get(position);
            Glide.with(PickerActivity.this).load(new File(path)).centerCrop()
                    .into((ImageView) convertView.findViewById(R.id.ytx_picker_image));
            RippleChoiceView check = (RippleChoiceView) convertView.findViewById(R.id.ytx_picker_check);
            check.setVisibility(single ? View.GONE : View.VISIBLE);
            // With the view not clickable, a tap passes through to the grid cell and reaches
            // onItemClick instead of toggling the mark on its own.
            check.setClickable(false);
            // The mark is set from the selected list on every bind, because a recycled cell may
            // still show another image's state.
            check.setmChecked(selected.contains(path));
            return convertView;
        }
    }
}
