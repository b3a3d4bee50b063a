/*
 * Builds a password-change payload whose constructor hashes the current and new passwords at once,
 * so the fields never hold the plain text.
 */
package com.yuntongxun.plugin.login.net.model;

import com.yuntongxun.plugin.common.common.utils.MD5Util;

public class ResetPwd {

    // both passwords are sent as lower-case MD5 hex digests
    private String Password;
    private String NewPassword;


    public ResetPwd(String password, String newPassword) {
        Password = MD5Util.md5(password).toLowerCase();
        NewPassword = MD5Util.md5(newPassword).toLowerCase();
    }


}
