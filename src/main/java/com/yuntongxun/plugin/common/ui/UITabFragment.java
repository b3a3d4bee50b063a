/*
 * Base for tab pages that remembers its hosting screen as a FragmentActivity once attached,
 * leaving the two tab callbacks to each page.
 */
package com.yuntongxun.plugin.common.ui;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.yuntongxun.plugin.common.presentercore.presenter.BasePresenter;

/**
 * A page of the main screen's tabs. mActionBarActivity is the hosting screen, set when the page
 * is attached; the host calls onTabFragmentClick when the page's tab is tapped again and
 * onReleaseTabUI when the page is left.
 */
public abstract class UITabFragment<V, T extends BasePresenter<V>> extends CCPFragment<V, T> {

    protected FragmentActivity mActionBarActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set after super.onAttach, by which point getActivity returns the hosting screen.
        mActionBarActivity = getActivity();
    }

    public abstract void onTabFragmentClick();

    public abstract void onReleaseTabUI();
}
