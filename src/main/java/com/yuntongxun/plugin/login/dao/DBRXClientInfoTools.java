/*
 * Gives one shared access object for stored RXClientInfo records on top of DaoHelper: getInstance
 * builds it lazily, initDao takes the greenDAO Dao for RXClientInfo from DaoMasterHelper, and
 * resetDao clears the shared object so the next getInstance call builds a new one.
 */
package com.yuntongxun.plugin.login.dao;

import com.yuntongxun.plugin.greendao3.helper.DaoHelper;
import com.yuntongxun.plugin.greendao3.helper.DaoMasterHelper;
import com.yuntongxun.plugin.login.dao.bean.RXClientInfo;
import com.yuntongxun.plugin.login.dao.bean.RXClientInfoDao;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;

public class DBRXClientInfoTools extends DaoHelper<RXClientInfo> {

    private static DBRXClientInfoTools instance;

    private DBRXClientInfoTools() {
    }

    public static DBRXClientInfoTools getInstance() {
        if (instance == null) {
            synchronized (DBRXClientInfoTools.class) {
                instance = new DBRXClientInfoTools();
            }
        }
        return instance;
    }

    @Override
    protected AbstractDao initDao() {
        return DaoMasterHelper.getInstance().getDao(RXClientInfo.class);
    }

    @Override
    protected void resetDao() {
        instance = null;
    }

    public RXClientInfo findByKey(String key) {
        List<RXClientInfo> rxClientInfos = query(RXClientInfoDao.Properties.Account.eq(key));
        // Several records with the same account give back the first in the result list, and a null
        // or empty result gives null.
        return rxClientInfos != null && rxClientInfos.size() > 0 ? rxClientInfos.get(0) : null;
    }
}
