/*
 * Presents a merged chat message. It makes sure the merged file is on disk, downloading it through
 * the ECDevice chat manager when it is missing. It then decodes the file from Base64 JSON into
 * MultiMsgItem rows and hands them to the IMultiMsgView. The same presenter handles taps on those
 * rows: image rows open a picture viewer, and video and file rows are looked up under local
 * folders and downloaded on a miss, after which the view shows them or reports a failed download.
 * Every view call is skipped when mView is null, including calls from download callbacks.
 */
package com.yuntongxun.plugin.im.presentercore.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.SdkErrorCode;
import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.ecsdk.im.ECVideoMessageBody;
import com.yuntongxun.plugin.common.RXConfig;
import com.yuntongxun.plugin.common.common.utils.Base64;
import com.yuntongxun.plugin.common.common.utils.DemoUtils;
import com.yuntongxun.plugin.common.common.utils.FileAccessor;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.presentercore.presenter.BasePresenter;
import com.yuntongxun.plugin.common.ui.tools.ImagePreViewMgr;
import com.yuntongxun.plugin.common.utils.MTAReportUtils;
import com.yuntongxun.plugin.gallery.picture.PictureInfo;
import com.yuntongxun.plugin.gallery.picture.ViewPictureActivity;
import com.yuntongxun.plugin.im.dao.bean.RXMessage;
import com.yuntongxun.plugin.im.dao.dbtools.DBECMessageTools;
import com.yuntongxun.plugin.im.presentercore.view.IMultiMsgView;
import com.yuntongxun.plugin.im.ui.multi.MultiMsgItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 合并消息Presenter
 *
 */
public class MultiMsgPresenter extends BasePresenter<IMultiMsgView> {

    /**
     * Target path of the latest video download started by playVideoItem. It is set only when a
     * download actually starts, never on a cache hit, and deleteTempVideo reads it.
     */
    private String videoLocalPath;//保存视频最终的保存地址
    /**
     * Set true on every playVideoItem call and cleared only when a video download completes,
     * whether it succeeded or not.
     */
    public boolean downloading;

    /**
     * 处理@文件的事件，先判断本地是否存在，存在直接打开，不存在则下载。
     *
     * @param rxMessage
     */
    public void openFileMessage(final RXMessage rxMessage) {
        // The cast requires a file body, and loadMultiMsgItems later reads the local path of this
        // same body.
        final ECFileMessageBody body = (ECFileMessageBody) rxMessage.getBody();

        // Without a local path the download has nowhere to write. One is made under the file
        // folder from the MD5 of the current time plus a fixed suffix, and it is set on the body
        // so the download and the later database update both use it.
        if (TextUtils.isEmpty(body.getLocalUrl())) {
            File localFile = new File(FileAccessor.getFilePathName(),
                    DemoUtils.md5(String.valueOf(System.currentTimeMillis()))
                            + ".chatting_item_file_txt");
            String localPath = localFile.getAbsolutePath();
            body.setLocalUrl(localPath);
        }

        File localFile = new File(body.getLocalUrl());
        // An existing file is parsed straight away with no download.
        if (localFile.exists()) {
            loadMultiMsgItems(rxMessage);
        } else {

            ECMessage ecMessage = rxMessage.toECMessage();
            ECDevice.getECChatManager().downloadMediaMessage(ecMessage,
                    new ECChatManager.OnDownloadMessageListener() {
                        @Override
                        public void onDownloadMessageComplete(ECError ecError, ECMessage message) {
                            // Completion runs the parse and the database update whatever the
                            // error, so a failed download still reaches loadMultiMsgItems, whose
                            // own errors are caught there.
                            MTAReportUtils.getInstance().reportError(ecError);

                            loadMultiMsgItems(rxMessage);

                            // Records the chosen local path against the message id in the
                            // database.
                            DBECMessageTools.getInstance()
                                    .updateExtraByMsgId(rxMessage.getMsgId(), body.getLocalUrl());
                        }

                        @Override
                        public void onProgress(String msgId, int totalByte, int progressByte) {
                            if (mView != null) {
                                // Runs on every progress tick, so the view is put into its
                                // progress state repeatedly during the download.
                                mView.showProgress();
                            }
                        }
                    });
        }
    }

