/*
 * Holds a mobile number, an SMS code, a finish flag and passwords. Every password value stored
 * here is the lowercase MD5 hex of the given text, never the text itself. Field names serve as key
 * names when the object is serialized by field.
 */
package com.yuntongxun.plugin.okhttp.pbsbase;

import com.yuntongxun.plugin.common.common.utils.MD5Util;

public class Mobile {
    String Mobile;
    String Password;
    String SmsCode;
    boolean Finish;
    String NewPassword;

    public void setNewPassword(String newPassword) {
        // The MD5 result is lowercased so the stored hex has one fixed case.
        this.NewPassword = MD5Util.md5(newPassword).toLowerCase();
    }

    public Mobile() {
        super();
    }

    public Mobile(String mobile) {
        this.Mobile = mobile;
    }

    /**
     * This constructor puts the hashed newPassword into Password and leaves NewPassword null. Only
     * setNewPassword fills NewPassword.
     */
    public Mobile(String mobile, String smsCode, boolean finish, String newPassword) {
        this.Mobile = mobile;
        this.SmsCode = smsCode;
        this.Finish = finish;
        this.Password = MD5Util.md5(newPassword).toLowerCase();
    }

    public Mobile(String mobile, String password) {
        Mobile = mobile;
        Password = MD5Util.md5(password).toLowerCase();
    }
    public void setSmsCode(String smsCode) {
        SmsCode = smsCode;
    }
    public void setFinish(boolean finish) {
        Finish = finish;
    }
}
