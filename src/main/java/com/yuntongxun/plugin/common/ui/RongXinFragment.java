/*
 * A Fragment base class that borrows activity-style behavior (action bar, menus, soft keyboard,
 * key events, lifecycle) from an embedded RongXinActivityBase helper, whose abstract hooks call
 * back into overridable methods of this fragment. The helper is handed the host AppCompatActivity
 * in onCreate, and its mContentView is what onCreateView returns. Later lifecycle, menu and key
 * callbacks are forwarded to it. When swiping is enabled, initSwipeBack wraps that content view in
 * a SwipeBackLayout whose gestures call onSwipeBack, onDragging and onCancel. The isInit and
 * isLoad flags drive lazy loading from the user-visible hint, and explicit activity starts are
 * dropped when DoubleTapFilter flags the target class.
 */
package com.yuntongxun.plugin.common.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.yuntongxun.plugin.common.R;
import com.yuntongxun.plugin.common.RongXinApplicationContext;
import com.yuntongxun.plugin.common.common.utils.SupportSwipeModeUtils;
import com.yuntongxun.plugin.common.common.view.SwipeBackLayout;
import com.yuntongxun.plugin.common.ui.tools.DoubleTapFilter;
import com.yuntongxun.plugin.common.ui.tools.SearchViewHelper;

/**
 * 非 Activity 类继承的 Fragment 实现.
 */
public abstract class RongXinFragment extends AbsRongXinFragment {
    
	/** This Class is the Implement of the Activity's function */
    public RongXinActivityBase mBaseActivity = new RongXinActivityBase() {
        @Override
        public void onActivityInit() {
            RongXinFragment.this.onActivityInit();
        }

        @Override
        public int getLayoutId() {
            return RongXinFragment.this.getLayoutId();
        }

        @Override
        public View getContentLayoutView() {
            return RongXinFragment.this.getContentLayoutView();
        }

        @Override
        public boolean onPreDealWithContentViewAttach(View view) {
            return RongXinFragment.this.onPreDealWithContentViewAttach(view);
        }

        @Override
        public boolean hasActionBar() {
            return RongXinFragment.this.hasActionBar();
        }

        @Override
        public boolean isFragment() {
            // Hard-wired to true, while the other hooks defer to overridable fragment methods, so
            // subclasses cannot change how the helper treats this host.
            return true;
        }

        @Override
        public boolean buildActionBarPadding() {
            return RongXinFragment.this.buildActionBarPadding();
        }

    };

    public void setActionBarTitle(int resId) {
       // getString resolves through the fragment, so this needs the fragment to be attached to an
       // activity.
       setActionBarTitle(getString(resId));
    }

    public void setActionBarTitle(CharSequence title) {
        mBaseActivity.setActionBarTitle(title);
    }

    public Toolbar getToolbar() {
        return mBaseActivity.getToolbar();
    }

    public ActionBar getActonBarV7() {
        return mBaseActivity.getActionBar();
    }

    public final void setActionBarSubTitle(CharSequence subTitle) {
        mBaseActivity.setActionBarSubTitle(subTitle);
    }

    public final void setActionBarSupplementTitle(CharSequence title) {
        mBaseActivity.setActionBarSupplementTitle(title);
    }

    public final void setActionBarShadowVisibility(boolean visibility) {
        mBaseActivity.setActionBarShadowVisibility(visibility);
    }

    public final CharSequence getActionBarTitle() {
        return mBaseActivity.getActionBarTitle();
    }

    /**
     * 修改整个布局的描述
     */
    public void setContentViewDescription(CharSequence description) {
        mBaseActivity.setContentViewDescription(description);
    }

    public boolean hasActionBar() {
        return false;
    }

    public void setNavigationOnClickListener(MenuItem.OnMenuItemClickListener listener) {
        mBaseActivity.setNavigationOnClickListener(listener);
    }

    public void addSearchMenu(boolean searchMode, SearchViewHelper helper) {
        mBaseActivity.addSearchMenu(searchMode, helper);
    }

    public final void setActionMenuItem(int groupId, int resId, int titleRes, MenuItem.OnMenuItemClickListener listener) {
        mBaseActivity.setActionMenuItem(groupId, resId, titleRes, listener);
    }

    public final void setActionMenuItem(int groupId, int titleRes, MenuItem.OnMenuItemClickListener listener) {
        mBaseActivity.setActionMenuItem(groupId, titleRes, listener);
    }

    public final void setActionMenuItem(int groupId, int titleRes, String title, MenuItem.OnMenuItemClickListener listener) {
        mBaseActivity.setActionMenuItem(groupId, titleRes, title, listener);
    }

    public void setSingleActionMenuItemEnabled(int resId, boolean enable) {
        mBaseActivity.setSingleActionMenuItemEnabled(resId, enable);
    }

    /** 是否使能滑动, 所有页面都生效 */
    protected boolean isEnableSwipe() {
        return true;
    }

