/*
 * Holds one client's login profile as a serializable bean, with credential, company, personal,
 * conference, server-list and client-update fields, plus a nested ConfMapBean of clientAuthResp_
 * settings that can be parsed from JSON. The full-argument constructor fills the scalar fields and
 * the connectorStrs, lvsStrs and fileserverStrs strings, while the matching lists, confMap,
 * confOff and clientSecretkey are reached only through their setters. initPluginUser copies a
 * chosen subset into a new PluginUser and hands it to AppMgr, so the fields it reads must be
 * filled before it runs. toString prints the fields in declaration order.
 */
package com.yuntongxun.plugin.login.dao.bean;

import com.google.gson.Gson;
import com.yuntongxun.ecsdk.ECInitParams;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.PluginUser;

import java.io.Serializable;
import java.util.List;

/**
 * Both this class and ConfMapBean implement Serializable, so a stored confMap is written along
 * with the outer object; any element put into confOff must also be serializable at run time, or
 * writing the object throws NotSerializableException.
 */
public class RXClientInfo implements Serializable {

    /**
     * A boxed Long, so an object made with the no-argument constructor has a null id until one is
     * assigned.
     */
    private Long id;
    private String clientPwd;
    private String appid;
    private String apptoken;
    private String subaccount;
    private String subtoken;
    private String voipaccount;
    private String voippasswd;
    private String companyInvite;
    private String companyid;
    private String companyname;
    private String restHost;
    private String nickname;
    private String photomd5;
    private String photourl;
    private String sex;
    private String signature;
    private String username;
    private String authtag;
    private String phonenum;
    /**
     * DBRXClientInfoTools.findByKey matches its key against this field, and initPluginUser passes
     * it on as the user id.
     */
    private String account;
    private String tel;
    private String vidyoFQDN;
    private String roomId;
    private String roomUrl;
    private String confExten;
    private String entityId;
    private String staffNo;
    /**
     * Not a constructor argument: it stays null unless setConfMap is called, for example with the
     * result of ConfMapBean.objectFromData.
     */
    private ConfMapBean confMap;
    private String passmd5;
    private String depart_name;
    private String duty;

    //用户拼音
    private String user_pinyin;
    //用户拼音首字母
    private String user_initial;
    private String isLeader;

    private String fmpasswd;
    private String fileCode;
    private String oaAccount;
    private String onlineState;
    private String level;
    private String userLevel;
    private String modifypasswd;
    private String loginTokenMd5;
    /**
     * DisplayNum and DisplayNumRemark start with capitals, unlike the other fields; their setters
     * and the constructor assign them without this. because the parameters are spelled in lower
     * case, so the two names never clash.
     */
    private String DisplayNum;
    private String DisplayNumRemark;
    /**
     * Each of connector, lvs and fileserver sits beside a matching ...Strs String; they are
     * separate fields and no code here converts one into the other, so setting one leaves its
     * partner as it was.
     */
    private List<String> connector;
    private String connectorStrs;
    private List<String> lvs;
    private String lvsStrs;
    private List<String> fileserver;
    private String fileserverStrs;
    /**
     * Typed as List<Object>, so it takes elements of any type; like the other lists it is never
     * set by the full constructor.
     */
    private List<Object> confOff;
    private String clientVerdesc;
    private String downloadAddr;
    private String clientUpdateTag;
    private String clientVersion;
    private String size;
    private String email;
    private String clientSecretkey;
    /**
     * Starts at 1 for objects made with the no-argument constructor; the full constructor
     * overwrites it with its last argument, and initPluginUser forwards it as the login status.
     */
    private int userType = 1;

    public String getClientSecretkey() {
        return clientSecretkey;
    }

