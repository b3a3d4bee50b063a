/*
 * Checks that inserting a client-info record for an account that already has one leaves a single
 * row holding the newer values. The database is opened for account u1 through DaoHelper before
 * DBRXClientInfoTools is used.
 */
package com.yuntongxun.plugin.login.dao;

import static org.junit.Assert.assertEquals;

import com.yuntongxun.plugin.greendao3.helper.DaoHelper;
import com.yuntongxun.plugin.login.LoginTestSupport;
import com.yuntongxun.plugin.login.dao.bean.RXClientInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The account database that DaoHelper opens, with the login module registered in it. */
@RunWith(RobolectricTestRunner.class)
public class ClientInfoStoreTest {

    @Test
    public void savingAnAccountAgainReplacesItsRow() {
        LoginTestSupport.app();
        // The database has to be open before any insert, and the account it is opened for matches
        // the records' account.
        DaoHelper.initDAO(RuntimeEnvironment.getApplication(), "u1");
        RXClientInfo first = new RXClientInfo();
        first.setAccount("u1");
        first.setClientPwd("old");
        DBRXClientInfoTools.getInstance().insert(first, true);
        RXClientInfo second = new RXClientInfo();
        second.setAccount("u1");
        second.setClientPwd("new");
        // This record has the same account key as the first. The assertions expect it to replace
        // that row, not add one: the count stays 1 and the stored password is new.
        DBRXClientInfoTools.getInstance().insert(second, true);

        assertEquals(1, DBRXClientInfoTools.getInstance().getCount());
        assertEquals("new", DBRXClientInfoTools.getInstance().findByKey("u1").getClientPwd());
    }
}
