/*
 * Callbacks for a summary document push: its start, then progress with URL and target accounts.
 */
package com.yuntongxun.plugin.control_hardware.manager;

import com.yuntongxun.ecsdk.ECAccountInfo;

public interface OnIssueSummaryDocChangeListener {


    /**
     *  开始推送文件
     */
    void onSummaryDocIssue(String docFileName);


    /**
     *  推送文件
     */
    void onSummaryDocChange(int percent, String docUrl, ECAccountInfo... accounts);


}
