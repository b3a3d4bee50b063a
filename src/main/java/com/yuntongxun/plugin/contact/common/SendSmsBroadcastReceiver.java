/*
 * Declares a broadcast receiver whose onReceive returns without reading the context or intent, so
 * delivered broadcasts cause no action.
 */
package com.yuntongxun.plugin.contact.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SendSmsBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

    }
}
