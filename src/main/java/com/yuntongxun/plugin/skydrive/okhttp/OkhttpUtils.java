/*
 * Declares an empty class with no fields or methods.
 */
package com.yuntongxun.plugin.skydrive.okhttp;

public class OkhttpUtils {

}
