/*
 * Checks a notify wrapper: validate always ends by throwing ECException, with errorCode
 * TYPES_WRONG if the wrapper or its notifyExt is null and 0 otherwise.
 */
package com.yuntongxun.ecsdk.core.validation;

import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECLiveNotifyWrapper;
import com.yuntongxun.ecsdk.SdkErrorCode;
import com.yuntongxun.ecsdk.core.ECException;

public final class LiveNotifyValidator extends BaseValidator<ECLiveNotifyWrapper> {

    public LiveNotifyValidator(ECLiveNotifyWrapper target) {
        super(target);
    }

    @Override
    public final void validate() throws ECException {
        ECError error = new ECError();
        error.errorCode = 0;

        // The cast recovers the wrapper type from the Object field in BaseValidator.
        ECLiveNotifyWrapper liveNotifyWrapper = ((ECLiveNotifyWrapper) target);

        if(liveNotifyWrapper == null || liveNotifyWrapper.notifyExt == null) {
            error.errorCode = SdkErrorCode.TYPES_WRONG;
        }
        // The result is always reported through the exception's error code
        throw new ECException(error);
    }
}
