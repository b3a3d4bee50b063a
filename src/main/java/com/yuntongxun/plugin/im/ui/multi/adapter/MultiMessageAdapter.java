/*
 * Builds the merged-message list adapter by registering one delegate per row kind. Each delegate
 * claims items through its isForViewType check on the item's type string. All of them share the
 * same context and click host passed in here.
 */
package com.yuntongxun.plugin.im.ui.multi.adapter;

import android.content.Context;

import com.yuntongxun.plugin.common.adapter.recyclerview.MultiItemTypeAdapter;
import com.yuntongxun.plugin.im.ui.multi.MultiMsgItem;

import java.util.List;

public class MultiMessageAdapter extends MultiItemTypeAdapter<MultiMsgItem> {

    public MultiMessageAdapter(Context context, List<MultiMsgItem> datas, IMultiItemMsgView msgView) {
        super(context, datas, true);
        addItemViewDelegate(new TxtMultiMsgDelegate(context, msgView));
        addItemViewDelegate(new ImageMultiMsgDelegate(context,msgView));
        addItemViewDelegate(new SightMultiMsgDelegate(context,msgView));
        addItemViewDelegate(new FileMultiMsgDelegate(context,msgView));
        addItemViewDelegate(new LinkMultiMsgDelegate(context,msgView));
        addItemViewDelegate(new CardMultiMsgDelegate(context, msgView));
    }
}
