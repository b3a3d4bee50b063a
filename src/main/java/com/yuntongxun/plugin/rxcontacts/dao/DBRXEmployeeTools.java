/*
 * Wraps the greenDAO RXEmployee table in a lazily created singleton, working alongside
 * DBRXDepartmentTools. It counts employees per department, returns department cursors, and finds
 * an employee by account or phone. Single-employee lookup by id is passed on to RXContactHelper.
 * syncEmployees optionally wipes the table and RXContactHelper's cache, inserts the new
 * departments and employees, and then purges state-0 rows from both tables. searchEmployeeCursor
 * runs a parameterized LIKE search joined to departments, and searchEmployees turns that cursor
 * into entities.
 */
package com.yuntongxun.plugin.rxcontacts.dao;

import android.database.Cursor;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.greendao3.helper.DaoHelper;
import com.yuntongxun.plugin.greendao3.helper.DaoMasterHelper;
import com.yuntongxun.plugin.greendao3.helper.RXDepartment;
import com.yuntongxun.plugin.greendao3.helper.RXDepartmentDao;
import com.yuntongxun.plugin.greendao3.helper.RXEmployee;
import com.yuntongxun.plugin.greendao3.helper.RXEmployeeDao;
import com.yuntongxun.plugin.rxcontacts.RXContactHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * 企业员工表操作
 */
public class DBRXEmployeeTools extends DaoHelper<RXEmployee> {

    private static DBRXEmployeeTools sInstance;

    private DBRXEmployeeTools() {
    }

    public static DBRXEmployeeTools getInstance() {
        if (sInstance == null) {
            synchronized (DBRXEmployeeTools.class) {
                sInstance = new DBRXEmployeeTools();
            }
        }
        return sInstance;
    }

    @Override
    protected AbstractDao initDao() {
        return DaoMasterHelper.getInstance().getDao(RXEmployee.class);
    }

    @Override
    protected void resetDao() {
        sInstance = null;
    }

