/* Stand-in for UMeng share's platform enum (no registry serves UMeng share): the platforms this app
 * shares to, each with the package of the app that takes the share. */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    /**
     * Only four platforms here; UMeng's enum lists many more.
     */
    QQ("com.tencent.mobileqq"), QZONE("com.tencent.mobileqq"), WEIXIN("com.tencent.mm"), WEIXIN_CIRCLE("com.tencent.mm");

    public final String packageName;

    SHARE_MEDIA(String packageName) {
        this.packageName = packageName;
    }
}
