/*
 * Chooses the chat row layout for a message in two steps. getRowTypeForText, or getRowType without
 * text, picks a numeric row type from the SDK message type and the message text. adjustRowType can
 * then override it from the UserData subtype. getRow turns a row type plus direction into a
 * ChattingRowType key and returns the row registered under that enum's id in a static map. Every
 * row instance is created once in the static initializer and shared by all callers.
 */
package com.yuntongxun.plugin.im.ui.chatting;

import android.text.TextUtils;

import com.yuntongxun.ecsdk.ECMessage.Type;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.UserData;
import com.yuntongxun.plugin.common.common.utils.UserData.messagType;
import com.yuntongxun.plugin.im.dao.bean.RXMessage;
import com.yuntongxun.plugin.im.ui.chatting.model.ApproveRxRow;
import com.yuntongxun.plugin.im.ui.chatting.model.ApproveTxRow;
import com.yuntongxun.plugin.im.ui.chatting.model.BaseChattingRow;
import com.yuntongxun.plugin.im.ui.chatting.model.BurnImageRxRow;
import com.yuntongxun.plugin.im.ui.chatting.model.BurnImageTxRow;
import com.yuntongxun.plugin.im.ui.chatting.model.BurnTextRxRow;
import com.yuntongxun.plugin.im.ui.chatting.model.BurnTextTxRow;
import com.yuntongxun.plugin.im.ui.chatting.model.BurnVoiceRxRow;
import com.yuntongxun.plugin.im.ui.chatting.model.BurnVoiceTxRow;
import com.yuntongxun.plugin.im.ui.chatting.model.CardRxRow;
import com.yuntongxun.plugin.im.ui.chatting.model.CardTxRow;
import com.yuntongxun.plugin.im.ui.chatting.model.ChattingRowType;
import com.yuntongxun.plugin.im.ui.chatting.model.ChattingSystemRow;
import com.yuntongxun.plugin.im.ui.chatting.model.DescriptionRxRow;
import com.yuntongxun.plugin.im.ui.chatting.model.DescriptionTxRow;
import com.yuntongxun.plugin.im.ui.chatting.model.EmojiRxRow;
import com.yuntongxun.plugin.im.ui.chatting.model.EmojiTxRow;
import com.yuntongxun.plugin.im.ui.chatting.model.FileRxRow;
import com.yuntongxun.plugin.im.ui.chatting.model.FileTxRow;
import com.yuntongxun.plugin.im.ui.chatting.model.GroupVoteRxRow;
import com.yuntongxun.plugin.im.ui.chatting.model.GroupVoteTxRow;
import com.yuntongxun.plugin.im.ui.chatting.model.IChattingRow;
import com.yuntongxun.plugin.im.ui.chatting.model.ImageRxRow;
import com.yuntongxun.plugin.im.ui.chatting.model.ImageTxRow;
import com.yuntongxun.plugin.im.ui.chatting.model.LocationRxRow;
import com.yuntongxun.plugin.im.ui.chatting.model.LocationTxRow;
import com.yuntongxun.plugin.im.ui.chatting.model.MultiMessageRxRow;
import com.yuntongxun.plugin.im.ui.chatting.model.MultiMessageTxRow;
import com.yuntongxun.plugin.im.ui.chatting.model.RichImageRxRow;
import com.yuntongxun.plugin.im.ui.chatting.model.RichImageTxRow;
import com.yuntongxun.plugin.im.ui.chatting.model.ShareRxRow;
import com.yuntongxun.plugin.im.ui.chatting.model.ShareTxRow;
import com.yuntongxun.plugin.im.ui.chatting.model.SightVideoRxRow;
import com.yuntongxun.plugin.im.ui.chatting.model.SightVideoTxRow;
import com.yuntongxun.plugin.im.ui.chatting.model.VoIPVideoCallRxRow;
import com.yuntongxun.plugin.im.ui.chatting.model.VoIPVideoCallTxRow;
import com.yuntongxun.plugin.im.ui.chatting.model.VoiceRxRow;
import com.yuntongxun.plugin.im.ui.chatting.model.VoiceTxRow;

