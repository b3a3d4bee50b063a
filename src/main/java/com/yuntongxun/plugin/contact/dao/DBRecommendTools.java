/*
 * Reads phone numbers that were matched against local contacts, stored in the RECOMMEND table.
 * Each number is linked to a profile by mobile, and that profile to a contact by UserId and
 * FriendId. getRecommendCursor splits the rows on Type into two groups, and queryRecommendByMobile
 * fetches the entries for one number. One shared instance is built lazily and dropped through
 * resetDao.
 */
package com.yuntongxun.plugin.contact.dao;

import android.database.Cursor;

import com.yuntongxun.plugin.contact.dao.bean.ContactDao;
import com.yuntongxun.plugin.contact.dao.bean.ProfileDao;
import com.yuntongxun.plugin.contact.dao.bean.Recommend;
import com.yuntongxun.plugin.contact.dao.bean.RecommendDao;
import com.yuntongxun.plugin.greendao3.helper.DaoHelper;
import com.yuntongxun.plugin.greendao3.helper.DaoMasterHelper;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;

/**
 * 操作匹配到本地联系人的号码的相关的工具类
 *
 */
public class DBRecommendTools extends DaoHelper<Recommend> {

	/**
	 * 操作匹配到账号的联系人的相关的tag
	 */
	private static final String TAG = "DBRecommendTools";

	/**
	 * 操作匹配到本地账号的联系人的相关的工具类
	 */
	private static DBRecommendTools mInstance;

	private DBRecommendTools() {}    //单例

	/**
	 * 操作匹配到本地账号的联系人的相关的工具类
	 */
	public static DBRecommendTools getInstance() {
		// Builds the instance on the first call, and again after resetDao has set the field back
		// to null.
		if (mInstance == null) {
			synchronized (DBRecommendTools.class) {
				mInstance = new DBRecommendTools();
			}
		}
		return mInstance;
	}

	@Override
	protected AbstractDao initDao() {
		// Supplies the Recommend DAO from the shared DaoMasterHelper.
		return DaoMasterHelper.getInstance().getDao(
				Recommend.class);
	}

	@Override
	protected void resetDao() {
		mInstance = null;
	}

	/**
	 * 查询匹配到本地未添加或者已添加的联系人
	 *
	 * @param isAddCounts 是否查询已添加的匹配联系人
	 * @return Cursor
	 */
	public Cursor getRecommendCursor(boolean isAddCounts) {
		// true selects rows with Type != 0, false those with Type = 0; the result never mixes the
		// two groups.
		String havaAddCounts = isAddCounts ? " WHERE " + "RECOMMEND" + "." + RecommendDao.Properties.Type.columnName + " != 0 " : " WHERE " + "RECOMMEND" + "." + RecommendDao.Properties.Type.columnName + " = 0 ";
		StringBuilder sql = new StringBuilder();
		// The outer joins keep every RECOMMEND row. NickName, PhotoUrl and UserId are null when no
		// profile has that mobile, and Remark is null when the profile's user is not in
		// RX_CONTACT.
		sql.append("SELECT ").append("RECOMMEND").append(".").append(RecommendDao.Properties.Id.columnName)
				.append(", ")
				.append("RECOMMEND").append(".").append(RecommendDao.Properties.Mobile.columnName)
				.append(", ")
				.append("RECOMMEND").append(".").append(RecommendDao.Properties.Name.columnName)
				.append(", ")
				.append("RECOMMEND").append(".").append(RecommendDao.Properties.Type.columnName)
				.append(", ")
				.append("RX_PROFILE").append(".").append(ProfileDao.Properties.NickName.columnName)
				.append(", ")
				.append("RX_PROFILE").append(".").append(ProfileDao.Properties.PhotoUrl.columnName)
				.append(", ")
				.append("RX_PROFILE").append(".").append(ProfileDao.Properties.UserId.columnName)
				.append(", ")
				.append("RX_CONTACT").append(".").append(ContactDao.Properties.Remark.columnName)
				.append(" FROM ")
				.append("RECOMMEND")
				.append(" LEFT OUTER JOIN ").append("RX_PROFILE").append(" ON ").append("RECOMMEND").append(".").append(RecommendDao.Properties.Mobile.columnName)
				.append(" = ")
				.append("RX_PROFILE").append(".").append(ProfileDao.Properties.Mobile.columnName)
				.append(" LEFT OUTER JOIN ").append("RX_CONTACT").append(" ON ").append("RX_PROFILE").append(".").append(ProfileDao.Properties.UserId.columnName)
				.append(" = ").append("RX_CONTACT")
				.append(".").append(ContactDao.Properties.FriendId.columnName)
				.append(havaAddCounts);
        // There is no ORDER BY, so row order is left to SQLite. The caller must close the cursor.
        return getDao().getDatabase().rawQuery(sql.toString(), null);
	}

	/**
	 * 根据手机号，查询匹配到该手机号的联系人
	 *
	 * @param mobile 手机号
	 * @return 匹配到该手机号的联系人
	 */
	public List<Recommend> queryRecommendByMobile(String mobile) {
		// An empty result becomes null rather than an empty list, so callers must check for null
		// before iterating.
		List<Recommend> listProfile = query(RecommendDao.Properties.Mobile
				.eq(mobile));
		if (listProfile == null || listProfile.size() <= 0)
			return null;
        return listProfile;
	}

}
