/*
 * Collects the callbacks and settings a host app supplies to the conference module, built once
 * through ConferenceConfigBuilder. Creating the builder starts SoundPoolUtil and ECWbss with the
 * given Context; setters then store listeners, each returning the builder for chaining. build
 * copies every builder field into a new config and rejects it unless the Context,
 * OnConferBindViewListener and OnGetMemberListener are set. The config exposes only getters, so
 * its listeners cannot be changed after build, and every optional getter may return null.
 */
package com.yuntongxun.plugin.conference.manager;

import android.content.Context;

import com.yuntongxun.plugin.conference.bean.AppInfoSetting;
import com.yuntongxun.plugin.conference.conf.SoundPoolUtil;
import com.yuntongxun.plugin.conference.manager.inter.OnConfAddContactListener;
import com.yuntongxun.plugin.conference.manager.inter.OnConfDocFragmentListener;
import com.yuntongxun.plugin.conference.manager.inter.OnConfExpandListener;
import com.yuntongxun.plugin.conference.manager.inter.OnConfShareListener;
import com.yuntongxun.plugin.conference.manager.inter.OnConfSyncGroupLister;
import com.yuntongxun.plugin.conference.manager.inter.OnConfWbssShowListener;
import com.yuntongxun.plugin.conference.manager.inter.OnConferBindViewListener;
import com.yuntongxun.plugin.conference.manager.inter.OnControlDeviceListener;
import com.yuntongxun.plugin.conference.manager.inter.OnGetMemberListener;
import com.yuntongxun.plugin.conference.manager.inter.OnLoginModuleListener;
import com.yuntongxun.plugin.conference.manager.inter.OnMsgOperateListener;
import com.yuntongxun.plugin.conference.manager.inter.OnReadConfListener;
import com.yuntongxun.plugin.conference.manager.inter.OnReceiveConfNotifylistener;
import com.yuntongxun.plugin.conference.manager.inter.OnSelfContactCallBack;
import com.yuntongxun.plugin.conference.manager.inter.OnStartChatListener;
import com.yuntongxun.plugin.conference.manager.inter.OnUploadRecordFileListener;
import com.yuntongxun.plugin.conference.manager.inter.OnWXShareClickListener;
import com.yuntongxun.wbsssdk.ECWbss;

/**
 * 创建会议体配置表， 用于定制支持创建会议功能的外部沟通项
 */

public class YHCConferenceConfig {

    /**
     * Required; build throws if it is missing, so it is never null on a built config.
     */
    private OnConferBindViewListener bindViewListener;

    /**
     * Required like bindViewListener, so it is also never null on a built config.
     */
    private OnGetMemberListener memberListener;

    /**
     * This and each listener below, other than the two above, is optional and stays null when its
     * builder setter is not called; callers must check before use.
     */
    private OnWXShareClickListener wxShareClickListener;

    private OnSelfContactCallBack selfContactCallBack;
    private OnConfAddContactListener addContactListener;

    private OnMsgOperateListener msgOperateListener;

    private OnReadConfListener readConfListener;

    private OnConfSyncGroupLister syncGroupListener;

    private OnLoginModuleListener loginModuleListener;

    private OnReceiveConfNotifylistener receiveNotifyListener;

    private OnConfShareListener shareListener;

    private OnConfExpandListener expandListener;

    private OnConfWbssShowListener wbssShowListener;

    private OnUploadRecordFileListener uploadRecordFileListener;
    private OnStartChatListener startChatListener;
    private OnConfDocFragmentListener docFragmentListener;
    private OnControlDeviceListener controlDeviceListener;

    /**
     * Non-null on any config returned by build.
     */
    public OnConferBindViewListener getBindViewListener() {
        return bindViewListener;
    }

    /**
     * Non-null on any config returned by build.
     */
    public OnGetMemberListener getMemberListener() {
        return memberListener;
    }

    /**
     * Null unless setWXShareClickListener was called on the builder.
     */
    public OnWXShareClickListener getWXShareClickListener() {
        return wxShareClickListener;
    }

    public OnSelfContactCallBack getSelfContactCallBack(){
        return selfContactCallBack;
    }

    public OnLoginModuleListener getLoginModuleListener() {
        return loginModuleListener;
    }

    public OnConfExpandListener getExpandListener() {
        return expandListener;
    }

