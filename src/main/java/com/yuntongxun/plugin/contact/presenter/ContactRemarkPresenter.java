/*
 * Sends a contact's new remark to the server and, only after a success status, stores it locally
 * and reports the outcome through onOperateRemarkResult.
 */
package com.yuntongxun.plugin.contact.presenter;

import com.yuntongxun.plugin.common.presentercore.presenter.BasePresenter;
import com.yuntongxun.plugin.contact.dao.DBContactTools;
import com.yuntongxun.plugin.contact.dao.bean.Contact;
import com.yuntongxun.plugin.contact.helper.SpellHelper;
import com.yuntongxun.plugin.contact.net.ContactRequestUtil;
import com.yuntongxun.plugin.contact.presenter.view.IContactRemark;
import com.yuntongxun.plugin.okhttp.common.RestMTAReportUtils;
import com.yuntongxun.plugin.okhttp.pbsbase.YHResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 联系人备注设置相关业务逻辑
 */
public class ContactRemarkPresenter extends BasePresenter<IContactRemark> {

    public void saveContactRemark(final Contact contact,final String remark) {
        ContactRequestUtil.setContactRemark(contact, remark, new Callback<YHResponse>() {
            @Override
            public void onResponse(Call<YHResponse> call, Response<YHResponse> response) {
                RestMTAReportUtils.getInstance().reportResponse(response);
                // Any status other than 000000, or a missing body, counts as failure.
                if (response == null || response.body() == null || !"000000".equals(response.body().getStatusCode())) {
                    if(mView != null) {
                        mView.onOperateRemarkResult(false);
                    }
                }
                else {
                    // The contact is changed only on success, so a failed call leaves the caller's
                    // object and the table as they were; pyFormat gets the contact here, not a
                    // profile, so the spelling follows the remark before the row is saved.
                    contact.setRemark(remark);
                    SpellHelper.pyFormat(remark, contact, null);
                    DBContactTools.getInstance().insert(contact,true);
                    if(mView != null) {
                        mView.onOperateRemarkResult(true);
                    }
                }
            }

            @Override
            public void onFailure(Call<YHResponse> call, Throwable throwable) {
                RestMTAReportUtils.getInstance().reportError(throwable);
                if(mView != null) {
                    mView.onOperateRemarkResult(false);
                }
            }
        });
    }
}
