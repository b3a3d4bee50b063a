/*
 * Page indicator with previous and next buttons and a text showing the current page number. Button
 * taps go straight to the PageCallback. Tapping the text opens an InputPageIndexDialog given the
 * stored pageCount, and the index chosen there is passed to onPageJump. setPageInfo fills the text
 * and pageCount; until then pageCount is 0.
 */
package com.yuntongxun.wbss.bottom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yuntongxun.plugin.common.common.utils.NotificationUtil;
import com.yuntongxun.wbss.R;

/**
 * 文件页码控件
 */

public class PageIndexView extends LinearLayout implements View.OnClickListener {
    private int currentPage;
    private int pageCount;
    private ImageButton lastButton;
    private ImageButton nextButton;
    private TextView pageText;
    private View rootView;
    private PageCallback pageCallback;
    private Context context;

    public PageIndexView(Context context) {
        this(context, null);
    }

    public PageIndexView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The two shorter constructors chain here, so inflation and click wiring happen once,
     * whichever constructor the inflater picks.
     */
    public PageIndexView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        rootView = LayoutInflater.from(this.context).inflate(R.layout.layout_page_index, this, true);
        lastButton = (ImageButton) rootView.findViewById(R.id.ib_last);
        lastButton.setOnClickListener(this);
        nextButton = (ImageButton) rootView.findViewById(R.id.ib_next);
        nextButton.setOnClickListener(this);
        pageText = (TextView) rootView.findViewById(R.id.tv_page);
        pageText.setOnClickListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Log.i(NotificationUtil.TAG, String.format("onMeasure width = %d,height=%d", getWidth(), getHeight()));
    }

    public void setPageCallback(PageCallback callback) {
        this.pageCallback = callback;
    }

    /**
     * There is no null check on pageCallback, so setPageCallback has to be called before the user
     * can tap any of the three views.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_last) {
            pageCallback.onPreviousPage();
        } else if (v.getId() == R.id.ib_next) {
            pageCallback.onNextPage();
        } else if (v.getId() == R.id.tv_page) {
            // The dialog gets pageCount from the latest setPageInfo call. Its PriorityListener
            // runs later, so it reads pageCallback at input time.
            InputPageIndexDialog dialog = new InputPageIndexDialog(context, R.style.showdialog, new InputPageIndexDialog.PriorityListener() {
                @Override
                public void onPageInput(int index) {
                    pageCallback.onPageJump(index);
                }
            }, pageCount);
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.show();
        }
    }

    /**
     * Updates the shown page number and the page count later given to the jump dialog; the text is
     * the plain number, e.g. page 3 of 10 shows "3".
     */
    public void setPageInfo(int currentPage, int pageCount) {
        this.currentPage = currentPage;
        this.pageCount = pageCount;
        pageText.setText(currentPage + "");
    }

    /**
     * Package-private, so only classes in this package can implement it.
     */
    interface PageCallback {
        void onPreviousPage();

        void onPageJump(int index);

        void onNextPage();
    }
}
