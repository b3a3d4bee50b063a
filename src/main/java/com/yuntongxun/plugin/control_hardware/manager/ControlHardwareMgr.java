/*
 * Holds hardware-control helpers: Gson serialization of outgoing models, parsing of a scanned QR
 * string into a QRResultModel, and two public listener fields. getInstance creates the instance on
 * its first call and caches it in a static field; TransportMsgHelper reads contactInfoListener
 * through it when building member JSON.
 */
package com.yuntongxun.plugin.control_hardware.manager;

import com.google.gson.Gson;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.control_hardware.manager.model.QRResultModel;

/**
 *  硬件管理工具类
 */
public class ControlHardwareMgr {
    private String tag = LogUtil.getLogUtilsTag(ControlHardwareMgr.class);

    private ControlHardwareMgr(){

    }

    private static ControlHardwareMgr instance;


    public static ControlHardwareMgr getInstance(){
        if(instance == null){
            synchronized (ControlHardwareMgr.class){
                instance = new ControlHardwareMgr();
            }
        }
        return instance;
    }


    public OnIssueSummaryDocChangeListener summaryDocChangeListener;//资料推送事件
    public OnGetContactInfoListener contactInfoListener;//获取联系人信息

    /**
     *  对象转为json
     */
    public String toJson(Object object){
        // A new Gson with default settings is built on every call.
        Gson gson = new Gson();
        return  gson.toJson(object);
    }

    /**
     *  解析二维码
     */
    public QRResultModel parseQRCode(String qrCode){
        // Null or empty input returns null instead of an empty model.
        if(TextUtil.isEmpty(qrCode)){
            return null;
        }
        QRResultModel qrResultModel = new QRResultModel();
        qrResultModel.setDeviceUrl(qrCode);

        // Only the text after the first '?' and before any second one is parsed; pairs split on
        // '&' then '=', and pairs without a value or with unknown keys are ignored. Example:
        // "scan?a=2&c=77" gives qrCodeType 2 and confId "77", with the full string kept as the
        // device URL.
        String[] params = qrCode.split("\\?");
        if(params.length> 1){
            String[] subParams = params[1].split("&");
            for (String sub:subParams) {
                String[] paras = sub.split("=");
                if(paras.length > 1){
                    String key = paras[0];
                    if("a".equals(key)){//二维码类型
                        // A non-numeric value here throws NumberFormatException out of this
                        // method, since nothing catches it.
                        qrResultModel.setQrCodeType(Integer.valueOf(paras[1]));
                    }else if("b".equals(key)){//硬件账号
                        qrResultModel.setHardwareUserId(paras[1]);
                    }else if("c".equals(key)){
                        qrResultModel.setConfId(paras[1]);//会议Id
                    }else if("d".equals(key)){
                        qrResultModel.setConfRoomId(paras[1]);//会议室号码[tv账号]
                    }else if("confId".equals(key)){
                        qrResultModel.setLocalConfId(paras[1]);//本地会议id
                    }else if("confName".equals(key)){
                        qrResultModel.setConfName(paras[1]);//会议名称
                    }
                }
            }
        }

        return qrResultModel;
    }

    /**
     * 设置资料推送监听事件
     */
    public void setSummaryDocChangeListener(OnIssueSummaryDocChangeListener listener) {
        this.summaryDocChangeListener = listener;
    }
}
