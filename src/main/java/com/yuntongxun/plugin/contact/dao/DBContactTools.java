/*
 * Keeps the local contact list: each row of RX_CONTACT is LEFT JOINed to RX_PROFILE by matching
 * FriendId to UserId, so a contact appears even without a profile. getContactCursor,
 * getShowHeadDistinct, getSectionNumByShowHead and getSectionIndexByShowHead all sort on the same
 * showHead key, the upper-cased first character of the contact's Spell with '^' for a null Spell,
 * so a list cursor and its section headers line up. The other methods look up a single contact by
 * account, by search key or by profile mobile. One shared instance is built lazily and dropped
 * again through resetDao.
 */
package com.yuntongxun.plugin.contact.dao;

import android.database.Cursor;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.yuntongxun.plugin.common.common.BackwardSupportUtil;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.contact.dao.bean.Contact;
import com.yuntongxun.plugin.contact.dao.bean.ContactDao;
import com.yuntongxun.plugin.contact.dao.bean.ProfileDao;
import com.yuntongxun.plugin.greendao3.helper.DaoHelper;
import com.yuntongxun.plugin.greendao3.helper.DaoMasterHelper;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;

/**
 * <p>
 * 本地联系人表相关的操作工具类
 * </p>
 */

public class DBContactTools extends DaoHelper<Contact> {

	/**
	 * 数据库操作前的相关tag
	 */
	private static final String TAG = "DBContactTools";

	/**
	 * 通讯录工具类的单例
	 */
	private static DBContactTools mInstance = null;

	/**
	 * 构造方法
	 */
	private DBContactTools() {
	}

	/**
	 * 通讯录工具类的单例
	 */
	public static DBContactTools getInstance() {
		// Builds the instance on the first call, and again after resetDao has set the field back
		// to null.
		if (mInstance == null) {
			synchronized (DBContactTools.class) {
				mInstance = new DBContactTools();
			}
		}
		return mInstance;
	}

	@Override
	protected AbstractDao initDao() {
		// Supplies the Contact DAO from the shared DaoMasterHelper; every query below goes through
		// getDao() and its database.
		return DaoMasterHelper.getInstance().getDao(
				Contact.class);
	}

	@Override
	protected void resetDao() {
		// Clearing the singleton makes the next getInstance call create a new helper, which then
		// asks initDao for a DAO again.
		mInstance = null;
	}

