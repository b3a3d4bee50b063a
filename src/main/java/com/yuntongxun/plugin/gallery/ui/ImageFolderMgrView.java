/*
 * Vertical layout that holds a slide-up album list over a dimming mask, used to choose which album
 * to show. The album data and the selected album live in the MediasLogic singleton. The inner
 * adapter reads the albums and the selection mark from it. A row click writes the new selection
 * back, notifies the callback, and collapses the list by clicking the mask. The expanded and
 * animating flags keep one animation running at a time: the container is made visible before
 * expanding and hidden only when the collapse animation ends.
 */
package com.yuntongxun.plugin.gallery.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.gallery.Gallery;
import com.yuntongxun.plugin.gallery.R;
import com.yuntongxun.plugin.gallery.data.MediasLogic;
import com.yuntongxun.plugin.gallery.utils.MediaController;
import com.yuntongxun.plugin.gallery.widget.BackupImageView;

import java.util.List;

public class ImageFolderMgrView extends LinearLayout implements AdapterView.OnItemClickListener {
    /**
     * Holds the mask and the list; it is GONE while collapsed, so it takes no space and receives
     * no touches.
     */
    FrameLayout     folderContainer;
    private View    maskView;
    private ListView folderList;
    private GalleryAdapter adapter;

    /**
     * Optional; when it is null, onItemClick skips the notify step.
     */
    OnImageFolderCallback callback;
    
    public interface OnImageFolderCallback {
        /**
         * 用来切换文件夹。
         */
        public void onFolderSelected(MediaController.AlbumEntry item);
    }

    /**
     * Becomes true only when the expand animation ends and false only when the collapse animation
     * ends, so it lags behind what is on screen during an animation.
     */
    public boolean expanded;
    /**
     * True from the start of either animation until its end callback; while true, new toggles are
     * ignored.
     */
    boolean animating;

    /**
     * 适配器
     */
    private class GalleryAdapter extends BaseAdapter {

        private Context  context;
        /**
         * Album list taken from MediasLogic; setAlbums must be called before getCount, and
         * reloadAlbums replaces it.
         */
        List<MediaController.AlbumEntry> albums;

        GalleryAdapter(Context ctx) {
            context = ctx;
        }

        public void setAlbums(List<MediaController.AlbumEntry> albums) {
            this.albums = albums;
        }

        @Override
        public int getCount() {
            return albums.size();
        }

        @Override
        public Object getItem(int position) {
            return albums == null ? null : albums.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row without a tag is inflated fresh and given a new holder.
            if (convertView == null || convertView.getTag() == null) {
                convertView = View.inflate(context, R.layout.ytx_grally_folder_list_item, null);
                holder = new ViewHolder();
                holder.cover = (BackupImageView) convertView.findViewById(R.id.ytx_img_folder);
                holder.name = (TextView) convertView.findViewById(R.id.ytx_folder_name);
                holder.videoIcon = (ImageView) convertView.findViewById(R.id.ytx_video_folder);
                holder.count = (TextView) convertView.findViewById(R.id.ytx_folder_count);
                holder.selectIcon = (ImageView) convertView.findViewById(R.id.ytx_select);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            MediaController.AlbumEntry folder = albums.get(position);

            holder.name.setText(folder.bucketName);
            // The unit word depends on whether the album is a video album; for example, 5 photos
            // in a picture album shows 5 followed by the picture unit.
            String type = folder.isVideo ? "个视频" : "张图片";
            holder.count.setText(folder.photos.size() + type);

            // Cover source order: an existing thumbnail path first, then a thumbnail key built
            // from the image id and file path, else the placeholder drawable.
            if (folder.coverPhoto.thumbPath != null) {
                holder.cover.setImage(folder.coverPhoto.thumbPath, null, Gallery.context.getResources().getDrawable(R.drawable.ytx_nophotos));
            } else if (folder.coverPhoto.path != null) {
                // Orientation is applied only in the built-key case.
                holder.cover.setOrientation(folder.coverPhoto.orientation, true);
                if (folder.coverPhoto.isVideo) {
                    holder.cover.setImage("vthumb://" + folder.coverPhoto.imageId + ":" + folder.coverPhoto.path, null, Gallery.context.getResources().getDrawable(R.drawable.ytx_nophotos));
                } else {
                    holder.cover.setImage("thumb://" + folder.coverPhoto.imageId + ":" + folder.coverPhoto.path, null, Gallery.context.getResources().getDrawable(R.drawable.ytx_nophotos));
                }
            } else {
                holder.cover.setImageResource(R.drawable.ytx_nophotos);
            }

            // 当前专辑选中显示标识
            if (MediasLogic.getInstance().isSelectedAlbum(folder.isVideo, position)) {
                holder.selectIcon.setVisibility(View.VISIBLE);
            } else {
                holder.selectIcon.setVisibility(View.INVISIBLE);
            }

            return convertView;
        }

        public class ViewHolder {
            BackupImageView cover;
            TextView name;
            ImageView videoIcon;
            public TextView count;
            ImageView  selectIcon;
        }
    }

