/*
 * Holds the JSON reply shared by the file list, share, delete and transfer endpoints, filled by
 * the Gson converter. Field names are capitalized to match the server's JSON keys, because Gson
 * maps fields by name by default; renaming a field leaves it null without any error. Fields absent
 * from a given reply stay null, so callers must check before use.
 */
package com.yuntongxun.plugin.conference.request;

import com.yuntongxun.plugin.conference.bean.ConfFileInfosBean;

import java.util.List;

public class ConfResponse {

    /**
     * The status code is kept as text, so callers compare it as a string rather than as a number.
     */
    private String StatusCode;
    private String StatusMsg;
    private String FilePubId;
    private String PartialUrl;
    private String ShareUrl;
    private List<String> SuccessFilePubIds;
    /**
     * This list is null when the reply carries no ConfFileInfos key, which is different from an
     * empty list.
     */
    private List<ConfFileInfosBean> ConfFileInfos;

    public String getStatusCode() {
        return StatusCode;
    }

    public void setStatusCode(String statusCode) {
        StatusCode = statusCode;
    }

    public String getStatusMsg() {
        return StatusMsg;
    }

    public void setStatusMsg(String statusMsg) {
        StatusMsg = statusMsg;
    }

    public String getFilePubId() {
        return FilePubId;
    }

    public void setFilePubId(String filePubId) {
        FilePubId = filePubId;
    }

    public String getPartialUrl() {
        return PartialUrl;
    }

    public void setPartialUrl(String partialUrl) {
        PartialUrl = partialUrl;
    }

    public List<String> getSuccessFilePubIds() {
        return SuccessFilePubIds;
    }

    public void setSuccessFilePubIds(List<String> successFilePubIds) {
        SuccessFilePubIds = successFilePubIds;
    }

    public List<ConfFileInfosBean> getConfFileInfos() {
        return ConfFileInfos;
    }

    public void setConfFileInfos(List<ConfFileInfosBean> confFileInfos) {
        ConfFileInfos = confFileInfos;
    }

    public String getShareUrl() {
        return ShareUrl;
    }

    public void setShareUrl(String shareUrl) {
        ShareUrl = shareUrl;
    }
}
