/*
 * Drives the contact detail screen: pinning, deleting and adding a contact, and refreshing another
 * user's profile. The methods start asynchronous calls through ContactRequestUtil. Their callbacks
 * report the outcome to a reporting utility and, when the server answers "000000", update the
 * local contact or profile tables before passing the result to the IContactDetail view. The local
 * database is written only after that server success, so a rejected or failed call leaves local
 * data as it was. mView, inherited from BasePresenter, is null-checked before each notification,
 * so local writes still happen when no view is attached.
 */
package com.yuntongxun.plugin.contact.presenter;

import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.presentercore.presenter.BasePresenter;
import com.yuntongxun.plugin.common.utils.MTAReportUtils;
import com.yuntongxun.plugin.contact.dao.DBContactTools;
import com.yuntongxun.plugin.contact.dao.DBProfileTools;
import com.yuntongxun.plugin.contact.dao.bean.Contact;
import com.yuntongxun.plugin.contact.helper.SpellHelper;
import com.yuntongxun.plugin.contact.net.ContactRequestUtil;
import com.yuntongxun.plugin.contact.presenter.view.IContactDetail;
import com.yuntongxun.plugin.okhttp.common.RestMTAReportUtils;
import com.yuntongxun.plugin.okhttp.pbsbase.Profile;
import com.yuntongxun.plugin.okhttp.pbsbase.YHResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContactDetailPresenter extends BasePresenter<IContactDetail> {

    public void topContact(Contact contact) {
        // Toggles the pin: a favorite of 0 requests pinning (1), and any other value requests
        // unpinning (0). The same isTop value is reused in the callback, so the local value
        // matches what was sent.
        boolean isTop = contact.getFavorite() == 0;
        ContactRequestUtil.topContact(contact, isTop, new Callback<YHResponse>() {
            @Override
            public void onResponse(Call<YHResponse> call, Response<YHResponse> response) {
                RestMTAReportUtils.getInstance().reportResponse(response);
                // Success means a non-null body whose status code is exactly "000000". Any other
                // code, or a missing body, reaches the view as failure.
                if (response != null && response.body() != null && "000000".equals(response.body().getStatusCode())) {
                    // The caller's Contact object changes only after the server accepts, and is
                    // then written back to the contact table. The passed-in instance and the
                    // stored row therefore both carry the new favorite value.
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
                // Reached when no HTTP response arrived at all. It is reported as an error and
                // shown to the view as the same failure as a server rejection.
                RestMTAReportUtils.getInstance().reportError(t);
                if (mView != null) {
                    mView.onTopContactResult(false);
                }
            }
        });
    }

    public void deleteContact(Contact contact) {
        ContactRequestUtil.delContact(contact.getFriendId(), new Callback<YHResponse>() {
            @Override
            public void onResponse(Call<YHResponse> call, Response<YHResponse> response) {
                RestMTAReportUtils.getInstance().reportResponse(response);
                if (response != null && response.body() != null && "000000".equals(response.body().getStatusCode())) {
                    // The local row is removed only after the server confirms, so a rejected
                    // delete leaves the contact in the local table.
                    DBContactTools.getInstance().delete(contact);
                    if (mView != null) {
                        mView.onDeleteContactResult(true);
                    }
                } else {
                    if (mView != null) {
                        mView.onDeleteContactResult(false);
                    }
                }
            }

            @Override
            public void onFailure(Call<YHResponse> call, Throwable t) {
                RestMTAReportUtils.getInstance().reportError(t);
                if (mView != null) {
                    mView.onDeleteContactResult(false);
                }
            }
        });
    }

    public void refreshProfile(String account) {
        List<String> accounts = new ArrayList<>();
        accounts.add(account);
        // Nothing happens for the logged-in account itself: no request is made and the view gets
        // no callback.
        if (!AppMgr.getAccount().equals(account)) {
            // The search asks for exactly one account, with searchFriends set to false.
            ContactRequestUtil.searchContactOnlineByAccount(accounts, false, new Callback<YHResponse>() {
                @Override
                public void onResponse(Call<YHResponse> call, Response<YHResponse> response) {
                    RestMTAReportUtils.getInstance().reportResponse(response);
                    if (response != null && response.body() != null && "000000".equals(response.body().getStatusCode())) {
                        List<Profile> profileList = response.body().getProfiles();
                        if (profileList != null && profileList.size() > 0) {
                            // Only the first returned profile is used.
                            Profile profile = profileList.get(0);
                            // pyFormat is called with the nickname before the profile is stored
                            // and handed to the view.
                            SpellHelper.pyFormat(profile.getNickName(), null, profile);
                            DBProfileTools.getInstance().insert(profile, true);
                            if (mView != null) {
                                mView.onRefreshProfileComplete(profile);
                            }
                        } else {
                            // An accepted reply with no profiles is passed on as null, the same
                            // signal the view gets on a network failure.
                            if (mView != null) {
                                mView.onRefreshProfileComplete(null);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<YHResponse> call, Throwable t) {
                    MTAReportUtils.getInstance().reportError(t);
                    if (mView != null) {
                        mView.onRefreshProfileComplete(null);
                    }
                }
            });
        }
    }

    public void addContact(final Profile profile) {
        // The id is held in a final local because the anonymous callback reads it after this
        // method has returned.
        final String contactId = profile.getUserId();
        ContactRequestUtil.addContact(contactId, new Callback<YHResponse>() {
            @Override
            public void onResponse(Call<YHResponse> call, Response<YHResponse> response) {
                RestMTAReportUtils.getInstance().reportResponse(response);
                if (response != null && response.body() != null && "000000".equals(response.body().getStatusCode())) {
                    // On success, a Contact holding just the id is built. Its spell and
                    // first-spell values are copied from the profile right after pyFormat runs on
                    // it, and then both the profile and the contact are saved.
                    Contact contact = new Contact(contactId);
                    SpellHelper.pyFormat(profile.getNickName(), null, profile);
                    DBProfileTools.getInstance().insert(profile, true);
                    contact.setSpell(profile.getSpell());
                    contact.setFirstSpell(profile.getFirstSpell());
                    DBContactTools.getInstance().insert(contact, true);
                    if (mView != null) {
                        mView.onAddContactResult(true, profile);
                    }
                } else {
                    // This branch is also reached when the response or its body is null. In that
                    // case code is null and the generic failure message is shown.
                    String code = response != null && response.body() != null ? response.body().getStatusCode() : null;
                    // Status 812006 selects the already-added message, and every other non-success
                    // code gets the generic failure text.
                    if ("812006".equals(code)) {
                        ConfToasty.error("该联系人已添加");
                    } else {
                        ConfToasty.error("添加失败");
                    }
                    if (mView != null) {
                        mView.onAddContactResult(false, profile);
                    }
                }
            }

            @Override
            public void onFailure(Call<YHResponse> call, Throwable t) {
                RestMTAReportUtils.getInstance().reportError(t);
                if (mView != null) {
                    mView.onAddContactResult(false, profile);
                    ConfToasty.error("添加失败");
                }
            }
        });
    }
}
