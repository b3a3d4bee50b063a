/*
 * Gives the cooperation service a binder identity without methods of its own: Stub attaches itself
 * under DESCRIPTOR, and asInterface recovers the typed object by looking up that same string.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Binder contract of the cooperation service that ECSdkCore hands to CooperateController.
 */
public interface ICooperateService extends IInterface {

    /**
     * Local binder base of the service; the service and its callers share one process.
     */
    public static abstract class Stub extends Binder implements ICooperateService {
        /**
         * attachInterface and queryLocalInterface compare this string for equality, so both must
         * keep using this one constant.
         */
        static final String DESCRIPTOR = "com.yuntongxun.ecsdk.core.service.ICooperateService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ICooperateService asInterface(IBinder binder) {
            // Non-null only for a local binder attached under this descriptor; a null binder or a
            // binder from another process gives null.
            return binder == null ? null : (ICooperateService) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