	/**
	 * Returns a cursor over contacts joined with their profiles, sorted by showHead. The caller
	 * must close it and must handle a null return.
	 */
	public Cursor getContactCursor(int favoriteFlag) {
		// Without a DAO there is no database to query, so the caller gets null instead of a
		// cursor.
		if(getDao() == null) return null;
		String favoriteCondition = "";
		// 0 returns every contact, 1 only rows with Favorite = 1, and 2 only rows with Favorite =
		// 0. Any other value keeps the empty condition and so behaves like 0.
		switch (favoriteFlag) {
			case 0:
				favoriteCondition = "";
				break;
			case 1:
				favoriteCondition = " WHERE " + "RX_CONTACT"
						+ "." + ContactDao.Properties.Favorite.columnName + " = 1 ";
				break;
			case 2:
				favoriteCondition = " WHERE " + "RX_CONTACT"
						+ "." + ContactDao.Properties.Favorite.columnName + " = 0 ";
				break;
			default:
				break;
		}
		StringBuilder sql = new StringBuilder();
		// In SQLite, SUBSTR(x, 0, 2) yields only the first character, so Spell "zhang" gives
		// showHead "Z". A null Spell falls through IFNULL to '^' (0x5E), which sorts after
		// 'A'..'Z' (0x41..0x5A), so those rows come last.
		sql.append("SELECT ")
				.append("RX_CONTACT")
				.append(".")
				.append(ContactDao.Properties.FriendId.columnName)
				.append(", ")
				.append("RX_CONTACT")
				.append(".")
				.append(ContactDao.Properties.Remark.columnName)
				.append(", ")
				.append("RX_CONTACT")
				.append(".")
				.append(ContactDao.Properties.Favorite.columnName)
				.append(", ")
				.append("RX_CONTACT")
				.append(".").append(ContactDao.Properties.Spell.columnName)
				.append(", ")
				.append("RX_CONTACT")
				.append(".")
				.append(ContactDao.Properties.FirstSpell.columnName)
				.append(", ")
				.append("RX_PROFILE")
				.append(".")
				.append(ProfileDao.Properties.NickName.columnName)
				.append(", ")
				.append("RX_PROFILE")
				.append(".")
				.append(ProfileDao.Properties.PhotoUrl.columnName)
				.append(", ")
				.append("RX_PROFILE")
				.append(".")
				.append(ProfileDao.Properties.Mobile.columnName)
				.append(", ")
				.append("RX_PROFILE")
				.append(".")
				.append(ProfileDao.Properties.Email.columnName)
				.append(", ")
				.append("RX_PROFILE")
				.append(".")
				.append(ProfileDao.Properties.Gender.columnName)
				.append(", ")
				.append("RX_PROFILE")
				.append(".")
				.append(ProfileDao.Properties.Spell.columnName)
				.append(", ")
				.append("RX_PROFILE")
				.append(".")
				.append(ProfileDao.Properties.FirstSpell.columnName)
				.append(", ")
				.append(" IFNULL(UPPER(SUBSTR(")
				.append("RX_CONTACT")
				.append(".").append(ContactDao.Properties.Spell.columnName)
				.append(" , 0 ,2)), '^') AS ")
				.append("showHead")
				.append("  FROM ")
				.append("RX_CONTACT").append(" LEFT JOIN ")
				.append("RX_PROFILE").append(" ON ")
				.append("RX_CONTACT").append(".")
				.append(ContactDao.Properties.FriendId.columnName)
				.append(" = ").append("RX_PROFILE").append(".")
				.append(ProfileDao.Properties.UserId.columnName)
				.append(favoriteCondition)
				.append(" ORDER BY ").append("showHead").append(" ");
		// No bind arguments are needed because the only variable part is one of the fixed WHERE
		// strings above.
		return getDao().getDatabase().rawQuery(sql.toString(), null);
	}

	@Override
	public long insert(Contact entity) {
		return super.insert(entity);
	}

	/**
	 * Returns one header per distinct showHead among non-favorite contacts (Favorite = 0), in the
	 * same order that getContactCursor(2) yields its rows.
	 */
	public String[] getShowHeadDistinct() {
		String favoriteCondition = " WHERE " + "RX_CONTACT"
				+ "." + ContactDao.Properties.Favorite.columnName + " = 0 ";
		StringBuilder sql = new StringBuilder();
		sql.append("SELECT ")
				.append("IFNULL(UPPER(SUBSTR(").append(ContactDao.Properties.Spell.columnName)
				.append(" , 0 ,2)), '^') AS ")
				.append("showHead")
				.append("  FROM ")
				.append("RX_CONTACT")
				.append(favoriteCondition)
				.append(" group by ").append("showHead")
				.append(" ORDER BY ").append("showHead").append(" ");
		Cursor cursor = getDao().getDatabase().rawQuery(sql.toString(), null);
		// A zero count gives an empty array, so the loop below is skipped and the caller receives
		// length 0 rather than null.
		int cursorSize = cursor.getCount() >= 0 ? cursor.getCount() : 0;
		String[] showHeads = new String[cursorSize];
		String spell;
		if (cursor.getCount() > 0) {
			for (int position = 0; position < cursorSize; position++) {
				cursor.moveToPosition(position);
				// An empty or null head and the '^' placeholder both become "#". For example,
				// heads {"A", "Z", "^"} come back as {"A", "Z", "#"}.
				spell = BackwardSupportUtil.isNullOrEmpty(cursor.getString(0)) ? "#" : cursor
						.getString(0);
				if (spell.equals("^")) {
					spell = "#";
				}
				showHeads[position] = spell;
			}
		}
		// The cursor is opened and closed here, and only the array leaves the method.
		cursor.close();
		return showHeads;
	}

