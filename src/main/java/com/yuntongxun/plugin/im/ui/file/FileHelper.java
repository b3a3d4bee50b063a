/*
 * Routes file messages to a viewer and reads or writes the file name kept in a message's Base64
 * JSON extension. Tapping a file message opens the preview screen when the file is on disk and
 * viewable in-app, and FileDownLoadActivity otherwise, which comes back here to open files.
 * External viewers get the file through a FileProvider content URI on Android 7 and later. One
 * lazily created instance is shared through getInstance.
 */
package com.yuntongxun.plugin.im.ui.file;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.plugin.common.common.utils.Base64;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.utils.FileUtils;
import com.yuntongxun.plugin.common.common.utils.MimeTypesTools;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.ui.AbsRongXinActivity;
import com.yuntongxun.plugin.im.dao.bean.RXMessage;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class FileHelper{

    private static FileHelper instance = null;
    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static FileHelper getInstance(){
        if(instance ==null){
            synchronized (FileHelper.class){
                instance = new FileHelper();
            }
        }
        return instance;
    }

    private FileHelper(){

    }


    /**
     * A missing context returns silently, and messages still sending or failed are refused with a
     * toast even if their file exists. Existing files the app can show itself, or any image
     * message, open in the preview; all others open FileDownLoadActivity.
     */
    public void handleClickFileMessage(Context context, RXMessage msg) {
        if (context == null) {
            return;
        }
        ECFileMessageBody fileBody = (ECFileMessageBody) msg.getBody();
        String localUrl = fileBody.getLocalUrl();
        boolean isExists = !TextUtils.isEmpty(localUrl) && new File(localUrl).exists();
        if(msg.getStatus() == ECMessage.MessageStatus.FAILED || msg.getStatus() == ECMessage.MessageStatus.SENDING) {
            ConfToasty.info("未发送成功的文件消息暂不能查看");
            return;
        }
        if (isExists) {
            if (FileUtils.canOpenBySelf(localUrl) || msg.getType() == ECMessage.Type.IMAGE ) {
                openLocalFile(context, localUrl, fileBody.getFileName(), fileBody.getLength(), msg);
            }else {
                Intent intent = new Intent(context, FileDownLoadActivity.class);
                intent.putExtra("msg", msg);
                context.startActivity(intent);
            }
        } else {
            Intent intent = new Intent(context, FileDownLoadActivity.class);
            intent.putExtra("msg", msg);
            context.startActivity(intent);
        }
    }

    /**
     * Adds fileName to the Base64 JSON in ext unless that key is already there, in which case the
     * existing value is kept. Example: an ext decoding to {"k":1} with filename a.doc returns the
     * encoding of {"k":1,"fileName":"a.doc"}. An ext that fails to decode or parse is replaced by
     * one holding only fileName; an empty filename or ext returns ext unchanged.
     */
    public String setFileName(String filename, String ext) {
        if(TextUtil.isEmpty(filename) || TextUtil.isEmpty(ext)) {
            return ext;
        }
        JSONObject json = null;
        try {
            byte[] decode = Base64.decode(ext);
            json = new JSONObject(new String(decode) );
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(json == null) {
            json = new JSONObject();
        }

        if (!json.has("fileName")) {
            try {
                json.put("fileName", filename);
                ext = Base64.encode(json.toString().getBytes());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return ext;
    }

    /**
     * Inverse of setFileName: returns the fileName value, or an empty string for an empty ext, a
     * missing key, or content that fails to decode or parse.
     */
    public String getFileName(String ext) {
        if(TextUtil.isEmpty(ext)) {
            return "";
        }
        JSONObject json = null;
        try {
            json = new JSONObject(new String(Base64.decode(ext) ));
            if(json.has("fileName")) {
                return json.getString("fileName");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * fileName and fileExt are unused; the two-argument form does the work.
     */
    public void doViewFilePreviewIntent(AbsRongXinActivity context, String localUrl, String fileName, String fileExt) {

        doViewFilePreviewIntent(context,localUrl);
    }

    /**
     * A null context or an empty path shows an error toast and starts nothing.
     */
    public void doViewFilePreviewIntent(Context context, String localUrl) {
        if (context == null || TextUtils.isEmpty(localUrl)) {
            ConfToasty.error("数据为空");
              return;
        }

        try {
            Intent intent = new Intent();
            // NEW_TASK lets a non-activity context start the viewer.
            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
            File file = new File(localUrl);
            Uri fileUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                fileUri = FileProvider.getUriForFile(context, context.getApplicationInfo().packageName + ".provider", file);
            } else {
                fileUri = Uri.fromFile(file);
            }
            intent.setAction(android.content.Intent.ACTION_VIEW);
            // The MIME type is derived from the path, so the system can offer a matching app.
            String mimeType = MimeTypesTools.getMimeType(context, localUrl);
            intent.setDataAndType(fileUri, mimeType);
            context.startActivity(intent);
        } catch (Exception e) {
            // Failures such as no app for the type are only logged.
            e.printStackTrace();
        }
    }



    /**
     * Opens the in-app preview with path, name and size as extras; any reader must use these same
     * key strings.
     */
    public void openLocalFile(Context context, String localUrl, String fileName, long fileSize) {
        Intent intent = new Intent(context, LocalFilePreviewActivity.class);
        intent.putExtra("LocalFilePreviewActivity.local_file_path", localUrl);
        intent.putExtra("LocalFilePreviewActivity.local_file_name", fileName);
        intent.putExtra("LocalFilePreviewActivity.local_file_size", fileSize);
        context.startActivity(intent);
    }

    /**
     * Same as above, and also attaches the message to the preview intent.
     */
    public void openLocalFile(Context context, String localUrl, String fileName, long fileSize, RXMessage message) {
        Intent intent = new Intent(context, LocalFilePreviewActivity.class);
        intent.putExtra("LocalFilePreviewActivity.local_file_path", localUrl);
        intent.putExtra("LocalFilePreviewActivity.local_file_name", fileName);
        intent.putExtra("LocalFilePreviewActivity.local_file_size", fileSize);
        intent.putExtra("LocalFilePreviewActivity.file_msg",message);
        context.startActivity(intent);
    }
}
