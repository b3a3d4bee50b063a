/*
 * Queued VoIP event that hands a byte payload to a client callback's onDataFrame, either in one
 * call or, once length reaches a fixed threshold, as several fixed-size copies followed by one
 * remainder copy.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

import com.yuntongxun.ecsdk.Logger;

final class ChunkedByteSendCall implements VoipService.CallEventProducer {
    final int length;
    final byte[] data;
    final String name;
    final int typeCode;
    final int subCode;
    final BroadcastDispatcher owner;

    ChunkedByteSendCall(BroadcastDispatcher owner, int length, byte[] data, String name, int typeCode, int subCode) {
        this.owner = owner;
        this.length = length;
        this.data = data;
        this.name = name;
        this.typeCode = typeCode;
        this.subCode = subCode;
    }

    @Override
    public final byte[] produce(VoIPServiceCallback callback) throws RemoteException {
        // Because length is an int, the split path always gives count 2 and left from 1 to 101;
        // for length 2147483547, count is 2 and left is 2147483547 - 2147483546 = 1.
        if(this.length >= 2147483547) {
            Logger.e(VoipService.TAG, "切分--------------准备");
            int count = this.length / 1073741773;
            int left = this.length - 1073741773 * count;
            Logger.e(VoipService.TAG, "left " + left + " count " + count);

            for(int i = 0; i < count; ++i) {
                byte[] temp = new byte[1073741773];
                // Copies need data to hold at least length bytes, otherwise arraycopy throws;
                // every chunk call passes the full length, not the chunk size, with the flag true.
                System.arraycopy(this.data, i * 1073741773, temp, 0, 1073741773);
                Logger.e(VoipService.TAG, "切分--------------开始");
                callback.onDataFrame(this.name, this.typeCode, this.subCode, temp, this.length, true);
                Logger.e(VoipService.TAG, "切分--------------中");
            }

            byte[] temp = new byte[left];
            System.arraycopy(this.data, count * 1073741773, temp, 0, left);
            // The remainder goes last with flag false, the same flag the unsplit path uses.
            callback.onDataFrame(this.name, this.typeCode, this.subCode, temp, this.length, false);
            Logger.e(VoipService.TAG, "切分--------------完毕" + this.data.toString() + "----" + this.data.length + "字节--" + this.data[100]);
        } else {
            Logger.e(VoipService.TAG, "非切分--------------length " + this.length);
            callback.onDataFrame(this.name, this.typeCode, this.subCode, this.data, this.length, false);
        }

        // Both paths return an empty array.
        return new byte[0];
    }
}