    /**
     * Only this setter writes the field: the full constructor takes no such argument and toString
     * leaves it out, so it never shows up in printed output.
     */
    public void setClientSecretkey(String clientSecretkey) {
        this.clientSecretkey = clientSecretkey;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public List<Object> getConfOff() {
        return confOff;
    }

    public void setConfOff(List<Object> confOff) {
        this.confOff = confOff;
    }

    public List<String> getConnector() {
        return connector;
    }

    /**
     * Stores the caller's list reference as given, with no copy, so later changes to that list
     * show up through getConnector; the same holds for the lvs, fileserver and confOff setters.
     */
    public void setConnector(List<String> connector) {
        this.connector = connector;
    }

    public ConfMapBean getConfMap() {
        return confMap;
    }

    public void setConfMap(ConfMapBean confMap) {
        this.confMap = confMap;
    }

    public List<String> getLvs() {
        return lvs;
    }

    public void setLvs(List<String> lvs) {
        this.lvs = lvs;
    }

    public List<String> getFileserver() {
        return fileserver;
    }

    public void setFileserver(List<String> fileserver) {
        this.fileserver = fileserver;
    }

    public String getDisplayNumRemark() {
        return DisplayNumRemark;
    }

    public void setDisplayNumRemark(String displayNumRemark) {
        DisplayNumRemark = displayNumRemark;
    }

    public String getDisplayNum() {
        return DisplayNum;
    }

    public void setDisplayNum(String displayNum) {
        DisplayNum = displayNum;
    }

    public String getLoginTokenMd5() {
        return loginTokenMd5;
    }

    public void setLoginTokenMd5(String loginTokenMd5) {
        this.loginTokenMd5 = loginTokenMd5;
    }

    public String getModifypasswd() {
        return modifypasswd;
    }

    public void setModifypasswd(String modifypasswd) {
        this.modifypasswd = modifypasswd;
    }

    public String getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(String userLevel) {
        this.userLevel = userLevel;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getOnlineState() {
        return onlineState;
    }

    public void setOnlineState(String onlineState) {
        this.onlineState = onlineState;
    }

    public String getOaAccount() {
        return oaAccount;
    }

    public void setOaAccount(String oaAccount) {
        this.oaAccount = oaAccount;
    }

    public String getFileCode() {
        return fileCode;
    }

    public void setFileCode(String fileCode) {
        this.fileCode = fileCode;
    }

    public String getFmpasswd() {
        return fmpasswd;
    }

    public void setFmpasswd(String fmpasswd) {
        this.fmpasswd = fmpasswd;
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

    public String getPassmd5() {
        return passmd5;
    }

    public void setPassmd5(String passmd5) {
        this.passmd5 = passmd5;
    }

    public String getStaffNo() {
        return staffNo;
    }

    public void setStaffNo(String staffNo) {
        this.staffNo = staffNo;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public String getConfExten() {
        return confExten;
    }

    public void setConfExten(String confExten) {
        this.confExten = confExten;
    }

    public String getRoomUrl() {
        return roomUrl;
    }

    public void setRoomUrl(String roomUrl) {
        this.roomUrl = roomUrl;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getVidyoFQDN() {
        return vidyoFQDN;
    }

    public void setVidyoFQDN(String vidyoFQDN) {
        this.vidyoFQDN = vidyoFQDN;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPhonenum() {
        return phonenum;
    }

    public void setPhonenum(String phonenum) {
        this.phonenum = phonenum;
    }

    public String getAuthtag() {
        return authtag;
    }

    public void setAuthtag(String authtag) {
        this.authtag = authtag;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getPhotourl() {
        return photourl;
    }

    public void setPhotourl(String photourl) {
        this.photourl = photourl;
    }

    public String getPhotomd5() {
        return photomd5;
    }

    public void setPhotomd5(String photomd5) {
        this.photomd5 = photomd5;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRestHost() {
        return restHost;
    }

    public void setRestHost(String restHost) {
        this.restHost = restHost;
    }

    public String getCompanyname() {
        return companyname;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public String getCompanyid() {
        return companyid;
    }

    public void setCompanyid(String companyid) {
        this.companyid = companyid;
    }

    public String getCompanyInvite() {
        return companyInvite;
    }

    public void setCompanyInvite(String companyInvite) {
        this.companyInvite = companyInvite;
    }

    public String getVoippasswd() {
        return voippasswd;
    }

    public void setVoippasswd(String voippasswd) {
        this.voippasswd = voippasswd;
    }

    public String getVoipaccount() {
        return voipaccount;
    }

    public void setVoipaccount(String voipaccount) {
        this.voipaccount = voipaccount;
    }

    public String getSubtoken() {
        return subtoken;
    }

    public void setSubtoken(String subtoken) {
        this.subtoken = subtoken;
    }

    public String getSubaccount() {
        return subaccount;
    }

    public void setSubaccount(String subaccount) {
        this.subaccount = subaccount;
    }

    public String getApptoken() {
        return apptoken;
    }

    public void setApptoken(String apptoken) {
        this.apptoken = apptoken;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getClientPwd() {
        return clientPwd;
    }

    public void setClientPwd(String clientPwd) {
        this.clientPwd = clientPwd;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFileserverStrs() {
        return fileserverStrs;
    }

    /**
     * Setting this string does not touch the fileserver list, and the same is true of setLvsStrs
     * and setConnectorStrs, so callers that need both forms must set each one.
     */
    public void setFileserverStrs(String fileserverStrs) {
        this.fileserverStrs = fileserverStrs;
    }

    public String getLvsStrs() {
        return lvsStrs;
    }

    public void setLvsStrs(String lvsStrs) {
        this.lvsStrs = lvsStrs;
    }

    public String getConnectorStrs() {
        return connectorStrs;
    }

    public void setConnectorStrs(String connectorStrs) {
        this.connectorStrs = connectorStrs;
    }

    public String getClientUpdateTag() {
        return clientUpdateTag;
    }

    public void setClientUpdateTag(String clientUpdateTag) {
        this.clientUpdateTag = clientUpdateTag;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getClientVerdesc() {
        return clientVerdesc;
    }

    public void setClientVerdesc(String clientVerdesc) {
        this.clientVerdesc = clientVerdesc;
    }

    public String getDownloadAddr() {
        return downloadAddr;
    }

    public void setDownloadAddr(String downloadAddr) {
        this.downloadAddr = downloadAddr;
    }

    /**
     * Groups eleven clientAuthResp_ String settings, all null until set or parsed. It does not
     * override toString, so the outer toString prints it as its class name followed by a hash
     * code, not as its contents.
     */
    public static class ConfMapBean implements Serializable {

        private String clientAuthResp_friendGroup_Url;
        private String clientAuthResp_coo_Url;
        private String clientAuthResp_Approval_Url;
        private String clientAuthResp_Sport_Url;
        private String clientAuthResp_cooAppId;
        private String clientAuthResp_netfile_fileServer_callback_url;
        private String clientAuthResp_redPacket_Url;
        private String clientAuthResp_Media_Url;
        private String clientAuthResp_confNum_regex;
        private String clientAuthResp_netfile_fileServer_url_http;
        private String clientAuthResp_Photo_Url;

        /**
         * Gson uses the field names as JSON keys, so a key such as clientAuthResp_Media_Url must
         * match exactly; keys that are absent leave their fields null and unknown keys are
         * skipped. A null string gives null, malformed JSON throws JsonSyntaxException, and each
         * call builds a new Gson instance.
         */
        public static ConfMapBean objectFromData(String str) {

            return new Gson().fromJson(str, ConfMapBean.class);
        }

        public String getClientAuthResp_coo_Url() {
            return clientAuthResp_coo_Url;
        }

        public void setClientAuthResp_coo_Url(String clientAuthResp_coo_Url) {
            this.clientAuthResp_coo_Url = clientAuthResp_coo_Url;
        }

        public String getClientAuthResp_netfile_fileServer_callback_url() {
            return clientAuthResp_netfile_fileServer_callback_url;
        }

        public void setClientAuthResp_netfile_fileServer_callback_url(String clientAuthResp_netfile_fileServer_callback_url) {
            this.clientAuthResp_netfile_fileServer_callback_url = clientAuthResp_netfile_fileServer_callback_url;
        }

        public String getClientAuthResp_Media_Url() {
            return clientAuthResp_Media_Url;
        }

        public void setClientAuthResp_Media_Url(String clientAuthResp_Media_Url) {
            this.clientAuthResp_Media_Url = clientAuthResp_Media_Url;
        }

        public String getClientAuthResp_netfile_fileServer_url_http() {
            return clientAuthResp_netfile_fileServer_url_http;
        }

        public void setClientAuthResp_netfile_fileServer_url_http(String clientAuthResp_netfile_fileServer_url_http) {
            this.clientAuthResp_netfile_fileServer_url_http = clientAuthResp_netfile_fileServer_url_http;
        }

        public String getClientAuthResp_cooAppId() {
            return clientAuthResp_cooAppId;
        }

        public void setClientAuthResp_cooAppId(String clientAuthResp_cooAppId) {
            this.clientAuthResp_cooAppId = clientAuthResp_cooAppId;
        }

        public String getClientAuthResp_redPacket_Url() {
            return clientAuthResp_redPacket_Url;
        }

        public void setClientAuthResp_redPacket_Url(String clientAuthResp_redPacket_Url) {
            this.clientAuthResp_redPacket_Url = clientAuthResp_redPacket_Url;
        }

        public String getClientAuthResp_friendGroup_Url() {
            return clientAuthResp_friendGroup_Url;
        }

        public void setClientAuthResp_friendGroup_Url(String clientAuthResp_friendGroup_Url) {
            this.clientAuthResp_friendGroup_Url = clientAuthResp_friendGroup_Url;
        }

        public String getClientAuthResp_Photo_Url() {
            return clientAuthResp_Photo_Url;
        }

        public void setClientAuthResp_Photo_Url(String clientAuthResp_Photo_Url) {
            this.clientAuthResp_Photo_Url = clientAuthResp_Photo_Url;
        }

        public String getClientAuthResp_Sport_Url() {
            return clientAuthResp_Sport_Url;
        }

        public void setClientAuthResp_Sport_Url(String clientAuthResp_Sport_Url) {
            this.clientAuthResp_Sport_Url = clientAuthResp_Sport_Url;
        }

        public String getClientAuthResp_Approval_Url() {
            return clientAuthResp_Approval_Url;
        }

        public void setClientAuthResp_Approval_Url(String clientAuthResp_Approval_Url) {
            this.clientAuthResp_Approval_Url = clientAuthResp_Approval_Url;
        }

        public String getClientAuthResp_confNum_regex() {
            return clientAuthResp_confNum_regex;
        }

        public void setClientAuthResp_confNum_regex(String clientAuthResp_confNum_regex) {
            this.clientAuthResp_confNum_regex = clientAuthResp_confNum_regex;
        }

    }

    /**
     * Builds a new PluginUser from this object's current fields and passes it to
     * AppMgr.setPluginUser; any field that is still null is copied as null, and nothing here
     * checks for that.
     */
    public void initPluginUser() {
        PluginUser pluginUser = new PluginUser();
        // Account, username, appid, apptoken, clientPwd and phonenum are read through their
        // getters, the rest straight from the fields; both routes give the same values because the
        // getters only return the fields.
        pluginUser.setUserId(this.getAccount());
        pluginUser.setUserName(this.getUsername());
        pluginUser.setAppKey(this.getAppid());
        pluginUser.setAppToken(this.getApptoken());
        pluginUser.setPassword(this.getClientPwd());
        pluginUser.setUserPhone(this.getPhonenum());
        // The max length 16, retry count 5 and timeout 30 are fixed here and come from no field of
        // this object.
        pluginUser.setMaxLength(16);
        pluginUser.setRetryCount(5);
        pluginUser.setTimeout(30);
        // fmpasswd, photourl, authtag and passmd5 go, in that order, to setFmPasswd, setUrl,
        // setAuthToken and setPassMd5, so photourl ends up as the user's url.
        pluginUser.setFmPasswd(fmpasswd);
        // The login auth type is always NORMAL_AUTH, whatever the stored fields hold.
        pluginUser.setLoginAuthType(ECInitParams.LoginAuthType.NORMAL_AUTH);
        pluginUser.setUrl(photourl);
        pluginUser.setAuthToken(authtag);
        pluginUser.setPassMd5(passmd5);
        // Enabled is true only when level is exactly the string "10": "10" gives true, while
        // "010", " 10" or a null level give false, because String.equals compares exact characters
        // and the literal is the receiver, so a null level throws nothing.
        pluginUser.setEnabled("10".equals(level));
        // These calls pass fields to setters with different names: oaAccount goes to
        // setUnusedValue, companyid to setCompId, loginTokenMd5 to setPluginCompId, email to
        // setOutPassword and userType to setLoginStatus. Keep this mapping when renaming either
        // side.
        pluginUser.setUnusedValue(oaAccount);
        pluginUser.setCompId(companyid);
        pluginUser.setPluginCompId(loginTokenMd5);
        pluginUser.setOutPassword(this.email);
        pluginUser.setLoginStatus(this.userType);
        // Runs last so that AppMgr receives a PluginUser on which every setter above has already
        // been applied.
        AppMgr.setPluginUser(pluginUser);
    }

    @Override
    public String toString() {
        // Joins the fields into one line in declaration order, leaving out clientSecretkey. String
        // fields are wrapped in single quotes and null ones print as null; lists use
        // List.toString, so a connector holding a and b prints as connector=[a, b]. userType is
        // quoted too even though it is an int, so the default prints as userType='1'.
        return "RXClientInfo{" +
                "id=" + id +
                ", clientPwd='" + clientPwd + '\'' +
                ", appid='" + appid + '\'' +
                ", apptoken='" + apptoken + '\'' +
                ", subaccount='" + subaccount + '\'' +
                ", subtoken='" + subtoken + '\'' +
                ", voipaccount='" + voipaccount + '\'' +
                ", voippasswd='" + voippasswd + '\'' +
                ", companyInvite='" + companyInvite + '\'' +
                ", companyid='" + companyid + '\'' +
                ", companyname='" + companyname + '\'' +
                ", restHost='" + restHost + '\'' +
                ", nickname='" + nickname + '\'' +
                ", photomd5='" + photomd5 + '\'' +
                ", photourl='" + photourl + '\'' +
                ", sex='" + sex + '\'' +
                ", signature='" + signature + '\'' +
                ", username='" + username + '\'' +
                ", authtag='" + authtag + '\'' +
                ", phonenum='" + phonenum + '\'' +
                ", account='" + account + '\'' +
                ", tel='" + tel + '\'' +
                ", vidyoFQDN='" + vidyoFQDN + '\'' +
                ", roomId='" + roomId + '\'' +
                ", roomUrl='" + roomUrl + '\'' +
                ", confExten='" + confExten + '\'' +
                ", entityId='" + entityId + '\'' +
                ", staffNo='" + staffNo + '\'' +
                ", confMap=" + confMap +
                ", passmd5='" + passmd5 + '\'' +
                ", depart_name='" + depart_name + '\'' +
                ", duty='" + duty + '\'' +
                ", user_pinyin='" + user_pinyin + '\'' +
                ", user_initial='" + user_initial + '\'' +
                ", isLeader='" + isLeader + '\'' +
                ", fmpasswd='" + fmpasswd + '\'' +
                ", fileCode='" + fileCode + '\'' +
                ", oaAccount='" + oaAccount + '\'' +
                ", onlineState='" + onlineState + '\'' +
                ", level='" + level + '\'' +
                ", userLevel='" + userLevel + '\'' +
                ", modifypasswd='" + modifypasswd + '\'' +
                ", loginTokenMd5='" + loginTokenMd5 + '\'' +
                ", DisplayNum='" + DisplayNum + '\'' +
                ", DisplayNumRemark='" + DisplayNumRemark + '\'' +
                ", connector=" + connector +
                ", connectorStrs='" + connectorStrs + '\'' +
                ", lvs=" + lvs +
                ", lvsStrs='" + lvsStrs + '\'' +
                ", fileserver=" + fileserver +
                ", fileserverStrs='" + fileserverStrs + '\'' +
                ", confOff=" + confOff +
                ", clientVerdesc='" + clientVerdesc + '\'' +
                ", downloadAddr='" + downloadAddr + '\'' +
                ", clientUpdateTag='" + clientUpdateTag + '\'' +
                ", clientVersion='" + clientVersion + '\'' +
                ", size='" + size + '\'' +
                ", email='" + email + '\'' +
                ", userType='" + userType + '\'' +
                '}';
    }

    /**
     * Leaves every reference field null; only userType has a value, its default of 1.
     */
    public RXClientInfo() {
    }

    /**
     * Sets id, userType and every String field except clientSecretkey, but not confMap, confOff or
     * the connector, lvs and fileserver lists, which stay null. Arguments must follow the
     * parameter order, which differs from the field order: loginTokenMd5 comes after size, just
     * before email.
     */
    public RXClientInfo(Long id, String clientPwd, String appid, String apptoken, String subaccount, String subtoken, String voipaccount, String voippasswd, String companyInvite, String companyid, String companyname, String restHost, String nickname, String photomd5, String photourl, String sex, String signature, String username, String authtag, String phonenum, String account, String tel, String vidyoFQDN, String roomId, String roomUrl, String confExten, String entityId, String staffNo, String passmd5, String depart_name, String duty, String user_pinyin, String user_initial, String isLeader, String fmpasswd, String fileCode, String oaAccount, String onlineState, String level, String userLevel, String modifypasswd, String displayNum, String displayNumRemark, String connectorStrs, String lvsStrs, String fileserverStrs, String clientVerdesc, String downloadAddr, String clientUpdateTag, String clientVersion, String size, String loginTokenMd5 , String email, int userType) {
        // Each argument is stored as given, with no trimming, defaults or null checks.
        this.id = id;
        this.clientPwd = clientPwd;
        this.appid = appid;
        this.apptoken = apptoken;
        this.subaccount = subaccount;
        this.subtoken = subtoken;
        this.voipaccount = voipaccount;
        this.voippasswd = voippasswd;
        this.companyInvite = companyInvite;
        this.companyid = companyid;
        this.companyname = companyname;
        this.restHost = restHost;
        this.nickname = nickname;
        this.photomd5 = photomd5;
        this.photourl = photourl;
        this.sex = sex;
        this.signature = signature;
        this.username = username;
        this.authtag = authtag;
        this.phonenum = phonenum;
        this.account = account;
        this.tel = tel;
        this.vidyoFQDN = vidyoFQDN;
        this.roomId = roomId;
        this.roomUrl = roomUrl;
        this.confExten = confExten;
        this.entityId = entityId;
        this.staffNo = staffNo;
        this.passmd5 = passmd5;
        this.depart_name = depart_name;
        this.duty = duty;
        this.user_pinyin = user_pinyin;
        this.user_initial = user_initial;
        this.isLeader = isLeader;
        this.fmpasswd = fmpasswd;
        this.fileCode = fileCode;
        this.oaAccount = oaAccount;
        this.onlineState = onlineState;
        this.level = level;
        this.userLevel = userLevel;
        this.modifypasswd = modifypasswd;
        this.loginTokenMd5 = loginTokenMd5;
        DisplayNum = displayNum;
        DisplayNumRemark = displayNumRemark;
        this.connectorStrs = connectorStrs;
        this.lvsStrs = lvsStrs;
        this.fileserverStrs = fileserverStrs;
        this.clientVerdesc = clientVerdesc;
        this.downloadAddr = downloadAddr;
        this.clientUpdateTag = clientUpdateTag;
        this.clientVersion = clientVersion;
        this.size = size;
        this.email = email;
        // Unlike the no-argument constructor, this does not keep the default of 1: passing 0
        // stores 0.
        this.userType = userType;
    }


}
