/*
 * Represents a message received from the hardware side: an integer cmd (see MsgCmdType) plus a
 * nested MsgData. MsgData carries a message text, a result code, a conference id, a message id and
 * an optional HardwareStateModel. Both levels travel through Android Parcels, where each reader
 * must consume fields in the writer's order and each nullable Integer is preceded by a presence
 * byte. The getters turn an absent cmd or result code into -1.
 */
package com.yuntongxun.plugin.control_hardware.manager.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 接收的硬件消息
 */
public class ReceiverMsgModel implements Parcelable {

    private Integer cmd;

    private MsgData data;

    public static class MsgData implements Parcelable {
        /**
         * messsage : 描述
         */
        private String messsage;
        /**
         * resultCode : 0代表成功，其他代表失败错误码
         */
        private Integer resultCode;

        private String confId;

        /**
         * "msgId":"1540441689537"
         */
        private String msgId;

        private HardwareStateModel hardwareStateModel;

        public String getMesssage() {
            return messsage;
        }

        public void setMesssage(String messsage) {
            this.messsage = messsage;
        }

        /**
         * A missing code is stored back as -1, so from then on writeToParcel sends 1 and -1 rather
         * than the absent marker. Per the field note, 0 means success.
         */
        public Integer getResultCode() {
            if (resultCode == null) {
                resultCode = -1;
            }
            return resultCode;
        }

        public void setResultCode(Integer resultCode) {
            this.resultCode = resultCode;
        }

        public String getConfId() {
            return confId;
        }

        public void setConfId(String confId) {
            this.confId = confId;
        }

        public String getMsgId() {
            return msgId;
        }

        public void setMsgId(String msgId) {
            this.msgId = msgId;
        }

        public HardwareStateModel getHardwareStateModel() {
            return hardwareStateModel;
        }

        public void setHardwareStateModel(HardwareStateModel hardwareStateModel) {
            this.hardwareStateModel = hardwareStateModel;
        }


        /**
         * Order mirrors writeToParcel below: message, presence byte and resultCode, confId, msgId,
         * then the nested state model.
         */
        protected MsgData(Parcel in) {
            messsage = in.readString();
            if (in.readByte() == 0) {
                resultCode = null;
            } else {
                resultCode = in.readInt();
            }
            confId = in.readString();
            msgId = in.readString();
            // readParcelable restores null when the writer passed null to writeParcelable, so a
            // message without state comes back without state. The class loader lets the framework
            // find HardwareStateModel's CREATOR.
            hardwareStateModel = in.readParcelable(HardwareStateModel.class.getClassLoader());
        }

        public static final Creator<MsgData> CREATOR = new Creator<MsgData>() {
            @Override
            public MsgData createFromParcel(Parcel in) {
                return new MsgData(in);
            }

            @Override
            public MsgData[] newArray(int size) {
                return new MsgData[size];
            }
        };

        public MsgData() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(messsage);
            if (resultCode == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(resultCode);
            }
            dest.writeString(confId);
            dest.writeString(msgId);
            dest.writeParcelable(hardwareStateModel, flags);
        }
    }

    /**
     * Unlike getResultCode, the -1 default is returned without touching the field, so an absent
     * cmd stays absent when parcelled. The value -1 matches no MsgCmdType code.
     */
    public Integer getCmd() {
        if (cmd == null) {
            return -1;
        }
        return cmd;
    }

    public void setCmd(Integer cmd) {
        this.cmd = cmd;
    }

    public MsgData getData() {
        return data;
    }

    public void setData(MsgData data) {
        this.data = data;
    }


    /**
     * A 0 presence byte restores a null cmd; the nested MsgData is then read with its own class
     * loader.
     */
    protected ReceiverMsgModel(Parcel in) {
        if (in.readByte() == 0) {
            cmd = null;
        } else {
            cmd = in.readInt();
        }
        data = in.readParcelable(MsgData.class.getClassLoader());
    }

    public static final Creator<ReceiverMsgModel> CREATOR = new Creator<ReceiverMsgModel>() {
        @Override
        public ReceiverMsgModel createFromParcel(Parcel in) {
            return new ReceiverMsgModel(in);
        }

        @Override
        public ReceiverMsgModel[] newArray(int size) {
            return new ReceiverMsgModel[size];
        }
    };

    public ReceiverMsgModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the presence byte first and cmd only when it is set, matching the reader above.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (cmd == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(cmd);
        }
        dest.writeParcelable(data, flags);
    }
}
