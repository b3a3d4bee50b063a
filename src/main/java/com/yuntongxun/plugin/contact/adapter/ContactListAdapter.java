/*
 * Shows the local contact list from one merged cursor: cursor type 1 first, under a "☆" header
 * shown as the favorites label, then cursor type 2 split into lettered sections. notifyChange
 * rebuilds that cursor together with two section maps, one from key to position and one from
 * position to key. getView reads the position-to-key map to draw section headers, and
 * getAlphabetIndex reads the key-to-position map so a letter bar can jump to a section. Picking
 * contacts needs enterSelectMode first, because it creates the selected and excluded lists that
 * getView and operateContact read. onSearchQuery swaps in a search cursor and hides headers, and
 * finish closes the cursor and drops the context and maps.
 */
package com.yuntongxun.plugin.contact.adapter;

import android.content.Context;
import android.database.Cursor;
import android.database.MergeCursor;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.yuntongxun.plugin.common.common.utils.ConfToasty;
import com.yuntongxun.plugin.common.common.utils.GlideHelper;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.contact.R;
import com.yuntongxun.plugin.contact.common.ArrayLists;
import com.yuntongxun.plugin.contact.dao.DBContactTools;
import com.yuntongxun.plugin.contact.dao.bean.Contact;
import com.yuntongxun.plugin.contact.dao.bean.ContactDao;
import com.yuntongxun.plugin.contact.dao.bean.ProfileDao;
import com.yuntongxun.plugin.rxcontacts.common.EnterpriseManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 通讯录列表数据适配器
 */
public class ContactListAdapter extends BaseAdapter {
    /**
     * Contacts shown as not pickable in select mode; getView matches them with contains, which
     * goes through Contact.equals.
     */
    private ArrayList<Contact> noContactList;
    /**
     * Contacts picked so far; created only by enterSelectMode and changed by operateContact.
     */
    private List<Contact> selectedContactList;

    /**
     * Cap on the selection size: a click that would add a contact is refused once the list holds
     * this many.
     */
    private int limitCount;

    private boolean selectMode = false;
    private boolean showCheckBox = true;

    /**
     * Section key to list position, not counting ListView header views; the inverse of mLetters.
     */
    private HashMap<String, Integer> currentIndex = null;

    private Cursor mCursor;
    private Context context;
    /**
     * List position to section key, checked by getView to decide whether a row starts a section.
     */
    private SparseArray<String> mLetters;
    private String searchContent;
    /**
     * 0 for the full list, which shows section headers; 1 for search results, which never show
     * them.
     */
    private int pageType;

    /**
     * Builds the list at once, so the database is queried on construction; both maps start null,
     * so notifyChange creates them.
     */
    public ContactListAdapter(Context context) {
        this.context = context;
        currentIndex = null;
        mLetters = null;
        notifyChange();
    }
    
    /**
     * Only changes the toast text when the cap is hit: a positive value puts this number in the
     * message, while limitCount stays the real cap.
     */
    private int isSingleLimitCount;
    /** 设置最大值，选择限制人数 */
	public void setLimitCount(int max){
    	this.limitCount = max;
    }
	/** 设置最大单次选择限制人数 */
	public void setSingleLimitCount(int max){
		this.isSingleLimitCount = max;
	}

