/*
 * Looks up accounts by a typed mobile number and adds a found account as a contact.
 * searchContactOnline sends the single number to the server, caches the returned profiles in the
 * profile table and hands them to the view. addContact takes a profile from those results, asks
 * the server to add it, and on success writes both profile and contact. Each outcome reaches the
 * view through a failure or result callback, skipped when no view is attached.
 */
package com.yuntongxun.plugin.contact.presenter;

import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.presentercore.presenter.BasePresenter;
import com.yuntongxun.plugin.common.utils.MTAReportUtils;
import com.yuntongxun.plugin.contact.dao.DBContactTools;
import com.yuntongxun.plugin.contact.dao.DBProfileTools;
import com.yuntongxun.plugin.contact.dao.bean.Contact;
import com.yuntongxun.plugin.contact.helper.SpellHelper;
import com.yuntongxun.plugin.contact.net.ContactRequestUtil;
import com.yuntongxun.plugin.contact.presenter.view.IContactSearch;
import com.yuntongxun.plugin.okhttp.common.RestMTAReportUtils;
import com.yuntongxun.plugin.okhttp.pbsbase.Profile;
import com.yuntongxun.plugin.okhttp.pbsbase.YHResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 联系人查找，根据手机号
 */
public class ContactSearchPresenter extends BasePresenter<IContactSearch> {


    public void searchContactOnline(String key) {
        List<String> numbers = new ArrayList<String>();
        // The lookup takes a list, so the one key is wrapped; it is passed on as typed, with no
        // check for empty input.
        numbers.add(key);
        ContactRequestUtil.searchContactOnlineByMobile(numbers, false,new Callback<YHResponse>() {
            @Override
            public void onResponse(Call<YHResponse> call, Response<YHResponse> response) {
                RestMTAReportUtils.getInstance().reportResponse(response);
                if(response == null || response.body() == null || !"000000".equals(response.body().getStatusCode())) {
                    if(mView != null) {
                        mView.onContactOnlineSearchFailed();
                    }
                }
                else {
                    List<Profile> profiles = response.body().getProfiles();
                    // Storing the profiles lets later lookups by account, such as the profile
                    // query in the recommend presenter's addContact, find them.
                    DBProfileTools.getInstance().insert(profiles,true);
                    if(mView != null) {
                        mView.onContactOnlineSearchResult(profiles);
                    }
                }
            }

            @Override
            public void onFailure(Call<YHResponse> call, Throwable throwable) {
                MTAReportUtils.getInstance().reportError(throwable);
                if(mView != null) {
                    mView.onContactOnlineSearchFailed();
                }
            }
        });
    }

    /**
     * Unlike the recommend flow, the profile comes straight from the caller, so no local lookup is
     * needed and no recommendation row is touched.
     */
    public void addContact(final Profile profile) {
        ContactRequestUtil.addContact(profile.getUserId(),new Callback<YHResponse>() {
            @Override
            public void onResponse(Call<YHResponse> call, Response<YHResponse> response) {
                RestMTAReportUtils.getInstance().reportResponse(response);
                if (response == null || response.body() == null || !"000000".equals(response.body().getStatusCode())) {
                    // 812006 gets the "already added" toast, other failures the generic one;
                    // either way the view gets false along with the profile passed in.
                    if(response != null && response.body() != null && "812006".equals(response.body().getStatusCode())) {
                        ConfToasty.error("该联系人已添加");
                    }
                    else {
                        ConfToasty.error("添加失败");
                    }
                    if(mView != null) {
                        mView.onAddContactResult(false,profile);
                    }
                }
                else {
                    Contact contact = new Contact(profile.getUserId());
                    // The spelling is computed onto the profile first because the contact copies
                    // its spell and first-spell values from it.
                    SpellHelper.pyFormat(profile.getNickName(), null, profile);
                    DBProfileTools.getInstance().insert(profile, true);
                    contact.setSpell(profile.getSpell());
                    contact.setFirstSpell(profile.getFirstSpell());
                    DBContactTools.getInstance().insert(contact,true);
                    if(mView != null) {
                        mView.onAddContactResult(true,profile);
                    }
                }
            }

            @Override
            public void onFailure(Call<YHResponse> call, Throwable throwable) {
                RestMTAReportUtils.getInstance().reportError(throwable);
                if(mView != null) {
                    mView.onAddContactResult(false,profile);
                    ConfToasty.error("添加失败");
                }
            }
        });
    }
}
