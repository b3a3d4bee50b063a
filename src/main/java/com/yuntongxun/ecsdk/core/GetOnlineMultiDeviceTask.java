/*
 * Runnable that answers an online multi-device query. It turns its code into an ECError and its
 * list of device states into an array, then passes both to the captured listener.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECDevice.OnGetOnlineMultiDeviceListener;
import com.yuntongxun.ecsdk.ECMultiDeviceState;
import com.yuntongxun.ecsdk.core.util.StringUtils;

import java.util.List;

final class GetOnlineMultiDeviceTask implements Runnable {
    final ConnectionListener owner;
    final OnGetOnlineMultiDeviceListener listener;
    final int serialNum;
    final List multiDevices;

    GetOnlineMultiDeviceTask(ConnectionListener owner, OnGetOnlineMultiDeviceListener listener, int serialNum, List multiDevices) {
        this.owner = owner;
        this.listener = listener;
        this.serialNum = serialNum;
        this.multiDevices = multiDevices;
    }

    @Override
    public void run() {
        // A null list becomes an empty array. Otherwise toArray fills a presized array, so a list
        // of three states gives an array of length three.
        listener.onGetOnlineMultiDevice(StringUtils.toECError(serialNum),
                multiDevices != null ? (ECMultiDeviceState[]) multiDevices.toArray(new ECMultiDeviceState[multiDevices.size()]) :
                        new ECMultiDeviceState[0]);
    }
}