    /**
     * 从本地获取联系人
     */
    public void notifyChange() {
        if (currentIndex != null) {
            currentIndex.clear();
        } else {
            currentIndex = new HashMap<String, Integer>();
        }
        // The old cursor is closed before a new one replaces it, so repeated refreshes do not
        // leave cursors open.
        if (mCursor != null) {
            mCursor.close();
            mCursor = null;
        }

        if (mLetters != null) {
            mLetters.clear();
        } else {
            mLetters = new SparseArray<String>();
        }

        ArrayLists<Cursor> cursorList = new ArrayLists<Cursor>();

        int totalCursorCount = 0;
        Cursor cursor = DBContactTools.getInstance().getContactCursor(1);
        Cursor cursor2 = DBContactTools.getInstance().getContactCursor(2);
        // Favorites become the first section at position 0, and their row count is kept as the
        // offset for every later section.
        if (cursor != null && cursor.getCount() > 0) {
            setAlphabetIndex(0, "☆");
            totalCursorCount = cursor.getCount();
            cursorList.add(cursor);
        } else {
            // An empty cursor is closed here because it is not merged and nothing else would close
            // it.
            if (cursor != null) {
                cursor.close();
            }
        }
    
        if (cursor2 != null && cursor2.getCount()> 0){
        	cursorList.add(cursor2);
        	
    		// sections and counts are parallel arrays, and each count is a section start within
    		// cursor2. Adding the favorites count gives the merged position: with 3 favorites and
    		// "B" starting at 5, "B" maps to 8.
    		String[] sections = DBContactTools.getInstance().getShowHeadDistinct();
    		int[] counts = DBContactTools.getInstance().getSectionIndexByShowHead();

    		if ((sections != null) && (counts != null) && (counts.length > 0) && (sections.length > 0)){
    			for (int i = 0; i < counts.length; ++i) {
    				setAlphabetIndex(counts[i] + totalCursorCount , sections[i]);
    			}
    		}
        }   else {
        	  if (cursor2 != null) {
                  cursor2.close();
              }
        }
        
        // Favorites go first and the rest after, the same order the section offsets above assume.
        if (cursorList.size() > 0) {
            mCursor = new MergeCursor(cursorList.toArray(new Cursor[cursorList.size()]));
            if (emptyMeetingNewsListener != null) {
                emptyMeetingNewsListener.onEmptyMeetingNews(false);
            }
        } else {
            // With no rows mCursor stays null, so getCount returns 0.
            if (emptyMeetingNewsListener != null) {
                emptyMeetingNewsListener.onEmptyMeetingNews(true);
            }
        }

        ContactListAdapter.this.notifyDataSetChanged();

        if (showContactCompleteListener != null) {
            // Called at the end of every rebuild with true when neither cursor had rows.
            showContactCompleteListener.onShowContactComplete(cursorList.size() > 0 ? false : true);
        }
    }

    /**
     * Both maps are written together so they stay inverse. A repeated key overwrites its position
     * in currentIndex but leaves the older entry in mLetters.
     */
    private void setAlphabetIndex(int value, String key) {
        currentIndex.put(key, value);
        mLetters.put(value, key);
    }

    /**
     * "↑" always maps to 0, the very top including header views. Other known keys are shifted by
     * the header count, and an unknown key gives -1.
     */
    public int getAlphabetIndex(String key, ListView listView) {
        int position = -1;
        if (key.equals("↑")) {
            position = 0;
        } else if (currentIndex != null && currentIndex.containsKey(key)) {
            position = currentIndex.get(key) + listView.getHeaderViewsCount();
        }
        return position;
    }

    @Override
    public int getCount() {
        return mCursor != null ? mCursor.getCount() : 0;
    }

    @Override
    public Object getItem(int position) {
        // A fresh Contact is built on every call. If the cursor cannot move to the position, an
        // empty Contact is returned, never null.
        Contact contact = new Contact();
        if (mCursor.moveToPosition(position)) {

            contact.setFriendId(mCursor.getString(mCursor.getColumnIndex(ContactDao.Properties.FriendId.columnName)));
            contact.setRemark(mCursor.getString(mCursor.getColumnIndex(ContactDao.Properties.Remark.columnName)));
            contact.setNickName(mCursor.getString(mCursor.getColumnIndex(ProfileDao.Properties.NickName.columnName)));
            // Favorite, Spell and FirstSpell are read only when the current cursor has those
            // columns, since getColumnIndex returns -1 for a missing one.
            if (mCursor.getColumnIndex(ContactDao.Properties.Favorite.columnName) >= 0) {
                contact.setFavorite(mCursor.getInt(mCursor.getColumnIndex(ContactDao.Properties.Favorite.columnName)));
            }
            contact.setPhotoUrl(mCursor.getString(mCursor.getColumnIndex(ProfileDao.Properties.PhotoUrl.columnName)));
            contact.setMobile(mCursor.getString(mCursor.getColumnIndex(ProfileDao.Properties.Mobile.columnName)));
            if (mCursor.getColumnIndex(ContactDao.Properties.Spell.columnName) >= 0) {
                contact.setSpell(mCursor.getString(mCursor.getColumnIndex(ContactDao.Properties.Spell.columnName)));
            }

            if (mCursor.getColumnIndex(ContactDao.Properties.FirstSpell.columnName) >= 0) {
                contact.setFirstSpell(mCursor.getString(mCursor.getColumnIndex(ContactDao.Properties.FirstSpell.columnName)));
            }

        }
        return contact;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder mViewHolder;
        // A recycled row reuses the views cached in its tag instead of inflating the layout again.
        if (convertView != null && convertView.getTag() != null) {
            mViewHolder = (ViewHolder) convertView.getTag();
        } else {

            convertView = View.inflate(context, R.layout.contact_list_item, null);

            mViewHolder = new ViewHolder();

            mViewHolder.rootView = convertView.findViewById(R.id.ytx_content);
            mViewHolder.mAvatar = (ImageView) convertView.findViewById(R.id.ytx_avatar_iv);
            mViewHolder.name_tv = (TextView) convertView.findViewById(R.id.ytx_name_tv);
            mViewHolder.mLetterView = (TextView) convertView.findViewById(R.id.ytx_catalog);
            mViewHolder.subTitle = (TextView)convertView.findViewById(R.id.ytx_sub_title);

            // 选中图标
            mViewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);

            convertView.setTag(mViewHolder);
        }

