package com.yuntongxun.plugin.conference.manager.inter;

/**
 * 获取是否为App用户的监听，联系人如果是App用户展示VoIP 按钮
 * 
 */

public interface OnSelfContactCallBack {

    /**
     * 是否为自己的联系人
     * 
     * @param contact
     *            联系人的账号
     * @return 是否为自己的客户
     */
    boolean isSelfContact(String contact);

}
