/*
 * Runs once per process in onCreate and wires the app together in a fixed order. Context and
 * configuration come first, then the gallery, the DAOs and the router. Next, the singleton bridges
 * of youhui.impl are handed to each plugin manager as its listeners. Last come the run-time
 * broadcast receivers. registerDataReceiver builds filters that match on action, the download
 * scheme, a host and, optionally, a literal path.
 */
package com.yuntongxun.youhui;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PatternMatcher;

import com.alibaba.android.arouter.launcher.ARouter;

import com.yuntongxun.plugin.common.RXConfig;
import com.yuntongxun.plugin.common.SDKCoreHelper;
import com.yuntongxun.plugin.conference.manager.YHCConferenceConfig;
import com.yuntongxun.plugin.conference.manager.YHCConferenceMgr;
import com.yuntongxun.plugin.contact.ContactManager;
import com.yuntongxun.plugin.contact.ContactRecommendReceiver;
import com.yuntongxun.plugin.gallery.Gallery;
import com.yuntongxun.plugin.im.dao.helper.IMDao;
import com.yuntongxun.plugin.im.manager.IMPluginManager;
import com.yuntongxun.plugin.im.ui.chatting.helper.IMChattingHelper;
import com.yuntongxun.plugin.im.ui.chatting.helper.MessageFilter;
import com.yuntongxun.plugin.greendao3.bean.DaoMaster;
import com.yuntongxun.plugin.login.manager.UserManager;
import com.yuntongxun.plugin.login.passwordlock.LockScreenReceiver;
import com.yuntongxun.plugin.meeting.news.MeetingNewsManager;
import com.yuntongxun.plugin.meeting.news.MeetingNewsReceiver;
import com.yuntongxun.plugin.meeting.news.dao.helper.MeetingDao;
import com.yuntongxun.plugin.rxcontacts.EnterpriseDownloadReceiver;
import com.yuntongxun.plugin.rxcontacts.common.EnterpriseManager;
import com.yuntongxun.plugin.skydrive.manager.SkyDriveMgr;
import com.yuntongxun.plugin.zxing.manager.QRCodeMgr;
import com.yuntongxun.wbss.custom.CustomWbssManager;
import com.yuntongxun.youhui.impl.ChattingImpl;
import com.yuntongxun.youhui.impl.ConfImpl;
import com.yuntongxun.youhui.impl.ContactImpl;
import com.yuntongxun.youhui.impl.EnterpriseImpl;
import com.yuntongxun.youhui.impl.MeetingNewsImpl;
import com.yuntongxun.youhui.impl.QRCodeImp;
import com.yuntongxun.youhui.impl.SkyDriveImpl;
import com.yuntongxun.youhui.impl.UserImpl;
import com.yuntongxun.youhui.impl.WbssImpl;

/**
 * The app's start: sets the context and the config before anything reads them, then joins the
 * plugins to the app through the bridges in youhui.impl.
 */
public class YouhuiApplication extends Application {

    /**
     * One DAO instance of each kind, registered with DaoMaster in onCreate; static, so each lives
     * as long as the process.
     */
    private static final MeetingDao MEETING_DAO = new MeetingDao();
    private static final IMDao IM_DAO = new IMDao();

