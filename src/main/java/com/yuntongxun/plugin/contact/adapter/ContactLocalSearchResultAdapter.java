/*
 * Shows local search results in up to three sections: contacts, groups queried through
 * ContactManager's contactCallback, and enterprise employees, all merged into one cursor.
 * notifyChange records where each section starts in mContactIndex, mGroupIndex and
 * mRXEmployeeIndex, with Integer.MAX_VALUE meaning the section is absent. getItem uses these
 * ranges to choose which columns to read into an Entry, and getView uses them to put a header on
 * each section's first row. An empty key clears the results, and finish closes the cursor.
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

import com.yuntongxun.plugin.common.common.BackwardSupportUtil;
import com.yuntongxun.plugin.common.common.utils.GlideHelper;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.contact.ContactManager;
import com.yuntongxun.plugin.contact.R;
import com.yuntongxun.plugin.contact.common.ArrayLists;
import com.yuntongxun.plugin.contact.dao.DBContactTools;
import com.yuntongxun.plugin.contact.dao.bean.Contact;
import com.yuntongxun.plugin.contact.dao.bean.ContactDao;
import com.yuntongxun.plugin.contact.dao.bean.ProfileDao;
import com.yuntongxun.plugin.greendao3.helper.RXDepartmentDao;
import com.yuntongxun.plugin.greendao3.helper.RXEmployeeDao;
import com.yuntongxun.plugin.rxcontacts.common.EnterpriseManager;
import com.yuntongxun.plugin.rxcontacts.dao.DBRXEmployeeTools;

/**
 * 联系人本地搜索结果数据适配器
 */
public class ContactLocalSearchResultAdapter extends BaseAdapter {

    private Context context;
    private Cursor mCursor;
    /**
     * Start position of each section in the merged cursor; Integer.MAX_VALUE marks a section with
     * no rows.
     */
    private int mContactIndex = Integer.MAX_VALUE,
            mGroupIndex = Integer.MAX_VALUE,
            mRXEmployeeIndex = Integer.MAX_VALUE;
    private OnContactSearchListener onContactSearchListener;
    private String searchContent;

    public ContactLocalSearchResultAdapter(Context context) {
        this.context = context;
    }

    /**
     * Searches contacts only.
     */
    public void notifyChange(final String key) {
        notifyChange(key, false);
    }

    /**
     * Searches contacts and, when searchGroup is true, groups, but not employees.
     */
    public void notifyChange(final String key, final boolean searchGroup) {
        notifyChange(key, searchGroup, false);
    }

    public void notifyChange(final String key, final boolean searchGroup, final boolean isDepartmentPage) {
        searchContent = key;
        // The previous result cursor is closed before every new search.
        if (mCursor != null) {
            mCursor.close();
            mCursor = null;
        }
        // An empty key shows no rows and does not call onNoSearchResult.
        if (TextUtil.isEmpty(key)) {
            mCursor = null;
            ContactLocalSearchResultAdapter.this.notifyDataSetChanged();
            return;
        }

        ArrayLists<Cursor> cursorList = new ArrayLists<Cursor>();

        // totalCount is the number of rows merged so far, which is where the next section will
        // start.
        int totalCount = 0;
        // The group and employee starts are reset for every search; the contact start is set below
        // from the contact query.
        mGroupIndex = Integer.MAX_VALUE;
        mRXEmployeeIndex = Integer.MAX_VALUE;

        Cursor cursor = DBContactTools.getInstance().searchLocalContact(key);
        if (cursor != null && cursor.getCount() > 0) {
            mContactIndex = 0;
            totalCount += cursor.getCount();
            cursorList.add(cursor);
        } else {
            if (cursor != null) {
                cursor.close();
                mContactIndex = Integer.MAX_VALUE;
            }
        }

        // Groups are searched only on request and only when a contactCallback is registered to run
        // the query.
        if (searchGroup && ((ContactManager.getManager().contactCallback != null))) {
            cursor = ContactManager.getManager().contactCallback.queryGroup(key);
            if (cursor != null && cursor.getCount() > 0) {
                mGroupIndex = totalCount;
                totalCount += cursor.getCount();
                cursorList.add(cursor);
            } else {
                if (cursor != null) {
                    cursor.close();
                    mGroupIndex = Integer.MAX_VALUE;
                }
            }
        }
        // Employees are the last section, so totalCount is not advanced. With 2 contacts and 3
        // groups, the starts are 0, 2 and 5.
        if (isDepartmentPage) {
            cursor = DBRXEmployeeTools.getInstance().searchEmployeeCursor(key, false, true);
            if (cursor != null && cursor.getCount() > 0) {
                mRXEmployeeIndex = totalCount;
                cursorList.add(cursor);
            } else {
                if (cursor != null) {
                    cursor.close();
                    mRXEmployeeIndex = Integer.MAX_VALUE;
                }
            }
        }

        if (cursorList.size() > 0) {
            mCursor = new MergeCursor(cursorList.toArray(new Cursor[cursorList.size()]));
        } else if (onContactSearchListener != null){
            onContactSearchListener.onNoSearchResult();
        }
        ContactLocalSearchResultAdapter.this.notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return mCursor != null ? mCursor.getCount() : 0;
    }

