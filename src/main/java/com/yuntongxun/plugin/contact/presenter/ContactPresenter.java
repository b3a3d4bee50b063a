/*
 * Backs the contact list screen. It starts a contact download through ContactManager, toggles
 * pinning of a contact, and uploads the contacts held in ContactsCache. Download results reach the
 * IContact view through the manager's listener. Pinning writes the new favorite value to the
 * contact table only after the server answers "000000". The upload only reports its outcome to
 * RestMTAReportUtils and does not notify the view.
 */
package com.yuntongxun.plugin.contact.presenter;

import com.yuntongxun.plugin.common.presentercore.presenter.BasePresenter;
import com.yuntongxun.plugin.contact.ContactManager;
import com.yuntongxun.plugin.contact.common.ContactsCache;
import com.yuntongxun.plugin.contact.dao.DBContactTools;
import com.yuntongxun.plugin.contact.dao.bean.Contact;
import com.yuntongxun.plugin.contact.net.ContactRequestUtil;
import com.yuntongxun.plugin.contact.presenter.view.IContact;
import com.yuntongxun.plugin.okhttp.common.RestMTAReportUtils;
import com.yuntongxun.plugin.okhttp.pbsbase.YHResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContactPresenter extends BasePresenter<IContact> {

    public void downloadContact() {
        // The listener forwards the manager's success flag unchanged, and with no view attached
        // the result is dropped.
        ContactManager.getManager().downloadContact(false, new ContactManager.OnDownloadContactListener() {
            @Override
            public void onDownLoadContactResult(boolean success) {
                if (mView != null) {
                    mView.onDownloadResult(success);
                }
            }
        });
    }

    public void topContact(Contact contact) {
        // Same toggle rule as the detail screen: favorite 0 sends 1 and any other value sends 0.
        // The contact is updated locally only on status "000000".
        boolean isTop = contact.getFavorite() == 0;
        ContactRequestUtil.topContact(contact, isTop, new Callback<YHResponse>() {
            @Override
            public void onResponse(Call<YHResponse> call, Response<YHResponse> response) {
                RestMTAReportUtils.getInstance().reportResponse(response);
                if (response != null && response.body() != null && "000000".equals(response.body().getStatusCode())) {
                    contact.setFavorite(isTop ? 1 : 0);
                    DBContactTools.getInstance().insert(contact, true);
                    if (mView != null) {
                        mView.onTopContactResult(true);
                    }
                } else {
                    if (mView != null) {
                        mView.onTopContactResult(false);
                    }
                }
            }

            @Override
            public void onFailure(Call<YHResponse> call, Throwable t) {
                RestMTAReportUtils.getInstance().reportError(t);
                if (mView != null) {
                    mView.onTopContactResult(false);
                }
            }
        });
    }

    public void uploadLocalContact() {
        // Uses whatever ContactsCache holds at call time. A null or empty cache, or one with no
        // phone numbers, sends nothing, and neither callback method runs.
        ContactRequestUtil.uploadLocalContact(ContactsCache.getInstance().getContacts(), new Callback<YHResponse>() {
            @Override
            public void onResponse(Call<YHResponse> call, Response<YHResponse> response) {
                RestMTAReportUtils.getInstance().reportResponse(response);
            }

            @Override
            public void onFailure(Call<YHResponse> call, Throwable t) {
                RestMTAReportUtils.getInstance().reportError(t);
            }
        });
    }
}
