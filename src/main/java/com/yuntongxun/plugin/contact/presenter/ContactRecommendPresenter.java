/*
 * Matches the device's cached address-book numbers against server accounts and lets the user add a
 * matched account as a contact. handleMobileContact builds the recommendation list and sends the
 * numbers to the server. A worker thread then tags each entry and replaces the stored
 * recommendations and profiles. addContact relies on that stored profile: it reads the profile
 * locally, asks the server to add the account, and on success writes the contact and marks the
 * recommendation added. Each callback checks mView for null, since the view may be detached by the
 * time the network answers.
 */
package com.yuntongxun.plugin.contact.presenter;

import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.presentercore.presenter.BasePresenter;
import com.yuntongxun.plugin.common.utils.MTAReportUtils;
import com.yuntongxun.plugin.contact.common.ArrayLists;
import com.yuntongxun.plugin.contact.common.ContactsCache;
import com.yuntongxun.plugin.contact.common.MobileUser;
import com.yuntongxun.plugin.contact.dao.DBContactTools;
import com.yuntongxun.plugin.contact.dao.DBProfileTools;
import com.yuntongxun.plugin.contact.dao.DBRecommendTools;
import com.yuntongxun.plugin.contact.dao.bean.Contact;
import com.yuntongxun.plugin.contact.dao.bean.Recommend;
import com.yuntongxun.plugin.contact.helper.SpellHelper;
import com.yuntongxun.plugin.contact.net.ContactRequestUtil;
import com.yuntongxun.plugin.contact.presenter.view.IContactRecommend;
import com.yuntongxun.plugin.okhttp.common.RestMTAReportUtils;
import com.yuntongxun.plugin.okhttp.pbsbase.Profile;
import com.yuntongxun.plugin.okhttp.pbsbase.YHResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 我的推荐联系人相关业务逻辑
 */
public class ContactRecommendPresenter extends BasePresenter<IContactRecommend> {

