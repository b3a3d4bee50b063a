/* Stand-in for the com.scott transfer library (no registry serves it): only the members this app calls. */
package com.scott.annotionprocessor;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a handler; the checked-in X$$TaskEventScriber classes do the dispatching. */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface TaskSubscriber {
    ProcessType[] processType();
    TaskType taskType();
    ThreadMode threadMode();
}
