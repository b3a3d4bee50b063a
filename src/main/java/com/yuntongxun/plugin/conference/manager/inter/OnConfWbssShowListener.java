package com.yuntongxun.plugin.conference.manager.inter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.yuntongxun.plugin.conference.manager.YHCWbssSelectResult;

/**
 * Shared whiteboard content selection; showWbss and showWbssFromFragment differ only in whether an
 * activity or a fragment receives the result for requestCode.
 */
public interface OnConfWbssShowListener {

    /**
    * 可供回调使用的类型：
    * <ul>
    *     <li>选择照片</li>
    *     <li>选择文件</li>
    *     <li>远程网络文件</li>
    * </ul>
    * @return 类型列表
    */
    WBSS_SHOW_TYPE[] getWbssShowTypes();

    /**
     * 显示视频会议共享窗口类型窗口
     * @param activity
     * @param type
     * @param requestCode
     * @param confId
     */
    void showWbss(Activity activity, WBSS_SHOW_TYPE type, int requestCode, String confId);

    /**
     * 从 Fragment 显示视频会议共享窗口类型窗口
     * @param fragment
     * @param type
     * @param requestCode
     * @param confId
     */
    void showWbssFromFragment(Fragment fragment, WBSS_SHOW_TYPE type, int requestCode, String confId);

    /**
     * Returns the selection made for the given type after the chooser has finished.
     */
    YHCWbssSelectResult getWbssSelectResult(WBSS_SHOW_TYPE type);

    /**
     * Reports whether whiteboard sharing can be used in this context.
     */
    boolean isWbssAvailable(Context context);

}
