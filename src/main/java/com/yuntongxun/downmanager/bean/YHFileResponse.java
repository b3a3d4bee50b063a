package com.yuntongxun.downmanager.bean;

import com.yuntongxun.plugin.okhttp.pbsbase.YHBaseResponse;

/**
 * Reply of /disk/file/save and /conf/file/save: StatusCode and StatusMsg only.
 */
public class YHFileResponse extends YHBaseResponse {
}
