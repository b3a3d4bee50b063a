/*
 * Hosts a pull-to-refresh ListView in a fragment and ties a presenter to the fragment's lifecycle.
 * onCreate attaches the presenter and onDestroy detaches it. onCreateView inflates the layout and
 * createListView wires up refresh. onViewCreated then runs ensureList, which finds the list, empty
 * view, loading area and container by id. An adapter set before the list exists is held in the
 * adapter field and applied once ensureList finds the list. setListShownAnimated swaps between the
 * loading area and the list container, optionally with fades. onDestroyView clears the view fields
 * so that ensureList looks them up again for the next view.
 */
package com.yuntongxun.plugin.rxcontacts.base;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.yuntongxun.plugin.common.common.base.CCPPullToRefreshBase;
import com.yuntongxun.plugin.common.common.base.CCPPullToRefreshListView;
import com.yuntongxun.plugin.common.presentercore.presenter.BasePresenter;
import com.yuntongxun.plugin.common.ui.CCPFragment;
import com.yuntongxun.plugin.rxcontacts.R;

/**
 * CCPFragment 中实现的 ListView
 *
 * @param <V> 视图
 * @param <T> presenter
 */
public abstract class CCPListFragment<V, T extends BasePresenter<V>> extends CCPFragment implements AbsListView.OnScrollListener {

    /**
     * Assigned from getPresenter in onCreate and nulled in onDestroy, so it is null outside that
     * span or when getPresenter returns null.
     */
    protected T presenter;

    /**
     * ensureList posts focusRunnable through this handler, and onDestroyView removes it.
     */
    private final Handler handler = new Handler();

    private final Runnable focusRunnable = new Runnable() {
        public void run() {
            // listView is still set when this runs, because onDestroyView removes this callback
            // before nulling the field.
            listView.focusableViewAvailable(listView);
        }
    };

    View emptyView;

