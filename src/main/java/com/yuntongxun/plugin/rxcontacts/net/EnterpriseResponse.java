/*
 * Reply of both directory calls: the base response's status fields plus the department and
 * employee lists, either of which stays null when the reply leaves it out.
 */
package com.yuntongxun.plugin.rxcontacts.net;

import com.yuntongxun.plugin.greendao3.helper.RXDepartment;
import com.yuntongxun.plugin.greendao3.helper.RXEmployee;
import com.yuntongxun.plugin.okhttp.pbsbase.YHBaseResponse;

import java.util.List;

/** The departments and employees of a directory download, as the directory tables store them. */
public class EnterpriseResponse extends YHBaseResponse {

    private List<RXDepartment> Departments;
    private List<RXEmployee> Employees;

    public List<RXDepartment> getDepartments() {
        return Departments;
    }

    public List<RXEmployee> getEmployees() {
        return Employees;
    }
}
