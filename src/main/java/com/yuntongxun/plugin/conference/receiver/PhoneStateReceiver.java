/*
 * Reacts to a broadcast by asking the telephony service for the current call state instead of
 * reading the intent. On an incoming ring it broadcasts an app-wide action so the rest of the app
 * can react to the call. Off-hook and idle states are only logged. Any failure while reading the
 * state is printed and swallowed, so the receiver does not crash the process.
 */
package com.yuntongxun.plugin.conference.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.yuntongxun.plugin.common.RongXinApplicationContext;
import com.yuntongxun.plugin.common.common.utils.LogUtil;

public class PhoneStateReceiver extends BroadcastReceiver {

    public PhoneStateReceiver() {
        super();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The state is read when the broadcast is delivered. If the phone changed state after
            // the broadcast was sent, the newer state is the one handled.
            switch (tm.getCallState()) {
                case TelephonyManager.CALL_STATE_RINGING:
                    // Only the ringing state is forwarded to the rest of the app. The action
                    // string is the only link to whoever listens for it.
                    RongXinApplicationContext.sendAction("com.yuntongxun.laidian.intent.CASIntent.ACTION_COMMON_DIAL_CALL");
                    LogUtil.d("ECDemo.DemoUtils", "CALL_STATE_RINGING");
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    LogUtil.d("ECDemo.DemoUtils", "CALL_STATE_OFFHOOK");
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    LogUtil.d("ECDemo.DemoUtils", "CALL_STATE_IDLE");
                    break;
            }
        } catch (Exception e) {
            // This catches a null service from getSystemService as well as any error thrown while
            // reading the state.
            ThrowableExtension.printStackTrace(e);
        }
    }


}
