/*
 * Vertical LinearLayout that holds an AbsListView and, when asked, a CCPLoadingLayout header at
 * index 0, which a negative top padding of its own height hides. onInterceptTouchEvent takes over
 * a gesture once the list top is visible and a downward move passes the touch slop and exceeds the
 * sideways move. onTouchEvent then feeds each move into onPullMove, which scrolls the layout by
 * half the drag and switches refreshState between PUSHED_PULL and PUSHED_RELEASE as the header
 * height is crossed. On release, the release state together with a listener starts a refresh; any
 * other release scrolls back to 0 with an SScrollRunnable posted on the handler. setContentView
 * must run before any pull can start.
 */
package com.yuntongxun.plugin.common.common.base;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.yuntongxun.plugin.common.R;
import com.yuntongxun.plugin.common.common.utils.DensityUtil;

/**
 * 下拉刷新控件
 */
public abstract class CCPPullToRefreshBase<T extends AbsListView> extends LinearLayout
        implements AbsListView.OnScrollListener, SScrollRunnable.ScrollCallBack{

	// ===========================================================
	// Fields
	// ===========================================================
	private final Handler handler = new Handler();

    /**
     * contentView stays null until setContentView; isFirstItemVisible returns false while it is
     * null, so no pull can begin.
     */
    T contentView;

	/**
	 * downY is where the gesture started and lastY is the latest Y. onPullMove derives the header
	 * scroll from their difference.
	 */
	private float lastY;

	private float downY;
	private float downX;
	private int touchSlop;
    private boolean controlRefreshLoading = false;//使用者是否控制刷新和loading ui
    private Context context;
    private int refreshState = PUSHED_PULL;
    private static final int PUSHED_PULL = 0;//释放后，要弹回
    private static final int PUSHED_RELEASE = 1;//释放后，要开再去启刷新
    private static final int PUSHED_REFRESHING = 2;//刷新中
    private boolean pullEnabled = true;//是否允许拖拉
    private boolean scrollDisabled = false;//是否禁止滑动


    private boolean isPulling = false;

	// ===========================================================
	// Constructors
	// ===========================================================

	public CCPPullToRefreshBase(Context context) {
		super(context);
		initView(context, null);
	}

	public CCPPullToRefreshBase(Context context, int mode) {
		super(context);
		initView(context, null);
	}


	public CCPPullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public final T getAdapterView() {
		return contentView;
	}

	public final T getRefreshableView() {
        return contentView;
	}

    public final void setContentView(T view,boolean isControlRefreshLoading) {
        if (null != contentView) {
            removeView(contentView);
        }
        contentView = view;
        // Height 0 with weight 1 makes the list fill whatever space the header leaves.
        addView(contentView, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0, 1.0f));
        // This layout takes over the list's scroll listener. Other code must register through
        // setOnScrollListener here, because setting a listener on the list directly would stop the
        // forwarding.
        contentView.setOnScrollListener(this);
        controlRefreshLoading = isControlRefreshLoading;
        // The header is created only when the caller leaves refresh UI to this class. Without it,
        // loadingLayout stays null and headerHeight stays 0.
        if (controlRefreshLoading) {
            initLoadingLayout();
        }
        resetState();
    }

	public void setUpdatetime(CharSequence updatetime) {
		if (loadingLayout != null) {
			loadingLayout.setUpdatetime(updatetime);
		}
	}

    /**
     * MODE_BOTH equals the two other flags combined, but the code compares modes with == and never
     * tests bits.
     */
    public static final int MODE_PULL_DOWN_TO_REFRESH = 0x1;

    public static final int MODE_PULL_UP_TO_REFRESH = 0x2;

    public static final int MODE_BOTH = 0x3;

    private int mode = MODE_PULL_DOWN_TO_REFRESH;

    /**
     * pullMode is the direction of the current pull. It is copied from mode unless mode is
     * MODE_BOTH; in that case it is set when a downward pull starts.
     */
    private int pullMode;

    private CCPLoadingLayout loadingLayout;

    /**
     * headerHeight is measured once, when the header is created. It serves both as the hiding
     * padding and as the release threshold in onPullMove.
     */
    private int headerHeight;//顶部下拉刷新头的高度

    private void initLoadingLayout(){
        String textPullToRefresh = context
                .getString(R.string.pull_to_refresh_pull_label);
        String textRefreshing = context
                .getString(R.string.pull_to_refresh_refreshing_label);
        String textReleaseToRefresh = context
                .getString(R.string.pull_to_refresh_release_label);


        // Looking up id 100 first means a later setContentView call reuses the existing header
        // instead of adding a second one.
        loadingLayout = (CCPLoadingLayout) findViewById(100);
        if ((mode == MODE_PULL_DOWN_TO_REFRESH || mode == MODE_BOTH) && loadingLayout == null) {
            loadingLayout = new CCPLoadingLayout(context, MODE_PULL_DOWN_TO_REFRESH,
                    textReleaseToRefresh, textPullToRefresh, textRefreshing);
            loadingLayout.setId(100);
            addView(loadingLayout, 0, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            // The header has not been laid out yet, so it is measured by hand to learn its natural
            // height.
            measureView(loadingLayout);
            headerHeight = loadingLayout.getMeasuredHeight();
        }
        switch (mode) {
		case MODE_BOTH: {
			// A negative top padding equal to the header height places the header above the
			// visible area. Both branches do the same; with no header, headerHeight is 0 and the
			// padding is 0.
			setPadding(0, -headerHeight, 0, 0);
			break;
		}
		case MODE_PULL_DOWN_TO_REFRESH:
		case MODE_PULL_UP_TO_REFRESH:
			setPadding(0, -headerHeight, 0, 0);
			break;
		}
        if (mode != MODE_BOTH) {
            pullMode = mode;
        }
    }

    /**
     * Value 0 is PUSHED_PULL, the idle state. Scrolling back to 0 hides the header again behind
     * the padding.
     */
    protected void resetState() {
        refreshState = 0;

        isPulling = false;

        if (null != loadingLayout) {
            loadingLayout.showPullState();
        }

        smoothScrollTo(0);
    }

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

    private OnRefreshListener refreshListener;

    public final void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public final boolean isRefreshing() {
		return refreshState == PUSHED_REFRESHING || refreshState == 3;

	}

    /**
     * For a downward pull, scrolling to -headerHeight shows the whole header while refreshing; any
     * other pullMode scrolls to +headerHeight.
     */
    protected void setRefreshingInternal(boolean doScroll) {
        refreshState = PUSHED_REFRESHING;
        if (null != loadingLayout) {
            loadingLayout.showRefreshingState();
        }
        if (doScroll) {
            smoothScrollTo(pullMode == MODE_PULL_DOWN_TO_REFRESH ? -headerHeight
                    : headerHeight);
        }
    }

    @SuppressWarnings("deprecation")
    private void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // The width spec comes from a zero, unspecified parent spec. A positive fixed height is
        // measured exactly; any other height gets an unspecified spec, so the child reports its
        // natural height.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0 + 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
                    MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // With scrolling disabled, no touch is consumed here and the events go on to the list.
        if (scrollDisabled) {
            return false;
        }
		// While refreshing under controlRefreshLoading, every touch is consumed, so the list
		// cannot be scrolled until the state is reset.
		if(controlRefreshLoading && isRefreshing() && pullEnabled){
			return true;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0) {
			return false;
		}

		switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// A release in PUSHED_RELEASE starts a refresh only if a listener is set; without
				// one, even a full pull just snaps back to 0.
				if (isPulling) {
					isPulling = false;
					if (refreshState == PUSHED_RELEASE
                            && null != refreshListener) {
                        setRefreshingInternal(true);
                        refreshListener.onRefresh();
                    } else {
                        smoothScrollTo(0);
                    }
					return true;
				}
				break;

			case MotionEvent.ACTION_MOVE: {
				if (isPulling) {
					// onPullMove measures from downY, which onInterceptTouchEvent recorded at
					// ACTION_DOWN, to this new lastY.
					lastY = event.getY();
					onPullMove();
					return true;
				}
				break;
			}

			case MotionEvent.ACTION_DOWN: {
				// This runs when no child took the down event, for example over empty space. It
				// records the start so the gesture stays with this view.
				if (isReadyForPull()) {
					downY = event.getY();
					lastY = downY;
					return true;
				}
				break;
			}

			default:
				break;
		}

		return false;
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
        if (scrollDisabled) {
            return false;
        }
		if(controlRefreshLoading && isRefreshing() && pullEnabled){
			return true;
		}

        final int action = event.getAction();

        // Up or cancel ends any pull here too. It returns false so the list still receives the
        // event.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            isPulling = false;
            return false;
        }

        // Once pulling has begun, every further non-down event is intercepted and sent to
        // onTouchEvent, and the header is put back to its pull look.
        if (action != MotionEvent.ACTION_DOWN && isPulling) {
            loadingLayout.showResetState();
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_MOVE: {
                if (isReadyForPull()) {
                    final float y = event.getY();
                    // diff is measured from lastY, which ACTION_DOWN set, so a positive diff means
                    // the finger moved down.
                    final float diff = y - lastY;
                    final float absDiff = Math.abs(diff);
                    final float absOpenDiff = Math.abs(event.getX() - downX);

                    if ((mode == MODE_PULL_DOWN_TO_REFRESH || mode == MODE_BOTH)
                            && absDiff > touchSlop && absDiff > absOpenDiff && diff >= 0.0001f && isReadyForPull()) {
                        lastY = y;
                        isPulling = true;
                        if (mode == MODE_BOTH) {
                            pullMode = MODE_PULL_DOWN_TO_REFRESH;
                        }
                    }

                }
                break;
            }

            case MotionEvent.ACTION_DOWN: {
                if (isReadyForPull()) {
                    lastY = downY = event.getY();
                    downX = event.getX();
                    isPulling = false;
                }
                break;
            }

            default:
                break;
        }

        // Returning true takes the gesture away from the list, and the framework sends the list a
        // cancel.
        return isPulling;
    }

    private AbsListView.OnScrollListener scrollListener;

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem,
                               int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
                    totalItemCount);
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }


    public final void setOnScrollListener(AbsListView.OnScrollListener listener) {
        scrollListener = listener;
    }

	// ===========================================================
	// Methods
	// ===========================================================

	protected boolean isReadyForPull() {
        return isFirstItemVisible();
	}

	/**
	 * An empty list counts as ready. Otherwise the first row must be at position 0 and its top, in
	 * list coordinates, must be at or below the list's top in this layout. With the header's
	 * negative padding, that list top is 0.
	 */
	private boolean isFirstItemVisible() {
        if (null == contentView) {
            return false;
        }
        if (contentView.getCount() == 0) {
            return true;
        } else {
            if (contentView.getFirstVisiblePosition() == 0) {
                final View firstVisibleChild = contentView.getChildAt(0);
                if (firstVisibleChild != null) {
                    return firstVisibleChild.getTop() >= contentView.getTop();
                }
            }
        }
		return false;
	}

	protected final void setHeaderScroll(int y) {
		// The whole layout scrolls. A negative y moves the content down and reveals the header
		// from above.
		scrollTo(0, y);
	}

	protected final void smoothScrollTo(int scrollValue) {
		// Any running scroll is stopped first so two runnables do not fight. No runnable is posted
		// when the layout is already at the target.
		if (null != scrollRunnable) {
            scrollRunnable.stop();
		}
		if (getScrollY() != scrollValue) {
            // This layout is passed as the runnable's ScrollCallBack; its onScrollPosition applies
            // each position through setHeaderScroll.
            scrollRunnable = new SScrollRunnable(this, handler, getScrollY(), scrollValue);
			handler.post(scrollRunnable);
		}
	}

	// ===========================================================
	// Inner and Anonymous Classes
	// ===========================================================

    private SScrollRunnable scrollRunnable;

	/**
	 * Interface definition for a callback to be invoked when list/grid has been
	 * pulled down.
	 */
    public interface OnRefreshListener {

		/**
		 * Called when a refresh is triggered by pulling down.
		 */
		public void onRefresh();
	}


    private void initView(Context context, AttributeSet attrs) {
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        // The static ViewConfiguration.getTouchSlop value is used as the pixel threshold in
        // onInterceptTouchEvent.
        touchSlop = ViewConfiguration.getTouchSlop();
        scrollDisabled = false;
    }

    /**
     * Only downward drags count: height is half of min(downY - lastY, 0), rounded. For example,
     * downY 100 and lastY 400 give -150. With headerHeight 120, |-150| > 120 moves PUSHED_PULL to
     * PUSHED_RELEASE; dropping back to |height| <= 120 returns to PUSHED_PULL. The result is true
     * on a state change and otherwise tells whether the scroll value changed; onTouchEvent ignores
     * it.
     */
    private boolean onPullMove(){
        boolean pushed;
        int newScrollValue = getScrollY();
        int itemDimension = headerHeight;
        float initialMotionValue = downY;
        float lastMotionValue = lastY;
        int height = Math.round(Math.min(initialMotionValue - lastMotionValue, 0) / 2.0f);//拖动距离减半
        // The drag is capped: when DensityUtil.px2dip of the distance is above 100, height is
        // replaced by the negated DensityUtil.dip2px value for 100.
        if(DensityUtil.px2dip(context,-height) > 100){//只允许滚动到最大100
            height = -DensityUtil.dip2px(context,100);//负数
        }

        setHeaderScroll(height);
        if(height != 0){
            if (refreshState == PUSHED_PULL) {
                //首次达到释放刷新
                if (itemDimension < Math.abs(height)) {
                    //头部下啦大小大于头部大小
                    refreshState = PUSHED_RELEASE;
                    switch (pullMode) {
                        case MODE_PULL_DOWN_TO_REFRESH:
                            loadingLayout.showReleaseState();
                            break;
                        default:
                            break;
                    }
                    return true;
                }
            } else if (refreshState == PUSHED_RELEASE
                    && itemDimension >= Math.abs(height)) {//头部下拉大小不大于头部大小，回到 PUSHED_PULL 状态
                refreshState = PUSHED_PULL;
                switch (pullMode) {
                    case MODE_PULL_DOWN_TO_REFRESH:
                        loadingLayout.showResetState();
                        break;
                    default:
                        break;
                }
                return true;
            }
        }
        pushed = newScrollValue != height;
        return pushed;
    }

	// ===========================================================
	// Methods
	// ===========================================================
    @Override
    public void setLongClickable(boolean longClickable) {
        // This forwards to the content view rather than applying to this layout, so a content view
        // must already be set.
        getRefreshableView().setLongClickable(longClickable);
    }

    @Override
    public void onScrollPosition(int position) {
        setHeaderScroll(position);
    }

    public void setDisableScroll(boolean disable){
        scrollDisabled = disable;
    }

    /**
     * This changes only the flag. The header is created only inside setContentView, so turning the
     * flag on afterward adds no header.
     */
    public void setControl_Refresh_Loading(boolean isManager){
        controlRefreshLoading = isManager;
    }

}
