/*
 * A List subclass whose only addition is a linear search by phone number across two entry kinds,
 * MobileUser and RXEmployee.
 */
package com.yuntongxun.plugin.contact.common;

import com.yuntongxun.plugin.greendao3.helper.RXEmployee;

import java.util.ArrayList;
import java.util.List;

/**
 * ArrayList that can also find a phone-book entry by one of its numbers.
 */
public class ArrayLists<T> extends ArrayList<T> {

    public ArrayLists() {
    }

    public ArrayLists(List<T> items) {
        super(items);
    }

    /**
     * The first entry whose account, mobile or phone list holds this number, or null.
     */
    public T getValueByPhone(String phone) {
        // A null number never matches.
        if (phone == null) {
            return null;
        }
        // Entries are tried in list order and the first match wins; entries of other kinds are
        // skipped.
        for (T item : this) {
            if (item instanceof MobileUser) {
                List<String> phones = ((MobileUser) item).getPhoneList();
                // contains compares whole strings, so a number stored with spaces or a prefix does
                // not match.
                if (phones != null && phones.contains(phone)) {
                    return item;
                }
            }
            // Employees match on their mobile or on their account.
            if (item instanceof RXEmployee && (phone.equals(((RXEmployee) item).getMobile())
                    || phone.equals(((RXEmployee) item).getAccount()))) {
                return item;
            }
        }
        return null;
    }
}
