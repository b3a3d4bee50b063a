/*
 * Lists recommended contacts from two database cursors, one for registered and one for
 * unregistered entries, merged into one MergeCursor so positions run through the registered rows
 * first and then the unregistered ones. notifyChange must be called to load or reload the data;
 * until then getCount returns 0. getItem copies the row at a position into a new Recommend, and
 * getView renders it with a section header on the first row of each group and an action button
 * whose text, style and click handler depend on the item's type. Button taps and the empty or
 * non-empty state are reported to an OnOperateRecommendListener, and finish closes the cursor and
 * drops the context.
 */
package com.yuntongxun.plugin.contact.adapter;

import android.content.Context;
import android.database.Cursor;
import android.database.MergeCursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.common.utils.GlideHelper;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.contact.R;
import com.yuntongxun.plugin.contact.common.ArrayLists;
import com.yuntongxun.plugin.contact.dao.DBRecommendTools;
import com.yuntongxun.plugin.contact.dao.bean.ContactDao;
import com.yuntongxun.plugin.contact.dao.bean.ProfileDao;
import com.yuntongxun.plugin.contact.dao.bean.Recommend;
import com.yuntongxun.plugin.contact.dao.bean.RecommendDao;

public class RecommendListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Merged cursor owned by this adapter; it is closed and replaced on each notifyChange and
     * closed in finish.
     */
    private Cursor mCursor;
    /**
     * Position of the first registered row, or -1 when that group is empty; getView shows the
     * first header at this position.
     */
    private int registerIndex = -1;
    /**
     * Position of the first unregistered row, or -1 when that group is empty. It equals the
     * registered row count: 5 registered rows put it at 5, and no registered rows put it at 0.
     */
    private int unRegisterIndex = -1;
    private OnOperateRecommendListener operateRecommendListener;

    public RecommendListAdapter(Context context) {
        this.context = context;
    }

    public void notifyChange() {

        // The previous cursor is closed before new queries so each reload does not leave the old
        // one open.
        if (mCursor != null) {
            mCursor.close();
            mCursor = null;
        }

        // Reset so headers from the previous load do not remain when a group has become empty.
        registerIndex = -1;
        unRegisterIndex = -1;

        ArrayLists<Cursor> cursors = new ArrayLists<Cursor>();

        Cursor registerCursor = DBRecommendTools.getInstance().getRecommendCursor(true);
        int registerCursorIndex = 0;
        // Empty cursors are closed and left out of the merge, so each group index, when set,
        // points at a real row.
        if (null != registerCursor && registerCursor.getCount() > 0) {
            cursors.add(registerCursor);
            registerIndex = 0;
            registerCursorIndex = registerCursor.getCount();
        } else {
            if (null != registerCursor) {
                registerCursor.close();
            }
        }

        Cursor unRegisterCursor = DBRecommendTools.getInstance().getRecommendCursor(false);
        if (null != unRegisterCursor && unRegisterCursor.getCount() > 0) {
            cursors.add(unRegisterCursor);
            // Offset by the registered count because MergeCursor concatenates its cursors in the
            // order given.
            unRegisterIndex = registerCursorIndex;
        } else {
            if (null != unRegisterCursor) {
                unRegisterCursor.close();
            }
        }

        // With no rows mCursor stays null, getCount returns 0, and the listener receives
        // onEmptyMeetingNews(true).
        if (cursors.size() > 0) {
            mCursor = new MergeCursor(cursors.toArray(new Cursor[cursors.size()]));
            if (null != operateRecommendListener) {
                operateRecommendListener.onEmptyMeetingNews(false);
            }
        } else {
            if (null != operateRecommendListener) {
                operateRecommendListener.onEmptyMeetingNews(true);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (mCursor != null ? mCursor.getCount() : 0);
    }

    @Override
    public Object getItem(int position) {
        // Builds a fresh Recommend on each call. Precondition: notifyChange has produced a
        // non-null cursor. If moveToPosition fails, the returned object keeps its default values.
        Recommend recommend = new Recommend();
        if (mCursor.moveToPosition(position)) {
            recommend.setId(mCursor.getLong(mCursor.getColumnIndex(RecommendDao.Properties.Id.columnName)));
            recommend.setMobile(mCursor.getString(mCursor.getColumnIndex(RecommendDao.Properties.Mobile.columnName)));
            recommend.setName(mCursor.getString(mCursor.getColumnIndex(RecommendDao.Properties.Name.columnName)));
            recommend.setType(mCursor.getInt(mCursor.getColumnIndex(RecommendDao.Properties.Type.columnName)));
            // User id, nickname and photo are read by profile column names and the remark by a
            // contact column name, so the cursor must expose those columns alongside the recommend
            // columns.
            recommend.setUserId(mCursor.getString(mCursor.getColumnIndex(ProfileDao.Properties.UserId.columnName)));
            String remark = mCursor.getString(mCursor.getColumnIndex(ContactDao.Properties.Remark.columnName));
            String nickName = mCursor.getString(mCursor.getColumnIndex(ProfileDao.Properties.NickName.columnName));
            // The stored remark is the contact remark when set, otherwise the profile nickname.
            recommend.setRemark(TextUtil.isEmpty(remark) ? nickName
                    : remark);
            recommend.setPhotoUrl(mCursor.getString(mCursor.getColumnIndex(ProfileDao.Properties.PhotoUrl.columnName)));
        }
        return recommend;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A convertView without a tag is not reused; a new row is inflated and its holder is
        // stored as the tag.
        if (null == convertView || null == convertView.getTag()) {
            convertView = View.inflate(context, R.layout.recommend_list_item, null);
            holder = new RecommendListAdapter.ViewHolder();
            holder.rootView = convertView.findViewById(R.id.ytx_content);
            holder.mAvatar = (ImageView) convertView.findViewById(R.id.ytx_avatar_iv);
            holder.name_tv = (TextView) convertView.findViewById(R.id.ytx_name_tv);
            holder.mLetterView = (TextView) convertView.findViewById(R.id.ytx_catalog);
            holder.operateBtn = (TextView) convertView.findViewById(R.id.yh_operate_contact);
            holder.remarkTv = (TextView) convertView.findViewById(R.id.remark);
            convertView.setTag(holder);
        } else {
            holder = (RecommendListAdapter.ViewHolder) convertView.getTag();
        }

        final Recommend item = (Recommend) getItem(position);
        if (null != item) {

            // Prefers the remark built in getItem and falls back to the phone-book name.
            String showName = TextUtil.isEmpty(item.getRemark()) ? item.getName() : item.getRemark();

            holder.name_tv.setText(showName);

            GlideHelper.display(context, item.getPhotoUrl(),
                    "", showName,
                    item.getUserId(), holder.mAvatar);


            // Only the first row of each group gets a header. The two indices never collide,
            // because unRegisterIndex is 0 only when registerIndex is -1.
            if (position == registerIndex) {
                holder.mLetterView.setVisibility(View.VISIBLE);
                holder.mLetterView.setText("可添加的朋友");
            } else if (position == unRegisterIndex) {
                holder.mLetterView.setVisibility(View.VISIBLE);
                holder.mLetterView.setText("可邀请的朋友");
            } else {
                holder.mLetterView.setVisibility(View.GONE);
            }

            // Each case sets the text, background, color and click listener again because the row
            // may be recycled from an item of another type. A type outside 0 to 3 leaves the
            // button and remark as they were last bound.
            switch (item.getType()) {
                // 0 未注册 1 用户不是好友 2 已经是好友 3 已经邀请
                case 0:
                    holder.remarkTv.setVisibility(View.GONE);
                    // Type 0: the invite button calls onInviteContact with this item and its
                    // position.
                    holder.operateBtn.setText("邀请");
                    holder.operateBtn.setBackgroundResource(R.drawable.invite_contact_icon_bg);
                    holder.operateBtn.setTextColor(context.getResources().getColor(R.color.white));
                    holder.operateBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (null != operateRecommendListener) {
                                operateRecommendListener.onInviteContact(item, position);
                            }
                        }
                    });
                    break;
                case 1:

                    if (!TextUtil.isEmpty(item.getName())) {
                        holder.remarkTv.setVisibility(View.VISIBLE);
                        holder.remarkTv.setText("手机通讯录是" + item.getName());
                    } else {
                        holder.remarkTv.setVisibility(View.GONE);
                    }

                    // Type 1: the add button calls onAddContact with this item and its position.
                    holder.operateBtn.setText("添加");
                    holder.operateBtn.setBackgroundResource(R.drawable.add_contact_icon_bg);
                    holder.operateBtn.setTextColor(context.getResources().getColor(R.color.white));

                    holder.operateBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (null != operateRecommendListener) {
                                operateRecommendListener.onAddContact(item, position);
                            }
                        }
                    });
                    break;
                case 2:

                    if (!TextUtil.isEmpty(item.getName())) {
                        holder.remarkTv.setVisibility(View.VISIBLE);
                        holder.remarkTv.setText("手机通讯录是" + item.getName());
                    } else {
                        holder.remarkTv.setVisibility(View.GONE);
                    }

                    holder.operateBtn.setText("已添加");
                    holder.operateBtn.setBackgroundResource(R.drawable.has_added_contact_icon_bg);
                    holder.operateBtn.setTextColor(context.getResources().getColor(R.color.base_text_light_color));
                    // Types 2 and 3 clear the click listener so a recycled button does not run the
                    // previous row's action.
                    holder.operateBtn.setOnClickListener(null);
                    break;
                case 3:

                    if (!TextUtil.isEmpty(item.getName())) {
                        holder.remarkTv.setVisibility(View.VISIBLE);
                        holder.remarkTv.setText("手机通讯录是" + item.getName());
                    } else {
                        holder.remarkTv.setVisibility(View.GONE);
                    }

                    holder.operateBtn.setText("已邀请");
                    holder.operateBtn.setBackgroundResource(R.drawable.has_added_contact_icon_bg);
                    holder.operateBtn.setTextColor(context.getResources().getColor(R.color.base_text_light_color));
                    holder.operateBtn.setOnClickListener(null);
                    break;
            }

            // Runs after the switch so the button is hidden on the signed-in account's own row,
            // whatever its type.
            holder.operateBtn.setVisibility(AppMgr.getAccount().equals(item.getUserId()) ? View.GONE : View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Cached child views kept as the row's tag so reused rows skip findViewById.
     */
    static class ViewHolder {
        View rootView;
        ImageView mAvatar;
        public TextView name_tv;
        TextView mLetterView;
        TextView operateBtn;
        TextView remarkTv;
    }


    /**
     * Releases the cursor and the context. getView inflates with the context afterwards, so the
     * adapter should not bind rows after this call.
     */
    public void finish() {
        if (null != mCursor) {
            mCursor.close();
            mCursor = null;
        }

        context = null;
    }

    public interface OnOperateRecommendListener {

        void onInviteContact(Recommend item, int position);

        void onAddContact(Recommend item, int position);

        /**
         * Called on every notifyChange: true when both groups are empty, false otherwise.
         */
        void onEmptyMeetingNews(boolean isShow);
    }


    public void setOperateRecommendListener(OnOperateRecommendListener operateRecommendListener) {
        this.operateRecommendListener = operateRecommendListener;
    }
}
