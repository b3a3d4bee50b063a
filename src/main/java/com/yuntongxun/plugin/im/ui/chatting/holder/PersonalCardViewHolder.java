/*
 * Binds a card message that shares either a person or a service account. findViews looks up the
 * card views and sets the holder type to 28 for received rows and 29 for sent rows. bindMessage
 * reads the card JSON from the message's user data, Base64-decoding it first when it carries a
 * prefix, and fills the name, account, avatar and card-type label. Any failure while reading the
 * card blanks the name and hides the account. The click and long-click listeners are attached in
 * every case.
 */
package com.yuntongxun.plugin.im.ui.chatting.holder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yuntongxun.plugin.common.common.utils.Base64;
import com.yuntongxun.plugin.greendao3.helper.RXEmployee;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.dao.bean.RXMessage;
import com.yuntongxun.plugin.im.manager.IMPluginHelper;
import com.yuntongxun.plugin.im.manager.IMPluginManager;
import com.yuntongxun.plugin.im.ui.MessagePageAble;
import com.yuntongxun.plugin.im.ui.chatting.model.ViewHolderTag;

import org.json.JSONObject;

/**
 * A card (user data ShareCard): a person (type 1, by account) or a service account (type 2);
 * a click opens it.
 */
public class PersonalCardViewHolder extends BaseHolder {

    private ImageView avatar;
    private TextView nameView;
    private TextView accountView;
    private TextView typeView;
    private View cardView;

    public PersonalCardViewHolder(int type) {
        super(type);
    }

    public BaseHolder findViews(View view, boolean isLeft) {
        super.bindViews(view);
        userNameView = (TextView) view.findViewById(R.id.chatting_user_tv);
        maskView = view.findViewById(R.id.chatting_maskview);
        checkBox = (CheckBox) view.findViewById(R.id.chatting_checkbox);
        avatar = (ImageView) view.findViewById(R.id.personal_avatar);
        nameView = (TextView) view.findViewById(R.id.personal_name);
        accountView = (TextView) view.findViewById(R.id.personal_account);
        typeView = (TextView) view.findViewById(R.id.chatting_personal_card_type);
        cardView = view.findViewById(R.id.card_body);
        if (isLeft) {
            type = 28;
        } else {
            progressBar = (ProgressBar) view.findViewById(R.id.uploading_pb);
            type = 29;
        }
        return this;
    }

    public void bindMessage(MessagePageAble page, RXMessage msg, int position) {
        try {
            String data = msg.getUserData();
            String key = "customtype=300,";
            // With the prefix, everything after the first comma is Base64 text that is decoded
            // into the JSON; without it the user data is parsed as JSON directly.
            if (data.startsWith(key)) {
                data = new String(Base64.decode(data.substring(data.indexOf(",") + 1)));
            }
            // Data that is not JSON or has no ShareCard object throws and goes to the catch block;
            // a null user data ends there too, through startsWith.
            JSONObject card = new JSONObject(data).getJSONObject("ShareCard");
            if ("1".equals(card.optString("type"))) {
                String account = card.getString("account");
                // The employee record supplies the mobile number shown under the name; when there
                // is no record, the account itself is shown instead.
                RXEmployee employee = IMPluginManager.getInstance().queryEmployee(account);
                nameView.setText(IMPluginHelper.translate(page.getHostActivity(), account));
                accountView.setText(employee != null ? employee.getMobile() : account);
                accountView.setVisibility(View.VISIBLE);
                IMPluginHelper.loadImage(page.getHostActivity(), avatar, account);
                typeView.setText(R.string.chatting_personal_card);
            } else {
                nameView.setText(card.optString("pn_name"));
                accountView.setVisibility(View.GONE);
                typeView.setText(R.string.chatting_official_card);
            }
        } catch (Exception e) {
            // The catch block resets only the name and the account, so the avatar and the type
            // label keep whatever the recycled view showed before.
            nameView.setText(null);
            accountView.setVisibility(View.GONE);
        }
        // The tag carries the message, the value 14 and the position, and the page's shared click
        // and long-click listeners read it.
        cardView.setTag(ViewHolderTag.create(msg, 14, position));
        cardView.setOnClickListener(page.getItemClickListener());
        cardView.setOnLongClickListener(page.getItemLongClickListener());
    }
}
