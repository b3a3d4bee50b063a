/*
 * The connect-code query's reply: the base response fields plus a Data string, which has a getter
 * but no setter.
 */
package com.yuntongxun.plugin.control_hardware.net.model;

import com.yuntongxun.plugin.okhttp.pbsbase.YHBaseResponse;

/**
 * 连接码查询结果，Data 为二维码信息的 json
 */
public class ControlDeviceResponse extends YHBaseResponse {

    private String Data;

    public String getData() {
        return Data;
    }
}