import java.util.HashMap;

public class ChattingsRowUtils {
    // 日志TAG
    private static final String logTag = LogUtil.getLogUtilsTag(ChattingsRowUtils.class);

    /**
     * 行类型编号与聊天行的映射
     */
    private static HashMap<Integer, IChattingRow> rowsByType = new HashMap<>();

    static {
        // 图片
        rowsByType.put(1, new ImageRxRow(1));
        // Each row is built with the same number it is stored under, so a row's own id matches its
        // key. getRow returns this one shared instance every time, not a new row.
        rowsByType.put(2, new ImageTxRow(2));
        // 文件
        rowsByType.put(3, new FileRxRow(3));
        rowsByType.put(4, new FileTxRow(4));
        // 语音
        rowsByType.put(5, new VoiceRxRow(5));
        rowsByType.put(6, new VoiceTxRow(6));
        // 文本
        rowsByType.put(7, new DescriptionRxRow(7));
        rowsByType.put(8, new DescriptionTxRow(8));
        // 系统消息
        rowsByType.put(9, new ChattingSystemRow(9));
        // 位置
        rowsByType.put(10, new LocationRxRow(10));
        rowsByType.put(11, new LocationTxRow(11));
        //视频通话
        rowsByType.put(12, new VoIPVideoCallRxRow(12));
        rowsByType.put(13, new VoIPVideoCallTxRow(13));
        //小视频
        rowsByType.put(14, new SightVideoTxRow(14));
        // From 14 to 19 the Tx row takes the lower number of each pair, while 1 to 13 and 24
        // onward put the Rx row first. Direction therefore cannot be read from whether a number is
        // odd or even.
        rowsByType.put(15, new SightVideoRxRow(15));
        //分享消息
        rowsByType.put(16, new ShareTxRow(16));
        rowsByType.put(17, new ShareRxRow(17));
        //表情
        rowsByType.put(18, new EmojiTxRow(18));
        rowsByType.put(19, new EmojiRxRow(19));
        //投票
        rowsByType.put(24, new GroupVoteRxRow(24));
        // Numbers 20 to 23, 30 and 31 have no entry, so if ChattingRowType yields one of those
        // ids, getRow returns null.
        rowsByType.put(25, new GroupVoteTxRow(25));

        //富文本消息
        rowsByType.put(26, new RichImageRxRow(26));
        rowsByType.put(27, new RichImageTxRow(27));

        rowsByType.put(28, new CardRxRow(28));
        rowsByType.put(29, new CardTxRow(29));

        rowsByType.put(32, new ApproveRxRow(32));
        rowsByType.put(33, new ApproveTxRow(33));

        //多信息流消息
        rowsByType.put(34, new MultiMessageRxRow(34));
        rowsByType.put(35, new MultiMessageTxRow(35));

        //阅后即焚
        rowsByType.put(37, new BurnTextTxRow(37));
        // Insertion order in the HashMap does not matter; only the key numbers do.
        rowsByType.put(36, new BurnTextRxRow(36));

        rowsByType.put(39, new BurnVoiceTxRow(39));
        rowsByType.put(38, new BurnVoiceRxRow(38));

        rowsByType.put(41, new BurnImageTxRow(41));
        rowsByType.put(40, new BurnImageRxRow(40));
    }

    /**
     * 返回聊天消息布局
     *
     * @param type    消息类型
     */
    public static BaseChattingRow getRow(int type, boolean isSend) {
        // Builds the enum lookup key from the row type and direction. For example, type 200 sent
        // gives "C200T" and received gives "C200R". When fromValue yields null, the method returns
        // null as well.
        StringBuilder builder = new StringBuilder("C");
        builder.append(type);
        if (isSend) {
            builder.append("T");
        } else {
            builder.append("R");
        }
        LogUtil.d(logTag, "builder.toString() = " + builder.toString());

        ChattingRowType rowType = ChattingRowType.fromValue(builder.toString());
        LogUtil.d(logTag, "from Value = " + rowType);
        if (rowType == null) {
            return null;
        }

        // The stored row is cast to BaseChattingRow, so every entry reached through an enum id
        // must extend it; an id with no entry returns null.
        return (BaseChattingRow) rowsByType.get(rowType.getId());
    }

