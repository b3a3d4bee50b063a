/*
 * Builds an outgoing hardware-control message from three parts: an integer cmd, a msgId stamped
 * from the current time in milliseconds, and a nested MsgData. MsgData gathers the optional fields
 * a command may need, such as meeting number, password, join and invite states, media type, master
 * user and device type, on/off flags, an action code, a member id and display members. Every
 * MsgData field is a boxed or reference type, so an unset value stays null. In the parcel,
 * nullable ints use a presence byte and nullable booleans use a three-value byte.
 */
package com.yuntongxun.plugin.control_hardware.manager.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 发送硬件加入的model
 */
public class SendMsgModel  implements Parcelable {

    private Integer cmd;

    /**
     * Final and set only in the constructors, from System.currentTimeMillis(); two models built in
     * the same millisecond get the same id.
     */
    private final String msgId;

    private MsgData data;

    public SendMsgModel() {
        msgId = String.valueOf(System.currentTimeMillis());
    }

    /**
     * Nested payload whose fields are all boxed or reference types, so a new MsgData has every
     * field null until it is set.
     */
    public static class MsgData implements Parcelable {

        /**
         * 会议号码 找来电话，用于回拨
         */
        private String mMeetingNo;

        /**
         * 主控成员设备类型
         */
        private Integer mastDeviceType;

        /**
         * pwd : 会议密码
         */
        private String pwd;
        /**
         * joinState : 加入会议意愿是否成功 1 成功 0 不成功
         */
        private Integer joinState;
        /**
         * name : 与会者的utf8编码
         */
        private String username;
        /**
         * inviteType : 邀请方式 0匿名 1邀请/2取消/3拒绝/4忙/-1 会议中加入方式
          */
        private Integer inviteType;
        /**
         * mediaType : 会议中的会议类型  1 语音 2 视频
         */
        private Integer mediaType;
        /**
         * becomeMaster : true 成为主屏幕
         */
        private Boolean becomeMaster;
        /**
         * ctlId : 与会硬件的id
         */
        private String ctlId;
        /**
         * enter : 与会硬件的进入信息
         */
        private String enter;

        /**
         * mastUserId : 主控成员ID(主持人)
         */
        private String mastUserId;

        /**
         * 解散 true
         */
        private Boolean dissolution;

        /**
         * camera 摄像设备true 打开
         */
        private Boolean camera;
        /**
         * sound 麦克true 打开
         */
        private Boolean sound;


        /**
         * 硬件动作
         */
        private Integer action;

        /**
         * 与会硬件成员id
         */
        private String memberId;

        /**
         * 展望成员的信息
         */
        private List<HardwareDisplayMember> members;




