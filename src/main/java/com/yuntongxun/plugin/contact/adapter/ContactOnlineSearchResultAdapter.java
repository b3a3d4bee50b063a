/*
 * Binds each Profile from an online contact search into a row with an avatar, a display name and
 * an add button, and forwards taps on that button to a registered OnAddContactListener. The
 * CommonAdapter base calls convert for each bound row, and the listener field is read only at
 * click time, so it can be set before or after rows are bound.
 */
package com.yuntongxun.plugin.contact.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.adapter.recyclerview.CommonAdapter;
import com.yuntongxun.plugin.common.adapter.recyclerview.base.ViewHolder;
import com.yuntongxun.plugin.common.common.utils.GlideHelper;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.contact.R;
import com.yuntongxun.plugin.okhttp.pbsbase.Profile;

import java.util.List;

public class ContactOnlineSearchResultAdapter extends CommonAdapter<Profile> {

    /**
     * Null until setOnAddContactListener is called; while it is null, taps on the add button do
     * nothing.
     */
    private ContactOnlineSearchResultAdapter.OnAddContactListener onAddContactListener;

    private Context context;



    public ContactOnlineSearchResultAdapter(Context context, int layoutId, List<Profile> datas, boolean multiSelect) {
        super(context, layoutId, datas, multiSelect);
        this.context = context;
    }
    @Override
    protected void convert(ViewHolder holder, final Profile profile, int position) {

        ImageView mAvatar = (ImageView) holder.getView(R.id.avatar_iv);
        TextView name_tv = (TextView) holder.getView(R.id.name_tv);
        TextView add_contact_tv = (TextView) holder.getView(R.id.yh_add_contact);

        if (profile != null) {

            GlideHelper.display(context, profile.getPhotoUrl(),
                    "", profile.getNickName(),
                    profile.getUserId(), mAvatar);

            // Falls back to the user id when the nickname is empty, so a profile with nickname ""
            // and user id "u1" shows "u1".
            name_tv.setText(TextUtil.isEmpty(profile.getNickName()) ? profile.getUserId() : profile.getNickName());

                // Hides the add button on the row whose user id equals the signed-in account.
                // Visibility is set in both branches because a recycled row may carry the other
                // state.
                if (AppMgr.getAccount().equals(profile.getUserId())) {
                    add_contact_tv.setVisibility(View.GONE);
                } else {
                    add_contact_tv.setVisibility(View.VISIBLE);
                }
                // A new listener is attached on every bind so the click uses this row's profile
                // rather than the profile a recycled row showed before.
                add_contact_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != onAddContactListener) {
                            onAddContactListener.onAddContactClick(profile);
                        }

                    }
                });

        }

    }



    public void setOnAddContactListener(OnAddContactListener onAddContactListener) {
        this.onAddContactListener = onAddContactListener;
    }

    public interface OnAddContactListener {
        void onAddContactClick(Profile profile);
    }

}
