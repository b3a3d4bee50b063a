/*
 * Actions the bottom toolbar triggers: pen and eraser switching, picker and menu toggles, line
 * width, colour and style changes, page navigation and page clearing.
 */
package com.yuntongxun.wbss.bottom.presenter;

/**
 * 根据MVP架构 主要用于UI变化的控制
 */
public interface BottomBarPresenter {

    void togglePen();

    void setLineWidth(int lineWidth);

    void setPenColor(int color, int thumbOffset);

    void toggleColorPicker();

    void setPenStyle(int penStyle);

    void toggleStylePicker();

    void gotoPage(int pageIndex);

    void toggleDocMenu();

    void clearPage();

    void registerGotoPageListener();

    void unregisterGotoPageListener();

}
