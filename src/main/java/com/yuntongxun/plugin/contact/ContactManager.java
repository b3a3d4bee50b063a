/*
 * Keeps a process-wide singleton that finds contact data for an account and keeps the local
 * contact and profile tables in step with the server. A lookup tries, in order, the current user,
 * the local contact table, the local profile table and then the employee directory. The online
 * methods send a request through ContactRequestUtil and check the status code in the body. They
 * then write any returned profiles or contacts to the database and notify an optional listener. A
 * full or incremental download leads into a profile fetch for the downloaded accounts, then a pass
 * that recomputes the spelling fields of every stored contact. Call requests go to a registered
 * listener; the chat and share listeners are only stored here.
 */
package com.yuntongxun.plugin.contact;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.PluginUser;
import com.yuntongxun.plugin.common.RongXinApplicationContext;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.utils.DateUtil;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.NetWorkUtils;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.utils.MTAReportUtils;
import com.yuntongxun.plugin.contact.dao.DBContactTools;
import com.yuntongxun.plugin.contact.dao.DBProfileTools;
import com.yuntongxun.plugin.contact.dao.bean.Contact;
import com.yuntongxun.plugin.contact.dao.bean.ContactDao;
import com.yuntongxun.plugin.contact.dao.bean.ProfileDao;
import com.yuntongxun.plugin.contact.helper.SpellHelper;
import com.yuntongxun.plugin.contact.net.ContactRequestUtil;
import com.yuntongxun.plugin.contact.net.model.ContactResponse;
import com.yuntongxun.plugin.greendao3.helper.RXEmployee;
import com.yuntongxun.plugin.okhttp.common.RestMTAReportUtils;
import com.yuntongxun.plugin.okhttp.pbsbase.Profile;
import com.yuntongxun.plugin.okhttp.pbsbase.YHResponse;
import com.yuntongxun.plugin.rxcontacts.RXContactHelper;
import com.yuntongxun.plugin.rxcontacts.localcontacts.ArrayLists;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContactManager {

    /**
     * 联系人的管理单例对象
     */
    private static ContactManager contactManager;

    private String TAG = "YH" + ContactManager.class.getSimpleName();
    /**
     * 已发起在线查询的账号
     */
    private List<String> requestList;
    public OnContactCallback contactCallback;
    public OnStartChatListener chatListener;
    /**
     * 分享App的回调
     */
    public OnShareAppListener shareAppListener;
    private OnStartCallListener startCallListener;

    /**
     * Creates the list on first use, so callers never get null. This is the same instance that
     * searchProfileOnLine checks and updates, so changes made through it affect which accounts
     * that method skips.
     */
    public List<String> getRequestList() {
        if(requestList == null){
            requestList = new ArrayLists<>();
        }
        return requestList;
    }

    private ContactManager() {

    }

    /**
     * 获取单例对象
     *
     * @return ContactManager
     */
    public static ContactManager getManager() {
        // The instance is created on the first call. requestList is filled right away, so
        // searchProfileOnLine can check it without a null test on the first search.
        if(contactManager == null){
            synchronized (ContactManager.class){
                contactManager = new ContactManager();
                if(contactManager.requestList == null){
                    contactManager.requestList = new ArrayList<>();
                }
            }
        }

        return contactManager;
    }

    /**
     * 开发者选用开始Activity的时候 调用
     *
     * @param context Context
     */
    public void startContactDetail(Context context, String account) {
        // Returns silently when the context is null, the account is empty or there is no network,
        // so the caller gets no feedback in those cases. Otherwise the detail screen gets the
        // account under the "account" extra.
        if(context == null || TextUtil.isEmpty(account) || !NetWorkUtils.IsNetWorkEnable(context)){
            return;
        }
        Intent intent = new Intent(context, ContactDetailActivity.class);
        intent.putExtra("account", account);
        context.startActivity(intent);
    }

    /**
     * 根据账号获取用户信息按账号
     *
     * @param account 账号
     */
    public Contact getContact(String account) {
        if (TextUtil.isEmpty(account)) {
            return null;
        }

        Contact contact = null;
        // The logged-in account is answered from AppMgr without touching the database. The login
        // name is used as the mobile and the plugin user's URL as the photo.
        if (AppMgr.getAccount().equals(account)) {
            PluginUser user = AppMgr.getPluginUser();
            contact = new Contact();
            contact.setFriendId(AppMgr.getAccount());
            contact.setNickName(AppMgr.getUserName());
            contact.setMobile(AppMgr.getLoginedAccount());
            contact.setPhotoUrl(user.getUrl());
            return contact;
        } else {
            contact = DBContactTools.getInstance().getContactByAccount(account);
        }

        if (contact != null) {
            return contact;
        }

        // The lookup reaches the profile table only when the contact table has no row, and reaches
        // the employee directory only when the profile table has none. The first source that holds
        // the account wins, and null means none of them knows it.
        Profile profile = DBProfileTools.getInstance().queryProfileByAccount(account);
        if (profile == null) {
            RXEmployee employee = RXContactHelper.getInstance().getEmployee(account);
            if(employee == null){
                return null;
            }

            contact = new Contact();
            contact.setNickName(employee.getUnm());
            contact.setPhotoUrl(employee.getPhotoUrl());
            contact.setMobile(employee.getMobile());
            contact.setFriendId(employee.getAccount());
            return contact;
        }

        contact = new Contact();
        contact.setNickName(profile.getNickName());
        contact.setFriendId(profile.getUserId());
        contact.setMobile(profile.getMobile());
        contact.setPhotoUrl(profile.getPhotoUrl());
        return contact;
    }

    /**
     * 根据账号获取用户名
     *
     * @param account
     */
    public String getUserNameById(String account) {
        // Follows the same order as getContact, without the shortcut for the current user. Only a
        // saved contact can supply a remark.
        Contact contact = DBContactTools.getInstance().getContactByAccount(account);
        if (contact == null) {
            Profile profile = DBProfileTools.getInstance().queryProfileByAccount(account);
            if (profile == null) {
                RXEmployee employee = RXContactHelper.getInstance().getEmployee(account);
                return employee != null ? employee.getUnm() : null;
            } else {
                return profile.getNickName();
            }
        } else {
            // A saved contact with a non-empty remark shows the remark instead of its nickname.
            // When the remark is empty or null, the nickname is returned.
            return TextUtil.isEmpty(contact.getRemark()) ? contact.getNickName() : contact.getRemark();
        }
    }

    /**
     * 按账号查询联系人Profile信息
     *
     * @param account
     */
    public void searchProfileOnLine(final String account, final OnLoadContactOnlineListener onLoadContactOnlineListener) {
        if (TextUtil.isEmpty(account)) {
            return;
        }
        // The server call takes a list, so the single account is wrapped in a one-element list.
        List<String> accounts = new ArrayList<>();
        accounts.add(account);

        // requestList guards against repeat requests: if the account is already in it, the method
        // returns without a request and without calling the listener. After a successful response,
        // even one with no profiles, the account stays in the list, so later calls for it in this
        // process are skipped too. Only a bad status or a failed call removes it.
        if (requestList == null) {
            requestList = new ArrayLists<>();
        } else if (requestList.contains(account)) {
            return;
        }
        requestList.add(account);

        ContactRequestUtil.searchContactOnlineByAccount(accounts, false, new Callback<YHResponse>() {
            @Override
            public void onResponse(Call<YHResponse> call, Response<YHResponse> response) {
                RestMTAReportUtils.getInstance().reportResponse(response);
                // A null response, a null body or any status other than "000000" clears the guard
                // and returns without notifying the listener.
                if (response == null || response.body() == null
                        || !"000000".equals(response.body().getStatusCode())) {
                    if(requestList != null){
                        requestList.remove(account);
                    }
                    return;
                }

                List<Profile> profiles = response.body().getProfiles();
                if (profiles != null && profiles.size() > 0) {
                    // Only the first returned profile is used. It is saved to the profile table
                    // before the listener gets a Contact copied from it, so a later getContact for
                    // this account can find it through the profile fallback.
                    Profile profile = profiles.get(0);
                    // 插入到数据库
                    DBProfileTools.getInstance().insert(profile, true);
                    if (onLoadContactOnlineListener != null) {
                        Contact contact = new Contact();
                        contact.setFriendId(profile.getUserId());
                        contact.setMobile(profile.getMobile());
                        contact.setNickName(profile.getNickName());
                        contact.setPhotoUrl(profile.getPhotoUrl());
                        onLoadContactOnlineListener.onLoadComplete(contact);
                    }
                } else {
                    // A null or empty profile list counts as a failure for the listener.
                    if (onLoadContactOnlineListener != null) {
                        onLoadContactOnlineListener.onLoadFailed();
                    }
                }
            }

            @Override
            public void onFailure(Call<YHResponse> call, Throwable t) {
                MTAReportUtils.getInstance().reportError(t);
                // The account is removed so it can be retried later, with or without a listener.
                if(requestList != null && requestList.size() > 0){
                    requestList.remove(account);
                }
                if (onLoadContactOnlineListener != null) {
                    LogUtil.e(TAG, "searchProfileOnLine error " + (t == null ? "" : t.getMessage()));
                    onLoadContactOnlineListener.onLoadFailed();
                }
            }
        });
    }

    /**
     * 按账号查询联系人Profile信息
     *
     */
    public void searchProfileListOnLine(List<String> accounts, final onSerachContactOnlineLister lister) {
        // Only a null list stops the call; an empty list is still sent. Unlike searchProfileOnLine
        // there is no requestList guard, so each call reaches the server.
        if (accounts == null) {
            return;
        }
        LogUtil.e(TAG, "searchProfileListOnLine account " + accounts);
        ContactRequestUtil.searchContactOnlineByAccount(accounts, false, new Callback<YHResponse>() {
            @Override
            public void onResponse(Call<YHResponse> call, Response<YHResponse> response) {
                RestMTAReportUtils.getInstance().reportResponse(response);
                if (response == null || response.body() == null
                        || !"000000".equals(response.body().getStatusCode())) {
                    return;
                }

                List<Profile> profiles = response.body().getProfiles();
                // All returned profiles are saved in one insert. The listener learns only success
                // or failure, not the profiles themselves.
                if (profiles != null && profiles.size() > 0) {
                    // 插入到数据库
                    DBProfileTools.getInstance().insert(profiles, true);
                    if (lister != null) {
                        lister.onLoadComplete();
                    }
                } else {
                    if (lister != null) {
                        lister.onLoadFailed();
                    }
                }
            }

            @Override
            public void onFailure(Call<YHResponse> call, Throwable t) {
                MTAReportUtils.getInstance().reportError(t);
                if (lister != null) {
                    LogUtil.e(TAG, "searchProfileListOnLine error " + (t == null ? "" : t.getMessage()));
                    lister.onLoadFailed();
                }
            }
        });
    }

    /**
     * 添加联系人
     *
     * @param account            账号
     * @param addContactListener 添加联系人的监听事件
     */
    public void addContact(final String account, final OnAddContactListener addContactListener) {
        ContactRequestUtil.addContact(account, new Callback<YHResponse>() {
            @Override
            public void onResponse(Call<YHResponse> call, Response<YHResponse> response) {
                RestMTAReportUtils.getInstance().reportResponse(response);
                // Any result that is not a success shows an error toast and reports false. Status
                // "812006" gets its own message; every other failure gets the generic one.
                if (response == null || response.body() == null
                        || !"000000".equals(response.body().getStatusCode())) {
                    if(response != null && response.body() != null
                            && "812006".equals(response.body().getStatusCode())){
                        ConfToasty.error("该联系人已添加");
                    }else {
                        ConfToasty.error("添加失败");
                    }

                    if(addContactListener != null){
                        addContactListener.onAddContactResult(false);
                    }
                    return;
                }
                // On success the new row holds only the account. When a local profile exists, the
                // row also gets spelling fields: SpellHelper.pyFormat fills them on the profile
                // from its nickname, and the code then reads them back.
                final Contact contact = new Contact(account);
                Profile profile = DBProfileTools.getInstance().queryProfileByAccount(account);
                if(profile != null){
                    SpellHelper.pyFormat(profile.getNickName(), null, profile);
                    contact.setSpell(profile.getSpell());
                    contact.setFirstSpell(profile.getFirstSpell());
                }
                DBContactTools.getInstance().insert(contact, true);
                // The sync broadcast is sent only after the insert, so the new row is already
                // stored when the action goes out.
                RongXinApplicationContext.sendAction("com.yuntongxun.rongxin.ACTION_CONTACT_SYNC");
                if(addContactListener != null){
                    addContactListener.onAddContactResult(true);
                }
            }

            @Override
            public void onFailure(Call<YHResponse> call, Throwable t) {
                RestMTAReportUtils.getInstance().reportError(t);
                if(addContactListener != null){
                    addContactListener.onAddContactResult(false);
                }
            }
        });
    }

    /**
     * 下载联系人
     *
     * @param init true 表示查询所有联系人，false表示增量查询
     */
    public void downloadContact(boolean init, final OnDownloadContactListener listener) {
        // The last sync time is stored per account under the account followed by
        // "contact_sync_time"; for example, account 1001 uses the key "1001contact_sync_time". A
        // missing entry gives "", the same value that init sends.
        String time = init ? "" : AppMgr.getSharedPreferences().getString(AppMgr.getAccount() + "contact_sync_time", "");
        downloadContact(time, listener);
    }

    /**
     * @param lastTime 查询的联系人增量请求时间
     * @param listener
     */
    public void downloadContact(String lastTime, final OnDownloadContactListener listener) {
        ContactRequestUtil.downloadEnterprise(lastTime, new Callback<ContactResponse>() {
            @Override
            public void onResponse(Call<ContactResponse> call, Response<ContactResponse> response) {
                RestMTAReportUtils.getInstance().reportResponse(response);
                if (response == null || response.body() == null
                        || !"000000".equals(response.body().getStatusCode())) {
                    if(listener != null){
                        listener.onDownLoadContactResult(false);
                    }
                    return;
                }

                List<Contact> contacts = response.body().getContacts();

                // Each returned contact is either deleted (softDeleted equal to 1) or inserted.
                // One incremental response therefore applies both additions and removals.
                for (Contact contact : contacts) {
                    if (contact.getSoftDeleted() == 1) {
                        DBContactTools.getInstance().delete(contact);
                    } else {
                        DBContactTools.getInstance().insert(contact, true);
                    }
                }
                // The new sync time is saved before profile details are fetched. A failure in
                // getContactDetail therefore does not make the next incremental download repeat
                // these contacts.
                String date = DateUtil.getNowZoneData();
                AppMgr.getPreferencesEditor().putString(AppMgr.getAccount() + "contact_sync_time", date).commit();
                // The soft-deleted contacts are passed on as well, so their accounts are also part
                // of the profile request.
                getContactDetail(contacts, listener);
            }

            @Override
            public void onFailure(Call<ContactResponse> call, Throwable t) {
                MTAReportUtils.getInstance().reportError(t);
                if (listener != null) {
                    listener.onDownLoadContactResult(false);
                }
            }
        });
    }

    /**
     * 设置联系人回调
     *
     * @param contactCallback
     */
    public void setOnContactCallback(OnContactCallback contactCallback) {
        this.contactCallback = contactCallback;
    }

    /**
     * 获取联系人详情
     *
     * @param contacts
     * @param listener
     */
    private void getContactDetail(List<Contact> contacts, final OnDownloadContactListener listener) {
        // Collects the friend id of every downloaded contact and asks for their profiles with the
        // second argument set to true. The single search and the list search both pass false.
        List<String> accounts = new ArrayList<>();
        for (Contact contact : contacts) {
            accounts.add(contact.getFriendId());
        }

        ContactRequestUtil.searchContactOnlineByAccount(accounts, true, new Callback<YHResponse>() {
            @Override
            public void onResponse(Call<YHResponse> call, Response<YHResponse> response) {
                RestMTAReportUtils.getInstance().reportResponse(response);
                // Every outcome reports true to the listener. The contact rows were already
                // written in downloadContact; a failed profile fetch only skips the profile insert
                // and the spelling pass.
                if (response == null || response.body() == null
                        || !"000000".equals(response.body().getStatusCode())) {
                    if(listener != null){
                        listener.onDownLoadContactResult(true);
                    }
                    return;
                }

                List<Profile> profileList = response.body().getProfiles();
                DBProfileTools.getInstance().insert(profileList, true);

                // 处理好联系人的拼音首字母等
                handleContactSpell();
                if (listener != null) {
                    listener.onDownLoadContactResult(true);
                }

            }

            @Override
            public void onFailure(Call<YHResponse> call, Throwable t) {
                MTAReportUtils.getInstance().reportError(t);
                if (listener != null) {
                    listener.onDownLoadContactResult(true);
                }
            }
        });
    }

    /**
     * 处理联系人的拼音
     */
    private void handleContactSpell() {
        // Each cursor row is split into a Contact and a Profile by column name, so the cursor must
        // expose both the contact columns and the profile columns.
        Cursor cursor = DBContactTools.getInstance().getContactCursor(0);
        if(cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                Contact contact = new Contact();
                contact.setFriendId(cursor.getString(cursor.getColumnIndex(ContactDao.Properties.FriendId.columnName)));
                contact.setRemark(cursor.getString(cursor.getColumnIndex(ContactDao.Properties.Remark.columnName)));
                contact.setFavorite(cursor.getInt(cursor.getColumnIndex(ContactDao.Properties.Favorite.columnName)));

                Profile profile = new Profile();
                profile.setUserId(cursor.getString(cursor.getColumnIndex(ContactDao.Properties.FriendId.columnName)));
                profile.setNickName(cursor.getString(cursor.getColumnIndex(ProfileDao.Properties.NickName.columnName)));
                profile.setPhotoUrl(cursor.getString(cursor.getColumnIndex(ProfileDao.Properties.PhotoUrl.columnName)));
                profile.setMobile(cursor.getString(cursor.getColumnIndex(ProfileDao.Properties.Mobile.columnName)));
                profile.setEmail(cursor.getString(cursor.getColumnIndex(ProfileDao.Properties.Email.columnName)));
                profile.setGender(cursor.getInt(cursor.getColumnIndex(ProfileDao.Properties.Gender.columnName)));

                // The profile's spelling is always recomputed from its nickname and written back,
                // whether or not the contact has a remark.
                SpellHelper.pyFormat(profile.getNickName(), null, profile);
                DBProfileTools.getInstance().insert(profile, true);

                // A contact with a remark takes its spelling from the remark; otherwise it copies
                // the spelling just computed for the profile.
                if (!TextUtil.isEmpty(contact.getRemark())) {
                    SpellHelper.pyFormat(contact.getRemark(), contact, null);
                } else {
                    contact.setSpell(profile.getSpell());
                    contact.setFirstSpell(profile.getFirstSpell());
                }
                // The Contact written back holds only the friend id, remark, favorite and spelling
                // fields set in this loop.
                DBContactTools.getInstance().insert(contact, true);
            }
        }

        // The cursor is closed after the loop, including when it held no rows.
        if(cursor != null){
            cursor.close();
        }
    }

    /**
     * 按账号查询联系人Profile信息的回调
     */
    public interface onSerachContactOnlineLister{
        void onLoadComplete ();

        void onLoadFailed();
    }

    /**
     * 添加联系人的回调
     */
    public interface OnAddContactListener{
        void onAddContactResult(boolean result);
    }

    /**
     * 下载联系人的回调
     */
    public interface OnDownloadContactListener {
        void onDownLoadContactResult(boolean result);
    }

    /**
     * 按账号查询联系人Profile信息的回调
     */
    public interface OnLoadContactOnlineListener{
        /**
         * Gets a Contact built from the first profile the server returned, not one read from the
         * contact table.
         */
        void onLoadComplete (Contact contact);

        void onLoadFailed();
    }

    public void setOnStartCallListener(OnStartCallListener startCallListener){
        this.startCallListener = startCallListener;
    }

    /**
     * Does nothing when no call listener has been set; otherwise the arguments are passed through
     * unchanged.
     */
    public void startCall(Context context, Contact contact, String phoneNumber, boolean isCallCenter) {
        if (startCallListener != null) {
            startCallListener.onStartCall(context, contact, phoneNumber, isCallCenter);
        }
    }

    public void setOnStartChatListener(OnStartChatListener onStartChatListener) {
        this.chatListener = onStartChatListener;
    }

    /**
     * 设置分享App 监听事件
     * @param shareAppListener OnShareAppListener
     */
    public void setOnShareAppListener(OnShareAppListener shareAppListener){
        this.shareAppListener = shareAppListener;
    }

}