    /**
     * 设置每个页面的 Toolbar
     */
    public void setSupportActionBar(@Nullable Toolbar toolbar) {
        // Uses the helper's host activity, so call it after onCreate has passed that activity to
        // init. The toolbar is installed on the activity before the helper configures it.
        mBaseActivity.mActivity.setSupportActionBar(toolbar);
        mBaseActivity.setupToolbar(toolbar);
    }

    public void setAllActionBarMenuItemVisibility(boolean hasMenu) {
        mBaseActivity.setAllActionBarMenuItemVisibility(hasMenu);
    }

    public void setSingleActionMenuItemVisibility(int resId, boolean visible) {
        mBaseActivity.setSingleActionMenuItemVisibility(resId, visible);
    }

    public RongXinFragment(){}

    public RongXinFragment(boolean swipeBackEnable) {
        super(swipeBackEnable);
    }

    public abstract int getLayoutId();

    private boolean isSupperSwipe() {
        // Swiping needs both the global switch in SupportSwipeModeUtils and this page's
        // isEnableSwipe; either one returning false disables it.
        return SupportSwipeModeUtils.isEnable() && isEnableSwipe();
    }

    public void onSwipeBack() {
        // The guard stops a second finish if the swipe callback fires again while the page is
        // already closing.
        if (isFinishing()) {
            return;
        }
        markFinish(true);
        hideSoftKeyboard();
        finish();
    }

    public void onDragging() {

    }

    public void onCancel() {

    }

    /**
     * 初始化滑动退出布局，启用时返回 true
     */
    public boolean initSwipeBack(){

        // Returning false leaves the content view exactly where it was.
        if (!isSupperSwipe()) {
            return false;
        }

        // The helper's content view must already exist here; a null view would fail on getParent.
        View rootView = mBaseActivity.mContentView;

        // 有父布局时，用 SwipeBackLayout 替换根视图在父布局中的位置
        ViewGroup rootViewParent = (ViewGroup) rootView.getParent();
        if (rootViewParent != null) {
            // The parent is passed only so the layout gets matching layout params. attachToRoot is
            // false, so the swap below does the attaching.
            mSwipeBackLayout = (SwipeBackLayout) LayoutInflater.from(getFragmentActivity()).inflate(R.layout.swipeback_layout, rootViewParent, false);
            // A view can have only one parent, so the root must be removed here before it can be
            // added inside the swipe layout below.
            rootViewParent.removeView(rootView);
            rootViewParent.addView(mSwipeBackLayout);
        }else{
            // With no parent, the swipe layout is inflated detached, and this method does not
            // attach it anywhere.
            mSwipeBackLayout = (SwipeBackLayout) LayoutInflater.from(getFragmentActivity()).inflate(R.layout.swipeback_layout, null);
        }

        mSwipeBackLayout.init();
        mSwipeBackLayout.addView(rootView);
        mSwipeBackLayout.setContentView(rootView);
        mSwipeBackLayout.setNeedRequestActivityTranslucent(false);

        mSwipeBackLayout.setSwipeGestureDelegate(new SwipeBackLayout.OnSwipeGestureDelegate() {
            @Override
            public void onSwipeBack() {
                RongXinFragment.this.onSwipeBack();
            }

            @Override
            public void onDragging() {
                RongXinFragment.this.onDragging();
            }

            @Override
            public void onCancel() {
                RongXinFragment.this.onCancel();
            }
        });
        return true;
    }

    /**
     * Null until initSwipeBack succeeds; it stays null whenever swiping is disabled.
     */
    public SwipeBackLayout mSwipeBackLayout;

    public Resources getRXResources() {
        FragmentActivity context = RongXinFragment.super.getActivity();
        // Falls back to the application context's resources when the fragment has no activity, for
        // example before attach or after detach.
        return (context == null) ? RongXinApplicationContext.getContext().getResources() : context.getResources();
    }

    public Resources getFragmentActivityResources() {
        return getFragmentActivity().getResources();
    }

    public void showSoftKeyboard() {
        mBaseActivity.showSoftKeyboard();
    }

    public void hideSoftKeyboard() {
        mBaseActivity.hideSoftKeyboard();
    }

    @Override
    public final FragmentActivity getFragmentActivity() {
       // Prefers the activity stored in the helper and uses the superclass lookup only when that
       // is null.
       return mBaseActivity.mActivity != null ? mBaseActivity.mActivity : super.getFragmentActivity();
    }

    @Override
    public void finish() {
        super.finish();
        // Both animations come from intent extras, with -1 meaning absent. Only a missing enter
        // value skips the override. If only the enter extra is set, the exit value -1 is passed as
        // is.
        int overrideEnterAnimation = getFragmentActivity().getIntent()
                .getIntExtra("RXActivity.OverrideEnterAnimation", -1);
        int overrideExitAnimation = getFragmentActivity().getIntent()
                .getIntExtra("RXActivity.OverrideExitAnimation", -1);
        if (overrideEnterAnimation == -1) {
            return;
        }
        mBaseActivity.mActivity.overridePendingTransition(overrideEnterAnimation, overrideExitAnimation);
    }