    @Override
    public Entry getItem(int position) {
        Entry entry = new Entry();
        if (mCursor.moveToPosition(position)) {
            // A position is matched to its section by range. With starts 0, 2 and 5, position 1 is
            // a contact, 3 is a group and 6 is an employee.
            if (position < mGroupIndex && position < mRXEmployeeIndex && mContactIndex != Integer.MAX_VALUE) {
                entry.contact = new Contact();
                String remark = mCursor.getString(mCursor.getColumnIndex(ContactDao.Properties.Remark.columnName));
                String nickName = mCursor.getString(mCursor.getColumnIndex(ProfileDao.Properties.NickName.columnName));
                final String name = TextUtil.isEmpty(remark) ? nickName : remark;

                entry.contact.setFriendId(mCursor.getString(mCursor.getColumnIndex(ContactDao.Properties.FriendId.columnName)));
                // The remark field holds the display name: the remark, or the nickname when the
                // remark is empty.
                entry.contact.setRemark(name);
                entry.contact.setPhotoUrl(mCursor.getString(mCursor.getColumnIndex(ProfileDao.Properties.PhotoUrl.columnName)));
                entry.contact.setMobile(mCursor.getString(mCursor.getColumnIndex(ProfileDao.Properties.Mobile.columnName)));
            } else if (position >= mGroupIndex && position < mRXEmployeeIndex && mGroupIndex != Integer.MAX_VALUE) {
                entry.entryType = 1;
                // Group rows are read by column number, so the group query's cursor must hold the
                // account, name and member text in columns 0, 1 and 6.
                entry.account = mCursor.getString(0);
                entry.username = mCursor.getString(1);
                entry.groupContent = mCursor.getString(6);
            } else if (position >= mRXEmployeeIndex && mRXEmployeeIndex != Integer.MAX_VALUE) {
                entry.entryType = 2;
                entry.account = mCursor.getString(0);
                entry.username = mCursor.getString(1);
                entry.departName = mCursor.getString(mCursor.getColumnIndex(RXDepartmentDao.Properties.departName.columnName));
                entry.avatar = mCursor.getString(mCursor.getColumnIndex(RXEmployeeDao.Properties.avatar.columnName));
                entry.mobile = mCursor.getString(mCursor.getColumnIndex(RXEmployeeDao.Properties.mobile.columnName));
            } else {
                // null is returned for a position outside every section, or when the cursor cannot
                // move there.
                return null;
            }
            return entry;
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        if (convertView != null && convertView.getTag() != null) {
            mViewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(context, R.layout.contact_list_item, null);
            mViewHolder = new ViewHolder();
            mViewHolder.rootView = convertView.findViewById(R.id.ytx_content);
            mViewHolder.mAvatar = (ImageView) convertView.findViewById(R.id.ytx_avatar_iv);
            mViewHolder.name_tv = (TextView) convertView.findViewById(R.id.ytx_name_tv);
            mViewHolder.subTitle = (TextView) convertView.findViewById(R.id.ytx_sub_title);
            mViewHolder.mLetterView = (TextView) convertView.findViewById(R.id.ytx_catalog);
            mViewHolder.positionTv = (TextView) convertView.findViewById(R.id.ytx_position_tv);
            convertView.setTag(mViewHolder);
        }

        // Header, subtitle and position views are reset first because a recycled row may keep
        // another entry's visibility settings.
        mViewHolder.mLetterView.setVisibility(View.GONE);
        mViewHolder.subTitle.setVisibility(View.VISIBLE);
        mViewHolder.positionTv.setVisibility(View.GONE);
        // Only a section's first row gets the header naming that section.
        if (position == mContactIndex && mContactIndex != Integer.MAX_VALUE) {
            mViewHolder.mLetterView.setVisibility(View.VISIBLE);
            mViewHolder.mLetterView.setText("联系人");
        } else if (position == mGroupIndex && mGroupIndex != Integer.MAX_VALUE) {
            mViewHolder.mLetterView.setVisibility(View.VISIBLE);
            mViewHolder.mLetterView.setText("群组");
        } else if (position == mRXEmployeeIndex && mRXEmployeeIndex != Integer.MAX_VALUE) {
            mViewHolder.mLetterView.setVisibility(View.VISIBLE);
            mViewHolder.mLetterView.setText("企业通讯录");
        }

        Entry entry = this.getItem(position);
        if (entry != null) {
            if (entry.entryType == 0) {
                Contact contact = entry.contact;
                mViewHolder.name_tv.setText(EnterpriseManager.getInstance().highlightText(context, searchContent, contact.getRemark()));
                mViewHolder.subTitle.setText(EnterpriseManager.getInstance().highlightText(context, searchContent, contact.getMobile()));
                GlideHelper.display(context, contact.getPhotoUrl(), "", contact.getRemark(), contact.getFriendId(), mViewHolder.mAvatar);
            } else if (entry.entryType == 1) {
                mViewHolder.name_tv.setText(EnterpriseManager.getInstance().highlightText(context, searchContent, entry.username));
                // A group row shows its member text after "包含：" only when that text is present;
                // otherwise the subtitle is hidden.
                if (!TextUtil.isEmpty(entry.groupContent)) {
                    mViewHolder.subTitle.setVisibility(View.VISIBLE);
                    mViewHolder.subTitle.setText(EnterpriseManager.getInstance().highlightText(context, searchContent, "包含：" + entry.groupContent));
                } else {
                    mViewHolder.subTitle.setVisibility(View.GONE);
                }

                if (ContactManager.getManager().contactCallback != null) {
                    // The group avatar is drawn by the callback, not by GlideHelper.
                    ContactManager.getManager().contactCallback.initChatroomPhoto(context, entry.account, mViewHolder.mAvatar);
                }

            } else if (entry.entryType == 2) {
                mViewHolder.name_tv.setText(EnterpriseManager.getInstance().highlightText(context, searchContent, entry.username));
                // An employee's department is appended after " | " only when it is not empty.
                if (!TextUtil.isEmpty(entry.departName)) {
                    mViewHolder.positionTv.setVisibility(View.VISIBLE);
                    mViewHolder.positionTv.setText(BackwardSupportUtil.isNullOrEmpty(entry.departName) ? "" : " | " + entry.departName);
                }
                mViewHolder.subTitle.setText(EnterpriseManager.getInstance().highlightText(context, searchContent, entry.mobile));
                GlideHelper.display(context, entry.avatar, "", entry.username, entry.account, mViewHolder.mAvatar);
            }
        }
        return convertView;
    }

    /**
     * Closes the cursor and drops the context.
     */
    public void finish() {
        if (mCursor != null) {
            mCursor.close();
            mCursor = null;
        }
        context = null;
    }

    /**
     * 设置搜索结果回调监听
     */
    public void setOnContactSearchListener(OnContactSearchListener onContactSearchListener) {
        this.onContactSearchListener = onContactSearchListener;
    }

    public interface OnContactSearchListener {
        /**
         * 无数据时回调
         */
        void onNoSearchResult();
    }

    static class ViewHolder {
        View rootView;
        ImageView mAvatar;
        public TextView name_tv;
        TextView mLetterView;
        public TextView positionTv;
        public TextView subTitle;
    }

    /**
     * One search result row. entryType chooses which fields are set: 0 sets only contact, 1 sets
     * account, username and groupContent, and 2 sets account, username, departName, avatar and
     * mobile.
     */
    public class Entry {

        public String account;
        public String username;
        public String groupContent;

        public int entryType;// 0:通讯录，1：群组，2：企业通讯录

        public Contact contact;

        public String departName;
        public String mobile;
        public String avatar;
    }
}
