/*
 * Holds one user's profile as plain string fields plus an int sort value, filled either by the
 * all-fields constructor or by the setters. toEmployee copies a subset of those fields into an
 * RXEmployee. Every other method only reads or writes its own field, so the object carries no
 * state beyond the fields themselves.
 */
package com.yuntongxun.plugin.login.dao.bean;

import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.greendao3.helper.RXEmployee;

public class RXVoipUserInfo {

    private String username;
    private String mobileNum;
    private String sex;
    private String voipAccount;

    private String signature;
    private String nickname;

    private String photourl;
    private String urlmd5;

    private String email;
    private String depart_name;
    private String duty;

    private String user_pinyin;
    private String user_initial;

    /**
     * 是否为领导
     */
    private String isLeader;
    private String uid;
    private String qq;
    private String udid;// department id
    private String udpid;// department name
    private String account;
    /**
     * Stored and returned as-is by its getter, setter and the constructor; toEmployee does not
     * copy it.
     */
    private String dshRXVoipUserInfoortName;
    private String oaAccount;

    /**
     * 排序
     */
    private int orderField;
    private String userLevel;
    private String userStatus;

    public String getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(String userStatus) {
        this.userStatus = userStatus;
    }

    public String getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(String userLevel) {
        this.userLevel = userLevel;
    }

    public int getOrderField() {
        return orderField;
    }

    public void setOrderField(int orderField) {
        this.orderField = orderField;
    }

    public String getOaAccount() {
        return oaAccount;
    }

    public void setOaAccount(String oaAccount) {
        this.oaAccount = oaAccount;
    }

    public String getDshRXVoipUserInfoortName() {
        return dshRXVoipUserInfoortName;
    }

    public void setDshRXVoipUserInfoortName(String dshRXVoipUserInfoortName) {
        this.dshRXVoipUserInfoortName = dshRXVoipUserInfoortName;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getUdpid() {
        return udpid;
    }

    public void setUdpid(String udpid) {
        this.udpid = udpid;
    }

    public String getUdid() {
        return udid;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getIsLeader() {
        return isLeader;
    }

    public void setIsLeader(String isLeader) {
        this.isLeader = isLeader;
    }

    public String getUser_initial() {
        return user_initial;
    }

    public void setUser_initial(String user_initial) {
        this.user_initial = user_initial;
    }

    public String getUser_pinyin() {
        return user_pinyin;
    }

    public void setUser_pinyin(String user_pinyin) {
        this.user_pinyin = user_pinyin;
    }

    public String getDuty() {
        return duty;
    }

    public void setDuty(String duty) {
        this.duty = duty;
    }

    public String getDepart_name() {
        return depart_name;
    }

    public void setDepart_name(String depart_name) {
        this.depart_name = depart_name;
    }

    public String getEmail() {
        return email;
    }


    public void setEmail(String email) {
        this.email = email;
    }

    public String getUrlmd5() {
        return urlmd5;
    }

    public void setUrlmd5(String urlmd5) {
        this.urlmd5 = urlmd5;
    }

    public String getPhotourl() {
        return photourl;
    }

    public void setPhotourl(String photourl) {
        this.photourl = photourl;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getVoipAccount() {
        return voipAccount;
    }

    public void setVoipAccount(String voipAccount) {
        this.voipAccount = voipAccount;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getMobileNum() {
        return mobileNum;
    }


    public void setMobileNum(String mobileNum) {
        this.mobileNum = mobileNum;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Assigns the 24 arguments to the fields in the order the fields are declared, so callers must
     * pass them positionally in that order. Since 23 of them are Strings, swapping two still
     * compiles but silently stores values in the wrong fields.
     */
    public RXVoipUserInfo(String username, String mobileNum, String sex,
                          String voipAccount, String signature, String nickname,
                          String photourl, String urlmd5, String email, String depart_name,
                          String duty, String user_pinyin, String user_initial, String isLeader,
                          String uid, String qq, String udid, String udpid,String account,
                          String dshRXVoipUserInfoortName, String oaAccount,int orderField,
                          String userLevel,String userStatus) {
        this.username = username;
        this.mobileNum = mobileNum;
        this.sex = sex;
        this.voipAccount = voipAccount;
        this.signature = signature;
        this.nickname = nickname;
        this.photourl = photourl;
        this.urlmd5 = urlmd5;
        this.email = email;
        this.depart_name = depart_name;
        this.duty = duty;
        this.user_pinyin = user_pinyin;
        this.user_initial = user_initial;
        this.isLeader = isLeader;
        this.uid = uid;
        this.qq = qq;
        this.udid = udid;
        this.udpid = udpid;
        this.account = account;
        this.dshRXVoipUserInfoortName = dshRXVoipUserInfoortName;
        this.oaAccount = oaAccount;
        this.orderField = orderField;
        this.userLevel = userLevel;
        this.userStatus = userStatus;
    }

    /**
     * Leaves every String field null and orderField at 0, so a partly filled object passes those
     * defaults on, for example a null username to toEmployee.
     */
    public RXVoipUserInfo() {
    }


    /**
     * Mutates the passed employee in place and returns the same reference. A null argument fails
     * with a NullPointerException on the first setter. Every field except the mobile is copied
     * unconditionally, so a null here overwrites whatever the employee held before.
     */
    public RXEmployee toEmployee(RXEmployee employee) {
        employee.setUnm(username);
        employee.setPhotoUrl(photourl);
        // The mobile is copied only when TextUtil does not report it empty and it is not the
        // literal text "null". For mobileNum "null", the employee keeps its previous mobile rather
        // than receiving that string.
        if (!TextUtil.isEmpty(mobileNum) && !mobileNum.equals("null")) {
            employee.setMobile(mobileNum);
        }
        employee.setAccount(account);
        // Department id and name come from udid and udpid; the depart_name field is not read here.
        employee.setDepartId(udid);
        employee.setDepartName(udpid);
        employee.setPosition(duty);
        // Pinyin goes to setPy and the initials to setFnm. Sex, email, nickname, signature,
        // voipAccount, uid and the other remaining fields are not carried over.
        employee.setPy(user_pinyin);
        employee.setFnm(user_initial);
        return employee;
    }
}
