/*
 * Response body of the contact list call, extending YHBaseResponse with the list of Contact
 * records returned.
 */
package com.yuntongxun.plugin.contact.net.model;

import com.yuntongxun.plugin.contact.dao.bean.Contact;
import com.yuntongxun.plugin.okhttp.pbsbase.YHBaseResponse;

import java.util.List;

public class ContactResponse extends YHBaseResponse {

    private List<Contact> Contacts;

    public List<Contact> getContacts() {
        return Contacts;
    }

    public void setContacts(List<Contact> contacts) {
        Contacts = contacts;
    }
}
