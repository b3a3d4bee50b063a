/*
 * Carries a snapshot of a device's state and passes it through an Android Parcel: five on/off
 * switches, a volume, a display type and the list of shown members. The Parcel constructor and
 * writeToParcel must keep the same field order, since Parcel data carries no field names.
 * ReceiverMsgModel.MsgData nests this model through writeParcelable and readParcelable.
 */
package com.yuntongxun.plugin.control_hardware.manager.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 智能硬件返回状态
 */
public  class HardwareStateModel implements Parcelable {

    /**
     * camera : 摄像头是否开启 true 开启，false 关闭
     */
    private boolean camaraIsOpen;
    /**
     * mic : 麦克是否开启，true开启，false关闭
     */
    private boolean micIsOpen;
    /**
     * speak : 扬声器是否开启，true开启，false关闭
     */
    private boolean speakIsOpen;
    /**
     * wbss : 白板共享是否开启，true开启，false关闭
     */
    private boolean wbssIsOpen;
    /**
     * share : 屏幕共享是否开启，true开启，false关闭
     */
    private boolean shareIsOpen;
    /**
     * voice : 音量0～100
     */
    private int voiceVolume;
    /**
     * displayType : int 显示类型 1 主屏幕显示 2  分屏显示 3  白板+分屏显示  4 屏幕采集/共享
     */
    private int displayType;
    /**
     * member : 会议成员
     */
    private List<HardwareDisplayMember> members;


    public boolean isCamaraIsOpen() {
        return camaraIsOpen;
    }

    public void setCamaraIsOpen(boolean camaraIsOpen) {
        this.camaraIsOpen = camaraIsOpen;
    }

    public boolean isMicIsOpen() {
        return micIsOpen;
    }

    public void setMicIsOpen(boolean micIsOpen) {
        this.micIsOpen = micIsOpen;

    }

    public boolean isSpeakIsOpen() {
        return speakIsOpen;
    }

    public void setSpeakIsOpen(boolean speakIsOpen) {
        this.speakIsOpen = speakIsOpen;
    }

    public boolean isWbssIsOpen() {
        return wbssIsOpen;
    }

    public void setWbssIsOpen(boolean wbssIsOpen) {
        this.wbssIsOpen = wbssIsOpen;

    }

    public boolean isShareIsOpen() {
        return shareIsOpen;
    }

    public void setShareIsOpen(boolean shareIsOpen) {
        this.shareIsOpen = shareIsOpen;


    }

    public int getVoiceVolume() {

        return voiceVolume;
    }

    /**
     * Stores any int as given; the 0 to 100 range noted on the field is not checked here.
     */
    public void setVoiceVolume(int voiceVolume) {
        this.voiceVolume = voiceVolume;

    }

    public int getDisplayType() {

        return displayType;
    }

    /**
     * Values follow HardDisplayType: 1 main screen, 2 split screen, 3 whiteboard plus split, 4
     * screen capture or share. Other ints are stored unchanged.
     */
    public void setDisplayType(int displayType) {
        this.displayType = displayType;

    }

    /**
     * Returns the held list itself, so edits made by the caller change this model.
     */
    public List<HardwareDisplayMember> getMembers() {

        return members;
    }

    public void setMembers(List<HardwareDisplayMember> members) {
        this.members = members;

    }

    public HardwareStateModel() {
    }


    /**
     * Each boolean arrives as one byte, and any nonzero byte reads as true; writeToParcel writes 1
     * or 0.
     */
    protected HardwareStateModel(Parcel in) {
        camaraIsOpen = in.readByte() != 0;
        micIsOpen = in.readByte() != 0;
        speakIsOpen = in.readByte() != 0;
        wbssIsOpen = in.readByte() != 0;
        shareIsOpen = in.readByte() != 0;
        voiceVolume = in.readInt();
        displayType = in.readInt();
        // createTypedArrayList pairs with writeTypedList. A null list written on the other side
        // comes back as null, not as an empty list, and each element is rebuilt through
        // HardwareDisplayMember.CREATOR.
        members = in.createTypedArrayList(HardwareDisplayMember.CREATOR);
    }

    public static final Creator<HardwareStateModel> CREATOR = new Creator<HardwareStateModel>() {
        @Override
        public HardwareStateModel createFromParcel(Parcel in) {
            return new HardwareStateModel(in);
        }

        @Override
        public HardwareStateModel[] newArray(int size) {
            return new HardwareStateModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (camaraIsOpen ? 1 : 0));
        dest.writeByte((byte) (micIsOpen ? 1 : 0));
        dest.writeByte((byte) (speakIsOpen ? 1 : 0));
        dest.writeByte((byte) (wbssIsOpen ? 1 : 0));
        dest.writeByte((byte) (shareIsOpen ? 1 : 0));
        dest.writeInt(voiceVolume);
        dest.writeInt(displayType);
        dest.writeTypedList(members);
    }
}
