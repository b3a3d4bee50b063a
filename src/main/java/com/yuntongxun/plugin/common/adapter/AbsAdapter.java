/*
 * Adapts a Cursor to a BaseAdapter. The cursor is loaded lazily through initCursor the first time
 * getCursor finds none. getItem(int) moves the cursor to the row and hands it to the subclass's
 * getItem(T, Cursor) together with the fixed template. A null or closed cursor reads as no rows.
 * After closeCursor, the next getCount or getItem calls initCursor again.
 */
package com.yuntongxun.plugin.common.adapter;

import android.content.Context;
import android.database.Cursor;
import android.widget.BaseAdapter;

/**
 * List adapter over a database cursor: each row is read from the cursor at its position into an
 * item by getItem(T, Cursor), starting from the template object given to the constructor.
 * Subclasses set the cursor in initCursor / notifyChange.
 */
public abstract class AbsAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected OnCursorChangeListener mOnCursorChangeListener;
    /**
     * The same template object goes to every getItem(T, Cursor) call; the adapter never replaces
     * it.
     */
    private final T mAttach;
    private Cursor mCursor;

    public AbsAdapter(Context context, T attach) {
        this.mContext = context;
        this.mAttach = attach;
    }

    /** Reads the row the cursor stands on into an item; attach is the constructor's template. */
    protected abstract T getItem(T attach, Cursor cursor);

    /** Queries again and sets the new cursor. */
    protected abstract void notifyChange(String sender, boolean selfChange);

    protected abstract void initCursor();

    public void setCursor(Cursor cursor) {
        this.mCursor = cursor;
        notifyDataSetChanged();
    }

    public Cursor getCursor() {
        if (mCursor == null) {
            // initCursor is to set the cursor through setCursor; if it leaves it null, getCount
            // gives 0 and initCursor runs again on the next call.
            initCursor();
        }
        return mCursor;
    }

    public void closeCursor() {
        if (mCursor != null) {
            mCursor.close();
            mCursor = null;
        }
    }

    @Override
    public int getCount() {
        Cursor cursor = getCursor();
        return cursor == null || cursor.isClosed() ? 0 : cursor.getCount();
    }

    @Override
    public T getItem(int position) {
        Cursor cursor = getCursor();
        // moveToPosition fails for a position outside the rows, which yields null rather than
        // reading from the wrong row.
        if (cursor == null || cursor.isClosed() || !cursor.moveToPosition(position)) {
            return null;
        }
        return getItem(mAttach, cursor);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public interface OnCursorChangeListener {
        void onCursorChangeStart();

        void onCursorChangeEnd();
    }
}
