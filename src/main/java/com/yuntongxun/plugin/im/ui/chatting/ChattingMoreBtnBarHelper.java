/*
 * Runs the chat screen's multi-select mode and ties its search box to the chat fragment. The
 * constructor registers three sets of listeners: search-box callbacks that switch between the
 * search views and the button bar, three bar buttons that forward, favorite or delete the selected
 * messages, and a select-box click listener on the list adapter. enterSelectionMode and
 * exitSelectionMode set the selectionMode flag together with the footer, bar and adapter state,
 * and the search callbacks read that flag to decide whether the bar comes back. setPresenter must
 * be called before forwarding or favoriting does anything, since both skip the call while the
 * presenter is null.
 */
package com.yuntongxun.plugin.im.ui.chatting;

import android.content.DialogInterface;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.yuntongxun.plugin.common.common.BackwardSupportUtil;
import com.yuntongxun.plugin.common.common.dialog.RXAlertDialog;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.ui.base.RXDialogMgr;
import com.yuntongxun.plugin.common.ui.tools.SearchViewHelper;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.dao.bean.RXMessage;
import com.yuntongxun.plugin.im.dao.dbtools.DBECMessageTools;
import com.yuntongxun.plugin.im.presentercore.presenter.ChattingPresenter;
import com.yuntongxun.plugin.im.ui.chatting.fragment.ChattingFragment;
import com.yuntongxun.plugin.im.ui.chatting.view.CCPChattingFooter2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ChattingMoreBtnBarHelper {

    private ChattingFooterMoreBtnBar moreBtnBar;

    private CCPChattingFooter2 footer;

    private ChattingListAdapter listAdapter;

    private ChattingPresenter presenter;

    private ChattingFragment fragment;

    /**
     * True from enterSelectionMode until exitSelectionMode; the search callbacks read it to decide
     * whether closing the search restores the button bar.
     */
    private boolean selectionMode = false;

    boolean showingSearchResult = false;

    private Animation slideInAnimation;

    SearchViewHelper searchViewHelper;

    /**
     * 聊天界面多选菜单构造方法
     */
    public ChattingMoreBtnBarHelper(final ChattingFragment fragment, ChattingFooterMoreBtnBar moreBtnBar, final ChattingListAdapter adapter, final CCPChattingFooter2 footer) {
        this.fragment = fragment;
        this.moreBtnBar = moreBtnBar;
        this.footer = footer;
        this.listAdapter = adapter;

        if (slideInAnimation == null) {
            slideInAnimation = AnimationUtils.loadAnimation(fragment.getContext(), R.anim.push_up_in);
        }
        // The field is still false at this point, so searchViewHelper is always created here; the
        // select-box listener and onSearchItemClick call it without a null check.
        if (showingSearchResult) {
            LogUtil.d("Youhui.ChattingMoreBtnBarHelper", "is in show search chat result");
        } else {
            searchViewHelper = new SearchViewHelper();
            //搜索框状态监听
            searchViewHelper.onSearchViewListener = new SearchViewHelper.OnSearchViewListener() {

                @Override
                public void startCollapseView() {
                    LogUtil.v("Youhui.ChattingMoreBtnBarHelper", "onQuitSearch");
                    if (fragment != null) {
                        fragment.hideSearchViews();
                    }
                    // Leaving search in selection mode puts the button bar back and re-enables its
                    // buttons from the current selection count.
                    if (selectionMode) {
                        moreBtnBar.setVisibility(View.VISIBLE);
                        int size = adapter.getSelectedItemCount();
                        moreBtnBar.setButtonEnabled(size);
                    }
                }

                @Override
                public boolean startSearch(String keyword) {
                    return false;
                }

                @Override
                public void startExpandSearchView() {
                    LogUtil.v("Youhui.ChattingMoreBtnBarHelper", "onEnterSearch");
                    if (fragment != null) {
                        fragment.enterSearchMode();
                    }
                    fragment.searchListView.setVisibility(View.GONE);
                    moreBtnBar.setVisibility(View.GONE);
                }

                @Override
                public void onSearchTextChange(String text) {
                    LogUtil.d("Youhui.ChattingMoreBtnBarHelper", "on edit change");
                    if (BackwardSupportUtil.isNullOrEmpty(text)) {
                        if (!fragment.isSearchMode()) {
                            if (selectionMode) {
                                fragment.hideSearchViews();
                                moreBtnBar.setVisibility(View.VISIBLE);
                                int size = adapter.getSelectedItemCount();
                                moreBtnBar.setButtonEnabled(size);
                            } else {
                                fragment.hideSearchViews();
                                moreBtnBar.setVisibility(View.GONE);
                            }
                        } else {
                            // setKeyword with an empty string only stores it and keeps the
                            // previous cursor; it does not run a new query.
                            if (fragment.searchAdapter != null) {
                                fragment.searchAdapter.setKeyword("");
                            }
                            fragment.setSearchResultVisibility(-1);
                        }
                    } else {
                        LogUtil.v("Youhui.ChattingMoreBtnBarHelper", "enter search mode");
                        moreBtnBar.setVisibility(View.GONE);
                        if (fragment != null) {
                            fragment.enterSearchMode();
                        }
                        fragment.searchAdapter.setKeyword(text);
                    }
                }

                @Override
                public void onSearchClear() {
                    // Clearing takes the same path as deleting the text down to nothing.
                    onSearchTextChange("");
                }
            };
        }
        //为多选底部按钮绑定点击监听
        moreBtnBar.setButtonListener(0, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int size = adapter.getSelectedItemCount();
                if (size == 0) {
                    LogUtil.e("Youhui.ChattingMoreBtnBarHelper", "ignore click forward btn, selected items count is 0");
                } else {
                    if (presenter != null) {
                        presenter.forwardMessages(fragment.getActivity(), fragment.getRecipient(), getSelectedMessages());
                    }
                }
            }
        });
        // Button 1 favorites the selection; like forwarding, it does nothing while presenter is
        // null.
        moreBtnBar.setButtonListener(1, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int size = adapter.getSelectedItemCount();
                if (size == 0) {
                    LogUtil.e("Youhui.ChattingMoreBtnBarHelper", "ignore click favorite btn, selected items count is 0");
                } else {
                    if (presenter != null) {
                        presenter.favoriteMessages(fragment.getActivity(), getSelectedMessages());
                    }
                }
            }
        });
        // Button 2 asks for confirmation first. Only the listener passed to the dialog deletes the
        // selected messages from the database and then leaves selection mode. No presenter is
        // needed for this.
        moreBtnBar.setButtonListener(2, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int size = adapter.getSelectedItemCount();
                if (size == 0) {
                    LogUtil.e("Youhui.ChattingMoreBtnBarHelper", "ignore click del btn, selected items count is 0");
                } else {
                    RXAlertDialog alertDialog =
                            RXDialogMgr.buildAlertDialog(fragment.getActivity(), null, fragment.getString(R.string.app_delete_tips), new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    DBECMessageTools.getInstance().delete(getSelectedMessages());
                                    exitSelectionMode();
                                }
                            }, null);
                    if (alertDialog != null) {
                        alertDialog.show();
                    }
                }
            }
        });
        //消息选择框的点击监听
        listAdapter.selectClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The clicked view's tag must be the message's row id as a Long. Only when
                // selectItem accepts it is the list redrawn, the search box collapsed and the bar
                // shown, with buttons enabled for the new count taken from selectedIds.
                if (listAdapter.selectItem((Long) v.getTag())) {
                    int size = listAdapter.selectedIds.size();
                    listAdapter.notifyDataSetChanged();
                    searchViewHelper.collapseSearchView();
                    moreBtnBar.setVisibility(View.VISIBLE);
                    moreBtnBar.setButtonEnabled(size);
                }
            }
        };
    }

    /**
     * 获取被选中的聊天记录
     */
    private List<RXMessage> getSelectedMessages() {
        // Loads each selected id from the database, skipping ids with no stored message. It then
        // sorts ascending by getRowId, whatever order the items were picked in; for example,
        // messages with row ids 42 and 17 come back as 17, 42.
        List<RXMessage> list = new ArrayList<RXMessage>();
        for (long id : listAdapter.selectedIds) {
            LogUtil.d("Youhui.ChattingMoreBtnBarHelper", "select msg id " + id);
            RXMessage msg = DBECMessageTools.getInstance().queryMessageById(id);
            if (msg != null) {
                list.add(msg);
            }
        }
        Collections.sort(list, new Comparator<RXMessage>() {

            @Override
            public int compare(RXMessage o1, RXMessage o2) {
                return o1.getRowId().compareTo(o2.getRowId());
            }
        });
        return list;
    }

    /**
     * 进入聊天多选界面
     */
    public void enterSelectionMode(RXMessage msg) {
        // Hides the input footer and slides the bar in before the flag is turned on.
        fragment.setFooterVisible(false);
        moreBtnBar.startAnimation(slideInAnimation);
        moreBtnBar.setVisibility(View.VISIBLE);
        selectionMode = true;
        listAdapter.notifyDataSetChanged();
        fragment.hideSoftKeyboard();
        fragment.updateActionMenuVisibility();

        // Any earlier selection is cleared, so the bar starts with only msg selected and its
        // buttons enabled for that single item, provided selectItem accepts it.
        listAdapter.enableSelectionMode();
        listAdapter.clearSelection();
        listAdapter.selectItem(msg.getRowId());

        int size = listAdapter.getSelectedItemCount();
        moreBtnBar.setButtonEnabled(size);
    }

    public void onSearchItemClick(RXMessage msg) {
        // A null message or a selection that selectItem rejects changes nothing. A successful pick
        // from the search results shows the bar with the updated count and closes the search box.
        if (msg == null) {
            LogUtil.e("Youhui.ChattingMoreBtnBarHelper", "perform search mode click msg item fail, msg is null");
        } else {
            //选中信息
            if (listAdapter.selectItem(msg.getRowId())) {
                int size = listAdapter.getSelectedItemCount();
                moreBtnBar.setButtonEnabled(size);
                moreBtnBar.setVisibility(View.VISIBLE);
                searchViewHelper.collapseSearchView();
            }
        }
    }

    /**
     * 退出聊天多选界面
     */
    public void exitSelectionMode() {
        // Reverses enterSelectionMode: hides the bar, clears the flag, restores the footer and
        // turns off selection in the adapter before redrawing the list.
        moreBtnBar.setVisibility(View.GONE);
        selectionMode = false;
        fragment.setFooterVisible(true);
        listAdapter.disableSelectionMode();
        listAdapter.notifyDataSetChanged();
        fragment.updateActionMenuVisibility();
        fragment.hideSoftKeyboard();
    }

    public void setPresenter(ChattingPresenter presenter) {
        this.presenter = presenter;
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    public final void clearSearchView() {
        if (searchViewHelper != null) {
            searchViewHelper.collapseSearchView();
        }
    }
}
