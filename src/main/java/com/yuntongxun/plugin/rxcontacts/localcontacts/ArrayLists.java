/*
 * Extends the contact plugin's list with a phone lookup: findUser scans this package's MobileUser
 * entries for an exact number and otherwise falls back to the base class's getValueByPhone.
 */
package com.yuntongxun.plugin.rxcontacts.localcontacts;

import java.util.List;

/**
 * The enterprise side's name for the phone-book list; findUser looks a number up among its
 * entries' numbers.
 */
public class ArrayLists<T> extends com.yuntongxun.plugin.contact.common.ArrayLists<T> {

    public ArrayLists() {
    }

    public ArrayLists(List<T> items) {
        super(items);
    }

    public T findUser(String phone) {
        // A null number finds nothing and skips the fallback.
        if (phone == null) {
            return null;
        }
        for (T item : this) {
            if (item instanceof MobileUser) {
                List<String> phones = ((MobileUser) item).getPhoneNumbers();
                // The match is exact string equality against a stored number; entries that are not
                // MobileUser, or have no number list, are skipped.
                if (phones != null && phones.contains(phone)) {
                    return item;
                }
            }
        }
        return getValueByPhone(phone);
    }
}
