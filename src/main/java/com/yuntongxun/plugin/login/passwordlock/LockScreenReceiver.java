/*
 * Listens for broadcasts and, when the screen turns off, resets the unlocked state through
 * LockPatternUtils.setUnlocked(false).
 */
package com.yuntongxun.plugin.login.passwordlock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.login.passwordlock.view.LockPatternUtils;

public class LockScreenReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Returns early when the context, intent or action is missing, before the action is logged
        // or compared.
        if (null == context || intent == null || TextUtil.isEmpty(intent.getAction())) {
            return;
        }
        LogUtil.e("LockScreenReceiver",intent.getAction());
        if(Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            LockPatternUtils.setUnlocked(false);
        }
    }

}
