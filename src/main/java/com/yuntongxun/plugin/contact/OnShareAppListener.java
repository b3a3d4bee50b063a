/*
 * Share hooks. ContactRecommendActivity calls onShareAppToOther with a mobile number only when
 * inviting one listed contact, and with null otherwise, and forwards its activity results to
 * onShareActivityResult.
 */
package com.yuntongxun.plugin.contact;

import android.app.Activity;
import android.content.Intent;

public interface OnShareAppListener {


    /**
     * 分享app到第三方
     * @param shareType
     */
    void onShareAppToOther(Activity activity, SHARE_TYPE shareType , String mobile);

    void onShareActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
