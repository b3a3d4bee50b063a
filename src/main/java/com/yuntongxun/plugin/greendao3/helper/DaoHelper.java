/*
 * Keeps one entity's greenDAO DAO per subclass and offers the common queries and writes on it, all
 * against the database that the static initDAO opened last. initDAO registers the shared module
 * DAOs, lets DaoMasterHelper release the helpers bound to the previous database, closes the old
 * open helper and opens the account's file. Subclasses build their DAO in initDao during
 * construction and are then handed to DaoMasterHelper. initDAO should run before any helper is
 * built, so that initDao finds a DaoMaster.
 */
package com.yuntongxun.plugin.greendao3.helper;

import android.content.Context;

import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.greendao3.bean.DaoMaster;
import com.yuntongxun.plugin.login.dao.helper.UserDao;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * Base of the DB*Tools singletons: one entity's DAO from the account's database, with the common
 * queries and writes. initDAO opens the account's database with every registered module.
 */
public abstract class DaoHelper<T> {

    /**
     * Module DAOs held for the life of the process; initDAO registers them with DaoMaster again on
     * every call.
     */
    private static final UserDao USER_DAO = new UserDao();
    private static final RXContactDao CONTACT_DAO = new RXContactDao();
    private static final com.yuntongxun.plugin.contact.dao.helper.ContactDao FRIEND_DAO = new com.yuntongxun.plugin.contact.dao.helper.ContactDao();
    /**
     * The one open helper shared by every account switch; it stays non-null after the first
     * initDAO so that the next call can close it.
     */
    private static DaoMaster.DevOpenHelper openHelper;

    protected AbstractDao<T, Object> dao;

    @SuppressWarnings("unchecked")
    public DaoHelper() {
        // initDao is a subclass method called from the base constructor, so it runs before the
        // subclass's own field initializers.
        dao = initDao();
        DaoMasterHelper.getInstance().addDaoHelper(this);
    }

    protected abstract AbstractDao initDao();

    protected abstract void resetDao();

    public static void initDAO(Context context) {
        // Uses the account that AppMgr currently holds; initDAO(Context, String) below does the
        // work.
        initDAO(context, AppMgr.getAccount());
    }

    /** Opens (or creates) the database of this account and drops the helpers bound to the last one. */
    public static synchronized void initDAO(Context context, String account) {
        DaoMaster.registerDao(USER_DAO);
        DaoMaster.registerDao(CONTACT_DAO);
        DaoMaster.registerDao(FRIEND_DAO);
        // Releases the helpers tied to the old DaoMaster before its open helper is closed, so none
        // of them keeps working on a closed database.
        DaoMasterHelper.getInstance().release();
        if (openHelper != null) {
            openHelper.close();
        }
        // The file name comes from the account, so each account gets its own database; for
        // example, account "1001" opens rx_1001.db.
        openHelper = new DaoMaster.DevOpenHelper(context.getApplicationContext(), "rx_" + account + ".db");
        DaoMasterHelper.getInstance().setDaoMaster(new DaoMaster(openHelper.getWritableDb()));
    }

    public AbstractDao<T, Object> getDao() {
        return dao;
    }

    public List<T> query(WhereCondition... conditions) {
        QueryBuilder<T> builder = dao.queryBuilder();
        // With no conditions the builder has no where clause and list returns every row.
        if (conditions.length > 0) {
            // greenDAO's where takes a first condition plus varargs, so the array is split: for
            // conditions c0, c1 and c2 this becomes where(c0, [c1, c2]), and all three are ANDed.
            builder.where(conditions[0], java.util.Arrays.copyOfRange(conditions, 1, conditions.length));
        }
        return builder.list();
    }

    public List<T> queryOr(WhereCondition c1, WhereCondition c2) {
        // Returns the rows that match either condition.
        return dao.queryBuilder().whereOr(c1, c2).list();
    }

    public long insert(T entity) {
        return insert(entity, false);
    }

    /**
     * With replace, a row with the same key is overwritten; without it, insert fails on a key that
     * already exists.
     */
    public long insert(T entity, boolean replace) {
        return replace ? dao.insertOrReplace(entity) : dao.insert(entity);
    }

    public void insert(List<T> entities, boolean replace) {
        if (replace) {
            // The InTx variants write the whole list in one transaction.
            dao.insertOrReplaceInTx(entities);
        } else {
            dao.insertInTx(entities);
        }
    }

    public void update(T entity) {
        dao.update(entity);
    }

    public void delete(T entity) {
        dao.delete(entity);
    }

    public void delete(List<T> entities) {
        dao.deleteInTx(entities);
    }

    public void deleteAll() {
        dao.deleteAll();
    }

    public long getCount() {
        return dao.count();
    }
}
