/*
 * Process-wide singleton that holds the two sky-drive listeners and builds outgoing messages for
 * sharing files. A local file becomes a file message carrying its path, length, name and
 * extension. A cloud file becomes a text message whose real payload is a JSON user-data string.
 * Both set recipient and session id to empty strings, leaving them to the caller.
 */
package com.yuntongxun.plugin.skydrive.manager;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.plugin.common.common.helper.FileTransferHelper;
import com.yuntongxun.plugin.common.common.utils.DemoUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SkyDriveMgr {

    /**
     * The holder class is loaded, and the instance created, only on the first call; later calls
     * return the same object.
     */
    public static SkyDriveMgr getManager(){
        return SkyDriveMgrHolder.instance;
    }

    private SkyDriveMgr(){}


    private static class SkyDriveMgrHolder{
        public static SkyDriveMgr instance = new SkyDriveMgr();
    }

    /**
     * 云盘点击监听
     */
    public OnSkyDriveClickListener skyDriveClickListener;

    /**
     * 设置云盘文件点击监听
     * @param listener
     */
    public void setSkyDriveClickListener(OnSkyDriveClickListener listener){
        this.skyDriveClickListener = listener;
    }

    public OnSkyDriveAddClickListener addClickListener;
    /**
     * 设置云盘文件添加监听
     * @param listener
     */
    public void setAddClickListener(OnSkyDriveAddClickListener listener){
        this.addClickListener = listener;
    }

    /**
     * 发送本地文件
     * @param filelength
     * @param path
     * @return
     */
    public ECMessage prepareFileMsg(long filelength, String path) {

        // Recipient and session id start empty; this method never fills them in.
        ECMessage msg = ECMessage.createECMessage(ECMessage.Type.FILE);
        msg.setTo("");
        msg.setSessionId("");
        ECFileMessageBody fileBody = new ECFileMessageBody();
        fileBody.setLocalUrl(path);
        fileBody.setLength(filelength);
        String filename = DemoUtils.getFilename(path);
        fileBody.setFileName(filename);
        fileBody.setFileExt(DemoUtils.getExtensionName(path));
        msg.setBody(fileBody);
        // 设置消息userData
        msg.setUserData(FileTransferHelper.getInstance().buildFileNameParams(fileBody.getFileName(), false,false));

        return msg;
    }

    /**
     * 发送云盘文件
     * @param filename 文件名
     * @param fileSize
     * @param filePath 文件路径
     * @return
     */
    public ECMessage prepareCloudMsg(String filename, long fileSize, String filePath){
        ECMessage msg = ECMessage.createECMessage(ECMessage.Type.TXT);
        msg.setTo("");
        msg.setSessionId("");
        ECTextMessageBody body = new ECTextMessageBody();
        // The text body is only a fixed label; the file details travel in the user data.
        body.setMessage("云盘文件");
        msg.setBody(body);
        msg.setUserData(getCloudUserData(filename,fileSize,filePath,true));
        return msg;
    }

    /**
     * Builds nested JSON, e.g. name a.pdf, size 1024 and path p give an object like
     * {"UserData":{"YHCType":2,"syncDeviceName":"Android","isInsert":true,"Body":{"fileSize":"1024","filePath":"p","fileName":"a.pdf"}}}.
     */
    private String getCloudUserData(String fName, long fileSize,String filePath, boolean isInsert){
        JSONObject userData = new JSONObject();
        JSONObject body = new JSONObject();
        JSONObject object = new JSONObject();
        try {
            userData.put("YHCType", 2);
            userData.put("syncDeviceName", "Android");
            userData.put("isInsert", isInsert);

            // The size is stored as a string, so 1024 becomes "1024" rather than a JSON number.
            body.put("fileSize", fileSize+"");
            body.put("filePath", filePath);
            body.put("fileName", fName);

            userData.put("Body", body);
            object.put("UserData", userData);


        } catch (JSONException e) {
            // A failed put is only printed. Because UserData is attached last, any earlier failure
            // makes the method return "{}".
            e.printStackTrace();
        }
        return object.toString();
    }
}
