/*
 * Validates a password, shows a toast for the first rule it breaks, and returns true when the
 * password is rejected or false when it passes.
 */
package com.yuntongxun.plugin.login.common;

import android.text.TextUtils;

import com.yuntongxun.plugin.common.common.utils.CheckUtil;
import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.login.R;

public class LoginCheckUtils {
    /**
     * Checks in order: empty input shows input_psw_error, and failing CheckUtil.checkPswLengthzero
     * shows input_psw_length. When checkLength is set, failing CheckUtil.checkPswLength shows the
     * same length message.
     */
    public static boolean checkPassword(String psw, boolean checkLength) {
        if (!TextUtils.isEmpty(psw)) {
            if (CheckUtil.checkPswLengthzero(psw)) {
                if (checkLength) {
                    if (CheckUtil.checkPswLength(psw)) {
                        return false;
                    } else {
                        ConfToasty.info(R.string.input_psw_length);
                        return true;
                    }
                } else {
                    return false;
                }
            } else {
                ConfToasty.info(R.string.input_psw_length);
                return true;
            }
        } else {
            ConfToasty.info(R.string.input_psw_error);
            return true;
        }
    }

    /**
     * Runs only the empty check and the checkPswLengthzero check.
     */
    public static boolean checkPassword(String psw) {
        return checkPassword(psw, false);
    }
}