        final Contact item = (Contact) this.getItem(position);
        if (item != null) {
            // A header shows only in the full list and only on a row where a section starts.
            if (pageType == 0 && mLetters.indexOfKey(position) >= 0) {
                mViewHolder.mLetterView.setVisibility(View.VISIBLE);
                String _tip = mLetters.get(position);
                // The favorites key is shown as a label instead of the star itself.
                if ("☆".equals(_tip)) {
                    mViewHolder.mLetterView.setText("收藏的联系人");
                }else {
                	mViewHolder.mLetterView.setText(_tip);
                }
                
            } else {
                mViewHolder.mLetterView.setVisibility(View.GONE);
            }

            // The remark wins over the nickname when set; the chosen name is highlighted against
            // the current search text.
            final String name = TextUtil.isEmpty(item.getRemark()) ? item.getNickName() : item.getRemark();
            mViewHolder.name_tv.setText(EnterpriseManager.getInstance().highlightText(context, searchContent, name));
            
            if(selectMode){
            	mViewHolder.subTitle.setVisibility(View.VISIBLE);
            	mViewHolder.subTitle.setText(EnterpriseManager.getInstance().highlightText(context,searchContent, item.getMobile()));
            }
            
            GlideHelper.display(context, item.getPhotoUrl(), "", name, item.getFriendId(), mViewHolder.mAvatar);
            if (selectMode) {
                mViewHolder.checkBox.setVisibility(showCheckBox ? View.VISIBLE : View.GONE);
                // Excluded contacts get the disabled icon and lose any click listener, which a
                // recycled row may still carry from a previous contact.
                if (noContactList.contains(item)) {
                	mViewHolder.checkBox.setBackgroundResource(R.drawable.select_button_non_point);
                	convertView.setOnClickListener(null);
                } else {
                	mViewHolder.checkBox.setBackgroundResource(containContact(item) ? R.drawable.choose_icon_on : R.drawable.choose_icon);
                    final ViewHolder finalMViewHolder = mViewHolder;
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Adding is refused at the cap, but a contact already picked can still
                            // be removed, since containContact is true for it.
                            if(!containContact(item) && selectedContactList.size() >= limitCount){
                            	ConfToasty.info(isSingleLimitCount > 0 ?"单次选择限制最大"+isSingleLimitCount+"人":"超出最大人数限制");
                            	return;
                            }
                            
                            // operateContact returns true when the contact was added and false
                            // when it was removed, and the icon and listener follow that.
                            boolean change = operateContact(item);
                            finalMViewHolder.checkBox.setBackgroundResource(change ? R.drawable.choose_icon_on : R.drawable.choose_icon);
                            if (onSelectContactListener != null) {
                                // 操作成功反馈
                                onSelectContactListener.onSelectContact(item, change, position);
                            }
                        }
                    });
                }
            } else {
            	mViewHolder.checkBox.setVisibility(View.GONE);
            }
        }
        return convertView;
    }


    /**
     * Each call creates new lists, which drops any earlier selection. It must run before
     * select-mode rows are drawn or contacts are toggled.
     */
    public void enterSelectMode(int count, ArrayList<Contact> noContact) {
       
        selectedContactList = new ArrayList<Contact>();
        noContactList = new ArrayList<Contact>();
        this.limitCount = count;
        selectMode = true;
        if(noContact != null){
        	 this.noContactList.addAll(noContact);
        }
    }

    public void setShowCheckBox(boolean showCheckBox) {
        this.showCheckBox = showCheckBox;
    }

    public List<Contact> getSelectedContact() {
        return selectedContactList;
    }

    /**
     * 对指定联系人添加或移除标记
     */
    public void operateContact(int tag) {
        Contact contact = (Contact) this.getItem(tag);
        operateContact(contact);
        this.notifyDataSetChanged();

    }


    /**
     * Returns true when the contact is added and false when it is removed. Because getItem builds
     * a new Contact each time, a row counts as picked only through Contact.equals.
     */
    public boolean operateContact(Contact contact) {
        boolean isFirstTag = false;
        if (selectedContactList.contains(contact)) {
            selectedContactList.remove(contact);
        } else {
            isFirstTag = true;
            selectedContactList.add(contact);
        }
        return isFirstTag;
    }


	private boolean containContact(Contact contact) {
        return selectedContactList.contains(contact);
    }

    /**
     * Closes the cursor and clears the context and both maps.
     */
    public void finish() {
        if (mCursor != null) {
            mCursor.close();
            mCursor = null;
        }
        context = null;
        currentIndex = null;
        mLetters = null;
    }

    /**
     * A non-empty query swaps in a search cursor and closes the current one; an empty query
     * rebuilds the full indexed list via notifyChange, which closes whatever cursor is held.
     */
    public void onSearchQuery(String queryText) {
        searchContent = queryText;
        if (!TextUtil.isEmpty(queryText)) {
            // Search results have their own row positions, so pageType 1 turns off the letter
            // headers, whose positions belong to the full list.
            pageType = 1;
            Cursor searchCursor = DBContactTools.getInstance().searchLocalContact(queryText);
            if (mCursor != null) {
                mCursor.close();
            }
            mCursor = searchCursor;
            ContactListAdapter.this.notifyDataSetChanged();
        } else {
            pageType = 0;
            notifyChange();
        }
    }


    /**
     * Row views looked up once per inflated row and kept as the row's tag.
     */
    static class ViewHolder {
        View rootView;
        ImageView mAvatar;
        public TextView name_tv;
        TextView mLetterView;
        TextView subTitle;
        CheckBox checkBox;
    }


    private OnSelectContactListener onSelectContactListener;

    public void setOnSelectContactListener(OnSelectContactListener onSelectContactListener) {
        this.onSelectContactListener = onSelectContactListener;
    }


    public interface OnSelectContactListener {
        /**
         * 已选择联系人列表回调
         *
         * @param contact  已选择联系人
         * @param operator 对该联系人的操作 false 移除 true 添加
         * @param position 对该联系人操作的列表项序号
         */
        void onSelectContact(Contact contact, boolean operator, int position);
    }

    private OnShowContactCompleteListener showContactCompleteListener;

    public void setShowContactCompleteListener(OnShowContactCompleteListener showContactCompleteListener) {
        this.showContactCompleteListener = showContactCompleteListener;
    }

    /**
     * Told after each notifyChange whether the contact list came out empty.
     */
    public interface OnShowContactCompleteListener {
        void onShowContactComplete(boolean isEmpty);

    }

    OnEmptyMeetingNewsListener emptyMeetingNewsListener;

    public void setEmptyMeetingNewsListener(OnEmptyMeetingNewsListener emptyMeetingNewsListener) {
        this.emptyMeetingNewsListener = emptyMeetingNewsListener;
    }

    /**
     * Gets the same emptiness flag as OnShowContactCompleteListener, but before
     * notifyDataSetChanged runs.
     */
    public interface OnEmptyMeetingNewsListener {
        void onEmptyMeetingNews(boolean isEmpty);
    }
}
