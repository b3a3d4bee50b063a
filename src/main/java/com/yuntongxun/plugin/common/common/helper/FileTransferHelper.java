/*
 * Builds and reads the text headers used to tag messages for file transfer between PC and phone.
 * The builders put a few fields into a JSONObject and Base64-encode its text, adding a
 * customtype=300, prefix for sync headers and work files. isWorkFileShare and parseFileName
 * reverse this by taking the text after the first comma and decoding it. Failures are printed and
 * turned into an empty string or false rather than thrown.
 */
package com.yuntongxun.plugin.common.common.helper;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.yuntongxun.plugin.common.common.utils.Base64;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helper for file transfer between PC & Phone
 *
 */
public class FileTransferHelper {

    private static FileTransferHelper instance;

    public static FileTransferHelper getInstance() {
        if (instance == null) {
            instance = new FileTransferHelper();
        }
        return instance;
    }


    /**
     * 构建移动端同步文本信息
     */
    public String buildSyncHeader() {
        String customHeader = "";
        try {
            JSONObject customHeaderObj = new JSONObject();
            customHeaderObj.put("syncDeviceName", "Android");
            // The result has the form customtype=300,<Base64 of {"syncDeviceName":"Android"}>; on
            // a JSON error the empty string is returned.
            customHeader = "customtype=300," + Base64.encode(customHeaderObj.toString().getBytes());
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return customHeader;
    }

    /**
     * 构建文件传输参数
     *
     * @param fileName      文件名
     * @param fileLength    文件长度
     * @param isWorkFile    是否为工作文件
     * @param isWorkVersion 是否为工作版
     */
    public String buildFileTransferParams(String fileName, long fileLength, boolean isWorkFile, boolean isWorkVersion, String fileUuid) {
        String fileNameHeader = "";
        try {
            JSONObject tempObject = new JSONObject();
            tempObject.put("fileName", fileName);
            tempObject.put("length", fileLength);
            // org.json drops a key whose value is null, so a null fileUuid leaves HX_fileUuid out
            // of the JSON.
            tempObject.put("HX_fileUuid", fileUuid);
            if (isWorkFile) {
                // syncDeviceName is PC when isWorkVersion is true, else Android; only work files
                // get this field and the customtype=300, prefix, while others are bare Base64.
                tempObject.put("syncDeviceName", isWorkVersion ? "PC" : "Android");
                fileNameHeader = "customtype=300," + Base64.encode(tempObject.toString().getBytes());
            } else {
                fileNameHeader = Base64.encode(tempObject.toString().getBytes());
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return fileNameHeader;
    }

    /**
     * 构建文件名称参数
     *
     * @param fileName      文件名
     * @param isWorkFile    是否为工作文件
     * @param isWorkVersion 是否为工作版
     */
    public String buildFileNameParams(String fileName, boolean isWorkFile, boolean isWorkVersion) {
        String fileNameHeader = "";
        try {
            JSONObject tempObject = new JSONObject();
            tempObject.put("fileName", fileName);
            if (isWorkFile) {
                tempObject.put("syncDeviceName", isWorkVersion ? "PC" : "Android");
                fileNameHeader = "customtype=300," + Base64.encode(tempObject.toString().getBytes());
            } else {
                fileNameHeader = Base64.encode(tempObject.toString().getBytes());
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return fileNameHeader;
    }

    /**
     * 判断是否是工作版文传产生的文本消息
     */
    public boolean isWorkFileShare(String customText) {
        boolean isFileShareMsg = false;
        if (!TextUtils.isEmpty(customText)) {
            String customStr = customText;
            if (customText.contains("customtype=300")) {
                // Takes everything after the first comma as Base64; if decoding throws, the raw
                // text after the comma is searched instead.
                String baseCustomStr = customText.substring(customText.indexOf(",") + 1, customText.length());
                try {
                    customStr = new String(Base64.decode(baseCustomStr));
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    customStr = baseCustomStr;
                }
            }
            try {
                String msgBodyText = new String(customStr);
                // Without the customtype=300 marker the text is searched as given, so a plain text
                // containing fromWorkFileShare also returns true.
                if (msgBodyText.contains("fromWorkFileShare")) {
                    isFileShareMsg = true;
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return isFileShareMsg;
    }

    public String parseFileName(String fileName) {
        // fileName must not be null, since this runs before the try. With no comma, indexOf gives
        // -1, so the whole string is used; text from the first double quote on is then cut, e.g.
        // customtype=300,ABC"x keeps ABC for decoding.
        CharSequence baseCustomStr = fileName.substring(fileName.indexOf(",") + 1, fileName.length());
        String baseStr = baseCustomStr.toString();
        try {
            if (baseCustomStr.toString().contains("\"")) {
                baseStr = baseStr.substring(0, baseStr.indexOf("\""));
            }
            String msgBodyText = new String(Base64.decode(baseStr));
            JSONObject jsonObject = new JSONObject(msgBodyText);
            if (jsonObject.has("fileName")) {
                fileName = jsonObject.getString("fileName");
                return fileName;
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        // Reached when decoding or JSON parsing fails, or when the JSON has no fileName key.
        return "";
    }

}
