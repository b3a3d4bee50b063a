/*
 * Data the bottom-bar presenter reads about the active room and its current document.
 */
package com.yuntongxun.wbss.bottom.model;

/**
 * 根据MVP架构 主要用于业务实现
 */
public interface BottomBarModel {

    int getRoomId();

    String getDocumentName();

    int getCurrentDocId();

    int getTotalPageCount();

}