    /**
     * 读取本地合并消息文件，解析集合
     *
     * @param rxMessage
     */
    public void loadMultiMsgItems(RXMessage rxMessage) {
        // The list is created outside the try, so items parsed before an exception are still
        // handed to the view, and an unreadable file gives an empty list.
        List<MultiMsgItem> multiMsgItemList = new ArrayList<>();
        try {
            ECFileMessageBody fileMessageBody = (ECFileMessageBody) rxMessage.getBody();

            // The file holds Base64 text that decodes to a JSON array with one object per item.
            String content = FileAccessor.readContentByFile(fileMessageBody.getLocalUrl());
            byte[] data = Base64.decode(content);
            // Decoded bytes are turned into text with the platform default charset.
            String json = new String(data);
            JSONArray jsonObjectList = new JSONArray(json);
            int length = jsonObjectList.length();
            // 解析合并单文件消息
            for (int i = 0; i < length; i++) {
                JSONObject jsonObject = jsonObjectList.getJSONObject(i);
                MultiMsgItem multiMsgItem = new MultiMsgItem();
                // Every key is optional. isNull is true for both a missing key and a JSON null,
                // and either leaves the item's field untouched.
                if (!jsonObject.isNull("merge_type")) {
                    multiMsgItem.setType(jsonObject.getString("merge_type"));
                }
                if (!jsonObject.isNull("merge_account")) {
                    multiMsgItem.setAccount(jsonObject.getString("merge_account"));
                }
                if (!jsonObject.isNull("merge_title")) {
                    multiMsgItem.setTitle(jsonObject.getString("merge_title"));
                }
                if (!jsonObject.isNull("merge_content")) {
                    multiMsgItem.setContent(jsonObject.getString("merge_content"));
                }
                if (!jsonObject.isNull("merge_local_url")) {
                    multiMsgItem.setLocalUrl(jsonObject.getString("merge_local_url"));
                }
                if (!jsonObject.isNull("merge_url")) {
                    multiMsgItem.setRemoteUrl(jsonObject.getString("merge_url"));
                }
                // Both merge_url and merge_remote_url feed the remote URL. When both are present,
                // merge_remote_url wins because it is applied second.
                if (!jsonObject.isNull("merge_remote_url")) {
                    multiMsgItem.setRemoteUrl(jsonObject.getString("merge_remote_url"));
                }
                if (!jsonObject.isNull("merge_time")) {
                    multiMsgItem.setTime(jsonObject.getString("merge_time"));
                }
                if (!jsonObject.isNull("merge_userData")) {
                    multiMsgItem.setUserData(jsonObject.getString("merge_userData"));
                }

                if (!jsonObject.isNull("merge_linkThumUrl")) {
                    multiMsgItem.setLinkThumbUrl(jsonObject.getString("merge_linkThumUrl"));
                }

                if (!jsonObject.isNull("merge_messageId")) {
                    multiMsgItem.setMessageId(jsonObject.getString("merge_messageId"));
                }

                if (!jsonObject.isNull("merge_fileSize")) {
                    multiMsgItem.setFileSize(jsonObject.getString("merge_fileSize"));
                }
                // An item whose user data is JSON with a ShareCard key gets type "-1", overriding
                // whatever merge_type set.
                if (isShareCard(multiMsgItem.getUserData())) {
                    multiMsgItem.setType("-1");
                }

                multiMsgItemList.add(multiMsgItem);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mView != null) {
            mView.showMultiMsgItems(multiMsgItemList);
        }
    }

    /**
     * True only when userData parses as a JSON object with a top-level ShareCard key. The contains
     * check skips parsing for most strings, and text that mentions ShareCard but is not valid JSON
     * returns false.
     */
    public boolean isShareCard(String userData) {
        boolean isHasShareCard = false;
        if (!TextUtils.isEmpty(userData)) {
            if (userData.contains("ShareCard")) {
                try {
                    JSONObject sdk_userData = new JSONObject(userData);
                    if (sdk_userData.has("ShareCard")) {
                        isHasShareCard = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
        return isHasShareCard;
    }

    public void previewPictures(Context context, View sharedView, List<MultiMsgItem> dataList, int position) {
        // A null list or an index at or past the end does nothing.
        if (dataList == null || position >= dataList.size()) {
            return;
        }
        ArrayList<PictureInfo> pictures = new ArrayList<PictureInfo>();
        // Maps the tapped list index to its index among the images only. For example, types [text,
        // image, image] with position 2 give two pictures and realPosition 1. If the tapped item
        // is not an image, the value stays 0.
        int realPosition = 0;

        for (int i = 0; i < dataList.size(); i++) {
            MultiMsgItem item = dataList.get(i);
            // Each item's type string is parsed as an integer and compared with the IMAGE ordinal,
            // so share cards marked -1 never match.
            if (ECMessage.Type.IMAGE.ordinal() == Integer.parseInt(item.getType())) {
                if (position == i) {
                    realPosition = pictures.size();
                }
                // The remote URL fills both picture sources and the account fills both name
                // fields. The index passed is the picture's own place in the filtered list.
                pictures.add(new PictureInfo(item.getRemoteUrl(), item.getRemoteUrl(), pictures.size(), item.getAccount(), item.getAccount()));
            }
        }

        Intent viewPictureIntent = new Intent(context, ViewPictureActivity.class);
        // The viewer gets three extras: extra_type 3, the filtered pictures, and the start index
        // computed above.
        viewPictureIntent.putExtra("extra_type", 3);
        viewPictureIntent.putParcelableArrayListExtra("extra_selected_pictures", pictures);
        viewPictureIntent.putExtra("extra_position", realPosition);

        ImagePreViewMgr.startPreview(context, sharedView, viewPictureIntent);
    }

    public void playVideoItem(final MultiMsgItem item) {
        downloading = true;
        String url = item.getRemoteUrl();
        if (!TextUtil.isEmpty(url)) {
            // The cache name is the URL tail from its last slash. For example, "a/b/clip.mp4"
            // gives "/clip.mp4", which File joins under the video folder as clip.mp4. The same URL
            // therefore always maps to the same file, and that is what makes the exists check a
            // cache hit.
            final String path = new File(FileAccessor.getVideoPathName(), url.substring(url.lastIndexOf("/"))).getAbsolutePath();
            File location = new File(path);

            // A cached file is shown at once, and videoLocalPath is left unchanged in this case.
            if (location.exists()) {
                if (mView != null) {
                    mView.showVideo(item.getRemoteUrl() ,path);
                }
            } else {
                // A VIDEO message is built only to drive the SDK download. Its body carries the
                // source URL and the target path, and the item's account fills the session and
                // recipient.
                ECVideoMessageBody body = new ECVideoMessageBody();
                body.setLocalUrl(path);
                body.setRemoteUrl(url);
                ECMessage message = ECMessage.createECMessage(ECMessage.Type.VIDEO);
                message.setSessionId(item.getAccount());
                message.setTo(item.getAccount());
                //消息体
                message.setBody(body);

                // Recorded before the download starts, so deleteTempVideo targets this file from
                // that point on.
                videoLocalPath = path;

                ECDevice.getECChatManager().downloadMediaMessage(message, new ECChatManager.OnDownloadMessageListener() {
                    @Override
                    public void onDownloadMessageComplete(ECError error, ECMessage message) {
                        MTAReportUtils.getInstance().reportError(error);

                        if (mView != null) {
                            // Only REQUEST_SUCCESS shows the video. Any other code reports a
                            // failed download and removes whatever was written at the path.
                            if (error.errorCode == SdkErrorCode.REQUEST_SUCCESS) {
                                mView.showVideo(item.getRemoteUrl() ,path);
                            } else {
                                mView.showDownloadFailed();

                                //下载失败后删除文件
                                File file = new File(path);
                                if (file.exists()) {
                                    file.delete();
                                }
                            }
                        }
                        // Cleared outside the view check, so the flag resets on every completion
                        // even when the view is gone.
                        downloading = false;
                    }

                    @Override
                    public void onProgress(String msgid, int total, int progress) {
                        // Multiplying by 100L widens to long first. With progress at 30,000,000
                        // the int product, 3,000,000,000, would pass 2^31 and wrap. The percentage
                        // is only printed to standard output.
                        long percent = progress * 100L / total;
                        System.out.println("正在下载...(" + percent + "%)");
                    }

                });
            }
        }
    }

    /**
     * 点击子文件item
     *
     * @param item
     */
    public void openFileItem(final MultiMsgItem item) {
        // Every failure in this block ends in showDownloadFailed, including bad Base64, bad JSON
        // and a name rejected by fileNameOf.
        try {
            // 下载文件
            String userData = item.getUserData();
            // User data tagged customtype=300 has a prefix before its first comma, and only the
            // text after that comma is decoded as Base64 JSON.
            if (userData.contains("customtype=300")) {
                userData = userData.substring(userData.indexOf(",") + 1, userData.length());
            }
            JSONObject userDataObject = new JSONObject(new String(Base64.decode(userData)));
            String fileUUid = "";

            // A missing HX_fileUuid leaves fileUUid empty. That value decides both the fallback
            // name below and whether the title-based path replaces it.
            if (!userDataObject.isNull("HX_fileUuid")) {
                fileUUid = userDataObject.getString("HX_fileUuid");
            }

            String localUrl = item.getLocalUrl();
            // The path goes under IMESSAGE_FILE: the uuid when there is no local URL, otherwise
            // the local URL's last name component. For example, local URL "x/y/report.pdf" gives
            // IMESSAGE_FILE/report.pdf.
            if (TextUtils.isEmpty(localUrl)) {
                localUrl = FileAccessor.IMESSAGE_FILE + "/" + fileUUid;
            } else {
                localUrl = FileAccessor.IMESSAGE_FILE + "/" + fileNameOf(localUrl);
            }
            File localFile = new File(localUrl);

            // With a uuid, the path is replaced by the title's file name inside the encoded or
            // plain file folder, chosen by RXConfig.isFileEncode.
            if (!TextUtils.isEmpty(fileUUid)) {
                File encodeFile = FileAccessor.getFileEncodePathName();
                File noEncodeFile = FileAccessor.getFilePathName();
                String filePathName = "";

                if (RXConfig.isFileEncode) {
                    filePathName = encodeFile != null ? encodeFile.getAbsolutePath() : "";
                } else {
                    filePathName = noEncodeFile != null ? noEncodeFile.getAbsolutePath() : "";
                }

                // When the chosen folder is unavailable, the view is put into its progress state
                // and the title name is placed after a bare separator.
                if (TextUtils.isEmpty(filePathName)) {
                    if (mView != null) {
                        mView.showProgress();
                    }
                }

                // fileNameOf strips any directory parts, so a title such as "../x/notes.txt" still
                // lands as notes.txt inside the folder.
                localFile = new File(filePathName + File.separator + fileNameOf(item.getTitle()));
            }

            if (localFile.exists()) {
                if (mView != null) {
                    // showFile gets the resolved local path along with the item's raw user data
                    // and remote URL.
                    mView.showFile( localFile.getAbsolutePath() ,item.getUserData() , item.getRemoteUrl());
                }
            } else {
                // A FILE message is built only to drive the SDK download from the item's remote
                // URL into localFile.
                ECFileMessageBody body = new ECFileMessageBody();
                body.setLocalUrl(localFile.getAbsolutePath());
                body.setRemoteUrl(item.getRemoteUrl());
                ECMessage message = ECMessage.createECMessage(ECMessage.Type.FILE);
                message.setSessionId(item.getAccount());
                message.setTo(item.getAccount());
                //消息体
                message.setBody(body);

                // Copied into a final local because the anonymous listener cannot capture
                // localFile, which is reassigned above.
                final File finalLocalFile = localFile;
                ECDevice.getECChatManager().downloadMediaMessage(message, new ECChatManager.OnDownloadMessageListener() {
                    @Override
                    public void onDownloadMessageComplete(ECError error, ECMessage message) {
                        MTAReportUtils.getInstance().reportError(error);

                        if (mView != null) {
                            // Only REQUEST_SUCCESS shows the file; any other code reports a failed
                            // download.
                            if (error.errorCode == SdkErrorCode.REQUEST_SUCCESS) {
                                mView.showFile(finalLocalFile.getAbsolutePath() ,item.getUserData() , item.getRemoteUrl());
                            } else {
                                mView.showDownloadFailed();
                            }
                        }
                    }

                    @Override
                    public void onProgress(String msgid, int total, int progress) {
                        // The same long-widened percentage as in the video download, and it is
                        // only printed.
                        long percent = progress * 100L / total;
                        System.out.println("正在下载...(" + percent + "%)");
                    }

                });
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (mView != null) {
                mView.showDownloadFailed();
            }
        }
    }

    /**
     * Returns the last name component of title and throws IllegalArgumentException for an empty
     * name, "." or "..". For example, "a/b/c.txt" gives "c.txt", "a/.." is rejected, and a null
     * title becomes the name "null" through String.valueOf.
     */
    private static String fileNameOf(String title) {
        String name = new File(String.valueOf(title)).getName();
        if (TextUtils.isEmpty(name) || ".".equals(name) || "..".equals(name)) {
            throw new IllegalArgumentException("invalid file name: " + title);
        }
        return name;
    }

    /**
     * Deletes the last video download target recorded by playVideoItem when one is set and the
     * file exists. The field is not cleared, so repeat calls check the same path.
     */
    public void deleteTempVideo() {
        if (videoLocalPath != null) {
            File file = new File(videoLocalPath);
            if (file.exists()) {
                file.delete();
            }
        }
    }
}
