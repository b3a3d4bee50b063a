package com.yuntongxun.plugin.conference.view.activity;

/**
 * The detail page of a conference booked in a physical room; it shows like YHCConfDetailActivity.
 * (First written by conf-core so that YHCConferenceMgr.openConfEntityDetail has its target.)
 */
public class YHCConfEntityDeatailActivity extends YHCConfDetailActivity {
}