    @SuppressWarnings("deprecation")
    public ImageFolderMgrView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // The container fills this view; the list inside it is bottom-aligned below a top margin,
        // with the mask behind it.
        setOrientation(LinearLayout.VERTICAL);
        folderContainer = new FrameLayout(getContext());
        FrameLayout.LayoutParams sFLParm = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        // Starts hidden, matching expanded being false.
        folderContainer.setVisibility(View.GONE);
        addView(folderContainer, sFLParm);

        maskView = new View(getContext());
        // ARGB colour with alpha 0xCC, so the mask is a mostly opaque black behind the list.
        maskView.setBackgroundColor(0xCC000000);
        maskView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tap on the dim area toggles the list, which closes it when it is open;
                // onItemClick also uses this click to close the list.
                toggleFolderList();
            }
        });
        sFLParm = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        folderContainer.addView(maskView, sFLParm);

        folderList = new ListView(getContext());
        folderList.setCacheColorHint(0);

        folderList.setBackgroundResource(R.color.white);
        folderList.setSelector(R.drawable.ytx_comm_list_item_selector);

        folderList.setOnItemClickListener((AdapterView.OnItemClickListener) this);
        int padding = getResources().getDimensionPixelSize(
                R.dimen.NormalPadding);
        // Example: a NormalPadding of 12 px gives 12 px left and right, 4 px at the top and 8 px
        // at the bottom.
        folderList
                .setPadding(padding, padding / 3, padding, padding * 2 / 3);

        sFLParm = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // Keeps at least SmallListHeight of mask visible above a tall list, while Gravity.BOTTOM
        // pins the list to the bottom.
        sFLParm.topMargin = getResources().getDimensionPixelSize(
                R.dimen.SmallListHeight);
        sFLParm.gravity = Gravity.BOTTOM;

        folderContainer.addView(folderList, sFLParm);

        adapter = new GalleryAdapter(getContext());
        // The album list is read once here; later changes appear only after reloadAlbums.
        adapter.setAlbums(MediasLogic.getInstance().getAlbums());
        folderList.setAdapter(adapter);
    }

    @Override
    public void onItemClick(final AdapterView<?> a, View v, int position, long id) {
        // getItem returns null only when no album list was set; that case is logged and ignored.
        MediaController.AlbumEntry folder = (MediaController.AlbumEntry) adapter.getItem(position);
        if (folder == null) {
            LogUtil.e("Youhui.ImageFolderMgrView", "get folder failed:" + position);
        } else {
            // The selection is stored as the pair (isVideo, position), the same pair getView
            // checks to show the mark.
            MediasLogic.getInstance().setSelectedAlbum(folder.isVideo, position);
            if (callback != null) {
                callback.onFolderSelected(folder);
            }
            // Scrolls back to the top and redraws, so the mark moves to the new row before the
            // list closes.
            folderList.setSelection(0);
            adapter.notifyDataSetChanged();
            // Goes through the mask's click listener, and so through toggleFolderList, to collapse
            // the list.
            maskView.performClick();
        }
    }


    private void animateFolderList(boolean expand) {
        // This blocks only a repeated expand; the direction below depends on expanded alone, so
        // passing false while collapsed still expands.
        if (expanded && expand) {
            LogUtil.v("Youhui.ImageFolderMgrView", "want to expand, but same status, expanded " + expanded);
            return;
        }

        // Toggles are dropped while an animation runs; the flag is cleared only in the end
        // callbacks.
        if (animating) {
            LogUtil.v("Youhui.ImageFolderMgrView", "want to expand[" + expand + "], but now in animation");
            return;
        }

        if (expanded) {
            animating = true;
            Animation ani = AnimationUtils.loadAnimation(getContext(), R.anim.push_down_out);
            ani.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The container is hidden only after the list has finished sliding out.
                    folderContainer.setVisibility(View.GONE);
                    expanded = false;
                    animating = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            folderList.startAnimation(ani);

            ani = AnimationUtils.loadAnimation(getContext(),R.anim.ytx_alpha_out);
            // Fill-after keeps the mask faded at the end of its animation until the container is
            // hidden.
            ani.setFillAfter(true);
            maskView.startAnimation(ani);
        } else {
            animating = true;
            // The container must be visible before the animations start, otherwise they would not
            // be seen.
            folderContainer.setVisibility(View.VISIBLE);
            Animation ani = AnimationUtils.loadAnimation(getContext(), R.anim.ytx_alpha_in);
            maskView.startAnimation(ani);
            ani = AnimationUtils.loadAnimation(getContext(), R.anim.push_up_in);
            ani.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    expanded = true;
                    animating = false;
                }
            });
            folderList.startAnimation(ani);
        }
    }
    
    /**
     * Reads the album list from MediasLogic again and redraws every row.
     */
    public void reloadAlbums() {
        if (adapter != null) {
            adapter.setAlbums(MediasLogic.getInstance().getAlbums());
            adapter.notifyDataSetChanged();
        }
    }

    public void toggleFolderList() {
        // Flips based on expanded, which does not change until the running animation ends; the
        // animating guard drops extra taps in between.
        animateFolderList(!expanded);
    }
    
    public void setOnImageFolderCallback(OnImageFolderCallback callback) {
        this.callback = callback;
    }
}
