/*
 * Gives the cloud-drive plugin two app services: forwarding chosen file messages through the IM
 * forward flow, and resolving an account to a display name from local stores. The single instance
 * is created through a holder class.
 */
package com.yuntongxun.youhui.impl;

import android.content.Context;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.contact.dao.DBContactTools;
import com.yuntongxun.plugin.contact.dao.DBProfileTools;
import com.yuntongxun.plugin.contact.dao.bean.Contact;
import com.yuntongxun.plugin.greendao3.helper.RXEmployee;
import com.yuntongxun.plugin.im.dao.bean.RXMessage;
import com.yuntongxun.plugin.im.ui.transmit.ForwardHelper;
import com.yuntongxun.plugin.okhttp.pbsbase.Profile;
import com.yuntongxun.plugin.rxcontacts.dao.DBRXEmployeeTools;
import com.yuntongxun.plugin.skydrive.manager.OnSkyDriveClickListener;

import java.util.ArrayList;
import java.util.List;

public class SkyDriveImpl implements OnSkyDriveClickListener {

    private SkyDriveImpl() {
    }

    @Override
    public void onSendFileMsg(Context context, List<ECMessage> ecMessages) {
        // A null or empty list does nothing; otherwise each message is converted in order and all
        // are forwarded in one call.
        if (ecMessages != null && ecMessages.size() != 0) {
            List<RXMessage> rxMessages = new ArrayList<>();
            for (ECMessage message : ecMessages) {
                rxMessages.add(RXMessage.fromECMessage(message));
            }
            ForwardHelper.getInstance().forwardMessages(context, rxMessages);
        }
    }

    @Override
    public String onGetNameById(Context context, String account) {
        // Lookup order for other accounts: contact remark, contact nickname, profile nickname,
        // then employee name; the first non-empty one wins, and "" is returned when none exists.
        String showName = "";
        if (AppMgr.getAccount().equals(account)) {
            showName = AppMgr.getUserName();
        } else {
            Contact contact = DBContactTools.getInstance().
                    getContactByAccount(account);
            if (contact != null) {
                if(TextUtil.isEmpty(contact.getRemark())){
                    showName = contact.getNickName();
                }else{
                    showName = contact.getRemark();
                }
            }
            if (TextUtil.isEmpty(showName)) {
                Profile profile = DBProfileTools.getInstance().
                        queryProfileByAccount(account);
                if (profile != null) {
                    showName = profile.getNickName();
                }
            }
            // Returning here skips the employee table once a contact or profile has supplied a
            // name.
            if (!TextUtil.isEmpty(showName)){
                return showName;
            }
            RXEmployee employee = DBRXEmployeeTools.getInstance()
                    .getEmployee(account);
            if(employee != null){
                showName = employee.getUnm();
            }
        }
        return showName;
    }

    /**
     * Class initialization runs once, on the first getInstance call, so the instance is built
     * lazily without locking.
     */
    private static class SkyDriveImplHolder {
        public static SkyDriveImpl instance = new SkyDriveImpl();
    }

    public static SkyDriveImpl getInstance() {
        return SkyDriveImplHolder.instance;
    }
}