	/**
	 * 获取RX_CONTACT表中各部分的字符所包含的项目数据
	 * 如：int[] nums = {1 ,2 ,3}
	 * A ： 1
	 * B : 2
	 * C : 3
	 *
	 * @return 数组对应的项目个数
	 */
	public int[] getSectionNumByShowHead() {
		// Uses the same Favorite = 0 filter, grouping and ordering as getShowHeadDistinct, so
		// result[i] is the row count of header i. For example, heads {"A", "B", "C"} with counts
		// {3, 2, 4}.
		String favoriteCondition = " WHERE " + "RX_CONTACT"
				+ "." + ContactDao.Properties.Favorite.columnName + " = 0 ";
		StringBuilder sql = new StringBuilder();
		sql.append("SELECT ")
				.append("COUNT(*)")
				.append(" , ")
				.append("IFNULL(UPPER(SUBSTR(").append(ContactDao.Properties.Spell.columnName)
				.append(" , 0 ,2)) ,'^') AS ")
				.append("showHead")
				.append(" FROM ").append("RX_CONTACT")
				.append(favoriteCondition).append(" group by ")
				.append("showHead").append(" ORDER BY ")
				.append("showHead");
		Cursor cursor = getDao().getDatabase().rawQuery(sql.toString(), null);
		int[] result = new int[cursor.getCount() >= 0 ? cursor.getCount() : 0];
		if (cursor.getCount() > 0) {
			for (int position = 0; position < result.length; position++) {
				cursor.moveToPosition(position);
				// Column 0 is COUNT(*), and showHead is column 1.
				result[position] = cursor.getInt(0);
			}
		}
		cursor.close();
		return result;
	}

	/**
	 * 获取各部分的stickyindex
	 * 如 ：
	 * A ：0 ；
	 * B : 3 ；
	 * C : 5 ；
	 */
	public int[] getSectionIndexByShowHead() {
		// Returns null when there are no non-favorite contacts. getSectionNumByShowHead always
		// returns an array, so the null check on sections never fires for its result.
		String[] showHeads = getShowHeadDistinct();
		if (showHeads.length <= 0) return null;
		int[] sections = getSectionNumByShowHead();
		if (sections == null) return null;
		int[] indexes = new int[sections.length];
		int startPosition = 0;
		// Running sum of the section sizes: counts {3, 2, 4} give start positions {0, 3, 5}. The
		// loop depends on both queries returning the same number of groups, since sections[i] is
		// read for each header.
		for (int i = 0, count = 0; i < showHeads.length; i++) {
			indexes[count] = startPosition;
			startPosition += sections[i];
			count++;
		}
		return indexes;
	}

	/**
	 * Returns the first contact whose FriendId equals the account, or null for an empty account or
	 * when there is no match.
	 */
	public Contact queryContactByAccount(String accont) {
		if (TextUtil.isEmpty(accont)) {
			return null;
		}
		List<Contact> contacts = query(ContactDao.Properties.FriendId.eq(accont));
		Contact contact = null;
		if (contacts != null && contacts.size() > 0) {
			contact = contacts.get(0);
		}
		return contact;
	}

	/**
	 * True when at least one RX_CONTACT row has this FriendId. Unlike queryContactByAccount, an
	 * empty account still runs the query.
	 */
	public boolean isAddedAccount(String account) {
		List<Contact> contactList = query(ContactDao.Properties.FriendId.eq(account));

		if (contactList != null && contactList.size() > 0) {
			return true;
		}

		return false;
	}

