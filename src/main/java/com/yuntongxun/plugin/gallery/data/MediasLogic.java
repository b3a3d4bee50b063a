/*
 * Keeps a single shared instance that loads the albums lazily and remembers which album position
 * is chosen for photos and which for videos. getAlbums queries MediaController once, putting
 * picture albums before video albums, and then keeps returning that same list. The selection
 * fields start with the photo album at position 0 chosen and no video album.
 */
package com.yuntongxun.plugin.gallery.data;

import com.yuntongxun.plugin.gallery.Gallery;
import com.yuntongxun.plugin.gallery.utils.MediaController;

import java.util.ArrayList;
import java.util.List;

/**
 * The gallery's albums (pictures, then videos) and the album chosen for each media type.
 */
public class MediasLogic {

    private static final MediasLogic INSTANCE = new MediasLogic();
    private List<MediaController.AlbumEntry> albums;
    private int selectedPhotoAlbum;
    /**
     * -1 never equals a real position, so at the start no video album reports itself as chosen.
     */
    private int selectedVideoAlbum = -1;

    public static MediasLogic getInstance() {
        return INSTANCE;
    }

    /** Loads the albums from the device at the first call (after Gallery.init). */
    public synchronized List<MediaController.AlbumEntry> getAlbums() {
        // The list is built once. If Gallery.context is still null on the first call, an empty
        // list is cached and no later call loads the albums.
        if (albums == null) {
            albums = new ArrayList<>();
            if (Gallery.context != null) {
                albums.addAll(MediaController.loadAlbums(Gallery.context, false));
                albums.addAll(MediaController.loadAlbums(Gallery.context, true));
            }
        }
        // Callers get the cached list itself, so the same object is shared by all of them.
        return albums;
    }

    public boolean isSelectedAlbum(boolean video, int position) {
        return (video ? selectedVideoAlbum : selectedPhotoAlbum) == position;
    }

    /** One album is chosen at a time: choosing one of a type clears the other type's choice. */
    public void setSelectedAlbum(boolean video, int position) {
        // For example, (true, 2) sets the video choice to 2 and the photo choice to -1.
        selectedVideoAlbum = video ? position : -1;
        selectedPhotoAlbum = video ? -1 : position;
    }
}