    public OnReceiveConfNotifylistener getReceiveConfNotifyListener() {
        return receiveNotifyListener;
    }

    public OnControlDeviceListener getControlDeviceListener() {
        return controlDeviceListener;
    }

    public OnMsgOperateListener getMsgOperateListener() {
        return msgOperateListener;
    }

    public OnReadConfListener getReadConfListener() {
        return readConfListener;
    }

    public OnConfAddContactListener getAddContactListener() {
        return addContactListener;
    }

    public OnConfSyncGroupLister getSyncGroupListener() {
        return syncGroupListener;
    }

    /**
     * Taken from the builder and checked non-null by build; no getter exposes it.
     */
    private Context context;
    /**
     * Optional; build does not check it, so it may be null.
     */
    private AppInfoSetting appInfoSetting;

    /**
     * Null unless setShareListener was called on the builder.
     */
    public OnConfShareListener getShareListener() {
        return shareListener;
    }

    public OnConfWbssShowListener getWbssShowListener() {
        return wbssShowListener;
    }

    public OnUploadRecordFileListener getUploadRecordFileListener() {
        return uploadRecordFileListener;
    }

    public OnStartChatListener getStartChatListener() {
        return startChatListener;
    }

    public OnConfDocFragmentListener getDocFragmentListener() {
        return docFragmentListener;
    }

    /**
     * Private so configs come only from build; each builder field is copied once, so later setter
     * calls on the same builder do not change a config already built.
     */
    private YHCConferenceConfig(ConferenceConfigBuilder conferenceConfigBuilder){
        context  = conferenceConfigBuilder.context;
        bindViewListener = conferenceConfigBuilder.bindViewListener;
        memberListener = conferenceConfigBuilder.memberListener;
        wxShareClickListener = conferenceConfigBuilder.wxShareClickListener;
        selfContactCallBack = conferenceConfigBuilder.selfContactCallBack;
        readConfListener = conferenceConfigBuilder.readConfListener;
        addContactListener = conferenceConfigBuilder.addContactListener;
        appInfoSetting = conferenceConfigBuilder.appInfoSetting;
        msgOperateListener = conferenceConfigBuilder.msgOperateListener;
        syncGroupListener = conferenceConfigBuilder.syncGroupListener;
        loginModuleListener = conferenceConfigBuilder.loginModuleListener;
        receiveNotifyListener = conferenceConfigBuilder.receiveNotifyListener;
        shareListener = conferenceConfigBuilder.shareListener;
        expandListener = conferenceConfigBuilder.expandListener;
        wbssShowListener = conferenceConfigBuilder.wbssShowListener;
        uploadRecordFileListener = conferenceConfigBuilder.uploadRecordFileListener;
        startChatListener = conferenceConfigBuilder.startChatListener;
        docFragmentListener = conferenceConfigBuilder.docFragmentListener;
        controlDeviceListener = conferenceConfigBuilder.controlDeviceListener;

    }


    /**
     * Returns null if setAppInfoSetting was not called.
     */
    public AppInfoSetting getAppInfoSetting() {
        return appInfoSetting;
    }

    /**
     * Fluent builder: a setter given null clears that listener, and a second call to the same
     * setter replaces the first value.
     */
    public static class ConferenceConfigBuilder{
        private OnConferBindViewListener bindViewListener;
        private OnGetMemberListener memberListener;
        private OnWXShareClickListener wxShareClickListener;
        private Context context;
        private OnSelfContactCallBack selfContactCallBack;
        private OnReadConfListener readConfListener;
        private OnConfAddContactListener addContactListener;
        private OnMsgOperateListener msgOperateListener;
        private OnLoginModuleListener loginModuleListener;
        private OnReceiveConfNotifylistener receiveNotifyListener;

        private AppInfoSetting appInfoSetting;

        private OnConfSyncGroupLister syncGroupListener;
        private OnConfShareListener shareListener;
        private OnConfExpandListener expandListener;
        private OnConfWbssShowListener wbssShowListener;

        private OnUploadRecordFileListener uploadRecordFileListener;
        private OnStartChatListener startChatListener;
        private OnConfDocFragmentListener docFragmentListener;
        private OnControlDeviceListener controlDeviceListener;

        /**
         * These start-up calls run when the builder is created, before any validation, so they
         * happen even if build later throws.
         */
        public ConferenceConfigBuilder(Context context){
            SoundPoolUtil.getInstance();
            ECWbss.init(context);
            this.context = context;
        }

