/*
 * Plain department record whose fields are all boxed, so null stands for a NULL column.
 * loadFromCursor fills it from a row whose first five columns follow the RXDEPARTMENT table order.
 */
package com.yuntongxun.plugin.greendao3.helper;

import android.database.Cursor;

/***
 * 部门表
 */
public class RXDepartment {

    /**
     * Primary key, stored in the _id column; it may be null before insert, and the DAO writes the
     * assigned row id back afterwards.
     */
    private Long departId;
    private String departName;
    private Integer parentDepartId;
    private Integer memberCount;
    private Integer status;

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }


    /**
     * Argument order matches the column order that RXDepartmentDao.readEntity passes in.
     */
    public RXDepartment(Long departId, String departName, Integer parentDepartId, Integer memberCount, Integer status) {
        this.departId = departId;
        this.departName = departName;
        this.parentDepartId = parentDepartId;
        this.memberCount = memberCount;
        this.status = status;
    }

    public RXDepartment() {
    }

    public Integer getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(Integer memberCount) {
        this.memberCount = memberCount;
    }

    public Integer getParentDepartId() {
        return parentDepartId;
    }

    public void setParentDepartId(Integer parentDepartId) {
        this.parentDepartId = parentDepartId;
    }

    public String getDepartName() {
        return departName;
    }

    public void setDepartName(String departName) {
        this.departName = departName;
    }

    public Long getDepartId() {
        return departId;
    }

    public void setDepartId(Long departId) {
        this.departId = departId;
    }

    /**
     * Reads fixed columns 0 to 4 with no offset, so the cursor must start with _id, DEPART_NAME,
     * PARENT_DEPART_ID, MEMBER_COUNT and STATUS in that order; a NULL column sets the field to
     * null rather than 0.
     */
    public void loadFromCursor(Cursor cursor){
        setDepartId(cursor.isNull(0) ? null :cursor.getLong(0));
        setDepartName(cursor.isNull(1) ? null :cursor.getString(1));
        setParentDepartId(cursor.isNull(2) ? null :cursor.getInt(2));
        setMemberCount(cursor.isNull(3) ? null :cursor.getInt(3));
        setStatus(cursor.isNull(4) ? null :cursor.getInt(4));
    }

}
