/*
 * Shows one static guide page from the layout fragment_guild_pager3, with no presenter and no
 * behaviour beyond the base fragment.
 */
package com.yuntongxun.youhui.ui.fragment;

import com.yuntongxun.plugin.common.presentercore.presenter.BasePresenter;
import com.yuntongxun.plugin.common.ui.CCPFragment;
import com.yuntongxun.youhui.R;

public class GuildPageFragment3 extends CCPFragment {

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_guild_pager3;
    }
}
