/*
 * Shows a contact's avatar, nickname and organization in Android views by looking the account up
 * through ContactManager and handing the result to GlideHelper. The overloads that take an account
 * string resolve it to a Contact and then call the Contact overload of the same shape. When no
 * contact is found, the image falls back to GlideHelper.displayDefault and any name view passed in
 * shows the raw account. Rejected input is logged under TAG and the call returns without throwing.
 */
package com.yuntongxun.plugin.contact.helper;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.yuntongxun.plugin.common.common.BackwardSupportUtil;
import com.yuntongxun.plugin.common.common.utils.GlideHelper;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.contact.ContactManager;
import com.yuntongxun.plugin.contact.dao.bean.Contact;

public class RXPhotoGlideHelper {

    private static final String TAG = "Youhui.RXPhotoGlideHelper";


    /**
     * The context check comes first, so a null context still reaches displayDefault even when the
     * account or view is also null. For example, a null context with account "a" gives the default
     * avatar for "a", while a valid context with an empty account only logs.
     */
    public static void display(Context context, String account,
                               ImageView imageView) {

        if (context == null) {
            LogUtil.e(TAG, " display photo fail , context nil");
            GlideHelper.displayDefault(imageView, account, null);
            return;
        }


        if(BackwardSupportUtil.isNullOrEmpty(account) || imageView == null) {
            LogUtil.e(TAG, " display photo fail , account "
                    +  account
                    + " , imageView "+ imageView );
            return;
        }


        // When the lookup misses, the default avatar is keyed on the account and no name is
        // passed.
        Contact employee = ContactManager.getManager().getContact(account);
        if(employee == null) {
            GlideHelper.displayDefault(imageView, account,null);
            return ;
        }

        display(context, employee, imageView);
    }


    public static void display(Context context, Contact employee,
                               ImageView imageView) {

        if (context == null) {
            LogUtil.e(TAG, " display photo fail , context nil");
            // Without a context Glide is not used, but the default avatar still receives the
            // employee's id and nickname when an employee is given.
            GlideHelper.displayDefault(imageView,
                    employee != null ? employee.getFriendId() : null,
                    employee != null ? employee.getNickName() : null);
            return;
        }


        // A null employee gets a blank default avatar (null account and name) even if imageView is
        // also null; only a present employee with no imageView is logged and skipped.
        if(employee == null || imageView == null) {
            if(employee == null) {
                GlideHelper.displayDefault(imageView, null,null);
                return;
            }
            LogUtil.e(TAG, " display photo fail , employee "
                            +  employee
                            + " , imageView nil");
            return;
        }

        // The entry is filled from the contact, and GlideHelper.display receives null text views,
        // so only the image is set.
        GlideHelper.Entry entry = new GlideHelper.Entry();
        entry.url = employee.getPhotoUrl();
        entry.account = employee.getFriendId();
        entry.name =  employee.getNickName();
        GlideHelper.display(context, entry, imageView, null, null);
    }

    /**
     * 提供更通用的显示方法
     *
     * @param context      当前的上下文
     * @param photo        头像地址
     * @param name         头像名称
     * @param account      相关的account
     * @param placeholder  占位符
     * @param imageView    显示的图像对象
     */
    public static void display(Context context, String photo, String name, String account,
                               String placeholder, ImageView imageView) {

        // Straight pass-through: no contact lookup and no null checks are made here.
        GlideHelper.display(context, photo, name, account, placeholder, imageView);
    }

    public static void display(String account, TextView nameTv) {

        if(BackwardSupportUtil.isNullOrEmpty(account) || nameTv == null) {
            LogUtil.e(TAG, " display nick fail , account "
                            +  account
                            + " , nameView "+ nameTv);
            return;
        }
        // For an unknown account the text view shows the account string itself.
        Contact employee = ContactManager.getManager().getContact(account);
        if(employee == null) {
            nameTv.setText(account);
            return ;
        }
        // A null context and a null image view mean GlideHelper is asked to fill only nameTv, with
        // no organization view.
        display(null, employee, null, nameTv, null);
    }


    public static void display(String account, TextView nameTv, TextView organizationTv) {
        // Proceeds when the account is non-empty and at least one of the two text views is
        // non-null.
        if(BackwardSupportUtil.isNullOrEmpty(account)
                || (nameTv == null && organizationTv == null)) {
            LogUtil.e(TAG, " display nick fail , account "
                    +  account
                    + " , nameView "+ nameTv + " , organizationView "+ organizationTv);
            return;
        }
        Contact employee = ContactManager.getManager().getContact(account);
        // On a miss only nameTv gets the account; organizationTv is left unchanged.
        if(employee == null) {

            if(nameTv != null) {
                nameTv.setText(account);
            }
            return ;
        }
        display(null, employee, null, nameTv, organizationTv);
    }

    public static void display(Context context, String account, ImageView imageView
            , TextView nameTv, TextView organizationTv) {

        // Unlike the image-only overload, a null context or null views are not rejected here and
        // are passed on as they are.
        if (BackwardSupportUtil.isNullOrEmpty(account)) {
            LogUtil.e(TAG, " display fail , account " + account);
            return;
        }


        Contact employee = ContactManager.getManager().getContact(account);
        if(employee == null) {
            GlideHelper.displayDefault(imageView, account, null);
            if(nameTv != null) {
                nameTv.setText(account);
            }
            return ;
        }

        display(context, employee, imageView, nameTv, organizationTv);
    }

    public static void display(Context context, Contact employee,
                                ImageView imageView, TextView nameTv, TextView organizationTv) {


        // No context or view checks: a null employee gets a blank default avatar, and otherwise
        // every view argument, null or not, goes to GlideHelper.display.
        if(employee == null) {
            GlideHelper.displayDefault(imageView,
                    null,
                    null);
            return ;
        }
        GlideHelper.Entry entry = new GlideHelper.Entry();
        entry.url = employee.getPhotoUrl();
        entry.name =  employee.getNickName();
        entry.account = employee.getFriendId();

        GlideHelper.display(context, entry, imageView, nameTv, organizationTv);
    }


}
