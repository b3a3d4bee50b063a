/*
 * Tracks a single checked CCPRadioButton among this layout's children. When a child that is
 * already checked is added, the previously recorded button is unchecked by id, the new id is
 * stored, and the navigation listener is notified. The hierarchy listener gives buttons without an
 * id one, hands each button the shared radio button listener, and clears that listener when a
 * button is removed. onFinishInflate re-checks and re-reports the stored id, and size changes
 * report the new width.
 */
package com.yuntongxun.plugin.rxcontacts.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class CCPNavigationView extends LinearLayout {
    private OnCCPNavigationViewSizeChangeLinstener sizeChangeListener;
    private OnCCPNavigationViewLinstener navigationListener;
    /**
     * -1 means nothing is checked, which is the same value as View.NO_ID.
     */
    private int checkedId = -1;
    private Context context;
    private CCPRadioButton.OnCCPRadioButtonListener radioButtonListener;
    private CCPRadioButton lastRadioButton;

    public interface OnCCPNavigationViewLinstener {
        void onCheckedChanged(CCPNavigationView navigationView, int checkedId);
    }

    public interface OnCCPNavigationViewSizeChangeLinstener {
        void onWidthChanged(int width);
    }

    public CCPNavigationView(Context context) {
        this(context, null);
    }

    public CCPNavigationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public CCPNavigationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        this.context = context;
        this.checkedId = -1;

        // Registered in the constructor, so children inflated from XML afterwards already pass
        // through it.
        super.setOnHierarchyChangeListener(this.hierarchyListener);
    }

    private ViewGroup.OnHierarchyChangeListener hierarchyListener = new ViewGroup.OnHierarchyChangeListener() {
        @Override
        public void onChildViewRemoved(View parent, View child) {
            // Only direct CCPRadioButton children are handled. Removing one drops its reference to
            // the shared listener.
            if ((parent == CCPNavigationView.this) && ((child instanceof CCPRadioButton))) {
                ((CCPRadioButton) child).setOnCCPRadioButtonListener(null);
            }
        }

        @Override
        public void onChildViewAdded(View parent, View child) {
            if ((parent == CCPNavigationView.this) && ((child instanceof CCPRadioButton))) {
                int id = child.getId();
                // A button without an id gets one from its hashCode with the sign bit masked off.
                // For example, -5 becomes 2147483643.
                if (id == View.NO_ID) {
                    id = child.hashCode();
                    int positiveId = id < 0 ? id & Integer.MAX_VALUE : id;
                    child.setId(positiveId);
                }
                ((CCPRadioButton) child).setOnCCPRadioButtonListener(CCPNavigationView.this.radioButtonListener);
            }
        }
    };


    public final void setOnCCPRadioButtonListener(CCPRadioButton.OnCCPRadioButtonListener listener) {
        radioButtonListener = listener;
    }

    public final void setOnCCPNavigationViewLinstener(OnCCPNavigationViewLinstener listener) {
        navigationListener = listener;
    }

    public final void setOnCCPNavigationViewSizeChangeLinstener(OnCCPNavigationViewSizeChangeLinstener listener) {
        sizeChangeListener = listener;
    }

    private void dispatchCheckedChanged(int id) {
        // The id is stored before notifying, so getCheckedRadioButtonId inside the callback
        // already returns the new id.
        checkedId = id;
        if (this.navigationListener != null) {
            this.navigationListener.onCheckedChanged(this, id);
        }
    }

    private void setChildChecked(int id, boolean checked) {
        // findViewById searches the whole subtree, so a nested view with the same id can match.
        // Matches that are not CCPRadioButtons are ignored.
        View view = findViewById(id);
        if ((view != null) && ((view instanceof CCPRadioButton))) {
            ((CCPRadioButton) view).setChecked(checked);
        }
    }

    public final CCPRadioButton getLastRadioButton() {
        return lastRadioButton;
    }

    public final int getCheckedRadioButtonId() {
        return checkedId;
    }

    /**
     * This check runs before super.addView, which is where the hierarchy listener assigns missing
     * ids. A checked button without an id is therefore reported as -1.
     */
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if ((child instanceof CCPRadioButton)) {
            CCPRadioButton button = (CCPRadioButton) child;
            if (button.isChecked()) {
                // For example, adding checked buttons with ids 10 and then 20 unchecks 10 and
                // leaves checkedId at 20.
                if (checkedId != -1) {
                    setChildChecked(checkedId, false);
                }
                dispatchCheckedChanged(button.getId());
                // Updated only for buttons that are checked when added, not by later setChecked
                // calls.
                this.lastRadioButton = button;
            }
        }
        super.addView(child, index, params);
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        // After inflation, the final checked id is checked and reported once more, even though the
        // listener may already have seen it while children were added.
        if (checkedId != -1) {
            setChildChecked(checkedId, true);
            dispatchCheckedChanged(checkedId);
        }
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A 0-by-0 size is skipped. Only the width is passed on, even when just the height
        // changed.
        if (((w > 0) || (h > 0)) && (this.sizeChangeListener != null)) {
            this.sizeChangeListener.onWidthChanged(w);
        }
    }
}
