/*
 * Checks a member-search condition: validate always ends by throwing ECException, with errorCode
 * TYPES_WRONG if roomId or userId is null, and 0 when both are set.
 */
package com.yuntongxun.ecsdk.core.validation;

import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECLiveSearchMembersConditionBuilder;
import com.yuntongxun.ecsdk.SdkErrorCode;
import com.yuntongxun.ecsdk.core.ECException;

public final class SearchMembersConditionValidator extends BaseValidator<ECLiveSearchMembersConditionBuilder> {

    public SearchMembersConditionValidator(ECLiveSearchMembersConditionBuilder target) {
        super(target);
    }

    @Override
    public final void validate() throws ECException {
        ECError error = new ECError();
        error.errorCode = 0;

        ECLiveSearchMembersConditionBuilder condition = ((ECLiveSearchMembersConditionBuilder) target);

        // Only null is rejected; an empty roomId or userId still leaves errorCode at 0.
        if(condition.roomId == null || condition.userId == null) {
            error.errorCode = SdkErrorCode.TYPES_WRONG;
        }
        // The result is always reported through the exception's error code
        throw new ECException(error);
    }
}
