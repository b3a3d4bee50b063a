/*
 * Reads and writes per-account chat settings, stored as RXUserSetting rows keyed by username. For
 * a non-empty id, getSetting returns either the stored row or a new unsaved object, and
 * getOrCreateSetting stores that object after filling its chatBackground with the id. The update
 * methods and isShowMemberName treat an empty chatBackground as a setting that was never stored,
 * so they change only rows where it is filled in.
 */
package com.yuntongxun.plugin.im.dao.dbtools;

import android.text.TextUtils;

import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.greendao3.helper.DaoHelper;
import com.yuntongxun.plugin.greendao3.helper.DaoMasterHelper;
import com.yuntongxun.plugin.im.dao.bean.RXUserSetting;
import com.yuntongxun.plugin.im.dao.bean.RXUserSettingDao;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.WhereCondition;

public class DBRXUserSettingTools extends DaoHelper<RXUserSetting> {

    private static DBRXUserSettingTools instance;

    private DBRXUserSettingTools() {
    }

    public static DBRXUserSettingTools getInstance() {
        if (instance == null) {
            synchronized (DBRXUserSettingTools.class) {
                instance = new DBRXUserSettingTools();
            }
        }
        return instance;
    }

    @Override
    protected AbstractDao initDao() {
        return DaoMasterHelper.getInstance().getDao(RXUserSetting.class);
    }

    @Override
    protected void resetDao() {
        instance = null;
    }

    public RXUserSetting getSetting(String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        // An unmatched id yields this fresh object; the methods below read its empty
        // chatBackground as "not stored".
        RXUserSetting setting = new RXUserSetting();
        WhereCondition condition = RXUserSettingDao.Properties.username.eq(id);
        List<RXUserSetting> list = getInstance().query(condition);
        if (list != null && list.size() > 0) {
            setting = list.get(0);
        }
        return setting;
    }

    public RXUserSetting getOrCreateSetting(String id) {
        RXUserSetting setting = getInstance().getSetting(id);
        if (setting == null) {
            return null;
        }
        if (TextUtil.isEmpty(setting.getChatBackground())) {
            setting.setChatBackground(id);
            // Setting chatBackground to the id before insert is what marks the row as stored for
            // the methods below.
            getInstance().insert(setting);
        }

        return setting;
    }

    /** Clears the chat's "someone @-mentioned you" flag. */
    public void clearNewMessageFlag(String id) {
        disableSetting(id);
    }

    public void disableSetting(String id) {
        RXUserSetting setting = getInstance().getSetting(id);
        if (setting != null && !TextUtil.isEmpty(setting.getChatBackground())) {
            // Turns autoDownload off; when no stored row exists, nothing is written.
            setting.setAutoDownload(false);
            update(setting);
        }
    }

    public void setEnabled(String account, boolean enabled) {

        RXUserSetting setting = getInstance().getSetting(account);
        if (setting != null && !TextUtil.isEmpty(setting.getChatBackground())) {
            // enabled stores sortOrder 0 and disabled stores 1; isShowMemberName reads 0 as "show
            // names".
            setting.setSortOrder(enabled ? 0 : 1);
            update(setting);
        }

    }

    public boolean isShowMemberName(String account) {

        RXUserSetting setting = getInstance().getSetting(account);
        // Names are shown by default: the result is true with no stored row and false only after
        // setEnabled(account, false) on a stored row.
        return setting == null || TextUtil.isEmpty(setting.getChatBackground()) || setting.getSortOrder() == 0;
    }
}