    @Override
    public void onCreate() {
        super.onCreate();
        // RXConfig and CASIntent build static fields from the context at class load: set it first.
        SDKCoreHelper.initApplication(this);
        // init runs before loadConfig, and both run right after the context is set and before any
        // plugin below is wired.
        RXConfig.init();
        RXConfig.loadConfig();
        Gallery.init(this);
        DaoMaster.registerDao(MEETING_DAO);
        DaoMaster.registerDao(IM_DAO);
        ARouter.init(this);
        // WbssImpl serves twice: here as the whiteboard manager's callback, and further down as
        // MessageFilter's whiteboard listener, so one instance sees both paths.
        CustomWbssManager.getInstance().setWbssCallback(WbssImpl.getInstance());
        // IM: the chat helper receives what the SDK delivers once it is initialised.
        SDKCoreHelper.setChatReceiveListener(IMChattingHelper.getInstance());
        // The app lock is asked for again once the screen has gone off; that broadcast is only
        // delivered to a receiver registered at run time.
        registerReceiver(new LockScreenReceiver(), new IntentFilter(Intent.ACTION_SCREEN_OFF));
        // UserImpl fills three roles: the static user listener, and the sky drive and share-app
        // listeners of the UserManager instance.
        UserManager.setUserListener(UserImpl.getInstance());
        UserManager.getInstance().setSkyDriveListener(UserImpl.getInstance());
        UserManager.getInstance().setShareAppListener(UserImpl.getInstance());
        // ContactImpl answers all four contact hooks: contact callback, starting a call, starting
        // a chat and sharing the app.
        ContactManager contacts = ContactManager.getManager();
        contacts.setOnContactCallback(ContactImpl.getInstance());
        contacts.setOnStartCallListener(ContactImpl.getInstance());
        contacts.setOnStartChatListener(ContactImpl.getInstance());
        contacts.setOnShareAppListener(ContactImpl.getInstance());
        EnterpriseManager.setCallBack(EnterpriseImpl.getInstance());
        // MeetingNewsImpl answers the news, message-operation and contact-info hooks of the
        // meeting news manager.
        MeetingNewsManager.getInstance().setNewsListener(MeetingNewsImpl.getInstance());
        MeetingNewsManager.getInstance().setMsgOperateListener(MeetingNewsImpl.getInstance());
        MeetingNewsManager.getInstance().setContactInfoListener(MeetingNewsImpl.getInstance());
        // The app's own broadcasts that carry data (download://...), with the filters they had in the manifest.
        registerDataReceiver(new EnterpriseDownloadReceiver(), EnterpriseDownloadReceiver.ACTION_DOWNLOAD, "com.yuntongxun.plugin.contacts", null);
        registerDataReceiver(new ContactRecommendReceiver(), "com.yuntongxun.action.intent.contactRecommendReceiver", "com.yuntongxun.plugin.contact", "/recommend");
        registerDataReceiver(new MeetingNewsReceiver(), "com.yuntongxun.action.intent.meetingNewsReceiver", "com.yuntongxun.plugin.meeting", "/news");
        SkyDriveMgr.getManager().setSkyDriveClickListener(SkyDriveImpl.getInstance());
        MessageFilter.getInstance().setWbssListener(WbssImpl.getInstance());
        // One ChattingImpl answers every IM plugin hook set below.
        ChattingImpl chatting = ChattingImpl.getInstance();
        IMPluginManager im = IMPluginManager.getInstance();
        im.setOfficialAccountListener(chatting);
        im.setAccountFreezeListener(chatting);
        im.setCollectClickListener(chatting);
        im.setConfClickListener(chatting);
        im.setExitChattingActivityListener(chatting);
        im.setIMBindViewListener(chatting);
        im.setIsMeetingListener(chatting);
        im.setMessageClickListener(chatting);
        im.setQueryStatusListener(chatting);
        im.setQueryEmployeeListener(chatting);
        im.setControlHardwareMsgListener(chatting);
        im.setReturnIdsClickListener(chatting);
        im.setSendFileMessagePreviewListener(chatting);
        // ConfImpl answers every conference hook; the builder gathers them and build() hands a
        // single config to init, so a listener added after build would not be part of it.
        ConfImpl conf = ConfImpl.getInstance();
        YHCConferenceMgr.getInstance().init(new YHCConferenceConfig.ConferenceConfigBuilder(this)
                .setBindViewListener(conf).setMemberListener(conf).setWXShareClickListener(conf)
                .setReadConfListener(conf).setSelfContactCallBack(conf).setAddContactListener(conf)
                .setMsgOperateListener(conf).setSyncGroupListener(conf).setLoginModuleListener(conf)
                .setReceiveNotifyListener(conf).setShareListener(conf).setExpandListener(conf)
                .setWbssShowListener(conf).setUploadRecordFileListener(conf).setStartChatListener(conf)
                .setDocFragmentListener(conf).setControlDeviceListener(conf).build());
        // The QR code manager gets its listener last; nothing above depends on it.
        QRCodeMgr.getInstance().setListener(QRCodeImp.getInstance());
    }

    private void registerDataReceiver(BroadcastReceiver receiver, String action, String host, String path) {
        IntentFilter filter = new IntentFilter(action);
        filter.addDataScheme("download");
        filter.addDataAuthority(host, null);
        if (path != null) {
            // PATTERN_LITERAL means the URI path must equal this string exactly, with no prefix or
            // wildcard matching.
            filter.addDataPath(path, PatternMatcher.PATTERN_LITERAL);
        }
        registerReceiver(receiver, filter);
    }
}
