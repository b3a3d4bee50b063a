/*
 * Lists group members from a database cursor and, once selection is enabled, lets the user tick
 * members up to a limit. queryMembers replaces the cursor, tells the empty and completion
 * listeners, and refreshes the list. getView reads each row through getMember and, in selection
 * mode, wires a click handler that checks the limit, flips the member through toggleSelection and
 * reports it to the select listener. enableSelection must run before selection mode is used,
 * because it creates the selected and preselected lists that getView and the click handler read.
 * close releases the cursor and context.
 */
package com.yuntongxun.plugin.im.ui.select;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.utils.GlideHelper;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.contact.R;
import com.yuntongxun.plugin.contact.dao.bean.ContactDao;
import com.yuntongxun.plugin.contact.dao.bean.ProfileDao;
import com.yuntongxun.plugin.im.dao.bean.RXGroupMember;
import com.yuntongxun.plugin.im.dao.bean.RXGroupMemberDao;
import com.yuntongxun.plugin.im.dao.dbtools.DBRXGroupMemberTools;

import java.util.ArrayList;

public class IMSelectListAdapter extends BaseAdapter {

    private Cursor cursor;
    private Context context;


    /**
     * 只有 1 和 2 时才查询群成员
     */
    private int queryType;
    private OnSelectContactListener selectListener;

    OnEmptyMeetingNewsListener emptyListener;
    private OnShowContactCompleteListener showCompleteListener;
    /**
     * Members ticked in this session; null until enableSelection creates it, so getSelectedMembers
     * returns null before then.
     */
    private ArrayList<RXGroupMember> selectedMembers;
    /**
     * Members chosen before this screen opened; they are drawn greyed and cannot be clicked.
     */
    private ArrayList<RXGroupMember> preselectedMembers;
    private boolean selectionMode = false;

    /**
     * Upper bound on selectedMembers; preselected members do not count toward it.
     */
    private int maxSelectCount;

    public IMSelectListAdapter(Context context, String queryString, int type) {
        this.context = context;
        this.queryType = type;
        // Runs the query during construction, so queryType must be set first or no cursor would be
        // opened.
        query(queryString);
    }


    public void query(String queryString) {
        // An empty group id is passed, so the member search runs without a group filter value from
        // this path.
        queryMembers(queryString, "");
    }

    /**
     * @param queryString 查询的关键字
     * @param groupId     群组id
     */
    public void queryMembers(String queryString, String groupId) {
        // Closes the previous cursor before replacing it, so repeated searches do not leak open
        // cursors.
        if (cursor != null) {
            cursor.close();
            cursor = null;
        }

        // Any other type leaves cursor null, which makes getCount return 0 and the listeners
        // report empty.
        if (queryType == 2 || queryType == 1) {
            cursor = DBRXGroupMemberTools.getInstance().searchGroupMembersCursor(groupId, queryString);
        }

        // Emptiness is judged by whether a cursor exists, not by its row count, so a search that
        // returns zero rows still reports not empty.
        if (cursor != null) {
            if (this.emptyListener != null) {
                this.emptyListener.onEmptyChanged(false);
            }
        } else if (this.emptyListener != null) {
            this.emptyListener.onEmptyChanged(true);
        }

        notifyDataSetChanged();

        if (showCompleteListener != null) {
            // The completion flag mirrors the empty flag: true only when no cursor was opened.
            showCompleteListener.onShowComplete(cursor != null ? false : true);
        }
    }

    //获取整个集合的大小
    @Override
    public int getCount() {
        if (cursor != null) {
            return cursor.getCount();
        } else {
            return 0;
        }
    }

    //根据索引position获取条目内容
    public RXGroupMember getMember(int position) {
        // Always returns a new object, even when the position cannot be reached, so callers get an
        // empty member instead of null; matching against the selection lists therefore depends on
        // RXGroupMember equality rather than identity.
        RXGroupMember member = new RXGroupMember();
        if (cursor.moveToPosition(position)) {
            member.setUserId(cursor.getString(cursor.getColumnIndex(ProfileDao.Properties.UserId.columnName)));
            member.setRemark(cursor.getString(cursor.getColumnIndex(ContactDao.Properties.Remark.columnName)));
            member.setNickName(cursor.getString(cursor.getColumnIndex(ProfileDao.Properties.NickName.columnName)));
            // Falls back to the group display-name column when the profile has no nickname, so a
            // member without a profile still shows a name.
            if (TextUtil.isEmpty(member.getNickName())) {
                member.setNickName(cursor.getString(cursor.getColumnIndex(RXGroupMemberDao.Properties.DisplayName.columnName)));
            }
            member.setPhotoUrl(cursor.getString(cursor.getColumnIndex(ProfileDao.Properties.PhotoUrl.columnName)));
            member.setMobile(cursor.getString(cursor.getColumnIndex(ProfileDao.Properties.Mobile.columnName)));
        }
        return member;
    }

    @Override
    public Object getItem(int position) {
        return getMember(position);
    }

    //每个条目的id索引
    @Override
    public long getItemId(int position) {
        return position;
    }

