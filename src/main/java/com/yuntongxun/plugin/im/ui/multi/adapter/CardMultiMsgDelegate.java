/*
 * Binds a shared contact card inside a merged-message list row. After the base header is filled,
 * the item's user data is parsed as JSON, and its ShareCard object decides what the row shows.
 * Personal cards look the account up in the local employee store. Service-account cards take their
 * photo, name and id straight from the JSON. Each branch sets a click listener on the card body
 * that passes the account or id to the IMultiItemMsgView host.
 */
package com.yuntongxun.plugin.im.ui.multi.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yuntongxun.plugin.common.adapter.recyclerview.base.ViewHolder;
import com.yuntongxun.plugin.common.common.utils.GlideHelper;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.greendao3.helper.RXEmployee;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.manager.IMPluginManager;
import com.yuntongxun.plugin.im.ui.multi.MultiMsgItem;

import org.json.JSONException;
import org.json.JSONObject;

public class CardMultiMsgDelegate extends MultiMsgDelegate {
    public CardMultiMsgDelegate(Context context, IMultiItemMsgView msgView) {
        super(context, msgView);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.multi_msg_card_item;
    }

    @Override
    public boolean isForViewType(MultiMsgItem item, int position) {
        if (item != null){
            // Only items whose type string parses to -1 are cards. A null or non-numeric type
            // throws NumberFormatException here instead of returning false.
            return -1 == Integer.parseInt(item.getType());
        }
        return false;
    }

    @Override
    public void convert(final ViewHolder holder, MultiMsgItem item, int position) {
        super.convert(holder, item, position);
        ImageView avatar = (ImageView) holder.getView(R.id.personal_avatar);
        TextView name = (TextView) holder.getView(R.id.personal_name);
        TextView account = (TextView) holder.getView(R.id.personal_account);
        TextView type = (TextView) holder.getView(R.id.chatting_personal_card_type);
        View cardView = holder.getView(R.id.card_body);
        if (item != null){
            try {
                // getUserData must hold a JSON object. Malformed text, or a ShareCard without a
                // type key, throws JSONException, which is caught below and leaves only the header
                // bound.
                JSONObject object = new JSONObject(item.getUserData());
                if (object.has("ShareCard")){
                    JSONObject shareCard = object.getJSONObject("ShareCard");
                    String cardType = shareCard.getString("type");
                    // Type "1" is a personal card. When the employee is not found locally, the
                    // card falls back to the shared account so a recycled holder is fully reset.
                    if (cardType.equals("1") && shareCard.has("account")){
                        final String cardAccount= shareCard.getString("account");
                        RXEmployee employee = IMPluginManager.getInstance().queryEmployee(cardAccount);
                        if (employee != null){
                            // The display name prefers the employee's unm and falls back to its
                            // account when unm is empty. For example, unm "" with account "1001"
                            // shows "1001". The same name is also passed to the avatar loader
                            // along with the photo URL.
                            String nameText = TextUtil.isEmpty(employee.getUnm())?employee.getAccount():employee.getUnm();
                            name.setText(nameText);
                            GlideHelper.display(context,employee.getPhotoUrl(),"",nameText, employee.getAccount(), avatar);
                            type.setText("个人名片");
                            account.setText(employee.getMobile());
                            account.setVisibility(View.VISIBLE);
                        } else {
                            // Without a local employee, the raw account serves as both the name
                            // and the avatar seed, no photo URL is given, and the phone line is
                            // hidden.
                            name.setText(cardAccount);
                            GlideHelper.display(context,"","",cardAccount, cardAccount, avatar);
                            type.setText("个人名片");
                            account.setVisibility(View.GONE);
                        }
                        // The listener captures cardAccount, so a tap reports the account that was
                        // parsed when this row was bound.
                        cardView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (msgView != null) {
                                    msgView.onPersonalCardClick(cardAccount);
                                }
                            }
                        });
                    }else if (cardType.equals("2") && shareCard.has("pn_id")){
                        final String pn_id = shareCard.getString("pn_id");
                        // getString throws JSONException when pn_photourl or pn_name is absent. A
                        // service card missing either key therefore skips the rest of this branch
                        // and sets no views and no listener.
                        String pn_photoUrl = shareCard.getString("pn_photourl");
                        String pn_name = shareCard.getString("pn_name");
                        GlideHelper.displayNormalPhoto(context,pn_photoUrl,avatar, R.drawable.official_account_icon);
                        name.setText(pn_name);
                        type.setText("服务号名片");
                        account.setVisibility(View.GONE);
                        cardView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (msgView != null) {
                                    msgView.onOfficialAccountCardClick(pn_id);
                                }
                            }
                        });
                    }


                }
            } catch (JSONException e) {
                // JSON errors are only printed. Views set before the failure keep their values.
                e.printStackTrace();
            }
        }
    }

    /**
     * Payload rebinds change nothing. All binding happens in the three-argument convert.
     */
    @Override
    public void convert(ViewHolder holder, MultiMsgItem item, int position, Object payload) {

    }
}
