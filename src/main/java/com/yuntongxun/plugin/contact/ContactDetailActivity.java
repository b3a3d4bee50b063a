/*
 * Shows one person's detail page: avatar, remark or nickname, mobile, email and, for employees,
 * job title, with actions to chat, call, add, delete, favorite or remark the person. onCreate
 * works out the target account from the intent and builds a Profile, either from the local
 * employee table or from the local profile store with an online lookup as fallback. Only then does
 * initProfile run, loading the Contact, binding views, filling them and wiring listeners, in that
 * order. The presenter carries out add, delete, favorite and refresh and reports back through the
 * IContactDetail callbacks, which re-read the contact and redraw through initData. The drawing
 * code reads the profile and contact fields without null checks.
 */
package com.yuntongxun.plugin.contact;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.PluginUser;
import com.yuntongxun.plugin.common.RongXinApplicationContext;
import com.yuntongxun.plugin.common.common.dialog.RXAlertDialog;
import com.yuntongxun.plugin.common.common.menu.ActionMenu;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.utils.GlideHelper;
import com.yuntongxun.plugin.common.common.utils.NetWorkUtils;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.ui.SuperPresenterActivity;
import com.yuntongxun.plugin.common.ui.base.RXDialogMgr;
import com.yuntongxun.plugin.common.ui.tools.ActionSheetDialog;
import com.yuntongxun.plugin.common.ui.tools.ImagePreViewMgr;
import com.yuntongxun.plugin.common.ui.tools.SystemBarHelper;
import com.yuntongxun.plugin.contact.dao.DBContactTools;
import com.yuntongxun.plugin.contact.dao.DBProfileTools;
import com.yuntongxun.plugin.contact.dao.bean.Contact;
import com.yuntongxun.plugin.contact.presenter.ContactDetailPresenter;
import com.yuntongxun.plugin.contact.presenter.view.IContactDetail;
import com.yuntongxun.plugin.gallery.picture.PictureInfo;
import com.yuntongxun.plugin.gallery.picture.ViewPictureActivity;
import com.yuntongxun.plugin.greendao3.helper.RXEmployee;
import com.yuntongxun.plugin.login.pcenter.SettingAccountInfoActivity;
import com.yuntongxun.plugin.okhttp.pbsbase.Profile;
import com.yuntongxun.plugin.rxcontacts.dao.DBRXEmployeeTools;

import java.util.ArrayList;

/**
 * Acts as its own click listener and as the view side of ContactDetailPresenter; mPresenter comes
 * from the superclass and is null-checked before each call.
 */
public class ContactDetailActivity extends SuperPresenterActivity<IContactDetail, ContactDetailPresenter> implements View.OnClickListener, IContactDetail {