	/**
	 * Matches the key as a substring against the contact's Remark and spellings and the profile's
	 * NickName, Mobile and spellings. Spell columns are compared with COLLATE NOCASE. The caller
	 * must close the returned cursor.
	 */
	public Cursor searchLocalContact(String key) {
		StringBuilder select = new StringBuilder();
		select.append(" WHERE ")
				.append("(")
				.append("RX_CONTACT.").append(ContactDao.Properties.Remark.columnName)
				.append(" LIKE ?")
				.append(" OR ")
				.append("RX_CONTACT.").append(ContactDao.Properties.Spell.columnName)
				.append(" LIKE ? COLLATE NOCASE")
				.append(" OR ")
				.append("RX_CONTACT.").append(ContactDao.Properties.FirstSpell.columnName)
				.append(" LIKE ? COLLATE NOCASE")
				.append(" OR ")
				.append("RX_PROFILE.").append(ProfileDao.Properties.NickName.columnName)
				.append(" LIKE ?")
				.append(" OR ")
				.append("RX_PROFILE.").append(ProfileDao.Properties.Mobile.columnName)
				.append(" LIKE ?")
				.append(" OR ")
				.append("RX_PROFILE.").append(ProfileDao.Properties.Spell.columnName)
				.append(" LIKE ? COLLATE NOCASE")
				.append(" OR ")
				.append("RX_PROFILE.").append(ProfileDao.Properties.FirstSpell.columnName)
				.append(" LIKE ? COLLATE NOCASE")
				.append(" ) ");
		StringBuilder sql = new StringBuilder();
		sql.append("SELECT ")
				.append("RX_CONTACT").append(".").append(ContactDao.Properties.FriendId.columnName)
				.append(", ")
				.append("RX_CONTACT").append(".").append(ContactDao.Properties.Remark.columnName)
				.append(", ")
				.append("RX_PROFILE").append(".").append(ProfileDao.Properties.NickName.columnName)
				.append(", ")
				.append("RX_PROFILE").append(".").append(ProfileDao.Properties.Mobile.columnName)
				.append(", ")
				.append("RX_PROFILE").append(".").append(ProfileDao.Properties.PhotoUrl.columnName)
				.append(", ")
				.append(" IFNULL(UPPER(SUBSTR(").append("RX_CONTACT").append(".").append(ContactDao.Properties.Spell.columnName)
				.append(" , ").append(0).append(" ,2)), '^') AS ").append("showHead").append("  ")
				.append("FROM ").append("RX_CONTACT")
				.append(" LEFT JOIN ").append("RX_PROFILE").append(" ON ").append("RX_CONTACT").append(".")
				.append(ContactDao.Properties.FriendId.columnName).append(" = ")
				.append("RX_PROFILE").append(".").append(ProfileDao.Properties.UserId.columnName)
				.append(select.toString())
				.append(" ORDER BY ").append("showHead").append(" ");
		// All seven '?' placeholders get the same %key% pattern, so the key can appear anywhere in
		// any of the columns. For example, key "li" matches the Spell "zhangli".
		String likeKey = "%" + key + "%";
		return getDao().getDatabase().rawQuery(
				sql.toString(),
				new String[]{likeKey, likeKey, likeKey, likeKey, likeKey,
						likeKey, likeKey});
	}