    public final String format(int resId, Object ... args) {
        return getFragmentActivity().getString(resId, args);
    }

    /**
     * Make us actionbar visibility.
     */
    public final void showActionBar() {
        mBaseActivity.showActionBar();
    }

    /**
     * Hide us actionbar visibility.
     */
    public final void hideActionBar() {
        mBaseActivity.hideActionBar();
    }

    /**
     * 使能 ActionBar 的 Home 菜单
     */
    public void setDisplayHomeActionMenuEnabled(boolean enable) {
        mBaseActivity.setDisplayHomeActionMenuEnabled(enable);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException unless the host is an AppCompatActivity.
        mBaseActivity.init(getFragmentActivity().getBaseContext(), (AppCompatActivity) getFragmentActivity());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // A true result means the helper built the menu itself, and the default inflation is
        // skipped.
        if (mBaseActivity.onCreateOptionsMenu(menu)) {
            return;
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // hasActionBar defaults to false, so only subclasses that override it get a back
        // navigation that hides the keyboard and then finishes.
        if (hasActionBar()) {
            setNavigationOnClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    hideSoftKeyboard();
                    finish();
                    return true;
                }
            });
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Without this flag the menu callbacks below would not be called for this fragment.
        setHasOptionsMenu(true);
        // isInit must be set before isCanLoadData runs, or that first check would return without
        // loading.
        isInit = true;
        //初始化的时候去加载数据
        isCanLoadData();
        // This returns the helper's content view; onCreateView itself does not use the swipe
        // layout.
        return mBaseActivity.mContentView;
    }

    //视图是否已初始化
    protected  boolean isInit = false;
    //是否已加载过数据
    protected boolean isLoad = false;

    /**
     * Example of a pager page: setUserVisibleHint(true) before the view exists is ignored because
     * isInit is false. onCreateView then calls lazyLoad. A later hint of false calls stopLoad
     * because isLoad is true. lazyLoad runs on every visible transition, not just the first,
     * because isLoad is not checked on that path.
     */
    private void isCanLoadData(){
        if(!isInit){
            return;
        }

        if(getUserVisibleHint()){
            lazyLoad();
            isLoad = true;
        }else{
            if(isLoad){
                stopLoad();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The super call comes first, so getUserVisibleHint inside isCanLoadData already reflects
        // the new value.
        isCanLoadData();
    }

    /**
     * 视图对用户可见时调用，需要继承实现
     */
    protected void lazyLoad(){}
    /**
     * 已加载过的视图对用户不可见时调用
     */
    protected void stopLoad(){}

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing both flags makes visibility changes after destruction do nothing, and a
        // recreated view starts loading from scratch.
        isInit = false;
        isLoad = false;

        mBaseActivity.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The helper sees the key event first; the superclass handles it only if the helper does
        // not consume it.
        if (mBaseActivity.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (mBaseActivity.onKeyUp(keyCode, event)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // There is no superclass fallback, so the helper's answer alone decides whether the item
        // was handled.
        return mBaseActivity.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The helper adjusts the menu before the default preparation runs.
        mBaseActivity.onPrepareOptionsMenu(menu);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onPause() {
        super.onPause();
        mBaseActivity.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mBaseActivity.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        mBaseActivity.onStart();
    }

    public void onActivityInit() {
    }

    public View getContentLayoutView() {
        return null;
    }

    public boolean onPreDealWithContentViewAttach(View view) {
        // By default this defers to onDealWithContentViewAttach, which returns false, so
        // subclasses may override either one.
        return onDealWithContentViewAttach(view);
    }

    public boolean onDealWithContentViewAttach(View contentView) {
        return false;
    }

    public boolean buildActionBarPadding() {
        return false;
    }

    @Override
    public void startActivity(Intent intent) {
        // A start rejected by the filter is dropped silently: no exception and no result callback.
        if (!onStartActivityAction(intent)) {
            return;
        }

        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (!onStartActivityAction(intent)) {
            return;
        }

        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void startActivity(Intent intent, @Nullable Bundle options) {
        if (!onStartActivityAction(intent)) {
            return;
        }

        super.startActivity(intent, options);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        if (!onStartActivityAction(intent)) {
            return;
        }

        super.startActivityForResult(intent, requestCode, options);
    }

    private boolean onStartActivityAction(Intent intent) {
        // Implicit or null intents have no component and always pass. Only explicit targets are
        // checked, keyed by class name, and the start is blocked when DoubleTapFilter.isDoubleTap
        // returns true for that name.
        ComponentName targetComponent = intent != null ? intent.getComponent() : null;
        if (targetComponent == null) {
            return true;
        }

        String targetClsName = targetComponent.getClassName();
        return !DoubleTapFilter.isDoubleTap(targetClsName);
    }
}
