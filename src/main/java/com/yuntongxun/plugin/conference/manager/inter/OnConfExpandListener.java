/*
 * Supplies the list of extra control bar entries whenever the caller asks.
 */
package com.yuntongxun.plugin.conference.manager.inter;

import com.yuntongxun.plugin.conference.bean.YHCControlBarInfo;

import java.util.List;

public interface OnConfExpandListener {

    List<YHCControlBarInfo> getControlBarInfos();
}
