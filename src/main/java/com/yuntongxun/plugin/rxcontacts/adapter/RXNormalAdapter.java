/*
 * An abstract select-contact adapter whose defaults report no data item for any position and no
 * position for any string.
 */
package com.yuntongxun.plugin.rxcontacts.adapter;

import com.yuntongxun.plugin.rxcontacts.BaseContactDataItem;
import com.yuntongxun.plugin.rxcontacts.OnSelectBindListener;
import com.yuntongxun.plugin.rxcontacts.RXSelectContactAdapter;

public abstract class RXNormalAdapter extends RXSelectContactAdapter {

    public RXNormalAdapter(OnSelectBindListener listener, boolean multiChoose) {
        super(listener, multiChoose);
    }

    @Override
    public BaseContactDataItem createDataItem(int position) {
        return null;
    }

    public int getPosition(String s) {
        // The -1 stands for no match, so a caller that indexes with the result must check it
        // first.
        return -1;
    }
}
