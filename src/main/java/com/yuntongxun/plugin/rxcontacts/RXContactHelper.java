/*
 * Looks employees up in the directory through DBRXEmployeeTools and keeps each hit in a map for
 * its key kind. All methods lock the instance, so lookups and clearing don't interleave.
 */
package com.yuntongxun.plugin.rxcontacts;

import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.greendao3.helper.RXEmployee;
import com.yuntongxun.plugin.greendao3.helper.RXEmployeeDao;
import com.yuntongxun.plugin.rxcontacts.dao.DBRXEmployeeTools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Employees of the enterprise directory by account or by mobile, cached after the first lookup;
 * the directory sync clears the cache when it replaces rows.
 */
public class RXContactHelper {

    private static RXContactHelper instance;

    /**
     * Separate maps keep account keys and mobile keys from mixing; one employee can be cached
     * under both.
     */
    private final Map<String, RXEmployee> byAccount = new HashMap<>();
    private final Map<String, RXEmployee> byMobile = new HashMap<>();

    public static synchronized RXContactHelper getInstance() {
        if (instance == null) {
            instance = new RXContactHelper();
        }
        return instance;
    }

    public RXEmployee getEmployee(String account) {
        return getEmployee(account, true);
    }

    /**
     * @param isAccount true looks the key up as an account, false as a mobile number
     */
    public synchronized RXEmployee getEmployee(String key, boolean isAccount) {
        if (TextUtil.isEmpty(key)) {
            return null;
        }
        Map<String, RXEmployee> cache = isAccount ? byAccount : byMobile;
        RXEmployee employee = cache.get(key);
        if (employee == null) {
            DBRXEmployeeTools tools = DBRXEmployeeTools.getInstance();
            // With no dao, null is returned and nothing is cached, so the lookup is tried again on
            // a later call.
            if (tools.getDao() == null) {
                return null;
            }
            List<RXEmployee> result = tools.query(isAccount ? RXEmployeeDao.Properties.Account.eq(key)
                    : RXEmployeeDao.Properties.Mobile.eq(key));
            // Only hits are cached, so a key with no row queries the database on every call; with
            // several matches the first is kept.
            if (result != null && result.size() > 0) {
                employee = result.get(0);
                cache.put(key, employee);
            }
        }
        return employee;
    }

    public synchronized void clearCache() {
        byAccount.clear();
        byMobile.clear();
    }
}
