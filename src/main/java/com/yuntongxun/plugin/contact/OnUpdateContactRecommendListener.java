/*
 * Single no-argument callback raised when recommendations are updated.
 */
package com.yuntongxun.plugin.contact;

public interface OnUpdateContactRecommendListener {
    void onUpdateContactRecommend();
}