    /**
     * Builds one Recommend per phone number of every cached device contact and asks the server
     * which numbers belong to registered accounts. The view always gets
     * onLoadLocalContactComplete, true on success or when there is nothing to look up, false on
     * network failure or a non-success status code.
     */
    public void handleMobileContact() {
        ArrayLists<MobileUser> contacts = ContactsCache.getInstance().getContacts();
        if(contacts != null && contacts.size() >0) {
            final List<Recommend> recommendList = new ArrayList<Recommend>();
            List<String> mobileList = new ArrayList<String>();
            for(MobileUser mobileUser:contacts) {
                List<String> phoneList = mobileUser.getPhoneList();
                if(phoneList == null || phoneList.size() <= 0) {
                    continue;
                }
                for(String phone:phoneList) {
                    // The signed-in user's own number is skipped so it is never recommended; a
                    // number listed under two contacts yields two entries, one per name.
                    if(AppMgr.getPluginUser().getUserPhone().equals(phone)) {
                        continue;
                    }
                    Recommend recommend = new Recommend();
                    recommend.setName(mobileUser.getUnm());
                    recommend.setMobile(phone);
                    recommendList.add(recommend);
                    // recommendList and mobileList grow in step, one entry per kept number.
                    mobileList.add(phone);
                }
            }

            // Reached when every number found was the user's own; nothing is sent and the load
            // counts as successful.
            if(mobileList.size() <= 0 || recommendList.size() <=0) {
                if(mView != null) {
                    mView.onLoadLocalContactComplete(true);
                }
                return;
            }

            ContactRequestUtil.searchContactOnlineByMobile(mobileList, false, new Callback<YHResponse>() {
                @Override
                public void onResponse(Call<YHResponse> call, final Response<YHResponse> response) {
                    RestMTAReportUtils.getInstance().reportResponse(response);
                    // A non-success status code reports a failed load to the view and returns.
                    if(response == null || response.body() == null || !"000000".equals(response.body().getStatusCode())) {
                        if(mView != null) {
                            mView.onLoadLocalContactComplete(false);
                        }
                        return;
                    }

                    // Matching and the database writes run on the Schedulers.io() worker and only
                    // the completion callback runs on the main thread, keeping the database off
                    // the UI thread.
                    Observable<Object> observable = Observable.create(new Observable.OnSubscribe<Object>() {
                        @Override
                        public void call(Subscriber<? super Object> subscriber) {
                            List<Profile> profiles = response.body().getProfiles();
                            // Keyed by mobile, so if two profiles share a number the later one
                            // wins.
                            Map<String,Profile> profileMap = new HashMap();
                            for(Profile profile:profiles) {
                                profileMap.put(profile.getMobile(),profile);
                            }
                            // Type is derived per entry: 0 when the server returned no profile for
                            // the number, 1 when it did but that userId is not yet a local
                            // contact, 2 when it already is; e.g. a number whose profile's userId
                            // is in the contact table gets 2.
                            for(Recommend recommend:recommendList) {
                                if(profileMap.containsKey(recommend.getMobile())) {
                                    Profile profile = profileMap.get(recommend.getMobile());
                                    recommend.setUserId(profile.getUserId());
                                    recommend.setType(DBContactTools.getInstance().isAddedAccount(profile.getUserId()) ? 2:1);
                                }
                                else {
                                    recommend.setType(0);
                                }
                            }
                            // Old recommendations are cleared first so the table holds only this
                            // run's list, and profiles are stored so addContact can later find
                            // them by account.
                            DBRecommendTools.getInstance().deleteAll();
                            DBProfileTools.getInstance().insert(profiles,true);
                            DBRecommendTools.getInstance().insert(recommendList,true);
                            // Emitting one item is what triggers the main-thread completion
                            // callback below.
                            subscriber.onNext("");
                        }
                    });
                    observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object o) {
                            if(mView != null) {
                                mView.onLoadLocalContactComplete(true);
                            }
                        }
                    });

                }

                @Override
                public void onFailure(Call<YHResponse> call, Throwable throwable) {
                    MTAReportUtils.getInstance().reportError(throwable);
                    if(mView != null) {
                        mView.onLoadLocalContactComplete(false);
                    }
                }
            });
        } else if(mView != null) {
            mView.onLoadLocalContactComplete(true);
        }

    }

    /**
     * Needs the account's profile already in the local profile table, such as one stored by
     * handleMobileContact; if it is missing, an error toast is shown and the view is not called.
     */
    public void addContact(final Recommend recommend) {
        final Profile profile = DBProfileTools.getInstance().queryProfileByAccount(recommend.getUserId());
        if(profile == null) {
            ConfToasty.error("添加失败");
        }
        else {
            ContactRequestUtil.addContact(recommend.getUserId(),new Callback<YHResponse>() {
                @Override
                public void onResponse(Call<YHResponse> call, Response<YHResponse> response) {
                    RestMTAReportUtils.getInstance().reportResponse(response);
                    if (response == null || response.body() == null || !"000000".equals(response.body().getStatusCode())) {
                        // Status 812006 gets its own "already added" toast; any other non-success
                        // status or missing body gets the generic failure toast.
                        if(response != null && response.body() != null && "812006".equals(response.body().getStatusCode())) {
                            ConfToasty.error("该联系人已添加");
                        }
                        else {
                            ConfToasty.error("添加失败");
                        }
                        if(mView != null) {
                            mView.onAddContactResult(false);
                        }
                    }
                    else {
                        Contact contact = new Contact(recommend.getUserId());
                        // The nickname's spelling is computed onto the profile and saved with it,
                        // then copied to the new contact, so this call must come before the
                        // setSpell lines.
                        SpellHelper.pyFormat(profile.getNickName(), null, profile);
                        DBProfileTools.getInstance().insert(profile, true);
                        contact.setSpell(profile.getSpell());
                        contact.setFirstSpell(profile.getFirstSpell());
                        DBContactTools.getInstance().insert(contact,true);
                        // Setting type 2 keeps the stored recommendation in line with the new
                        // contact, the same value handleMobileContact would derive next time.
                        recommend.setType(2);
                        DBRecommendTools.getInstance().insert(recommend,true);
                        if(mView != null) {
                            mView.onAddContactResult(true);
                        }
                    }
                }

                @Override
                public void onFailure(Call<YHResponse> call, Throwable throwable) {
                    RestMTAReportUtils.getInstance().reportError(throwable);
                    if(mView != null) {
                        mView.onAddContactResult(false);
                        ConfToasty.error("添加失败");
                    }
                }
            });
        }
    }
}
