/*
 * Holds a target and runs the subclass's validate only when the target is non-null, so a null
 * target passes silently.
 */
package com.yuntongxun.ecsdk.core.validation;

import com.yuntongxun.ecsdk.core.ECException;

public abstract class BaseValidator<T> {
    public Object target;

    public BaseValidator(T target) {
        this.target = target;
    }

    public abstract void validate() throws ECException;

    public final void runValidation() throws ECException {
        if(target != null) {
            validate();
        }
    }
}
