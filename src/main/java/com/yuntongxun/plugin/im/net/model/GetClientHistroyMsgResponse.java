/*
 * Holds the parsed reply to a history-message query: a status code and text plus a list of
 * MessageHistroy entries, one per stored message. Both classes expose only getters, so their
 * values come from the converter that builds the response, and several getters use names different
 * from the fields they return.
 */
package com.yuntongxun.plugin.im.net.model;

import java.util.List;

public class GetClientHistroyMsgResponse {

    /**
     * 错误代码
     */
    private String statusCode;

    /**
     * 错误描述
     */
    private String statusMsg;

    /**
     * 消息列表
     */
    private List<MessageHistroy> result;

    /**
     * Returns the result field; null when the reply had no result list.
     */
    public List<MessageHistroy> getMsgList() {
        return result;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getStatusMsg() {
        return statusMsg;
    }

    /**
     * One stored message; version and msgCompressLen have no getter, so callers cannot read them.
     */
    public static class MessageHistroy {

        /**
         * 消息id
         */
        private String msgId;

        /**
         * 版本
         */
        private String version;

        /**
         * 消息发送方
         */
        private String msgSender;

        /**
         * 消息接收方
         */
        private String msgReceiver;

        /**
         * 消息类型
         */
        private int msgType;

        /**
         * 消息内容
         */
        private String msgContent;

        /**
         * 扩展参数
         */
        private String extOpts;

        /**
         * 消息创建的日期和时间
         */
        private String msgDateCreated;

        /**
         * 消息来源的域名和端口号
         */
        private String msgDomain;

        /**
         * media消息时：文件名
         */
        private String msgFileName;

        /**
         * media消息时：文件地址
         */
        private String msgFileUrl;

        /**
         * media消息时：文件大小
         */
        private String msgFileSize;

        /**
         * media消息时：压缩数据长度
         */
        private String msgCompressLen;

        public String getMsgReceiver() {
            return msgReceiver;
        }

        public String getFileName() {
            return msgFileName;
        }

        public String getMsgId() {
            return msgId;
        }

        public String getMsgContent() {
            return msgContent;
        }

        /**
         * Returns msgDateCreated as received, a string with no parsing.
         */
        public String getMsgTime() {
            return msgDateCreated;
        }

        /**
         * The type arrives as a number here, while the request sends its filter as the string
         * "26".
         */
        public int getMsgType() {
            return msgType;
        }

        public String getFileUrl() {
            return msgFileUrl;
        }

        public String getFileSize() {
            return msgFileSize;
        }

        public String getMsgSender() {
            return msgSender;
        }

        public String getMsgDomain() {
            return msgDomain;
        }

        /**
         * Returns extOpts, not a separate user-data field.
         */
        public String getUserData() {
            return extOpts;
        }
    }
}
