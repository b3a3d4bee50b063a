/*
 * Callback contract between the organisation tree and the screen that hosts it;
 * EnterpriseChartActivity implements it with picking turned off.
 */
package com.yuntongxun.plugin.rxcontacts.enterprise.stub;

import com.yuntongxun.plugin.greendao3.helper.RXEmployee;

/**
 * The screen that hosts the organisation tree: it leaves search, says whether employees are being
 * picked and takes each pick.
 */
public interface OnEnterpriseAttachListener {

    void exitSearch();

    boolean isSelectMode();

    /** @return true when the pick changed the selection, so the list is redrawn */
    boolean onEmployeeSelected(RXEmployee employee);

    boolean isEmployeeSelected(RXEmployee employee);

    /**
     * Called while the list scrolls; the chart screen hides the soft keyboard here.
     */
    void onListScrolling();

    void onListTopChanged(boolean top);
}
