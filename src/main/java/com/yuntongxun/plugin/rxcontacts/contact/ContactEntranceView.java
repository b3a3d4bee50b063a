/*
 * Builds the contacts entrance panel by inflating a layout of ContactHeadViewItem rows into this
 * RelativeLayout and routing each row's click through onClick. The local-contacts and
 * enterprise-chart rows open activities directly, while the group, official-account, file-transfer
 * and special-focus rows go through the callback registered on EnterpriseManager. The enterprise
 * row's visibility follows RXConfig.flagR and the official-account row follows AuthTagHelper's
 * hasTag70; refresh applies both again later. Outside code fills in the row counts and the friend
 * unread badge through the setters after construction.
 */
package com.yuntongxun.plugin.rxcontacts.contact;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yuntongxun.plugin.common.RXConfig;
import com.yuntongxun.plugin.common.common.helper.AuthTagHelper;
import com.yuntongxun.plugin.common.common.utils.EasyPermissionsEx;
import com.yuntongxun.plugin.rxcontacts.R;
import com.yuntongxun.plugin.rxcontacts.common.EnterpriseManager;
import com.yuntongxun.plugin.rxcontacts.enterprise.stub.EnterpriseChartActivity;
import com.yuntongxun.plugin.rxcontacts.localcontacts.MobileContactListActivity;

public class ContactEntranceView extends RelativeLayout implements View.OnClickListener {

    private Context context;

    private View containerView;

    private ContactHeadViewItem mobileContactLayout;

    private ContactHeadViewItem myGroupLayout;

    private ContactHeadViewItem enterpriseLayout;

    private ContactHeadViewItem officialAccountLayout;

    private ContactHeadViewItem transferFileLayout;

    private ContactHeadViewItem specialFocusLayout;

    private ContactHeadViewItem myFriendLayout;

    private TextView recentContactText;

    public ContactEntranceView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public ContactEntranceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public ContactEntranceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * Every constructor calls this. The inflate attaches the layout to this view, so the later
     * findViewById calls can resolve the rows. All row fields are set here and used without null
     * checks by the setters and refresh.
     */
    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.chatroom_contact_entrance_view_new, this, true);
        containerView = findViewById(R.id.container);
        mobileContactLayout = (ContactHeadViewItem) containerView.findViewById(R.id.mobileContactLayout);
        mobileContactLayout.setTitle(context.getString(R.string.find_friends_by_other));
        mobileContactLayout.setOnClickListener(this);
        myGroupLayout = (ContactHeadViewItem) containerView.findViewById(R.id.myGroupLayout);
        myGroupLayout.setTitle(context.getString(R.string.menu_item_mygroup));
        myGroupLayout.setOnClickListener(this);
        enterpriseLayout = (ContactHeadViewItem) containerView.findViewById(R.id.enterpriseLayout);
        enterpriseLayout.setTitle(context.getString(R.string.enterprise_architecture));
        enterpriseLayout.setOnClickListener(this);
        // This decides visibility only at construction; refresh must be called for a later change
        // to flagR to show.
        enterpriseLayout.setVisibility(RXConfig.flagR ? VISIBLE : GONE);
        officialAccountLayout = (ContactHeadViewItem) containerView.findViewById(R.id.officialAccountLayout);
        officialAccountLayout.setOnClickListener(this);
        // Here the row can only be hidden, so it keeps the layout's own visibility when the tag is
        // present. Only refresh can show it again.
        if (!AuthTagHelper.getInstance().hasTag70()) {
            officialAccountLayout.setVisibility(GONE);
        }
        transferFileLayout = (ContactHeadViewItem) containerView.findViewById(R.id.transferFileLayout);
        transferFileLayout.setOnClickListener(this);
        specialFocusLayout = (ContactHeadViewItem) findViewById(R.id.specialFocusLayout);
        specialFocusLayout.setOnClickListener(this);
        myFriendLayout = (ContactHeadViewItem) findViewById(R.id.myFriendLayout);
        myFriendLayout.setOnClickListener(this);
        recentContactText = (TextView) findViewById(R.id.recentContactText);
    }

    /** Applies again the settings that show or hide the enterprise and official-account rows. */
    public void refresh() {
        enterpriseLayout.setVisibility(RXConfig.flagR ? VISIBLE : GONE);
        officialAccountLayout.setVisibility(AuthTagHelper.getInstance().hasTag70() ? VISIBLE : GONE);
    }

    /**
     * This toggles the inner container, not this view, so the view itself keeps its place in its
     * parent.
     */
    public void setVisible(boolean visible) {
        containerView.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View view) {
        // The rows are told apart by view id, and any id not matched below is ignored.
        if (view.getId() == R.id.mobileContactLayout) {
            // Without READ_CONTACTS nothing opens on this tap. The permission is requested
            // instead, and the user must tap the row again after granting it.
            if (EasyPermissionsEx.hasPermissions(context, Manifest.permission.READ_CONTACTS)) {
                Intent intent = new Intent(context, MobileContactListActivity.class);
                context.startActivity(intent);
            } else {
                EasyPermissionsEx.requestPermissions(context, "需要读取通讯录的权限", 23, Manifest.permission.READ_CONTACTS);
            }
        } else if (view.getId() == R.id.myGroupLayout) {
            // If no callback is registered on EnterpriseManager, the tap does nothing. The same
            // holds for the branches below.
            if (EnterpriseManager.getCallBack() != null) {
                EnterpriseManager.getCallBack().openMyGroup(context);
            }
        } else if (view.getId() == R.id.enterpriseLayout) {
            Intent intent = new Intent(context, EnterpriseChartActivity.class);
            context.startActivity(intent);
        } else if (view.getId() == R.id.officialAccountLayout) {
            if (EnterpriseManager.getCallBack() != null) {
                EnterpriseManager.getCallBack().openOfficialAccount(context);
            }
        } else if (view.getId() == R.id.transferFileLayout) {
            if (EnterpriseManager.getCallBack() != null) {
                EnterpriseManager.getCallBack().openFileTransfer(context);
            }
        }else if (view.getId() == R.id.specialFocusLayout) {
            if (EnterpriseManager.getCallBack() != null) {
                EnterpriseManager.getCallBack().openSpecialFocus(context);
            }

        }
    }

    /**
     * This only ever makes the row visible. Nothing in this class hides the row again.
     */
    public void showMobileContactLayout() {
        if (mobileContactLayout != null) {
            mobileContactLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * The value goes to ContactHeadViewItem.setCount, which clears the label when it is null or
     * empty.
     */
    public void setMobileFriendCount(String count) {
        mobileContactLayout.setCount(count);
    }

    public void setMyGroupCount(String count) {
        myGroupLayout.setCount(count);
    }

    public void setEnterpriseCount(String count) {
        enterpriseLayout.setCount("" + count);
    }

    public void setOfficialAccountCount(String count) {
        officialAccountLayout.setCount("" + count);
    }

    public void setSpecialFocusCount(String count) {
        specialFocusLayout.setCount("" + count);
    }

    /**
     * A count of 0 or less hides the badge, and a count above 100 shows "..." instead of the
     * number.
     */
    public void setNewFriendValMessageCount(int count) {
        this.myFriendLayout.setUnreadCounts(count);
    }
}
