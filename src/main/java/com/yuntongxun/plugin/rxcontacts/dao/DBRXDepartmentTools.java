/*
 * Wraps the greenDAO RXDepartment table in a lazily created singleton that obtains its DAO from
 * DaoMasterHelper. Queries return either Cursors, which the caller must close, or entity lists.
 * Top-level departments are those whose parent id is -1. countEmployeesInTree walks the
 * parent-child links recursively and asks DBRXEmployeeTools for each department's head count.
 * resetDao drops the singleton so that the next getInstance call builds a new helper.
 */
package com.yuntongxun.plugin.rxcontacts.dao;

import android.database.Cursor;

import com.yuntongxun.plugin.greendao3.helper.DaoHelper;
import com.yuntongxun.plugin.greendao3.helper.DaoMasterHelper;
import com.yuntongxun.plugin.greendao3.helper.RXDepartment;
import com.yuntongxun.plugin.greendao3.helper.RXDepartmentDao;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * 企业部门表操作
 */
public class DBRXDepartmentTools extends DaoHelper<RXDepartment> {

    private static DBRXDepartmentTools sInstance;

    private DBRXDepartmentTools() {
    }

    public static DBRXDepartmentTools getInstance() {
        if (sInstance == null) {
            synchronized (DBRXDepartmentTools.class) {
                sInstance = new DBRXDepartmentTools();
            }
        }
        return sInstance;
    }

    @Override
    protected AbstractDao initDao() {
        return DaoMasterHelper.getInstance().getDao(RXDepartment.class);
    }

    @Override
    protected void resetDao() {
        // After this, getInstance creates a new instance instead of returning the old one.
        sInstance = null;
    }

    /**
     * 上一级部门id为-1，查询所有一级部门。
     */
    public Cursor queryTopDepartments() {
        // When there is no DAO this returns null instead of a cursor, so callers must check for
        // null before reading.
        if (getDao() == null) {
            return null;
        }
        return getDao().queryBuilder().where(RXDepartmentDao.Properties.ParentId.eq(-1))
                .buildCursor().query();
    }

    /***
     * 根据上一级部门Id查询下面所有子部门，排除部门Id为100122的记录
     *
     * @param parentId 上级部门Id
     * @return Cursor，dao 为空时返回 null
     */
    public Cursor queryChildDepartments(int parentId) {
        // Rows whose department id equals this one fixed value are always left out of the
        // children, and the value is compared as a string.
        WhereCondition condition1 = RXDepartmentDao.Properties.DepartId.notEq("100122");
        if (getDao() == null) {
            return null;
        }
        return getDao().queryBuilder().where(RXDepartmentDao.Properties.ParentId.eq(parentId),condition1)
                .buildCursor().query();
    }

    /**
     * Runs raw SQL and returns 0 when no row matches the department id. The stored long is
     * narrowed to an int.
     */
    public int getParentId(int departId) {
        String sql = "SELECT " + RXDepartmentDao.Properties.ParentId.columnName + " from RXDEPARTMENT WHERE " + RXDepartmentDao.Properties.DepartId.columnName + " = " + departId + " limit 1";
        Cursor cursor = getDao().getDatabase().rawQuery(sql, null);
        long id = 0;
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            id = cursor.getLong(cursor.getColumnIndex(RXDepartmentDao.Properties.ParentId.columnName));
        }
        if (cursor != null) {
            cursor.close();
        }
        return (int) id;
    }

    /**
     * Matches the parent id as a string and goes through the shared singleton rather than this
     * instance.
     */
    public List<RXDepartment> queryByParentId(String parentId) {
        WhereCondition condition = RXDepartmentDao.Properties.ParentId.eq(parentId);
        return DBRXDepartmentTools.getInstance().query(condition);
    }

    /**
     * Deletes the matching rows in SQL without loading them first. Without detaching, entities
     * that are already loaded stay in greenDAO's identity scope.
     */
    public void deleteDepartments(int state) {
        if (getDao() == null) {
            return;
        }
        WhereCondition condition = RXDepartmentDao.Properties.State.eq(state);
        getDao().queryBuilder().where(condition).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * 获取部门下的员工总数，包括子部门
     * @param departId 部门id
     * @return 员工总数
     */
    public long countEmployeesInTree(String departId){
        // For example, if department A has 3 employees and its children B and C have 2 and 1, and
        // C's child D has 4, the result is 3 + 2 + 1 + 4 = 10. The recursion assumes the parent
        // ids form a tree.
        long countEmployeesInDepart = DBRXEmployeeTools.getInstance().countByDepartmentId(departId);
        List<RXDepartment> queryByParentId = queryByParentId(departId);
        if(queryByParentId!=null&&queryByParentId.size()>0){
            for(RXDepartment subDepartment:queryByParentId){
                countEmployeesInDepart += countEmployeesInTree(String.valueOf(subDepartment.getDepartId()));
            }
        }
        return countEmployeesInDepart;
    }
}
