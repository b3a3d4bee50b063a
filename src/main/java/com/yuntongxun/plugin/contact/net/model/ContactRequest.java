/*
 * Request body shared by the list, add, delete and update contact calls. The list call uses
 * AfterTime and the paging fields, and the other three carry a single Contact.
 */
package com.yuntongxun.plugin.contact.net.model;

import com.yuntongxun.plugin.contact.dao.bean.Contact;

public class ContactRequest {

    private String AfterTime;

    /**
     * Paging defaults to the first page (0) with 500 items per page. ContactRequestUtil never
     * changes either value.
     */
    private int PageNo = 0;

    private int PageSize = 500;

    private Contact Contact;


    public ContactRequest() {}

    public ContactRequest(Contact contact) {
        this.Contact = contact;
    }

    public Contact getContact() {
        return Contact;
    }

    public void setContact(Contact contact) {
        Contact = contact;
    }

    public String getAfterTime() {
        return AfterTime;
    }

    public void setAfterTime(String afterTime) {
        AfterTime = afterTime;
    }

    public int getPageNo() {
        return PageNo;
    }

    public void setPageNo(int pageNo) {
        PageNo = pageNo;
    }

    public int getPageSize() {
        return PageSize;
    }

    public void setPageSize(int pageSize) {
        PageSize = pageSize;
    }
}