	/**
	 * Returns one contact merged with its profile fields. If the profile has no nickname, the
	 * mobile number is used as the nickname. Any exception is printed and yields null.
	 */
	public Contact getContactByAccount(String account) {
		String sql = "SELECT "
				+ "RX_CONTACT" + "." + ContactDao.Properties.FriendId.columnName + ", "
				+ "RX_CONTACT" + "." + ContactDao.Properties.Remark.columnName + ", "
				+ "RX_CONTACT" + "." + ContactDao.Properties.Favorite.columnName + ", "
				+ "RX_PROFILE" + "." + ProfileDao.Properties.NickName.columnName + ", "
				+ "RX_PROFILE" + "." + ProfileDao.Properties.Mobile.columnName + ", "
				+ "RX_PROFILE" + "." + ProfileDao.Properties.PhotoUrl.columnName + " "
				+ "FROM " + "RX_CONTACT" + " "
				+ "LEFT JOIN " + "RX_PROFILE" + " ON " + "RX_CONTACT" + "." + ContactDao.Properties.FriendId.columnName + " = "
				+ "RX_PROFILE" + "." + ProfileDao.Properties.UserId.columnName + " "
				+ "WHERE " + "RX_CONTACT" + "." + ContactDao.Properties.FriendId.columnName
				+ " = ?;";

		Cursor cursor = null;
		try {
			// With no DAO or database the method returns null; the finally block still runs, with
			// the cursor still null.
			if (getDao() == null || getDao().getDatabase() == null) {
				return null;
			}
			cursor = getDao().getDatabase().rawQuery(sql, new String[]{String.valueOf(account)});
			if (cursor == null) {
				return null;
			}
			// Only the first row is read. Columns are looked up by name, which works because the
			// six selected column names are distinct.
			if (cursor.getCount() > 0 && cursor.moveToFirst()) {
				Contact contact = new Contact();

				contact.setFriendId(cursor.getString(cursor.getColumnIndex(ContactDao.Properties.FriendId.columnName)));
				contact.setRemark(cursor.getString(cursor.getColumnIndex(ContactDao.Properties.Remark.columnName)));
				contact.setFavorite(cursor.getInt(cursor.getColumnIndex(ContactDao.Properties.Favorite.columnName)));

				String nickName = cursor.getString(cursor.getColumnIndex(ProfileDao.Properties.NickName.columnName));
				String mobile = cursor.getString(cursor.getColumnIndex(ProfileDao.Properties.Mobile.columnName));

				// 替换null值名称为默认显示号码
				contact.setNickName(TextUtil.isEmpty(nickName) ? mobile : nickName);
				contact.setMobile(mobile);
				contact.setPhotoUrl(cursor.getString(cursor.getColumnIndex(ProfileDao.Properties.PhotoUrl.columnName)));

				return contact;
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * Same mapping as getContactByAccount, but the lookup key is RX_PROFILE's Mobile. The WHERE
	 * clause on a profile column means a contact without a profile row is never found here.
	 */
	public Contact getContactByMtel(String mtel) {
		String sql = "SELECT "
				+ "RX_CONTACT" + "." + ContactDao.Properties.FriendId.columnName + ", "
				+ "RX_CONTACT" + "." + ContactDao.Properties.Remark.columnName + ", "
				+ "RX_CONTACT" + "." + ContactDao.Properties.Favorite.columnName + ", "
				+ "RX_PROFILE" + "." + ProfileDao.Properties.NickName.columnName + ", "
				+ "RX_PROFILE" + "." + ProfileDao.Properties.Mobile.columnName + ", "
				+ "RX_PROFILE" + "." + ProfileDao.Properties.PhotoUrl.columnName + " "
				+ "FROM " + "RX_CONTACT" + " "
				+ "LEFT JOIN " + "RX_PROFILE" + " ON " + "RX_CONTACT" + "." + ContactDao.Properties.FriendId.columnName + " = "
				+ "RX_PROFILE" + "." + ProfileDao.Properties.UserId.columnName + " "
				+ "WHERE " + "RX_PROFILE" + "." + ProfileDao.Properties.Mobile.columnName
				+ " = ?;";

		Cursor cursor = null;
		try {
			if (getDao() == null || getDao().getDatabase() == null) {
				return null;
			}
			// The number is passed as a bind argument, so its characters are compared literally
			// rather than spliced into the SQL.
			cursor = getDao().getDatabase().rawQuery(sql, new String[]{String.valueOf(mtel)});
			if (cursor == null) {
				return null;
			}
			if (cursor.getCount() > 0 && cursor.moveToFirst()) {
				Contact contact = new Contact();

				contact.setFriendId(cursor.getString(cursor.getColumnIndex(ContactDao.Properties.FriendId.columnName)));
				contact.setRemark(cursor.getString(cursor.getColumnIndex(ContactDao.Properties.Remark.columnName)));
				contact.setFavorite(cursor.getInt(cursor.getColumnIndex(ContactDao.Properties.Favorite.columnName)));

				String nickName = cursor.getString(cursor.getColumnIndex(ProfileDao.Properties.NickName.columnName));
				String mobile = cursor.getString(cursor.getColumnIndex(ProfileDao.Properties.Mobile.columnName));

				// 替换null值名称为默认显示号码
				contact.setNickName(TextUtil.isEmpty(nickName) ? mobile : nickName);
				contact.setMobile(mobile);
				contact.setPhotoUrl(cursor.getString(cursor.getColumnIndex(ProfileDao.Properties.PhotoUrl.columnName)));

				return contact;
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
}
