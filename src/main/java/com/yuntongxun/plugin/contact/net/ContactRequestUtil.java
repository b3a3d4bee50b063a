/*
 * Static entry points that turn plain arguments into request bodies and send them asynchronously
 * through ContactRequestService, passing the caller's Callback straight through. Each method gets
 * a Retrofit instance from BaseRequestService.createDefaultRetrofit, creates the service proxy,
 * fills a body object and enqueues the Call with AppMgr.getAccount() as the UserId. No state is
 * kept between calls, and results reach the caller only through the callback.
 */
package com.yuntongxun.plugin.contact.net;

import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.contact.common.MobileUser;
import com.yuntongxun.plugin.contact.dao.bean.Contact;
import com.yuntongxun.plugin.contact.net.model.ContactRequest;
import com.yuntongxun.plugin.contact.net.model.ContactResponse;
import com.yuntongxun.plugin.contact.net.model.SearchPerson;
import com.yuntongxun.plugin.contact.net.model.UploadContactRequest;
import com.yuntongxun.plugin.okhttp.common.BaseRequestService;
import com.yuntongxun.plugin.okhttp.pbsbase.YHResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Callback;

public class ContactRequestUtil {

    /**
     * 下载通讯录联系人
     *
     * @param afterTime
     * @param callback
     */
    public static void downloadEnterprise(String afterTime, Callback<ContactResponse> callback) {
        ContactRequestService requestService = BaseRequestService.createDefaultRetrofit().create(ContactRequestService.class);
        ContactRequest request = new ContactRequest();
        // When TextUtil.isEmpty reports afterTime as empty, AfterTime stays unset and the body
        // carries only the default paging values (page 0, size 500). A non-empty value is sent as
        // given.
        if (!TextUtil.isEmpty(afterTime)) {
            request.setAfterTime(afterTime);
        }
        requestService.doGetAllUserInfo(request, AppMgr.getAccount()).enqueue(callback);
    }

    /**
     * 根据手机号在线查询在线联系人
     *
     * @param phones
     * @param searchFriends
     * @param callback
     */
    public static void searchContactOnlineByMobile(List<String> phones, boolean searchFriends, Callback<YHResponse> callback) {
        ContactRequestService requestService = BaseRequestService.createDefaultRetrofit().create(ContactRequestService.class);
        SearchPerson searchPerson = new SearchPerson();
        // Only Mobiles is filled and UserIds stays null. That is the only difference from
        // searchContactOnlineByAccount, which uses the same endpoint with the lists swapped.
        searchPerson.setMobiles(phones);
        searchPerson.setSearchFriends(searchFriends);
        requestService.searchEmployeeOnline(searchPerson, AppMgr.getAccount()).enqueue(callback);
    }

    /**
     * 根据Account查询在线联系人
     *
     * @param userIds
     * @param searchFriends
     * @param callback
     */
    public static void searchContactOnlineByAccount(List<String> userIds, boolean searchFriends, Callback<YHResponse> callback) {
        ContactRequestService requestService = BaseRequestService.createDefaultRetrofit().create(ContactRequestService.class);
        SearchPerson searchPerson = new SearchPerson();
        searchPerson.setUserIds(userIds);
        searchPerson.setSearchFriends(searchFriends);
        requestService.searchEmployeeOnline(searchPerson, AppMgr.getAccount()).enqueue(callback);
    }

    /**
     * 添加联系人
     *
     * @param friendId
     * @param callback
     */
    public static void addContact(String friendId, Callback<YHResponse> callback) {
        ContactRequestService requestService = BaseRequestService.createDefaultRetrofit().create(ContactRequestService.class);
        // The Contact carries only the friend id. Add and delete build the same body and differ
        // only in the endpoint they call.
        Contact contact = new Contact(friendId);
        requestService.addContact(new ContactRequest(contact), AppMgr.getAccount()).enqueue(callback);
    }

    /**
     * 删除联系人
     *
     * @param friendId
     * @param callback
     */
    public static void delContact(String friendId, Callback<YHResponse> callback) {
        ContactRequestService requestService = BaseRequestService.createDefaultRetrofit().create(ContactRequestService.class);
        Contact contact = new Contact(friendId);
        requestService.deleteContact(new ContactRequest(contact), AppMgr.getAccount()).enqueue(callback);
    }

    /**
     * 置顶/取消置顶联系人
     *
     * @param contact
     * @param isTop
     * @param callback
     */
    public static void topContact(Contact contact, boolean isTop, Callback<YHResponse> callback) {
        ContactRequestService requestService = BaseRequestService.createDefaultRetrofit().create(ContactRequestService.class);
        // The update body is a fresh Contact, so the caller's object keeps its old favorite value
        // here. isTop true sends 1 and false sends 0, and null goes where setContactRemark puts
        // the remark.
        Contact update = new Contact(contact.getFriendId(), null, isTop ? 1 : 0);
        requestService.updateContact(new ContactRequest(update), AppMgr.getAccount()).enqueue(callback);
    }

    /**
     * 设置联系人备注
     *
     * @param contact
     * @param markName
     * @param callback
     */
    public static void setContactRemark(Contact contact, String markName, Callback<YHResponse> callback) {
        ContactRequestService requestService = BaseRequestService.createDefaultRetrofit().create(ContactRequestService.class);
        // The current favorite value is sent back alongside the new remark, so one update call
        // carries both fields. For example, renaming a contact whose favorite is 1 still sends
        // favorite 1.
        Contact update = new Contact(contact.getFriendId(), markName, contact.getFavorite());
        requestService.updateContact(new ContactRequest(update), AppMgr.getAccount()).enqueue(callback);
    }

    /**
     * 批量推送本地联系人信息
     *
     * @param localContacts
     * @param callback
     */
    public static void uploadLocalContact(List<MobileUser> localContacts, Callback<YHResponse> callback) {
        // A null or empty list returns without building a request, and the callback is then never
        // called.
        if (localContacts != null && localContacts.size() > 0) {
            List<UploadContactRequest.PhoneContactsBean> list = new ArrayList<>();
            for (MobileUser mobileUser : localContacts) {
                List<String> phones = mobileUser.getPhoneList();
                // Each phone number becomes its own entry, with the user's name repeated. For
                // example, user A with two numbers and user B with none yield two entries, both
                // named A, and nothing for B.
                if (phones != null && phones.size() > 0) {
                    for (String phone : phones) {
                        list.add(new UploadContactRequest.PhoneContactsBean(phone, mobileUser.getUnm()));
                    }
                }
            }
            // If no user had a phone number, no request is sent and the callback is not invoked.
            if (list.size() > 0) {
                UploadContactRequest request = new UploadContactRequest(list);
                BaseRequestService.createDefaultRetrofit().create(ContactRequestService.class)
                        .uploadLocalContact(request, AppMgr.getAccount()).enqueue(callback);
            }
        }
    }
}
