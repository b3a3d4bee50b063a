/*
 * Holds one merged-cursor row as either a department or an employee. fillFromCursor sets the type
 * and exactly one of the two objects, leaving the other null, and the getters and isDepartment
 * read them back.
 */
package com.yuntongxun.plugin.rxcontacts.enterprise.stub;

import android.database.Cursor;

import com.yuntongxun.plugin.greendao3.helper.RXDepartment;
import com.yuntongxun.plugin.greendao3.helper.RXEmployee;

/**
 * One row of the organisation tree: a department (type 0) or an employee (type 1), read from the
 * merged cursor of child departments and employees.
 */
public class RXOrganization {

    public static final int TYPE_DEPARTMENT = 0;
    public static final int TYPE_EMPLOYEE = 1;

    /**
     * Until fillFromCursor runs, a row counts as a department but has no department object.
     */
    private int type = TYPE_DEPARTMENT;
    private RXDepartment department;
    private RXEmployee employee;

    /**
     * The caller says which kind the current cursor row is. Refilling the same instance replaces
     * both fields, so no object from an earlier row survives.
     */
    public void fillFromCursor(Cursor cursor, boolean isEmployee) {
        if (isEmployee) {
            type = TYPE_EMPLOYEE;
            employee = new RXEmployee();
            employee.setCursor(cursor);
            department = null;
        } else {
            type = TYPE_DEPARTMENT;
            department = new RXDepartment();
            department.loadFromCursor(cursor);
            employee = null;
        }
    }

    public int getType() {
        return type;
    }

    public boolean isDepartment() {
        return type == TYPE_DEPARTMENT;
    }

    public RXDepartment getDepartment() {
        return department;
    }

    public RXEmployee getEmployee() {
        return employee;
    }
}
