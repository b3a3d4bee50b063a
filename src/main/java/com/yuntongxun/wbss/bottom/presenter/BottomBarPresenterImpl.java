/*
 * Keeps the toolbar's menu and pen state, turns each toolbar action into a FunManager call for the
 * current room, and then tells the view what to show. The toggle methods keep at most one of the
 * colour picker, style picker and document menu open by clearing the other flags. Opening or
 * closing either picker also forces the pen, not the eraser, back on. Colour, width and style are
 * cached here so that a reopened picker starts from the last values. All page navigation requests
 * share one listener, which reports each result code and, on code 200, pushes the new page index
 * to the view.
 */
package com.yuntongxun.wbss.bottom.presenter;

import com.yuntongxun.plugin.common.utils.MTAReportUtils;
import com.yuntongxun.wbss.bottom.model.BottomBarModel;
import com.yuntongxun.wbss.bottom.model.BottomBarModelImpl;
import com.yuntongxun.wbss.bottom.view.BottomBarView;
import com.yuntongxun.wbss.global.FunManager;
import com.yuntongxun.wbss.utils.WbssCode;
import com.yuntongxun.wbsssdk.ECWBSSDocumentManager;
import com.yuntongxun.wbsssdk.ECWBSSError;
import com.yuntongxun.wbsssdk.document.ECWBSSDocument;

public class BottomBarPresenterImpl implements BottomBarPresenter{

    /**
     * 画笔选择
     */
    boolean penSelected = true;
    /**
     * 颜色选择
     */
    boolean colorPickerShown = false;
    /**
     * 画笔形状
     */
    boolean stylePickerShown = false;
    /**
     * 文件选择
     */
    boolean docMenuShown = false;
    /**
     * 转到
     */
    boolean gotoFlag = false;

    boolean tempPenFlag = false;

    /**
     * Starts at 0 until setPenColor runs; it is handed to the colour picker each time the picker
     * opens.
     */
    int penColor;

    /**
     * Default width of 3, which is also the fallback setLineWidth uses for non-positive input.
     */
    int lineWidth = 3;

    /**
     * A value from the view's styleValues table; the default 1 sits at index 1, the second style
     * button.
     */
    int penStyle = 1;

    /**
     * The colour bar's thumb position, restored when the colour picker reopens.
     */
    int colorThumbOffset = 20;

    BottomBarView view;
    BottomBarModel model;

    /**
     * For every result the error code is reported, but only code 200 updates the view, with the
     * total page count read fresh from the model.
     */
    ECWBSSDocumentManager.OnGotoPageListener gotoPageListener = new ECWBSSDocumentManager.OnGotoPageListener() {
        @Override
        public void onGotoPage(ECWBSSError error, ECWBSSDocument doc) {
            MTAReportUtils.getInstance().reportErrorCode(error.getErrorCode());
            if (error.getErrorCode() == 200) {
                view.updatePageIndex(doc.getCurrentPage(), model.getTotalPageCount());
            }
        }
    };

    public BottomBarPresenterImpl(BottomBarView view) {
        this.view = view;
        // The model is built here rather than passed in, so it reads from the WbssManagerUtil
        // singleton.
        model = new BottomBarModelImpl();
    }

    @Override
    public void togglePen() {
        // Flips between pen and eraser and closes every menu. The view then hides the panel, and
        // FunManager receives the new tool together with the cached style.
        penSelected = !penSelected;
        tempPenFlag = false;
        colorPickerShown = false;
        stylePickerShown = false;
        docMenuShown = false;
        view.showPenMenu(penSelected);
        FunManager.setPen(penSelected ? WbssCode.PenType.PEN : WbssCode.PenType.ERASER, model.getRoomId(), penStyle);
    }

    @Override
    public void toggleColorPicker() {
        colorPickerShown = !colorPickerShown;
        stylePickerShown = false;
        docMenuShown = false;
        // The pen is forced on first. showPenMenu hides the panel container, so showColorPicker
        // must run after it to show the picker again.
        penSelected = true;
        view.showPenMenu(penSelected);
        FunManager.setPen(penSelected ? WbssCode.PenType.PEN : WbssCode.PenType.ERASER, model.getRoomId(), penStyle);
        view.showColorPicker(colorPickerShown, penColor, colorThumbOffset);
    }

    @Override
    public void toggleStylePicker() {
        stylePickerShown = !stylePickerShown;
        colorPickerShown = false;
        docMenuShown = false;
        // Follows the same order as toggleColorPicker, and the style picker is rebuilt from the
        // cached width and style.
        penSelected = true;
        view.showPenMenu(penSelected);
        FunManager.setPen(penSelected ? WbssCode.PenType.PEN : WbssCode.PenType.ERASER, model.getRoomId(), penStyle);
        view.showStylePicker(stylePickerShown, lineWidth, penStyle);
    }

    @Override
    public void toggleDocMenu() {
        // Only flips flags; no view or FunManager call follows.
        docMenuShown = !docMenuShown;
        colorPickerShown = false;
        stylePickerShown = false;
    }

    @Override
    public void clearPage() {
        // Resets every menu flag and hides the container before FunManager clears the page,
        // passing null as the last argument.
        colorPickerShown = false;
        stylePickerShown = false;
        docMenuShown = false;
        view.hideMenu();
        FunManager.clearCurrentPage(model.getDocumentName(), model.getRoomId(), null);
    }


    @Override
    public void setPenColor(int color, int thumbOffset) {
        this.penColor = color;
        this.colorThumbOffset = thumbOffset;
        FunManager.setLineColor(color, model.getRoomId());
    }

    @Override
    public void setLineWidth(int width) {
        // Non-positive widths keep the cached width. The view calls setLineWidth(-1) at start-up,
        // so a width of 3 is sent to FunManager.
        if (width <= 0) {
            width = lineWidth;
        }
        this.lineWidth = width;
        FunManager.setLineSize(width, model.getRoomId());
    }

    @Override
    public void setPenStyle(int penStyle) {
        this.penStyle = penStyle;
        FunManager.setLineShape(penStyle, model.getRoomId());
    }

    @Override
    public void registerGotoPageListener() {
        // Asks FunManager for the previous page of the room; the view's previous-page button calls
        // this.
        FunManager.gotoPrevPage(model.getRoomId(), gotoPageListener);
    }

    @Override
    public void unregisterGotoPageListener() {
        // Asks FunManager for the next page of the room; the view's next-page button calls this.
        FunManager.gotoNextPage(model.getRoomId(), gotoPageListener);
    }

    @Override
    public void gotoPage(int pageIndex) {
        // Jumps to pageIndex within the model's current document, and the result arrives through
        // gotoPageListener.
        FunManager.gotoPage(pageIndex, model.getRoomId(), model.getCurrentDocId(), gotoPageListener);
    }

}
