/*
 * Callbacks the presenter uses to show menus, pickers and the page index.
 */
package com.yuntongxun.wbss.bottom.view;

public interface BottomBarView {

    void showPenMenu(boolean show);

    void showColorPicker(boolean show, int color, int thumbOffset);

    void showStylePicker(boolean show, int lineWidth, int penStyle);

    void hideMenu();

    void updatePageIndex(int currentPage, int totalPages);

}
