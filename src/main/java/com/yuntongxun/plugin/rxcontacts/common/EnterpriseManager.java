/*
 * Holds the host-supplied IEnterpriseCallBack in a lazily created singleton, with static helpers
 * that read it. An employee click either goes to the host's file-transfer screen through the
 * callback or opens a contact detail activity started by class name. A separate helper builds text
 * with a keyword coloured.
 */
package com.yuntongxun.plugin.rxcontacts.common;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.greendao3.helper.RXEmployee;
import com.yuntongxun.plugin.rxcontacts.R;
import com.yuntongxun.plugin.rxcontacts.localcontacts.MobileUser;

public class EnterpriseManager {

    private static EnterpriseManager instance;

    /**
     * Created on the first call; setCallBack and getCallBack both go through this instance.
     */
    public static EnterpriseManager getInstance() {
        if (instance == null) {
            synchronized (EnterpriseManager.class) {
                instance = new EnterpriseManager();
            }
        }
        return instance;
    }

    private IEnterpriseCallBack callBack;

    public static void setCallBack(IEnterpriseCallBack callBack) {
        getInstance().callBack = callBack;
    }


    public static IEnterpriseCallBack getCallBack() {
        return getInstance().callBack;
    }

    /** Counts the contacts tab shows beside its entries; the host's callback may supply them. */
    public interface ContactCountProvider {
        long getMyGroupCount();

        long getOfficialAccountCount();
    }

    /**
     * Returns the callback only when it also implements ContactCountProvider, otherwise null, so
     * callers must check.
     */
    public static ContactCountProvider getContactCountProvider() {
        IEnterpriseCallBack callBack = getCallBack();
        return callBack instanceof ContactCountProvider ? (ContactCountProvider) callBack : null;
    }

    public static void handleEmployeeClick(Context context, RXEmployee employee) {
        if (null == employee) {
            return;
        }
        // Only an employee matching all three fixed values opens file transfer, and only when a
        // callback is registered; otherwise nothing happens for that employee.
        if (context.getString(R.string.transfer_file_name).equals(employee.getUnm())
                && "10087".equals(employee.getMobile())
                && "WenJianChuanShuZhuShou".equals(employee.getPy())) {
            if (getCallBack() != null) {
                getCallBack().openFileTransfer(context);
            }
        } else {
            openContactDetail(context, employee);
        }
    }

    public static void handleMobileUser(Context context, MobileUser user, boolean openChatting) {
    }

    /**
     * The activity is named by string and receives the employee's account under
     * "employee_account".
     */
    public static void openContactDetail(Context context, RXEmployee employee) {

        Intent intent = new Intent();
        intent.setClassName(context, "com.yuntongxun.plugin.contact.ContactDetailActivity");
        intent.putExtra("employee_account", employee.getAccount());
        context.startActivity(intent);

    }

    /**
     * Colours only the first occurrence. Example: keyword "an" in "Banana" gives indexOf 1 and a
     * span over 1 to 3. A null context or empty source returns an empty builder; an empty or
     * absent keyword returns the plain source.
     */
    public SpannableStringBuilder highlightText(Context context, String keyword, String source) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (context == null || TextUtil.isEmpty(source)) {
            return builder;
        }
        builder.append(source);
        if (!TextUtil.isEmpty(keyword) && source.contains(keyword)) {
            int start = source.indexOf(keyword);
            ForegroundColorSpan what = new ForegroundColorSpan(context.getResources().getColor(R.color.yhc_highlight));
            int end = start + keyword.length();
            builder.setSpan(what, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }
}
