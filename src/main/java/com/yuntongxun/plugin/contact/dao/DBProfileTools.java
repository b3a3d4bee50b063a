/*
 * Looks up single rows of the local RX_PROFILE table through a lazily built shared instance. The
 * two lookups match on UserId or Mobile, return the first match, and give null for empty input, no
 * match, or any exception.
 */
package com.yuntongxun.plugin.contact.dao;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.contact.dao.bean.ProfileDao;
import com.yuntongxun.plugin.greendao3.helper.DaoHelper;
import com.yuntongxun.plugin.greendao3.helper.DaoMasterHelper;
import com.yuntongxun.plugin.okhttp.pbsbase.Profile;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;

/**
 * <p>
 * 该类用于本地Profile表相关的操作
 * </p>
 */

public class DBProfileTools extends DaoHelper<Profile> {

	/**
	 * 本地Profile表相关操作的TAG
	 */
	private static final String TAG = "DBProfileTools";

	/**
	 * 本地Profile表相关操作的单例
	 */
	private static DBProfileTools mInstance = null;

	/**
	 * 构造函数
	 */
	private DBProfileTools() {
	}

	/**
	 * @return 本地Profile表相关操作的单例
	 */
	public static DBProfileTools getInstance() {
		// Builds the instance on the first call, and again after resetDao has set the field back
		// to null.
		if (mInstance == null) {
			synchronized (DBProfileTools.class) {
				mInstance = new DBProfileTools();
			}
		}
		return mInstance;
	}

	@Override
	protected AbstractDao initDao() {
		// Supplies the Profile DAO from the shared DaoMasterHelper; query() below works against
		// it.
		return DaoMasterHelper.getInstance().getDao(
				Profile.class);
	}

	@Override
	protected void resetDao() {
		mInstance = null;
	}

	/**
	 * 根据账号获取相应的个人信息
	 *
	 * @param accont 账号
	 * @return 相应的个人信息
	 */
	public Profile queryProfileByAccount(String accont) {
		// If several profiles share the account, only the first row in query order is returned.
		try {
			if (TextUtil.isEmpty(accont)) return null;
			List<Profile> profileList = query(ProfileDao.Properties.UserId
					.eq(accont));
			if (profileList == null || !(profileList.size() > 0)) return null;
			return profileList.get(0);
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return null;
	}

	/**
	 * 根据Mobile获取相应的个人信息
	 *
	 * @param mobile 手机号
	 * @return 相应的个人信息
	 */
	public Profile queryProfileByMobile(String mobile) {
		try {
			if (TextUtil.isEmpty(mobile)) {
				return null;
			}
			// The match is on the Mobile column, so two profiles with one number yield only the
			// first row.
			List<Profile> profileList = query(ProfileDao.Properties.Mobile
					.eq(mobile));
			if (profileList == null || !(profileList.size() > 0)) return null;
			return profileList.get(0);
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return null;
	}
}
