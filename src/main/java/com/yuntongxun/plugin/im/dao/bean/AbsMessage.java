/*
 * Base message holder that keeps id, session, type, status, direction, body, extra text and a read
 * flag, and can write and read them through an Android Parcel. The two parcel methods share one
 * fixed field order, so a change in one must be mirrored in the other. Two helpers convert a link
 * preview body to and from a small JSON string with the keys title, url, desc and imagePath.
 */
package com.yuntongxun.plugin.im.dao.bean;

import android.os.Parcel;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.ECMessageBody;
import com.yuntongxun.ecsdk.im.ECPreviewMessageBody;
import com.yuntongxun.plugin.common.common.BackwardSupportUtil;
import com.yuntongxun.plugin.common.common.utils.TextUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AbsMessage {

    protected String messageId;
    protected String sessionId;
    /**
     * Fields default to an outgoing text message that is still sending; readFromParcel keeps these
     * defaults when a parcelled name is null or nil.
     */
    protected ECMessage.Type type = ECMessage.Type.TXT;
    protected ECMessage.MessageStatus status = ECMessage.MessageStatus.SENDING;
    protected ECMessage.Direction direction = ECMessage.Direction.SEND;
    protected ECMessageBody body;
    protected String extra;
    protected boolean read;

    public void setRead(boolean read) {
        this.read = read;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getMessageId() {
        return this.messageId;
    }


    public ECMessage.Type getType() {
        return type;
    }

    public void setType(ECMessage.Type type) {
        this.type = type;
    }

    public ECMessage.MessageStatus getStatus() {
        return status;
    }

    public void setStatus(ECMessage.MessageStatus status) {
        this.status = status;
    }

    public ECMessage.Direction getDirection() {
        return direction;
    }

    public void setDirection(ECMessage.Direction direction) {
        this.direction = direction;
    }

    public ECMessageBody getBody() {
        return body;
    }

    public void setBody(ECMessageBody body) {
        this.body = body;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * Works on the body argument, not the body field. A null argument gives "{}", and imagePath is
     * added only when a thumbnail URL exists; parsePreviewBody reads the same four keys back.
     */
    public String toPreviewJson(ECPreviewMessageBody body) {

        JSONObject jsonObject = new JSONObject();

        try {
            if (body != null) {
                jsonObject.put("title", body.getTitle());
                jsonObject.put("url", body.getUrl());
                jsonObject.put("desc", body.getDescContent());
                if (body.getThumbnailFileUrl() != null) {
                    jsonObject.put("imagePath", body.getThumbnailFileUrl());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }


    public ECPreviewMessageBody parsePreviewBody(String json) {
        ECPreviewMessageBody previewBody = new ECPreviewMessageBody();

        // Null or empty input returns a blank preview body instead of failing.
        if (!TextUtil.isEmpty(json)) {

            try {
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.has("title")) {
                    previewBody.setTitle(jsonObject.getString("title"));
                }
                if (jsonObject.has("url")) {
                    previewBody.setUrl(jsonObject.getString("url"));
                }

                if (jsonObject.has("desc")) {
                    previewBody.setDescContent(jsonObject.getString("desc"));
                }

                if (jsonObject.has("imagePath")) {
                    previewBody.setThumbnailFileUrl(jsonObject.getString("imagePath"));
                }
            } catch (JSONException e) {
                // On malformed JSON the trace is printed and the body is returned with whatever
                // fields were set before the error.
                e.printStackTrace();
            }

        }

        return previewBody;
    }

    /**
     * Must read in exactly the order writeToParcel writes: messageId, sessionId, extra, type,
     * direction, body, status, read.
     */
    public void readFromParcel(Parcel source) {
        this.messageId = source.readString();
        this.sessionId = source.readString();
        this.extra = source.readString();

        String typeString = source.readString();

        if (!BackwardSupportUtil.isNullOrNil(typeString)) {
            // valueOf throws IllegalArgumentException for a name that is not a constant of the
            // enum.
            this.type = ECMessage.Type.valueOf(typeString);
        }

        String directionString = source.readString();
        if (!BackwardSupportUtil.isNullOrNil(directionString)) {
            this.direction = ECMessage.Direction.valueOf(directionString);
        }

        // Uses the SDK class loader so the parcelled body class can be found.
        this.body = source.readParcelable(ECMessage.class.getClassLoader());

        String statusString = source.readString();
        if (!BackwardSupportUtil.isNullOrNil(statusString)) {
            this.status = ECMessage.MessageStatus.valueOf(statusString);
        }

        this.read = source.readByte() != 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(BackwardSupportUtil.nullAsNil(messageId));
        dest.writeString(BackwardSupportUtil.nullAsNil(sessionId));
        dest.writeString(BackwardSupportUtil.nullAsNil(extra));

        // A null type, direction or status is written as TXT, SEND or SENDING, so the reader
        // always finds a name to parse.
        if (type != null) {
            dest.writeString(type.name());
        } else {
            dest.writeString(ECMessage.Type.TXT.name());
        }

        if (direction != null) {
            dest.writeString(direction.name());
        } else {
            dest.writeString(ECMessage.Direction.SEND.name());
        }

        dest.writeParcelable(body, flags);

        if (status != null) {
            dest.writeString(status.name());

        } else {
            dest.writeString(ECMessage.MessageStatus.SENDING.name());
        }

        // The read flag travels as one byte, 1 for true and 0 for false, matching the nonzero test
        // in readFromParcel.
        dest.writeByte((byte) (read ? 1 : 0));
    }
}
