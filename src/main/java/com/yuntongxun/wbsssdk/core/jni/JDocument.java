/*
 * Static JNI bindings for document rendering and editing: GL setup and drawing, touch input,
 * paging, upload, clearing, undo and redo, sharing, sync, zoom, move, save and page download.
 * Request-style calls return a String, while the GL, touch and image-loading calls return an int
 * or nothing.
 */
package com.yuntongxun.wbsssdk.core.jni;

/**
 *  jni 调用回调
 * */
public class JDocument {

    /**
     * @param context  jni回调的对象
     * @param function  jni回调方法
     * @param method  回调方法内Java方法名
     */
    public static native void setDcCallBackParams(Object context,
                                                String function, String method);

    public static native  int GLInit( int width,  int height);

    public static native  void GLOnResize( int width,  int height);

    public static native  void draw();

    public static native void handleActionDown(float x, float y);

    public static native void handleActionMove(float x, float y);

    public static native  void handleActionUP(float x, float y);

    /**
     * gotoPage names the document and page explicitly; gotoNextPage and gotoPrevPage take no
     * arguments, so the page they act on comes from state held on the native side.
     */
    public static native  String gotoPage(int docId, int pageIndex);

    public static native  String gotoNextPage();

    public static native  String gotoPrevPage();

    public static native  String uploadDocument(int docId, int pageIndex,String filePath, String md5Hash, String originHash);

    public static native  int loadPageImageToWindow( int docId,  int pageIndex,  int pageSize);

    /**
     * Unlike the other calls, currentPageDrawingClear takes the page index as a String.
     */
    public static native  String currentPageDrawingClear(int docId,String pageIndex);

    // 设置是否绘制模式
    public static native  String setFillMode(int docId,int isFill);

    // 设置绘制背景 rgba 四组 0~255 点击获取表自己app颜色
    public static native  String setDocBackgroundColor(int docId,int r, int g,int b, int a);

    /**
     * removeDoc 删除房间文档
     * docId：删除的文件docId
     * */
    public static native  String removeDoc(int roomId, int docId);

    public static native  String drawUndo(int docId);  /* 画线撤销 */

    public static native  String drawRedo();      /* 画线重做 */

    public static native  String shareDoc(int roomId, int docId,int pageIndex);

    public static native  String syncCurrentPageData(int roomId);

    public static native String setZoomState(int roomId);

    public static native String scale(int roomId, int docId, float px, int x, int y);

    public static native String move(int roomId, int docId, int x, int y);

    /**
     * save takes roomId as a String, while every other roomId parameter here is an int.
     */
    public static native String save(String roomId,int docId);

    public static native String downloadPage(int roomId, int docId, int page);

}