    private Profile profile;// profile是一个联系人的属性，包括userid，呢称，手机号，email
    private Contact contact;//contact只包括联系人的属性(联系人id，呢称，头像，电话，remark)
    /**
     * Target account after onCreate's fallbacks; it ends up equal to employeeAccount when only
     * that extra was given.
     */
    private String account;
    private int pageType = 1;//页面类型1.注册用户 2. 非注册用户
    /**
     * Non-empty only when the caller passed "employee_account", which also switches pageType to 2.
     */
    private String employeeAccount;
    private ImageView avatar;
    private TextView nickNameTv;
    private FrameLayout addContact;
    private TextView favoriteIcon;
    private FrameLayout contactEditInformation;
    private TextView mobileTv;
    private TextView jobTv;
    private TextView emailTv;
    private View invisible_line;
    private ImageView backBtn;
    private ImageView moreBtn;//头部
    private LinearLayout controlView;//显示控制维
    private ImageView startChatBtn;
    private ImageView voiceCallBtn;
    private ImageView videoCallBtn;
    private RelativeLayout topBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lookup order is the "account" extra, then the shared card's account, then
        // employeeAccount; each later source is used only while account is still empty.
        account = getIntent().getStringExtra("account");//注册用户account传值(uid)
        RXEmployee card = getIntent().getParcelableExtra("employee");// a shared card (个人名片) passes only its account
        if (TextUtil.isEmpty(account) && card != null) account = card.getAccount();
        employeeAccount = getIntent().getStringExtra("employee_account");//非注册用户account传值
        if (TextUtil.isEmpty(account)) {
            account = employeeAccount;
        }
        // Because of the fallback just above, this is true only when no extra supplied any
        // account, so there is nothing to show.
        if (TextUtil.isEmpty(account) && TextUtil.isEmpty(employeeAccount)) {
            finish();
            return;
        }
        if (!TextUtil.isEmpty(employeeAccount)) {
            pageType = 2;
        }
        // Runs before any profile is loaded, so the top bar is already in place while the loading
        // dialog is up.
        hideBar();
        if (pageType == 2) {
            // Employee pages never touch the profile store: the Profile is filled field by field
            // from the local employee record, and a missing record closes the page.
            RXEmployee employee = DBRXEmployeeTools.getInstance().getEmployee(employeeAccount);
            if (employee == null) {
                finish();
                return;
            }
            profile = new Profile();
            profile.setEmail(employee.getEmail());
            profile.setNickName(employee.getUnm());
            profile.setMobile(employee.getMobile());
            profile.setPhotoUrl(employee.getPhotoUrl());
            profile.setUserId(employee.getAccount());
            profile.setPosition(employee.getPosition());
        } else {
            // Registered users come from the local profile store; on a miss the page shows a
            // dialog and waits for the online search before drawing anything.
            profile = DBProfileTools.getInstance().queryProfileByAccount(account);
            if (profile == null) {
                showPostingDialog();
                ContactManager.getManager().searchProfileOnLine(account, new ContactManager.OnLoadContactOnlineListener() {
                    @Override
                    public void onLoadComplete(Contact contact) {
                        dismissDialog();
                        // The store is read again instead of using the returned Contact, so the
                        // page draws only if the search left a profile there; otherwise it reports
                        // that the user does not exist and closes.
                        profile = DBProfileTools.getInstance().queryProfileByAccount(account);
                        if (profile == null) {
                            ConfToasty.error("此用户不存在");
                            finish();
                        } else {
                            initProfile();
                        }
                    }

                    @Override
                    public void onLoadFailed() {
                        dismissDialog();
                        ConfToasty.error("加载失败");
                        finish();
                    }
                });
                // Returns early so that initProfile runs only from the callback, after profile has
                // been set.
                return;
            }
        }
        initProfile();
    }

    /**
     * Fixed drawing order: the contact must exist before initData reads it, and the views must be
     * bound before initData and initEvent touch them.
     */
    private void initProfile() {
        // A true result means the page is closing or there is no logged-in user, so no view is
        // touched.
        if (initContact()) return;//初始化联系人信息
        initView();
        initData();
        initEvent();
        // Only registered users are refreshed from the server; the result arrives in
        // onRefreshProfileComplete.
        if (mPresenter != null && pageType != 2) {
            mPresenter.refreshProfile(profile.getUserId());
        }
    }

    /**
     * Used after a successful add: re-reads the now-saved contact and redraws, without binding
     * views or listeners a second time.
     */
    private void resetData() {
        if (initContact()) return;
        initData();
    }

    /**
     * Returns true when the caller must stop. On success contact is never null, so later code can
     * read its fields without checks.
     */
    private boolean initContact() {
        // When the page shows the logged-in user, the contact is built from the current plugin
        // user instead of the contact table, and an existing Contact object is reused.
        if (AppMgr.getAccount().equals(account) || AppMgr.getAccount().equals(employeeAccount)) {
            if (contact == null) {
                contact = new Contact();
            }
            PluginUser user = AppMgr.getPluginUser();
            if (user == null) return true;
            contact.setNickName(user.getUserName());
            contact.setFriendId(user.getUserId());
            contact.setMobile(user.getUserPhone());
            contact.setPhotoUrl(user.getUrl());
        } else {
            // Same account fallback as onCreate: the registered account when present, otherwise
            // the employee account.
            contact = DBContactTools.getInstance().queryContactByAccount(TextUtil.isEmpty(account) ? employeeAccount : account);
        }
        // A null contact alone is fine for someone not yet saved; the page closes only when there
        // is neither a profile nor a contact.
        if (profile == null && contact == null) {
            finish();
            return true;
        }
        // An empty Contact stands for "not a saved contact": its empty friendId and mobile drive
        // the add/delete choices in initData and showBottomPop.
        if (contact == null) {
            contact = new Contact();
        }
        return false;
    }

    private void initView() {
        backBtn = (ImageView) findViewById(R.id.yh_back_btn);
        moreBtn = (ImageView) findViewById(R.id.yh_more_btn);
        // Hidden by default; initData shows it only for other people who are saved contacts or
        // employees.
        moreBtn.setVisibility(View.GONE);
        avatar = (ImageView) findViewById(R.id.avatar);
        avatar.setOnClickListener(this);
        nickNameTv = (TextView) findViewById(R.id.nickNameTv);
        favoriteIcon = (TextView) findViewById(R.id.favoriteIcon);
        addContact = (FrameLayout) findViewById(R.id.contact_to_add);
        addContact.setOnClickListener(this);
        controlView = (LinearLayout) findViewById(R.id.control_view);
        mobileTv = (TextView) findViewById(R.id.mobileTv);
        emailTv = (TextView) findViewById(R.id.emailTv);
        jobTv = (TextView) findViewById(R.id.job_title);
        invisible_line = findViewById(R.id.invisible_line);
        voiceCallBtn = (ImageView) findViewById(R.id.voiceCallBtn);
        videoCallBtn = (ImageView) findViewById(R.id.videoCallBtn);
        startChatBtn = (ImageView) findViewById(R.id.startChatBtn);
        contactEditInformation = (FrameLayout) findViewById(R.id.contact_edit_information);
        contactEditInformation.setOnClickListener(this);
    }

    @Override
    protected String[] getReceiverAction() {
        return new String[]{"com.yuntongxun.action.intent.update_client_info"};
    }

    @Override
    public void onHandleReceiver(Context context, Intent intent) {
        super.onHandleReceiver(context, intent);
        // Acts only when this page shows the logged-in user and is fully drawn (a non-null avatar
        // means initView has run), then reloads the avatar from the updated plugin user.
        if (intent != null && intent.getAction() != null && "com.yuntongxun.action.intent.update_client_info".equals(intent.getAction())
                && (AppMgr.getAccount().equals(account) || AppMgr.getAccount().equals(employeeAccount))
                && contact != null && profile != null && avatar != null && AppMgr.getPluginUser() != null) {
            setImgUrl(AppMgr.getPluginUser().getUrl());
        }
    }

    /**
     * Makes the status bar immersive, then pushes the top bar down by the status-bar height so the
     * bar is not drawn underneath it.
     */
    private void hideBar() {
        hideActionBar();
        SystemBarHelper.immersiveStatusBar(this, 0.0F);
        topBar = (RelativeLayout) findViewById(R.id.yh_top_bar);
        ((RelativeLayout.LayoutParams) topBar.getLayoutParams()).setMargins(0, SystemBarHelper.getStatusBarHeight(this), 0, 0);
        topBar.requestLayout();
    }

    /**
     * Passes the label the page shows for this person (remark if set, otherwise nickname) and the
     * user id along with the URL; both contact and profile must be non-null here.
     */
    private void setImgUrl(String imgUrl) {
        GlideHelper.display(this, imgUrl, "", TextUtil.isEmpty(contact.getRemark()) ?
                profile.getNickName() : contact.getRemark(), profile.getUserId(), avatar);
    }

    private void initData() {
        // The profile photo wins; the contact photo is a fallback and is copied into the profile
        // so that startBigPic previews the same image.
        String imgUrl = TextUtils.isEmpty(profile.getPhotoUrl()) ? "" : profile.getPhotoUrl();
        if (TextUtil.isEmpty(imgUrl) && contact != null) {
            imgUrl = TextUtils.isEmpty(contact.getPhotoUrl()) ? "" : contact.getPhotoUrl();
            if (!TextUtil.isEmpty(imgUrl)) {
                profile.setPhotoUrl(imgUrl);
            }
        }
        setImgUrl(imgUrl);
        // Caches the photo URL under a key built from the current account followed by the
        // nickname; for account "1001" and nickname "Li" the key is "1001Li".
        AppMgr.getPreferencesEditor().putString(AppMgr.getAccount() + profile.getNickName(), profile.getPhotoUrl()).commit();
        // A remark is shown only on registered-user pages; employee pages always show the
        // nickname.
        if (pageType != 2 && !TextUtil.isEmpty(contact.getRemark())) {
            nickNameTv.setText(contact.getRemark());
        } else {
            nickNameTv.setText(profile.getNickName());
        }
        if (TextUtil.isEmpty(profile.getMobile())) {
            mobileTv.setVisibility(View.GONE);
        } else {
            mobileTv.setText(profile.getMobile());
        }
        if (TextUtil.isEmpty(profile.getEmail())) {
            emailTv.setVisibility(View.GONE);
        } else {
            emailTv.setText(profile.getEmail());
        }
        // The job title is filled only on employee pages, since only the employee record supplies
        // a position.
        if (pageType == 2 && !TextUtil.isEmpty(profile.getPosition())) {
            jobTv.setVisibility(View.VISIBLE);
            jobTv.setText(profile.getPosition());
        }

        // Own page: all contact actions are hidden and only the edit-information entry is shown.
        if (AppMgr.getAccount().equals(account) || AppMgr.getAccount().equals(employeeAccount)) {
            moreBtn.setVisibility(View.GONE);
            favoriteIcon.setVisibility(View.GONE);
            controlView.setVisibility(View.GONE);
            contactEditInformation.setVisibility(View.VISIBLE);
        } else {
            // Employee pages, and registered users already saved (non-empty friendId), get the
            // more menu. A registered user with an empty friendId, such as a freshly created empty
            // Contact, gets the add button instead.
            if (pageType != 1 || !TextUtil.isEmpty(contact.getFriendId())) {
                moreBtn.setVisibility(View.VISIBLE);
                // A contact with neither friendId nor mobile cannot be favorited, so the label is
                // hidden; otherwise favorite flag 1 shows the "favorited" text.
                if (TextUtil.isEmpty(contact.getMobile()) && TextUtil.isEmpty(contact.getFriendId())) {
                    favoriteIcon.setVisibility(View.GONE);
                } else {
                    favoriteIcon.setText(contact.getFavorite() == 1 ? "已收藏" : "收藏");
                }
            } else {
                addContact.setVisibility(View.VISIBLE);
                controlView.setVisibility(View.GONE);
                favoriteIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Item ids 0, 1 and 2 must match those that mCreateActionMenuListener assigns: 0 toggles
     * favorite, 1 opens the remark editor, 2 asks before deleting.
     */
    private final ActionMenu.OnActionMenuItemSelectedListener mActionMenuItemSelectedListener = new ActionMenu.OnActionMenuItemSelectedListener() {

        @Override
        public void OnActionMenuSelected(MenuItem item, int position) {
            switch (item.getItemId()) {
                case 0:
                    showPostingDialog();
                    if (mPresenter != null) {
                        mPresenter.topContact(contact);
                    }
                    break;

                case 1:
                    Intent intent = new Intent(ContactDetailActivity.this, ContactRemarkActivity.class);
                    intent.putExtra("account", profile.getUserId());
                    // Request code 1 is what onActivityResult checks to reload the contact after
                    // the remark screen closes.
                    startActivityForResult(intent, 1);
                    break;

                case 2:
                    RXAlertDialog alertDialog = RXDialogMgr.createAlertDialog(ContactDetailActivity.this, null,
                            "是否删除联系人?", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    showPostingDialog();
                                    if (mPresenter != null) {
                                        mPresenter.deleteContact(contact);
                                    }
                                }
                            }, null);

                    if (alertDialog != null) {
                        alertDialog.show();
                    }
                    break;
            }
        }
    };

    /**
     * The first item's label follows the current favorite flag: 1 offers removing it, any other
     * value offers adding it.
     */
    private final ActionMenu.OnCreateActionMenuListener mCreateActionMenuListener = new ActionMenu.OnCreateActionMenuListener() {
        @Override
        public void OnCreateActionMenu(ActionMenu actionMenu) {
            if (contact.getFavorite() == 1) {
                actionMenu.addItem(0, "取消收藏");
            } else {
                actionMenu.addItem(0, "收藏");
            }
            actionMenu.addItem(1, "备注");
            actionMenu.addItem(2, "删除联系人");
        }
    };

    private void initEvent() {
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        moreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The more menu leads only to server actions, so it is refused while offline.
                if (!NetWorkUtils.IsNetWorkEnable(ContactDetailActivity.this)) {
                    ConfToasty.error("无法连接网络");
                } else {
                    showBottomPop();
                }
            }
        });

        favoriteIcon.setOnClickListener(this);
        voiceCallBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both call buttons first make sure a profile exists locally (looking it up online
                // if needed) and open the confirm dialog only on code 200.
                checkProfileIsInsert(new OnActionResultCallBack() {
                    @Override
                    public void onActionResult(int code) {
                        if (code == 200) {
                            createDialog(true);
                        }
                    }
                });
            }
        });
        videoCallBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkProfileIsInsert(new OnActionResultCallBack() {
                    @Override
                    public void onActionResult(int code) {
                        if (code == 200) {
                            createDialog(false);
                        }
                    }
                });
            }
        });
        startChatBtn.setOnClickListener(this);
    }

    /**
     * Voice when isVoice is true, video otherwise; the prompt uses the name currently shown, so a
     * remark appears in the question if one is set.
     */
    private void createDialog(final boolean isVoice) {
        if (!NetWorkUtils.IsNetWorkEnable(this)) {
            ConfToasty.error("无法连接网络");
        } else {
            RXAlertDialog dialog = new RXAlertDialog.Builder(this)
                    .setTitle(R.string.app_tip).setMessage((CharSequence) ("与" + nickNameTv.getText().toString() + "发起" + (isVoice ? "语音" : "视频") + "通话"))
                    .setNegativeButton(R.string.app_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton(R.string.app_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (contact != null) {
                                // An unsaved contact has no friendId, so id, mobile and nickname
                                // are copied from the profile to give startCall someone to call.
                                if (TextUtil.isEmpty(contact.getFriendId())) {
                                    contact.setFriendId(profile.getUserId());
                                    contact.setMobile(profile.getMobile());
                                    contact.setNickName(profile.getNickName());
                                }
                                ContactManager.getManager().startCall(ContactDetailActivity.this, contact, null, isVoice);
                                dialog.dismiss();
                            }
                        }
                    }).create();

            if (dialog != null) {
                dialog.show();
            }
        }
    }

    /**
     * Reports 200 at once when the target's profile is in the local store. Otherwise it searches
     * online and reports 200 only if a contact comes back; 400 is reported on failure.
     */
    public void checkProfileIsInsert(final OnActionResultCallBack callBack) {
        String targetAccount = TextUtil.isEmpty(account) ? employeeAccount : account;
        // This local variable hides the profile field; it only tests whether the store has a row
        // and never replaces the one on screen.
        Profile profile = DBProfileTools.getInstance().queryProfileByAccount(targetAccount);
        if (profile == null) {
            showPostingDialog();
            ContactManager.getManager().searchProfileOnLine(targetAccount,
                    new ContactManager.OnLoadContactOnlineListener() {
                        @Override
                        public void onLoadComplete(Contact contact) {
                            dismissDialog();
                            if (contact != null) {
                                callBack.onActionResult(200);
                            } else {
                                ConfToasty.info("发起失败");
                            }
                        }

                        @Override
                        public void onLoadFailed() {
                            dismissDialog();
                            if (contact != null) {
                                callBack.onActionResult(400);
                                ConfToasty.info("发起失败");
                            }
                        }
                    });
        } else {
            callBack.onActionResult(200);
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 comes from the remark screen. The contact is re-read and redrawn whatever the
        // resultCode, and other screens are told to sync.
        if (requestCode == 1) {
            contact = DBContactTools.getInstance().queryContactByAccount(account);
            initData();
            RongXinApplicationContext.sendAction("com.yuntongxun.rongxin.ACTION_CONTACT_SYNC");
        }
    }

    @Override
    public ContactDetailPresenter getPresenter() {
        return new ContactDetailPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_contact_detail;
    }

    /*************************** IContactDetail ***************************/

    @Override
    public void onRefreshProfileComplete(Profile profile) {
        // Drops null results and results for a different user id, so a late answer cannot
        // overwrite the person on screen.
        if (profile == null || !this.profile.getUserId().equals(profile.getUserId())) {
            return;
        }
        RongXinApplicationContext.sendAction("com.yuntongxun.rongxin.ACTION_CONTACT_SYNC");
        this.profile = profile;
        initData();
    }

    @Override
    public void onTopContactResult(boolean success) {
        dismissDialog();
        if (success) {
            ConfToasty.success("已设置成功");
            // Re-reading the contact picks up the new favorite flag, so the label and menu text
            // flip on redraw.
            contact = DBContactTools.getInstance().queryContactByAccount(account);
            initData();
            RongXinApplicationContext.sendAction("com.yuntongxun.rongxin.ACTION_CONTACT_SYNC");
        } else {
            ConfToasty.error("设置失败");
        }
    }

    @Override
    public void onDeleteContactResult(boolean success) {
        dismissDialog();
        if (success) {
            ConfToasty.success("已删除");
            RongXinApplicationContext.sendAction("com.yuntongxun.rongxin.ACTION_CONTACT_SYNC");
            // The deleted contact has no page left, so the activity closes right after the sync
            // broadcast.
            finish();
        } else {
            ConfToasty.error("删除失败");
        }
    }

    @Override
    public void onAddContactResult(boolean success, Profile profile) {
        dismissDialog();
        if (success) {
            ConfToasty.success("添加成功");
            // Switches from the "add" layout to the normal actions before resetData re-reads the
            // saved contact and redraws.
            addContact.setVisibility(View.GONE);
            controlView.setVisibility(View.VISIBLE);
            favoriteIcon.setVisibility(View.VISIBLE);
            resetData();
            RongXinApplicationContext.sendAction("com.yuntongxun.rongxin.ACTION_CONTACT_SYNC");
        } else {
            ConfToasty.error("添加失败");
        }
    }

    private void showBottomPop() {

        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this).builder();
        actionSheetDialog.setCancelable(true);
        actionSheetDialog.setCanceledOnTouchOutside(true);
        // Remarks apply only to registered users, so employee pages leave this item out.
        if (pageType != 2) {
            actionSheetDialog.addSheetItem("备注", ActionSheetDialog.SheetItemColor.Black,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            Intent intent = new Intent(ContactDetailActivity.this,
                                    ContactRemarkActivity.class);
                            intent.putExtra("account", profile.getUserId());
                            startActivityForResult(intent, 1);
                        }
                    });
        }
        // The favorite item appears only when the store holds a profile for account, which a
        // favorite needs.
        Profile p = DBProfileTools.getInstance().queryProfileByAccount(account);
        if (p != null) {
            actionSheetDialog.addSheetItem(contact.getFavorite() == 1 ? "取消收藏"
                    : "收藏", ActionSheetDialog.SheetItemColor.Black,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            showPostingDialog();
                            if (mPresenter != null) {
                                mPresenter.topContact(contact);
                            }
                        }
                    });
        }
        // true when the contact is not yet saved, so the item offers adding instead of deleting
        final boolean isdelete;
        // A contact with neither friendId nor mobile counts as not saved: for example an empty
        // Contact from initContact gives true, and the item turns into "add".
        if (TextUtil.isEmpty(contact.getFriendId()) && TextUtil.isEmpty(contact.getMobile())) {
            isdelete = true;
        } else {
            isdelete = false;
        }

        String title = isdelete ? getString(R.string.main_add_contact)
                : getString(R.string.main_del_contact);
        actionSheetDialog.addSheetItem(title, ActionSheetDialog.SheetItemColor.Black,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        RXAlertDialog alertDialog = RXDialogMgr.createAlertDialog(ContactDetailActivity.this, null,
                                !isdelete ? "是否删除联系人?"
                                        : "是否添加联系人", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        showPostingDialog();
                                        if (mPresenter != null) {
                                            // Deleting works on the stored contact, while adding
                                            // has only the profile to send.
                                            if (!isdelete) {
                                                mPresenter.deleteContact(contact);
                                            } else {
                                                mPresenter.addContact(profile);
                                            }
                                        }
                                    }
                                }, null);

                        if (alertDialog != null) {
                            alertDialog.show();
                        }
                    }
                });
        actionSheetDialog.show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The network check runs before every click handled here, including avatar preview and
        // account editing.
        if (!NetWorkUtils.IsNetWorkEnable(this)) {
            ConfToasty.error("无法连接网络");
            return;
        }
        if (id == R.id.startChatBtn) {
            checkProfileIsInsert(new OnActionResultCallBack() {
                @Override
                public void onActionResult(int code) {
                    // Opening a chat needs an outside chat listener; with none set the tap does
                    // nothing. The account passed depends on the page type.
                    if (code == 200 && ContactManager.getManager().chatListener != null) {
                                ContactManager.getManager().chatListener.onStartChat(ContactDetailActivity.this,
                                        pageType == 1 ? account : employeeAccount);
                    }
                }
            });

        } else if (id == R.id.contact_to_add) {
            showPostingDialog();
            if (mPresenter != null) {
                mPresenter.addContact(profile);
            }

        } else if (id == R.id.favoriteIcon) {
            showPostingDialog();
            if (mPresenter != null) {
                mPresenter.topContact(contact);
            }
        } else if (id == R.id.avatar) {// 大图显示点击头像
            // The own avatar opens the self-preview screen, which also gets the raw photo URL.
            if (AppMgr.getAccount().equals(account)) {
                startSelfBigPic(v);
            } else {
                startBigPic(v);
            }
        } else if (id == R.id.contact_edit_information) {
            startActivity(new Intent(getActivity(), SettingAccountInfoActivity.class));
        }
    }

    private void startBigPic(View avatar) {
        ArrayList<PictureInfo> list = new ArrayList<>();
        String path = TextUtils.isEmpty(profile.getPhotoUrl()) ? "" : profile
                .getPhotoUrl();
        // Thumbnail URLs end in "_thum"; removing that suffix gives the full-size image, so
        // "abc_thum" becomes "abc".
        if (!TextUtil.isEmpty(path) && path.endsWith("_thum")) {
            String _path = path.substring(0, path.length() - "_thum".length());
            path = _path;
        }
        // The same path is used for both picture fields and is tagged with the viewed person's id
        // and nickname for the viewer.
        list.add(new PictureInfo(path, path, 0, profile.getUserId(),
                profile.getNickName()));
        Intent intent = new Intent(ContactDetailActivity.this, ViewPictureActivity.class);
        intent.putExtra("extra_type", 1);
        intent.putParcelableArrayListExtra("extra_selected_pictures", list);
        ImagePreViewMgr.startPreview(ContactDetailActivity.this, avatar, intent);
    }

    private void startSelfBigPic(View avatar) {
        ArrayList<PictureInfo> list = new ArrayList<>();
        String path = TextUtils.isEmpty(profile.getPhotoUrl()) ? "" : profile
                .getPhotoUrl();
        if (!TextUtil.isEmpty(path) && path.endsWith("_thum")) {
            String _path = path.substring(0, path.length() - "_thum".length());
            path = _path;
        }
        // Tagged with the logged-in user's account and name instead of the profile's, since this
        // preview is of oneself.
        list.add(new PictureInfo(path, path, 0, AppMgr.getAccount(),
                AppMgr.getUserName()));
        Intent intent = new Intent();
        // Started by class name instead of a class reference, so this screen needs no compile-time
        // link to that activity.
        intent.setClassName(this, "com.yuntongxun.plugin.login.SelfViewPictureActivity");
        intent.putExtra("photoUrl", path);
        intent.putExtra("extra_type", 1);
        intent.putParcelableArrayListExtra("extra_selected_pictures", list);
        ImagePreViewMgr.startPreview(ContactDetailActivity.this, avatar, intent);
    }
}