    //展现条目内容
    @Override
    public View getView(final int position, View contentView, ViewGroup parent) {
        ViewHolder holder;
        View view = contentView;
        // A recycled view without a tag is rebuilt, since the holder is taken from the tag.
        if (view == null || view.getTag() == null) {
            view = View.inflate(context, R.layout.contact_list_item, null);
            holder = new ViewHolder();
            holder.contentView = view.findViewById(R.id.ytx_content);
            /**头像*/
            holder.avatarView = (ImageView) view.findViewById(R.id.ytx_avatar_iv);
            /***名称**/
            holder.nameView = (TextView) view.findViewById(R.id.ytx_name_tv);
            /**索引*/
            holder.catalogView = (TextView) view.findViewById(R.id.ytx_catalog);

            holder.checkBox = (CheckBox) view.findViewById(R.id.checkbox);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final RXGroupMember temp = getMember(position);
        if (temp != null) {
            /**默认隐藏*/
            holder.catalogView.setVisibility(View.GONE);

            String displayName;
            // A contact remark takes priority over the nickname; the chosen name is also passed to
            // the avatar loader.
            if (TextUtil.isEmpty(temp.getRemark())) {
                displayName = temp.getNickName();
            } else {
                displayName = temp.getRemark();
            }
            holder.nameView.setText(displayName);

            GlideHelper.display(context, temp.getPhotoUrl(), "", displayName, temp.getMobile(), holder.avatarView);


            if (selectionMode) {
                /**默认显示勾*/
                holder.checkBox.setVisibility(View.VISIBLE);

                if (preselectedMembers.contains(temp)) {
                    /**原有选择成员的背景需要置灰*/
                    holder.checkBox.setBackgroundResource(R.drawable.select_button_non_point);
                    // Clears any listener left on a recycled row so that a preselected member
                    // cannot be toggled.
                    view.setOnClickListener(null);
                } else {
                    holder.checkBox.setBackgroundResource(isSelected(temp)
                            ? R.drawable.choose_icon_on : R.drawable.choose_icon);
                    final ViewHolder clickHolder = holder;
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only new selections are limited; removing a member is always
                            // allowed. With a limit of 3 and 3 already chosen, tapping an unticked
                            // member shows the toast and changes nothing, while tapping a ticked
                            // one drops the count to 2.
                            if (!isSelected(temp) && selectedMembers.size() >= maxSelectCount) {
                                ConfToasty.info("成员已达上限");
                                return;
                            }
                            /**切换选中状态*/
                            boolean select = toggleSelection(temp);
                            // Updates the holder captured for this row directly instead of
                            // refreshing the whole list.
                            clickHolder.checkBox.setBackgroundResource(select ? R.drawable.choose_icon_on : R.drawable.choose_icon);
                            if (selectListener != null) {
                                selectListener.onContactSelected(temp, select, position);
                            }
                        }
                    });
                }
            } else {
                holder.checkBox.setVisibility(View.GONE);
            }
        }
        return view;
    }

    public void enableSelection(int maxCount, ArrayList<RXGroupMember> preselectedList) {
        // Each call discards earlier selections and starts a new empty list.
        selectedMembers = new ArrayList<>();
        preselectedMembers = new ArrayList<>();
        maxSelectCount = maxCount;
        selectionMode = true;

        if (preselectedList != null) {
            // Copies the caller's list, so later changes to it do not affect which rows are
            // greyed.
            preselectedMembers.addAll(preselectedList);
        }
    }

    /**
     * 获取已选成员列表
     *
     * @return 已选成员
     */
    public ArrayList<RXGroupMember> getSelectedMembers() {
        return selectedMembers;
    }

    /**
     * 切换一个成员的选中状态
     *
     * @param member 操作的成员
     * @return true：该成员选中；false：该成员未选中
     */
    protected boolean toggleSelection(RXGroupMember member) {
        // Returns the new state: false when the member was present and removed, true when it was
        // added. It does not check maxSelectCount; the click handler does that first.
        boolean select = true;
        if (selectedMembers.contains(member)) {
            select = false;
            selectedMembers.remove(member);
        } else {
            selectedMembers.add(member);
        }
        return select;
    }

    //判断成员是否已选中
    private boolean isSelected(RXGroupMember temp) {
        return selectedMembers.contains(temp);
    }

    static class ViewHolder {
        ImageView avatarView;
        View contentView;
        public TextView nameView;
        TextView catalogView;
        CheckBox checkBox;
    }

    /**
     * After this getCount returns 0; context is cleared as well, so the adapter should not draw
     * rows again.
     */
    public void close() {
        if (cursor != null) {
            cursor.close();
            cursor = null;
        }
        context = null;
    }

    public void setOnSelectContactListener(OnSelectContactListener listener) {
        this.selectListener = listener;
    }

    //选择成员操作调起接口
    public interface OnSelectContactListener {

        /**
         * Called after the selection has already changed; select is the new state and position is
         * the row that was tapped.
         */
        void onContactSelected(RXGroupMember member, boolean select, int position);
    }

    public void setOnEmptyMeetingNewsListener(OnEmptyMeetingNewsListener listener) {
        this.emptyListener = listener;
    }

    public interface OnEmptyMeetingNewsListener {
        /***
         *内容是否为空时触发
         * @param empty 是否为空
         */
        void onEmptyChanged(boolean empty);

    }

    /**
     * No setter for this listener appears here, so showCompleteListener stays null unless assigned
     * from within the package.
     */
    public interface OnShowContactCompleteListener {
        void onShowComplete(boolean empty);
    }

}
