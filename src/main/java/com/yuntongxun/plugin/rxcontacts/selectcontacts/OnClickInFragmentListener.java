package com.yuntongxun.plugin.rxcontacts.selectcontacts;

import android.view.View;

/**
 * Lets a fragment report list item clicks to its host, together with whether the click selected a
 * contact.
 */
public interface OnClickInFragmentListener {

    /**
     * 当点击Fragment的链表的条目或间隔名是触发
     * @param view 该Fragment的View
     * @param isSelectContact 是否选择联系人
     */
    void onFragmentClick(View view, boolean isSelectContact);
}
