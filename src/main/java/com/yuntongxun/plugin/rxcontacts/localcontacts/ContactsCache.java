/*
 * Process-wide singleton over the contact plugin's phone book. getContacts converts the plugin's
 * entries into this package's MobileUser list and caches the result, rebuilding it only when the
 * plugin hands back a different list object. Counts and loading state pass straight through to the
 * plugin.
 */
package com.yuntongxun.plugin.rxcontacts.localcontacts;

/**
 * The phone book for the enterprise screens: the entries of the contact plugin's ContactsCache,
 * which reads the device, as this package's MobileUser. Rebuilt when that cache has loaded anew.
 */
public class ContactsCache {

    private static ContactsCache instance;

    /**
     * The plugin list the cached conversion was built from, compared by identity to detect that
     * the plugin has reloaded.
     */
    private com.yuntongxun.plugin.contact.common.ArrayLists<com.yuntongxun.plugin.contact.common.MobileUser> source;
    private ArrayLists<MobileUser> contacts;

    public static synchronized ContactsCache getInstance() {
        if (instance == null) {
            instance = new ContactsCache();
        }
        return instance;
    }

    private com.yuntongxun.plugin.contact.common.ContactsCache phoneBook() {
        return com.yuntongxun.plugin.contact.common.ContactsCache.getInstance();
    }

    /**
     * Synchronized, so concurrent callers never rebuild at the same time or read a list that is
     * still being filled.
     */
    public synchronized ArrayLists<MobileUser> getContacts() {
        com.yuntongxun.plugin.contact.common.ArrayLists<com.yuntongxun.plugin.contact.common.MobileUser> users = phoneBook().getContacts();
        // Identity is compared, not content: the same list object with changed entries is not
        // converted again.
        if (contacts == null || users != source) {
            source = users;
            contacts = new ArrayLists<>();
            for (com.yuntongxun.plugin.contact.common.MobileUser user : users) {
                // Each converted entry is marked as coming from the device phone book.
                MobileUser item = new MobileUser(MobileUser.UserFrom.MOBILE);
                item.setUserId(user.getId());
                item.setUnm(user.getUnm());
                for (String phone : user.getPhoneList()) {
                    item.addPhoneNumber(phone);
                }
                item.setPinyin(user.getQpNameStr());
                item.setPinyinFull(user.getJpName());
                item.setPinyinParts(user.getQpName());
                item.setInitials(user.getJpName());
                item.setTimesContacted(user.getTimesContacted());
                contacts.add(item);
            }
        }
        return contacts;
    }

    public ArrayLists<MobileUser> getMobileUsers() {
        return getContacts();
    }

    public int getContactCount() {
        return phoneBook().getContactCount();
    }

    public boolean isLoading() {
        return phoneBook().isLoading();
    }
}
