/*
 * Gives access to the RXGroupNotice table through one shared, lazily created helper; resetDao
 * clears that instance so the next getInstance call builds a new helper.
 */
package com.yuntongxun.plugin.im.dao.dbtools;

import com.yuntongxun.plugin.greendao3.helper.DaoHelper;
import com.yuntongxun.plugin.greendao3.helper.DaoMasterHelper;
import com.yuntongxun.plugin.im.dao.bean.RXGroupNotice;

import org.greenrobot.greendao.AbstractDao;

public class DBRXGroupNoticeTools extends DaoHelper<RXGroupNotice> {

    private static DBRXGroupNoticeTools instance;

    private DBRXGroupNoticeTools() {
    }

    public static DBRXGroupNoticeTools getInstance() {
        if (instance == null) {
            synchronized (DBRXGroupNoticeTools.class) {
                instance = new DBRXGroupNoticeTools();
            }
        }
        return instance;
    }

    @Override
    protected AbstractDao initDao() {
        // The DAO is looked up in DaoMasterHelper by entity class.
        return DaoMasterHelper.getInstance().getDao(RXGroupNotice.class);
    }

    @Override
    protected void resetDao() {
        instance = null;
    }
}