    /**
     * 统计部门下的员工总数
     * @param DepartmentId 部门id
     * @return 员工总数
     */
    public long countByDepartmentId(String DepartmentId){
        // Any exception, including one from a null dao field, is printed and the method returns 0.
        long count = 0;
        try {
            QueryBuilder<RXEmployee> queryBuilder = dao.queryBuilder();
            WhereCondition where = RXEmployeeDao.Properties.DepartId.eq(DepartmentId);
            queryBuilder.where(where).list();
            // count() runs a COUNT on the same builder, so it uses the department condition added
            // above.
            count = queryBuilder.count();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return count;
    }
    /***
     * 根据部门Id查询该部门下员工信息
     * @param DepartmentId 部门id
     * @return cursor
     */
    public Cursor queryCursorByDepartmentId(int DepartmentId) {
        if (getDao() == null) {
            return null;
        }
        // The department id is matched as an int here, while countByDepartmentId uses a string.
        WhereCondition condition = RXEmployeeDao.Properties.DepartId.eq(DepartmentId);
        return getDao().queryBuilder().where(condition).buildCursor().query();
    }

    /**
     * 根据Id查询企业员工
     */
    public RXEmployee getEmployee(String sbId) {
        // Both getEmployee and loadEmployee read through RXContactHelper, not directly from this
        // table.
        return loadEmployee(sbId);
    }

    /**
     * 加载员工信息
     */
    public RXEmployee loadEmployee(String sbId) {
        return RXContactHelper.getInstance().getEmployee(sbId);
    }

    /**
     * 根据 手机号或者员工Id查询
     *
     * @param acctOrPhone 帐号或者手机号
     * @return RXEmployee
     */
    private RXEmployee findEmployeeByIdOrPhone(String acctOrPhone) {
        // A null argument returns null. When several rows match the account or mobile, the first
        // row returned wins, and an exception is printed and also gives null.
        if (acctOrPhone != null) {
            try {
                WhereCondition condition1 = RXEmployeeDao.Properties.Account.eq(acctOrPhone);
                WhereCondition condition2 = RXEmployeeDao.Properties.Mobile.eq(acctOrPhone);
                List<RXEmployee> result = DBRXEmployeeTools.getInstance().queryOr(condition1, condition2);
                if (result != null && result.size() > 0) {
                    return result.get(0);
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return null;
    }

    /**
     * 查询员工信息
     *
     * @param acctOrPhone 帐号或者手机号
     * @return RXEmployee
     */
    public RXEmployee findEmployee(String acctOrPhone) {
        return findEmployeeByIdOrPhone(acctOrPhone);
    }

    /***
     * 更新企业部门人员信息表
     *
     * @param deleteOption 是否要删除之前的数据
     * @param departments 企业部门集合对象
     * @param employees 企业部门员工集合对象
     */
    public void syncEmployees(boolean deleteOption, List<RXDepartment> departments,
                              List<RXEmployee> employees) {
        // The order is: wipe the table, clear the cache, insert departments, insert employees,
        // then purge state-0 rows. Clearing the cache after the wipe stops RXContactHelper from
        // handing back employees that were deleted.
        if (deleteOption) {
            deleteAll();
        }
        if(deleteOption) {
            RXContactHelper.getInstance().clearCache();// 清空缓存
        }
        if (departments != null && departments.size() > 0) {
            DBRXDepartmentTools.getInstance().insert(departments, true);
        }
        if (employees != null && employees.size() > 0) {
            DBRXEmployeeTools.getInstance().insert(employees, true);
        }
        // 删除状态为 0 的部门和员工记录
        DBRXDepartmentTools.getInstance().deleteDepartments(0);
        // This purge runs even when deleteOption is false, so incoming records with state 0 are
        // removed right after they are inserted.
        DBRXEmployeeTools.getInstance().deleteByState(0);
    }

    /**
     * The matching rows are loaded first, only so that the RXContactHelper cache is cleared when
     * there is something to delete.
     */
    public void deleteByState(int state) {
        if (getDao() == null) {
            return;
        }
        WhereCondition condition = RXEmployeeDao.Properties.State.eq(state);
        QueryBuilder<RXEmployee> queryBuilder = getDao().queryBuilder();
        queryBuilder.where(condition);
        if (queryBuilder != null && queryBuilder.list().size() > 0) {
            RXContactHelper.getInstance().clearCache();// 清空缓存
            queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
        }
    }

    /**
     * 搜索员工记录
     *
     * @param content 搜索关键字
     * @param isNoSelf 是否排除当前登录帐号
     * @return cursor
     */
    public Cursor searchEmployeeCursor(String content, boolean isLike, boolean isNoSelf) {
        // Returns null when there is no DAO or when the query throws. Otherwise the caller owns
        // the cursor and must close it.
        if (dao == null) {
            return null;
        }

        Cursor cursor = null;
        String selection = " WHERE (RXEMPLOYEE." + RXEmployeeDao.Properties.Name.columnName + " LIKE ? "
                + " OR RXEMPLOYEE." + RXEmployeeDao.Properties.Mobile.columnName + " LIKE ? "
                + " OR RXEMPLOYEE." + RXEmployeeDao.Properties.Pinyin.columnName + " LIKE ? "
                + " OR RXEMPLOYEE." + RXEmployeeDao.Properties.ShortPinyin.columnName + " LIKE ? "
                + " ) ";
        String ecName = null;
        // The extra placeholder leaves out the logged-in account, whose value comes from
        // AppMgr.getAccount and is bound as the fifth argument.
        if (isNoSelf) {
            ecName = String.valueOf(AppMgr.getAccount());
            selection += " AND RXEMPLOYEE." + RXEmployeeDao.Properties.Account.columnName + " != ? ";
        }
        try {
            // The LEFT OUTER JOIN keeps employees that have no matching department row, and the
            // results are sorted by the employee pinyin column in ascending order.
            String custom_sql = "SELECT * FROM RXEMPLOYEE LEFT OUTER JOIN RXDEPARTMENT ON "
                    + "RXEMPLOYEE." + RXEmployeeDao.Properties.DepartId.columnName + " = "
                    + "RXDEPARTMENT." + RXDepartmentDao.Properties.DepartId.columnName + selection
                    + " ORDER BY RXEMPLOYEE." + RXEmployeeDao.Properties.Pinyin.columnName + " ASC;";
            // For example, "li" becomes "%li%" and is bound to all four LIKE placeholders. The
            // search text therefore goes in as bound arguments and never as part of the SQL text.
            String keyword = "%" + content + "%";
            String[] args = isNoSelf ? new String[]{keyword, keyword, keyword, keyword, ecName}
                    : new String[]{keyword, keyword, keyword, keyword};
            cursor = dao.getSession().getDatabase().rawQuery(custom_sql, args);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return cursor;
    }

    /**
     * The employees that searchEmployeeCursor finds, read out of its cursor.
     */
    public List<RXEmployee> searchEmployees(String content, boolean isLike, boolean isNoSelf) {
        // Always returns a list, which is empty when the cursor is null. Each row is read through
        // RXEmployee.setCursor, and the cursor is closed once it has been read.
        List<RXEmployee> employees = new ArrayList<>();
        Cursor cursor = searchEmployeeCursor(content, isLike, isNoSelf);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                RXEmployee employee = new RXEmployee();
                employee.setCursor(cursor);
                employees.add(employee);
            }
            cursor.close();
        }
        return employees;
    }
}