    /**
     * 获取消息布局类型
     *
     * @param type       消息类型
     */
    public static int getRowType(Type type, RXMessage forwordMsg) {
        // Passes no text, so the GroupNotice and SmileyEmoji checks are skipped and only the SDK
        // type decides; for example, Type.VOICE gives 60.
        return getRowTypeForText(type, null, forwordMsg);
    }

    /**
     * 根据数据类型中的msgType调整行类型
     */
    public static int adjustRowType(int rowType, Type type, messagType msgType) {
        // Tests the subtype in order and stops at the first match; an unmatched subtype returns
        // rowType unchanged. The BurnMsg and BurnMsg_OPEN cases apply only to TXT, VOICE and
        // IMAGE. For example, an IMAGE row type of 200 with BurnMsg becomes 9007, while a FILE
        // with BurnMsg keeps its 1024.
        if (msgType == messagType.ReadPacketInfoMsg) {
            rowType = 7000;
        } else if (msgType == messagType.ReadPacketStateMsg) {
            rowType = 8000;
        } else if (msgType == messagType.GroupVoteMsg) {// 投票
            rowType = 9000;
        } else if (msgType == messagType.RICH_IMAGE) {// 新图文
            rowType = 210;
        } else if(msgType == messagType.PublicCardMsg || msgType== messagType.PersonalCardMsg){
            rowType  = 2310;
        } else if (msgType == messagType.WBSS_SHOWMSG || msgType==messagType.VIDEO_CALL || msgType == messagType.VOICE_CALL) {
            rowType = 1912;
        } else if(msgType ==messagType.MultiMsg){//多信息流
            rowType = 9004;
        } else if(msgType == messagType.APPROVE){//审批
            rowType = 9003;
        } else if(type==Type.TXT && (msgType==messagType.BurnMsg || msgType==messagType.BurnMsg_OPEN)){//阅后即焚文本
            rowType = 9005;
        }else if(type==Type.VOICE && (msgType==messagType.BurnMsg || msgType==messagType.BurnMsg_OPEN)){//阅后即焚语音
            rowType = 9006;
        }else if(type==Type.IMAGE && (msgType==messagType.BurnMsg || msgType==messagType.BurnMsg_OPEN)){//阅后即焚图片
            rowType = 9007;
        }
        return rowType;
    }


    /**
     * 获取消息布局类型
     */
    public static int getRowTypeForText(Type type, String msgTxt, RXMessage forwordMsg) {
        // 2000 is both the default and the TXT value, so CMD messages and any SDK type not listed
        // below get the text row type.
        int rowType = 2000;

        // A GroupNotice key in the parsed UserData takes priority over everything else and returns
        // 14 whatever the SDK type is.
        if (!TextUtils.isEmpty(msgTxt)) {
            UserData userData = UserData.build(msgTxt);
            if (userData.containsKey("GroupNotice")) {
                rowType = 14;
                return rowType;
            }
        }
        if (type != Type.CMD) {
            // The SmileyEmoji marker is checked before the SDK type, so any non-CMD message whose
            // text contains it gets 2203.
            if (!TextUtils.isEmpty(msgTxt) && msgTxt.contains("SmileyEmoji=")) {
                rowType = 2203;
            } else if (type == Type.VOICE) {
                rowType = 60;
            } else if (type == Type.IMAGE) {
                rowType = 200;
            } else if (type == Type.FILE) {
                rowType = 1024;
            } else if (type == Type.CMD) {
                rowType = 1912;
            } else if (type == Type.TXT) {
                rowType = 2000;
            } else if (type == Type.LOCATION) {
                rowType = 2200;
            } else if (type == Type.VIDEO) {
                rowType = 2201;
            } else if (type == Type.CALL) {
                rowType = 2400;
            } else if (type == Type.RICH_TEXT) {
                rowType = 2202;
            }
        }

        return rowType;
    }
}
