/*
 * Bridges an Android View and the native whiteboard engine. Size changes either initialise or
 * resize the engine surface. Touches are divided by DEF and forwarded as down, move and up. onDraw
 * paints the page PNG, calls the engine's draw, then overlays the local stroke path.
 * loadPageImageToWindow fixes which file rePaint reads, so rePaint shows nothing until a page has
 * been loaded. DEF and ST are static and shared by every instance.
 */
package com.yuntongxun.wbsssdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.yuntongxun.wbsssdk.ECWbss;
import com.yuntongxun.wbsssdk.core.jni.JDocument;

import java.io.File;

/**
 * The drawing surface of a whiteboard room. Touches go to the engine as strokes
 * (JDocument.handleAction*); the engine keeps them and renders each page, strokes included, into
 * the page image under ECWbss.getDataPath(), which this view shows. While a finger is down the
 * stroke in progress is echoed locally.
 */
public class WbssUIView extends View {

    /**
     * Display scale of the board, set through ECWBSSManager.setScalSize.
     */
    public static float DEF = 1f;
    /**
     * True while the laser pen is the current shape (RoomImpl.setLineShape).
     */
    public static boolean ST;

    /**
     * False until the first onSizeChanged; it decides whether the engine surface is initialised or
     * only resized.
     */
    private boolean surfaceReady;
    private String pagePath;
    private Bitmap pageImage;
    private final Path stroke = new Path();
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect bounds = new Rect();

    /**
     * roomId is the room the view is opened for; the page shown is chosen by
     * loadPageImageToWindow.
     */
    public WbssUIView(Context context, int roomId) {
        super(context);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(4);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        setBackgroundColor(Color.WHITE);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first size a view receives calls GLInit, and later ones call GLOnResize, e.g. after
        // a rotation from 1080x1920 to 1920x1080.
        if (!surfaceReady) {
            JDocument.GLInit(w, h);
            surfaceReady = true;
        } else {
            JDocument.GLOnResize(w, h);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Divides by DEF to turn screen pixels into board units, e.g. with DEF 2 a touch at x 300
        // reaches the engine as 150. onDraw scales the canvas by DEF to map back.
        float x = event.getX() / DEF;
        float y = event.getY() / DEF;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                JDocument.handleActionDown(x, y);
                stroke.reset();
                stroke.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                JDocument.handleActionMove(x, y);
                stroke.lineTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                JDocument.handleActionUP(x, y);
                // The local echo is cleared when the finger lifts or the gesture is cancelled.
                stroke.reset();
                break;
            default:
                // Other actions, such as a second pointer, are not consumed and trigger no redraw.
                return false;
        }
        invalidate();
        return true;
    }

    /**
     * Reloads the current page image, which the engine rewrites after each change.
     */
    public void rePaint() {
        // A missing file, or no page loaded yet, clears the image, so onDraw draws only the
        // background and the live stroke.
        pageImage = pagePath != null && new File(pagePath).exists() ? BitmapFactory.decodeFile(pagePath) : null;
        invalidate();
    }

    /**
     * Shows the given page of a document of this view's room.
     */
    public void loadPageImageToWindow(int roomId, int docId, int page) {
        JDocument.loadPageImageToWindow(docId, page, getWidth());
        // E.g. roomId 5, docId 12, page 3 gives <dataPath>/roomdata/5/12/5-12_3.png.
        pagePath = ECWbss.getDataPath() + "/roomdata/" + roomId + "/" + docId + "/" + roomId + "-" + docId + "_" + page + ".png";
        rePaint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        canvas.scale(DEF, DEF);
        if (pageImage != null) {
            // Bounds are given in board units because the canvas is already scaled, so after
            // scaling the bitmap fills the whole view.
            bounds.set(0, 0, (int) (getWidth() / DEF), (int) (getHeight() / DEF));
            canvas.drawBitmap(pageImage, null, bounds, null);
        }
        JDocument.draw();
        // Laser-pen strokes are drawn in translucent red, all others in dark gray.
        strokePaint.setColor(ST ? Color.argb(160, 255, 0, 0) : Color.DKGRAY);
        canvas.drawPath(stroke, strokePaint);
        // Undoes the scale so later drawing on this canvas starts unscaled.
        canvas.restore();
    }
}