    private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The cast holds because ensureList sets this listener only on listView.
            onListItemClick((ListView) parent, view, position, id);
        }
    };


    TextView emptyTextView;
    ListAdapter adapter;
    View listContainer;
    CharSequence emptyText;
    ListView listView;
    View loadingArea;
    /**
     * True while the list container is showing rather than the loading area.
     */
    boolean listShown;

    private boolean pullToRefreshEnabled;
    private CCPPullToRefreshListView pullToRefreshListView;

    protected abstract boolean isPullToRefreshEnabled();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = getPresenter();
        if (presenter != null) {
            // This cast is unchecked, so a subclass must implement V for the presenter's view
            // calls to reach it.
            presenter.attachView((V) this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
    }

    protected void onListItemClick(ListView list, View view, int position, long id) {
    }

    @Override
    public int getLayoutId() {
        // Returns -1 because onCreateView below inflates its own layout.
        return -1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no parent, so its root layout params are not resolved
        // against container.
        View view = inflater.inflate(R.layout.tab_listview, null);
        createListView(view, R.layout.ccp_contact_listview);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ensureList();
    }

    @Override
    public void onDestroyView() {
        // The pending focus callback is removed before listView is nulled. adapter and emptyText
        // survive this method, so ensureList reapplies them to the next view.
        handler.removeCallbacks(this.focusRunnable);
        listView = null;
        listShown = false;
        listContainer = null;
        loadingArea = null;
        emptyView = null;
        emptyTextView = null;
        super.onDestroyView();
    }

    public void setListAdapter(ListAdapter listAdapter) {
        boolean hadAdapter;
        // hadAdapter lets only the first adapter reveal a hidden list.
        hadAdapter = adapter != null;
        adapter = listAdapter;
        // With no list yet, the adapter is only stored, and ensureList applies it later.
        if (this.listView != null) {
            this.listView.setAdapter(listAdapter);
            if (!(this.listShown) && !hadAdapter) {
                // Animates only when the view is attached to a window, which is when it has a
                // window token.
                setListShownAnimated(true, getView().getWindowToken() != null);
            }
        }
    }

    protected final ListView createListView(View rootView, int contentView) {
        pullToRefreshListView = (CCPPullToRefreshListView) rootView.findViewById(R.id.pull_refresh_list);
        pullToRefreshListView.setControl_Refresh_Loading(true);

        // Read once per view creation, so a later change in the subclass's answer has no effect on
        // this list.
        pullToRefreshEnabled = isPullToRefreshEnabled();
        pullToRefreshListView.setContentFromLayout(getActivity(), contentView, pullToRefreshEnabled);
        if (pullToRefreshEnabled) {
            pullToRefreshListView.setOnRefreshListener(new CCPPullToRefreshBase.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    CCPListFragment.this.onRefresh();
                }
            });
        }

        // onCreateView ignores this return value, and ensureList finds the list through
        // R.id.ccp_list instead.
        return pullToRefreshListView.getRefreshableView();
    }

    /**
     * 刷新回调
     */
    protected void onRefresh() {

    }

    public ListView getListView() {
        // Throws IllegalStateException if called before the fragment's view exists.
        ensureList();
        return listView;
    }

    private void ensureList() {
        if (listView != null) {
            return;
        }

        View rootView = getView();
        if (rootView == null) {
            throw new IllegalStateException("Content view. not yet created");
        }
        // When the root is itself a ListView, the empty, loading and container lookups are
        // skipped. loadingArea stays null, so setListShown and setEmptyText throw for such a view.
        if (rootView instanceof ListView) {
            listView = (ListView) rootView;
        } else {
            this.emptyTextView = ((TextView) rootView.findViewById(R.id.ccp_empty_conversation_tv));
            if (this.emptyTextView == null) {
                this.emptyView = rootView.findViewById(R.id.ccp_empty_conversation_tv);
            } else {
                // The empty text view starts hidden.
                this.emptyTextView.setVisibility(View.GONE);
            }
            this.loadingArea = rootView.findViewById(R.id.loading_tips_area);
            this.listContainer = rootView.findViewById(R.id.listContainer);

            View view = rootView.findViewById(R.id.ccp_list);
            if ((view instanceof ListView)) {
                listView = (ListView) view;
                // A separate emptyView takes precedence. Otherwise, text from an earlier
                // setEmptyText call is restored onto the new TextView.
                if (this.emptyView != null) {
                    this.listView.setEmptyView(this.emptyView);
                } else if (this.emptyText != null) {
                    this.emptyTextView.setText(this.emptyText);
                    this.listView.setEmptyView(this.emptyTextView);
                }
            } else if (view == null) {
                throw new RuntimeException("Your content must have a ListView whose id attribute is 'R.id.ccp_list'");
            } else {
                throw new RuntimeException("Content has view. with id attribute 'R.id.ccp_list' that is not a ListView class");
            }
        }
        // listShown starts true, so the setListShownAnimated(false, false) call below does change
        // state and show the loading area.
        listShown = true;
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnScrollListener(this);
        if (this.adapter != null) {
            // The field is cleared first so setListAdapter sees no previous adapter. Because
            // listShown is already true, the list stays visible and nothing animates.
            ListAdapter pendingAdapter = adapter;
            this.adapter = null;
            setListAdapter(pendingAdapter);
        } else if (this.loadingArea != null) {
            // With no adapter yet, the loading area shows at once. A later setListAdapter then
            // fades the list in.
            setListShownAnimated(false, false);
        }
        // Focus is requested on a later pass of the message loop, not inline.
        handler.post(focusRunnable);
    }

    public void setEmptyText(CharSequence ec) {
        ensureList();
        // Throws when the layout had no TextView with the empty-text id.
        if (this.emptyTextView == null) {
            throw new IllegalStateException("Can't be used with a custom content view.");
        }
        this.emptyTextView.setText(ec);
        // Only the first call sets the empty view, and later calls only change its text.
        if (this.emptyText == null) {
            this.listView.setEmptyView(this.emptyTextView);
        }
        this.emptyText = ec;
    }

    public void setListShown(boolean shown) {
        // Public calls always animate. ensureList uses the non-animated path directly.
        setListShownAnimated(shown, true);
    }

    private void setListShownAnimated(boolean shown, boolean animated) {
        ensureList();
        if (this.loadingArea == null) {
            throw new IllegalStateException("Can't be used with a custom content view.");
        }
        // Returns early when already in the requested state, so repeated calls do not restart the
        // fades.
        if (this.listShown == shown) {
            return;
        }
        this.listShown = shown;
        if (shown) {
            if (animated) {
                this.loadingArea.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out));
                this.listContainer.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
            } else {
                this.loadingArea.clearAnimation();
                this.listContainer.clearAnimation();
            }
            this.loadingArea.setVisibility(View.GONE);
            this.listContainer.setVisibility(View.VISIBLE);
        } else {
            if (animated) {
                this.loadingArea.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
                this.listContainer.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out));
            } else {
                this.loadingArea.clearAnimation();
                this.listContainer.clearAnimation();
            }
            this.loadingArea.setVisibility(View.VISIBLE);
            this.listContainer.setVisibility(View.GONE);
        }
    }

    public ListAdapter getListAdapter() {
        return adapter;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Called once, from onCreate. A null result means no view is attached and nothing is detached.
     */
    @Override
    public abstract T getPresenter();
}