        /**
         * Read order must match writeToParcel field for field: pwd, joinState, username,
         * inviteType, mediaType, meeting number, mastUserId, mastDeviceType, the three tri-state
         * flags, action, memberId, becomeMaster, ctlId, enter, members.
         */
        protected MsgData(Parcel in) {
            pwd = in.readString();
            if (in.readByte() == 0) {
                joinState = null;
            } else {
                joinState = in.readInt();
            }
            username = in.readString();
            if (in.readByte() == 0) {
                inviteType = null;
            } else {
                inviteType = in.readInt();
            }
            if (in.readByte() == 0) {
                mediaType = null;
            } else {
                mediaType = in.readInt();
            }
            mMeetingNo = in.readString();
            mastUserId = in.readString();
            if (in.readByte() == 0) {
                mastDeviceType = null;
            } else {
                mastDeviceType = in.readInt();
            }
            // Decodes the three-value byte: 0 restores null, 1 gives true, and any other value
            // gives false. For example, a written 2 reads back as Boolean.FALSE.
            byte tmpDissolution = in.readByte();
            dissolution = tmpDissolution == 0 ? null : tmpDissolution == 1;
            byte tmpCamera = in.readByte();
            camera = tmpCamera == 0 ? null : tmpCamera == 1;
            byte tmpSound = in.readByte();
            sound = tmpSound == 0 ? null : tmpSound == 1;
            if (in.readByte() == 0) {
                action = null;
            } else {
                action = in.readInt();
            }
            memberId = in.readString();
            byte tmpBecomeMaster = in.readByte();
            becomeMaster = tmpBecomeMaster == 0 ? null : tmpBecomeMaster == 1;
            ctlId = in.readString();
            enter = in.readString();
            // Returns null when the writer's list was null; otherwise it builds a new ArrayList
            // through HardwareDisplayMember.CREATOR.
            members = in.createTypedArrayList(HardwareDisplayMember.CREATOR);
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

        public String getmMeetingNo() {
            return mMeetingNo;
        }

        public void setmMeetingNo(String mMeetingNo) {
            this.mMeetingNo = mMeetingNo;
        }

        public String getMastUserId() {
            return mastUserId;
        }

        public void setMastUserId(String mastUserId) {
            this.mastUserId = mastUserId;
        }

        /**
         * Unboxes mastDeviceType, so the field must be set before this is called, either by
         * setMastDeviceType or from a parcel that carries it. An unset value makes the unboxing
         * throw NullPointerException.
         */
        public int getMastDeviceType() {
            return mastDeviceType;
        }

        public void setMastDeviceType(int mastDeviceType) {
            this.mastDeviceType = mastDeviceType;
        }

        public MsgData() {
        }

        public String getPwd() {
            return pwd;
        }

        public void setPwd(String pwd) {
            this.pwd = pwd;
        }

        /**
         * Same precondition as getMastDeviceType: joinState must be set before this unboxing
         * getter runs. The same holds for getInviteType and getMediaType below.
         */
        public int getJoinState() {
            return joinState;
        }

        public void setJoinState(int joinState) {
            this.joinState = joinState;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public int getInviteType() {
            return inviteType;
        }

        public void setInviteType(int inviteType) {
            this.inviteType = inviteType;
        }

        public int getMediaType() {
            return mediaType;
        }

        public void setMediaType(int mediaType) {
            this.mediaType = mediaType;
        }

        /**
         * The boolean getters unbox dissolution, camera and sound, so each needs its setter called
         * first. The setters take primitives, so once set, a flag is never null again.
         */
        public boolean isDissolution() {
            return dissolution;
        }

        public boolean isCamera() {
            return camera;
        }

        public boolean isSound() {
            return sound;
        }

        public void setDissolution(boolean dissolution) {
            this.dissolution = dissolution;
        }

        public void setCamera(boolean camera) {
            this.camera = camera;
        }

        public void setSound(boolean sound) {
            this.sound = sound;
        }

        /**
         * Unlike the int getters, action is returned boxed, so null here means no action was set.
         * Values follow HardActionType, 0 to 4.
         */
        public Integer getAction() {
            return action;
        }

        public void setAction(Integer action) {
            this.action = action;
        }

        public String getMemberId() {
            return memberId;
        }

        public void setMemberId(String memberId) {
            this.memberId = memberId;
        }

        public String getEnter() {
            return enter;
        }

        public void setEnter(String enter) {
            this.enter = enter;
        }


        public String getCtlId() {
            return ctlId;
        }

        public void setCtlId(String ctlId) {
            this.ctlId = ctlId;
        }

        public List<HardwareDisplayMember> getMembers() {
            return members;
        }

        public void setMembers(List<HardwareDisplayMember> members) {
            this.members = members;
        }

        /**
         * Reads and writes the becomeMaster field under the name register, and unboxes like the
         * other boolean getters.
         */
        public boolean isRegister() {
            return becomeMaster;
        }

        public void setRegister(boolean register) {
            this.becomeMaster = register;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Field order here defines the parcel layout. Any added field must be written and read
            // at the same position in both methods, or every later field is misread.
            dest.writeString(pwd);
            if (joinState == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(joinState);
            }
            dest.writeString(username);
            if (inviteType == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(inviteType);
            }
            if (mediaType == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(mediaType);
            }
            dest.writeString(mMeetingNo);
            dest.writeString(mastUserId);
            if (mastDeviceType == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(mastDeviceType);
            }
            // Three-value encoding for nullable booleans: null writes 0, true writes 1, and false
            // writes 2. For example, camera = false writes 2, which the constructor turns back
            // into false rather than null.
            dest.writeByte((byte) (dissolution == null ? 0 : dissolution ? 1 : 2));
            dest.writeByte((byte) (camera == null ? 0 : camera ? 1 : 2));
            dest.writeByte((byte) (sound == null ? 0 : sound ? 1 : 2));
            if (action == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(action);
            }
            dest.writeString(memberId);
            // becomeMaster, ctlId and enter are written here and read back by the constructor, so
            // they survive a round trip.
            dest.writeByte((byte) (becomeMaster == null ? 0 : becomeMaster ? 1 : 2));
            dest.writeString(ctlId);
            dest.writeString(enter);
            // writeTypedList writes a null list as a marker that createTypedArrayList turns back
            // into null.
            dest.writeTypedList(members);
        }
    }

    /**
     * Returns null when no cmd was set, unlike ReceiverMsgModel.getCmd, which substitutes -1.
     */
    public Integer getCmd() {

        return cmd;
    }

    /**
     * Takes a primitive, so once set, cmd cannot return to null through this class's methods.
     */
    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public MsgData getMsgData() {
        return data;
    }

    public void setMsgData(MsgData data) {
        this.data = data;
    }

    /**
     * msgId is not part of the parcel, so the rebuilt model receives a fresh time-based id instead
     * of the sender's.
     */
    protected SendMsgModel(Parcel in) {
        if (in.readByte() == 0) {
            cmd = null;
        } else {
            cmd = in.readInt();
        }
        data = in.readParcelable(MsgData.class.getClassLoader());
        msgId = String.valueOf(System.currentTimeMillis());
    }

    public static final Creator<SendMsgModel> CREATOR = new Creator<SendMsgModel>() {
        @Override
        public SendMsgModel createFromParcel(Parcel in) {
            return new SendMsgModel(in);
        }

        @Override
        public SendMsgModel[] newArray(int size) {
            return new SendMsgModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes only cmd, with its presence byte, and data; msgId is left out, matching the reader
     * above.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (cmd == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(cmd);
        }
        // A null data is written as a null parcelable and read back as null.
        dest.writeParcelable(data, flags);
    }
}
