/*
 * Declares no methods of its own, so it acts as a typed handle. Stub makes an implementation its
 * own binder so it can be passed as an IInterface within one process.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Binder contract of the meeting listener that MeetingManagerImpl hands to the meeting service
 * (setMeetingListener) for the meeting controller.
 */
public interface MeetingControllerListener extends IInterface {

    /**
     * Local binder base of a listener; listener and service share one process.
     */
    public static abstract class Stub extends Binder implements MeetingControllerListener {
        /**
         * This string is not the interface's own name; lookups through queryLocalInterface must
         * use this exact value.
         */
        static final String DESCRIPTOR = "com.yuntongxun.ecsdk.core.service.MeetingCallback2";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
