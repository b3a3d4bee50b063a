package com.yuntongxun.wbsssdk;

/**
 * Marker type of every SDK request listener; CallBackMgr stores listeners under it.
 */
public interface BaseListener {
}
