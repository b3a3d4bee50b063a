/*
 * Names an activity's route path and is kept at run time, unlike ARouter's class-retained @Route.
 */
package com.alibaba.android.arouter.facade.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for ARouter's route annotation (com.alibaba.android.arouter.facade.annotation.Route):
 * the path an activity is opened by. Kept at run time, where the ARouter stand-in reads it from
 * the manifest's activities instead of ARouter's generated route tables.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Route {
    String path();
}
