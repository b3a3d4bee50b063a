package com.yuntongxun.ecsdk;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
* 通知设置
*/
public class ECNotifyOptions implements Parcelable {
    /**
     * 通知小图标
     */
    private int smallIcon ;
    /**
     * 通知大图标
     */
    private int largeIcon ;
    /**
     * 静音时段开始小时
     */
    private int startHourOfDay;
    /**
     * 静音时段开始分
     */
    private int startMinute;
    /**
     * 静音时段结束小时
     */
    private int endHourOfDay;
    /**
     * 静音时段结束分
     */
    private int endMinute;
    /**
     * 有新消息是否通知 true 通知  false 不通知
     */
    private boolean newMsgNotify;
    /**
     * 当前时段是否配置静音 true 配置  false 不配置
     */
    private boolean silenceTimeEnable;
    /**
     * 有新消息到来时是否需要开启声音 true 开启  false 不开启
     */
    private boolean soundEnable;
    /**
     * 有新消息到来时是否需要震动 true 震动  false 不震动
     */
    private boolean shakeEnable;
    /**
     * 新消息提示提示音
     */
    private Uri ringtoneUri;

    public ECNotifyOptions(){

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; the parcel carries no field
     * names, so any reorder on one side shifts every later read.
     */
    protected ECNotifyOptions(Parcel in) {
        smallIcon = in.readInt();
        // Booleans travel as one byte each, 1 for true and 0 for false; any nonzero byte reads
        // back as true.
        silenceTimeEnable = in.readByte() != 0;
        startHourOfDay = in.readInt();
        startMinute = in.readInt();
        endHourOfDay = in.readInt();
        endMinute = in.readInt();
        soundEnable = in.readByte() != 0;
        shakeEnable = in.readByte() != 0;
        newMsgNotify = in.readByte() != 0;
        int tmpRingtoneUri;
        // A 1 marks that a Uri follows and a 0 marks null, so a null ringtone survives the round
        // trip without a Uri being written.
        tmpRingtoneUri = in.readInt();
        ringtoneUri = tmpRingtoneUri == 1 ? in.readParcelable(Uri.class.getClassLoader()) :
                null;
        // largeIcon is written last, after the optional Uri, so it must also be read last.
        largeIcon = in.readInt();
    }

    /**
     * 静音时段 时、分、时、分
     * @param startHourOfDay   静音时段开始小时（24小时制）
     * @param startMinute      静音时段开始分钟
     * @param endHourOfDay     静音时段结束小时（24小时制）
     * @param endMinute        静音时段结束分钟
     */
    public void setSilenceTime(int startHourOfDay , int startMinute , int endHourOfDay , int endMinute){
        // Values are stored as given, with no check that hours fall in 0..23 or minutes in 0..59,
        // and no check that the end comes after the start.
        this.startHourOfDay = startHourOfDay;
        this.startMinute = startMinute;
        this.endHourOfDay = endHourOfDay;
        this.endMinute = endMinute;
    }

    /**
     * 是否需要开启静音
     * @param enable   true 开启 false 关闭
     */
    public void setSilenceEnable(boolean enable){
        this.silenceTimeEnable = enable;
    }

    /**
     * 获取开始静音小时（24小时制）
     * @return  开始静音小时
     */
    public int getStartHourOfDay() {
        return startHourOfDay;
    }

    /**
     * 获取开始静音分钟
     * @return  开始静音分钟
     */
    public int getStartMinute() {
        return startMinute;
    }

    /**
     * 获取结束静音小时（24小时制）
     * @return  结束静音小时
     */
    public int getEndHourOfDay() {
        return endHourOfDay;
    }

    /**
     * 获取结束静音分钟
     * @return  结束静音分钟
     */
    public int getEndMinute() {
        return endMinute;
    }

    /**
     * 是否配置静音
     * @return  true 配置  false 不配置
     */
    public boolean isSilenceTimeEnable() {
        return silenceTimeEnable;
    }

    /**
     * 有新消息是否需要提示
     * @param isNewMsg true 需要新消息提示  false 不需要新消息提示
     */
    public void setNewMsgNotify(boolean isNewMsg){
        this.newMsgNotify = isNewMsg;
    }

    /**
     * 是否需要新消息提示
     * @return  true 提示  false不提示
     */
    public boolean isNewMsgNotify() {
        return newMsgNotify;
    }

    /**
     * 设置是否需要声音
     * @param soundEnable  true 声音  false 不声音
     */
    public void enableSound(boolean soundEnable) {
        this.soundEnable = soundEnable;
    }

    /**
     * 是否采用声音
     * @return  true 采用  false 不采用
     */
    public boolean isSoundEnable() {
        return soundEnable;
    }

    /**
     * 设置是否需要震动
     * @param shakeEnable  true---需要震动  false---不需要震动
     */
    public void enableShake(boolean shakeEnable) {
        this.shakeEnable = shakeEnable;
    }

    /**
     * 是否采用震动
     * @return  true 采用  false 不采用
     */
    public boolean isShakeEnable() {
        return shakeEnable;
    }


    /**
     * 设置通知的小图标
     * @param icon  通知的小图标
     */
    public void setIcon(int icon) {
        // Same as setSmallIcon; both write the one smallIcon field.
        setSmallIcon(icon);
    }

    /**
     * 设置通知的小图标
     * @param smallIcon  通知的小图标
     */
    public void setSmallIcon(int smallIcon) {
        this.smallIcon = smallIcon;
    }

    /**
     * 获取通知的小图标
     * @return  通知的小图标
     */
    public int getIcon() {
        // Returns the small icon; the large icon has its own getter.
        return smallIcon;
    }

    /**
     * 设置通知的大图标
     * @param icon  通知的大图标 资源文件
     */
    public void setLargeIcon(int icon) {
        this.largeIcon = icon;
    }

    /**
     * 获取通知的大图标
     * @return  通知的大图标
     */
    public int getLargeIcon() {
        return largeIcon;
    }

    /**
     * 设置消息提示音
     */
    public void setRingtoneUri(Uri uri){
        ringtoneUri = uri;
    }

    /**
     * 获取消息提示音
     */
    public Uri getRingtoneUri(){
        return ringtoneUri;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the wire format shared with the Parcel constructor: smallIcon, silence
        // flag, four time ints, sound, shake, notify, Uri marker (and Uri), largeIcon.
        dest.writeInt(smallIcon);
        dest.writeByte((byte) (silenceTimeEnable ? 1 : 0));
        dest.writeInt(startHourOfDay);
        dest.writeInt(startMinute);
        dest.writeInt(endHourOfDay);
        dest.writeInt(endMinute);
        dest.writeByte((byte) (soundEnable ? 1 : 0));
        dest.writeByte((byte) (shakeEnable ? 1 : 0));
        dest.writeByte((byte) (newMsgNotify ? 1 : 0));
        // The int marker lets the reader tell an absent Uri from a present one before calling
        // readParcelable.
        if (ringtoneUri != null) {
            dest.writeInt(1);
            dest.writeParcelable(ringtoneUri, 0);
        } else {
            dest.writeInt(0);
        }

        dest.writeInt(largeIcon);
    }

    /**
     * Android looks up this static field by name to rebuild instances from a Parcel.
     */
    public static final Creator<ECNotifyOptions> CREATOR = new ECNotifyOptionsCreator();
}
