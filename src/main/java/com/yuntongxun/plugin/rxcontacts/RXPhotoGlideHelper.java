/*
 * Sends avatar requests to GlideHelper, taking the photo URL, name and account from an employee.
 */
package com.yuntongxun.plugin.rxcontacts;

import android.content.Context;
import android.widget.ImageView;

import com.yuntongxun.plugin.common.common.utils.GlideHelper;
import com.yuntongxun.plugin.greendao3.helper.RXEmployee;

/**
 * Avatars of the enterprise screens: the photo when there is one, else a drawn initial of the
 * name; the same rule as the contact plugin's helper.
 */
public class RXPhotoGlideHelper {

    public static void displayPhoto(Context context, RXEmployee employee, ImageView imageView) {
        // A null employee, such as an account not found, leaves the image view untouched.
        if (employee != null) {
            displayImage(context, employee.getPhotoUrl(), "", employee.getUnm(), employee.getAccount(), imageView);
        }
    }

    public static void displayImage(Context context, String url, String md5, String name, String account, ImageView imageView) {
        // Every avatar of these screens goes through this one call.
        GlideHelper.display(context, url, md5, name, account, imageView);
    }
}
