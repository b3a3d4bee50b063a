/*
 * Integer event codes that identify callback results and notifications for rooms, documents,
 * drawing, members, zoom and movement. The values fall into a low group from 0x100 to 0x152 and a
 * high group from 0x2710 to 0x2741. Declaration order does not follow numeric order: for example,
 * EVENT_DRAW_CLEAR (0x106) is declared after EVENT_SHARE_DOC (0x107). These are plain ints rather
 * than an enum, so a handler must compare against the constants, and any new code must not reuse
 * an existing value.
 */
package com.yuntongxun.wbsssdk.core;

public class SDKCallBackEventDefine {
    /**
     * 创建房间回调
     */
    public static final int EVENT_CREATE_ROOM = 0x100;
    /**
     * 删除房间回调
     */
    public static final int EVENT_DELETE_ROOM = 0x101;
    /**
     * 加入房间回调
     */
    public static final int EVENT_JOIN_ROOM = 0x102;
    /**
     * 离开房间回调
     */
    public static final int EVENT_LEAVE_ROOM = 0x103;
    /**
     * 文件翻页回调
     */
    public static final int EVENT_DOCUMENT_PAGE = 0x104;

    /**
     * 数据同步回调
     */
    public static final int EVENT_SYNCCURRENT_PAGE_DATA = 0x105;

    /**
     * 共享文档回调
     */
    public static final int EVENT_SHARE_DOC = 0x107;

    /**
     * 清除画板回调
     */
    public static final int EVENT_DRAW_CLEAR = 0x106;

    /**
     * 上传文档回调
     */
    public static final int EVENT_UPLOAD_FILE = 0x108;
    /**
     *   上传文件进度回调
     */
    public static final int EVENT_RATE_PROCESS = 0x109;
    /**
     *   加载远程文件结果
     */
    public static final int EVENT_LOADPNGIMAGE = 0x151;
    /**
     *   退出其他draw状态
     */
    public static final int EVENT_REPAINT_NOTIFY = 0x150;
    /**
     * 绘制notify
     */
    public static final int EVENT_DRAW_NOTIFY = 0x152;
    /**
     *   doc php 上传完成通知
     */
    public static final int EVENT_DOC_PNG_READY = 0x111;
    /**
     * EVENT_DOC_PNG_ONE (0x110) is one below EVENT_DOC_PNG_READY numerically, although it is
     * declared after it.
     */
    public static final int EVENT_DOC_PNG_ONE = 0x110;
    public static final int EVENT_SHARE_DOC_NOTIFY = 0x112;
    /**
     * EVENT_GOTO_PAGE_NOTIFY takes 0x114 and skips 0x113, which EVENT_DOC_CONVERT uses below.
     */
    public static final int EVENT_GOTO_PAGE_NOTIFY = 0x114;

    public static final int EVENT_DOC_CONVERT = 0x113;

    /**
     * EVENT_CONNECTED and EVENT_CONNECT_ERROR take the next two low codes, 0x115 and 0x116, after
     * EVENT_DOC_CONVERT.
     */
    public static final int EVENT_CONNECTED = 0x115;

    public static final int EVENT_CONNECT_ERROR = 0x116;

    /**
     * 画线撤销
     */
    public static final int EVENT_DRAW_UNDO = 0x271B;
    /**
     * notify
     */
    public static final int EVENT_DRAW_UNDO_NOTIFY = 0x271C;
    /**
     * 重做
     */
    public static final int EVENT_DRAW_REDO = 0x271D;
    /**
     * notify
     */
    public static final int EVENT_DRAW_REDO_NOTIFY = 0x271E;

    /**
     * 获取房间成员 Notify
     */
    public static final int EVENT_GET_ROOM_MEMBER = 0x2710;

    /**
     * 更新会议成员
     */
    public static final int EVENT_CHANGE_MEMBER = 0x2711;

    /**
     * 成员更改 Notify
     */
    public static final int EVENT_CHANGE_MEMBER_NOTIFY = 0x273F;

    /**
     * Member join and leave use 0x2725 and 0x2726, just below EVENT_SET_ZOOMSTATE (0x2727).
     */
    public static final int EVENT_MEMBER_JOIN = 0x2725;
    public static final int EVENT_MEMBER_LEAVE = 0x2726;
    /**
     *   远程数据同步
     */
    public static final int EVENT_SYNC_ROOM_DATA = 0x271F;
    /**
     *  删除文档
     */
    public static final int EVENT_REMOVE_DOC = 0x2720;
    /**
     *  删除文档通知
     */
    public static final int EVENT_REMOVE_DOC_NOTIFY = 0x2721;

    /**
     *   请求缩放
     */
    public static final int EVENT_SET_ZOOMSTATE = 0x2727;
    /**
     *   请求缩放 Notying
     */
    public static final int EVENT_SET_ZOOMSTATE_NOTIFY = 0x2728;
    /**
     *   缩放
     */
    public static final int EVENT_SCALE = 0x2729;
    /**
     *  缩放 Notify
     */
    public static final int EVENT_SCALE_NOTIFY = 0x272A;

    /**
     *   移动
     */
    public static final int EVENT_MOVE = 0x272B;
    /**
     *   移动Notify
     */
    public static final int EVENT_MOVE_NOTIFY = 0x272C;

    /**
     * kick notify 被移出房间
     */
    public static final int EVENT_MOVE_KICKOUT_NOTIFY = 0x272E;

    /**
     * 文档清空 删除远程数据
     */
    public static final int EVENT_DELETE_ROOM_NOTIFY = 0x273E;

    /**
     * 保存自己的画板数据
     */
    public static final int EVENT_SAVE_NOTIFY  = 0x273D;
    /**
     * 清除房间
     */
    public static final int EVENT_CLEAR_ROOM = 0x273B;
    /**
     *  清除房间notify
     */
    public static final int EVENT_CLEAR_ROOM_NOTIFY = 0x273C;

    /**
     * EVENT_DELETE_MODEL (0x273A) sits one below EVENT_CLEAR_ROOM (0x273B); together with the
     * scale and progress codes, the high group ends at 0x2741.
     */
    public static final int EVENT_DELETE_MODEL = 0x273A;
    /**
     *   缩放
     */
    public static final int EVENT_WHITEBOARD_SCALE = 0x2739;
    /**
     *   doc上传过程进度回调
     */
    public static final int EVENT_DOC_CONVERT_PROGRESS = 0x2740;
    /**
     *   doc下载进度
     */
    public static final int EVENT_DOC_DOWNLOAD_PROGRESS = 0x2741;


}
