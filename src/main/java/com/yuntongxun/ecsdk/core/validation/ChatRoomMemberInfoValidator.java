/*
 * Checks a member-info builder: validate always ends by throwing ECException, with errorCode
 * TYPES_WRONG if infoExt or nickName is null and 0 otherwise, so callers must read the code.
 */
package com.yuntongxun.ecsdk.core.validation;

import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECLiveChatRoomMemberInfoBuilder;
import com.yuntongxun.ecsdk.SdkErrorCode;
import com.yuntongxun.ecsdk.core.ECException;

public final class ChatRoomMemberInfoValidator extends BaseValidator<ECLiveChatRoomMemberInfoBuilder> {

    public ChatRoomMemberInfoValidator(ECLiveChatRoomMemberInfoBuilder target) {
        super(target);
    }

    @Override
    public final void validate() throws ECException {
        ECError error = new ECError();
        error.errorCode = 0;

        // The cast is needed because the base class stores target as Object.
        ECLiveChatRoomMemberInfoBuilder builder = ((ECLiveChatRoomMemberInfoBuilder) target);

        if(builder.infoExt == null || builder.nickName == null) {
            error.errorCode = SdkErrorCode.TYPES_WRONG;
        }
        // The result is always reported through the exception's error code
        throw new ECException(error);
    }

}