        /**
         * Required by build.
         */
        public ConferenceConfigBuilder setBindViewListener(OnConferBindViewListener bindViewListener) {
            this.bindViewListener = bindViewListener;
            return this;
        }

        /**
         * Required by build.
         */
        public ConferenceConfigBuilder setMemberListener(OnGetMemberListener memberListener) {
            this.memberListener = memberListener;
            return this;
        }

        public ConferenceConfigBuilder setWXShareClickListener(OnWXShareClickListener wxShareClickListener) {
            this.wxShareClickListener = wxShareClickListener;
            return this;
        }

        public ConferenceConfigBuilder setReadConfListener(OnReadConfListener readConfListener) {
            this.readConfListener = readConfListener;
            return this;
        }

        public ConferenceConfigBuilder setSelfContactCallBack(OnSelfContactCallBack selfContactCallBack){
            this.selfContactCallBack = selfContactCallBack;
            return this;
        }


        public ConferenceConfigBuilder setAddContactListener(OnConfAddContactListener addContactListener) {
            this.addContactListener = addContactListener;
            return this;
        }

        public ConferenceConfigBuilder setMsgOperateListener(OnMsgOperateListener msgOperateListener) {
            this.msgOperateListener = msgOperateListener;
            return this;
        }

        public ConferenceConfigBuilder setSyncGroupListener(OnConfSyncGroupLister syncGroupListener) {
            this.syncGroupListener = syncGroupListener;
            return this;
        }

        /**
         * Optional; not checked by build.
         */
        public ConferenceConfigBuilder setAppInfoSetting(AppInfoSetting appInfoSetting) {
            this.appInfoSetting = appInfoSetting;
            return this;
        }

        public ConferenceConfigBuilder setLoginModuleListener(OnLoginModuleListener loginModuleListener) {
            this.loginModuleListener = loginModuleListener;
            return this;
        }

        public ConferenceConfigBuilder setReceiveNotifyListener(OnReceiveConfNotifylistener receiveNotifyListener) {
            this.receiveNotifyListener = receiveNotifyListener;
            return this;
        }

        public ConferenceConfigBuilder setShareListener(OnConfShareListener shareListener) {
            this.shareListener = shareListener;
            return this;
        }

        public ConferenceConfigBuilder setExpandListener(OnConfExpandListener expandListener) {
            this.expandListener = expandListener;
            return this;
        }

        public ConferenceConfigBuilder setWbssShowListener(OnConfWbssShowListener wbssShowListener) {
            this.wbssShowListener = wbssShowListener;
            return this;
        }

        public ConferenceConfigBuilder setUploadRecordFileListener(OnUploadRecordFileListener uploadRecordFileListener) {
            this.uploadRecordFileListener = uploadRecordFileListener;
            return this;
        }

        public ConferenceConfigBuilder setStartChatListener(OnStartChatListener startChatListener) {
            this.startChatListener = startChatListener;
            return this;
        }

        public ConferenceConfigBuilder setDocFragmentListener(OnConfDocFragmentListener docFragmentListener) {
            this.docFragmentListener = docFragmentListener;
            return this;
        }

        public ConferenceConfigBuilder setControlDeviceListener(OnControlDeviceListener controlDeviceListener) {
            this.controlDeviceListener = controlDeviceListener;
            return this;
        }

        /**
         * Builds first and then validates in order context, bind-view listener, member listener,
         * throwing IllegalArgumentException at the first one missing; for example, a builder given
         * a Context and a bind-view listener but no member listener fails with "Please Set
         * OnGetMemberListener".
         */
        public YHCConferenceConfig build(){
            YHCConferenceConfig config = new YHCConferenceConfig(this);
            // The nested builder can read the config's private context field directly because both
            // live in the same top-level class.
            if (config.context ==null){
                throw new IllegalArgumentException("Please Set Context.");
            }
            if (config.getBindViewListener() == null){
                throw new IllegalArgumentException("Please Set OnConferBindViewListener");
            }
            if (config.getMemberListener() == null){
                throw new IllegalArgumentException("Please Set OnGetMemberListener");
            }
            // The config holds the same listener objects as the builder, so building twice gives
            // two configs that call the same instances.
            return config;
        }
    }
}
