/*
 * A TextureView that owns one MediaPlayer and forwards the usual calls to it. player() creates the
 * player lazily. The player's output surface comes from whichever happens last: the creation, if
 * the texture already exists, or onSurfaceTextureAvailable. stop releases the player and clears
 * the field; destroying the surface or detaching the view also calls it. The next call that needs
 * a player creates a fresh one with no data source. The usual order is setDataSource, then
 * prepare, then start.
 */
package com.yuntongxun.plugin.im.ui.sight.scalable;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

/**
 * Plays a small video on a TextureView through a MediaPlayer: setDataSource, prepare, start;
 * the player is released on stop.
 */
public class RongXinSightVideoScalableView extends TextureView implements TextureView.SurfaceTextureListener {

    /**
     * Null until first needed and again after stop.
     */
    private MediaPlayer mediaPlayer;

    public RongXinSightVideoScalableView(Context context) {
        this(context, null);
    }

    public RongXinSightVideoScalableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    private MediaPlayer player() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            // If the texture is not ready yet, the player starts without a surface, and
            // onSurfaceTextureAvailable attaches one later.
            if (isAvailable()) {
                mediaPlayer.setSurface(new Surface(getSurfaceTexture()));
            }
        }
        return mediaPlayer;
    }

    public void setDataSource(String path) throws IOException {
        MediaPlayer player = player();
        // Resetting returns a reused player to the idle state, which MediaPlayer requires before a
        // new setDataSource, so a second path can be loaded into the same view.
        player.reset();
        player.setDataSource(path);
    }

    public void setLooping(boolean looping) {
        player().setLooping(looping);
    }

    public void prepare() throws IOException {
        // Synchronous: it blocks the calling thread until the source is ready, or throws.
        player().prepare();
    }

    public void start() {
        player().start();
    }

    /**
     * Does nothing when there is no player, instead of creating one just to pause it.
     */
    public void pause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    public void seekTo(int millis) {
        player().seekTo(millis);
    }

    public boolean isPlaying() {
        // With no player these report not playing and a position and duration of 0, rather than
        // creating one.
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public int getCurrentPosition() {
        return mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
    }

    public int getDuration() {
        return mediaPlayer == null ? 0 : mediaPlayer.getDuration();
    }

    public void stop() {
        if (mediaPlayer != null) {
            // Stops only a playing player, then always releases it and drops the reference.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // A texture that arrives before any player exists is ignored; player() picks it up when it
        // creates one.
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(new Surface(surface));
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets the TextureView release the SurfaceTexture itself. The player is
        // released first, so it is not left drawing into a dead surface.
        stop();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Leaving the window releases the player as well.
        stop();
    }
}
