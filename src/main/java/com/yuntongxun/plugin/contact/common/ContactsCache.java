/*
 * Keeps one process-wide phone book. The first getContacts call reads ContactsContract on the
 * calling thread; reload starts a worker thread that reads again and swaps the result in on the
 * main thread. read groups the one-row-per-number Phone data by contact id into MobileUser
 * objects, spell gives each its spellings and dial-pad digits, and the list is sorted with
 * PyComparator. Every completed read is followed by the ACTION_INIT_CONTACTS broadcast, sent after
 * the new list is in place so receivers see it.
 */
package com.yuntongxun.plugin.contact.common;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;

import com.yuntongxun.plugin.common.RongXinApplicationContext;
import com.yuntongxun.plugin.common.common.utils.LogUtil;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The device phone book, read from ContactsContract on a worker thread: one MobileUser per
 * contact with all its numbers and its spellings, sorted by spelling. When a load ends it
 * broadcasts ACTION_INIT_CONTACTS, which the friends and recommend screens listen for.
 */
public class ContactsCache {

    public static final String ACTION_INIT_CONTACTS = "com.yuntongxun.rongxin.intent.ACCOUT_INIT_CONTACTS";

    private static final String[] PROJECTION = {
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Phone.PHOTO_ID,
            ContactsContract.CommonDataKinds.Phone.TIMES_CONTACTED};

    private static ContactsCache instance;

    /**
     * Null until the first read; volatile because the main thread publishes reloaded lists while
     * any thread may read them.
     */
    private volatile ArrayLists<MobileUser> contacts;
    /**
     * Set under the lock in load and cleared on the main thread once the new list is in place.
     */
    private volatile boolean loading;

    private ContactsCache() {
    }

    public static synchronized ContactsCache getInstance() {
        if (instance == null) {
            instance = new ContactsCache();
        }
        return instance;
    }

    /**
     * The phone book as last loaded; the first call reads it here, so that it is never empty
     * before the first load.
     */
    public ArrayLists<MobileUser> getContacts() {
        if (contacts == null) {
            // Reads synchronously on whatever thread calls first; later calls get the cached list
            // without touching the provider.
            contacts = read(RongXinApplicationContext.getContext().getContentResolver());
            RongXinApplicationContext.sendAction(ACTION_INIT_CONTACTS);
        }
        return contacts;
    }

    public ArrayLists<MobileUser> getMobileUsers() {
        return getContacts();
    }

    public int getContactCount() {
        // Counts without triggering a read, so it is 0 before the first load.
        return contacts == null ? 0 : contacts.size();
    }

    public boolean isExecute() {
        return loading;
    }

    public boolean isLoading() {
        return loading;
    }

    /** Reads the phone book again, e.g. after the contacts permission was granted. */
    public void reload() {
        load();
    }

    private synchronized void load() {
        // A reload while one is running is dropped; it does not queue a second read.
        if (loading) {
            return;
        }
        loading = true;
        final ContentResolver resolver = RongXinApplicationContext.getContext().getContentResolver();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayLists<MobileUser> users = read(resolver);
                // The swap and broadcast run on the main looper, so loading stays true until the
                // new list is readable.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        contacts = users;
                        loading = false;
                        RongXinApplicationContext.sendAction(ACTION_INIT_CONTACTS);
                    }
                });
            }
        }, "ContactsCache").start();
    }

    static ArrayLists<MobileUser> read(ContentResolver resolver) {
        // One row comes back per phone number, so rows are grouped by contact id; LinkedHashMap
        // keeps first-seen order until the sort.
        Map<Long, MobileUser> users = new LinkedHashMap<>();
        Cursor cursor = null;
        try {
            cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PROJECTION, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                long id = cursor.getLong(0);
                MobileUser user = users.get(id);
                if (user == null) {
                    user = new MobileUser(MobileUser.UserFrom.MOBILE);
                    user.setId(id);
                    // Name, photo and contact count come from the contact's first row; later rows
                    // only add numbers.
                    user.setUnm(cursor.getString(1));
                    user.setPhotoId(cursor.getLong(3));
                    user.setTimesContacted(cursor.getInt(4));
                    spell(user);
                    users.put(id, user);
                }
                // Every row, the first one included, adds its number.
                user.addPhone(cursor.getString(2));
            }
        } catch (Exception e) {
            // No permission or no provider: the phone book stays empty.
            LogUtil.e("ContactsCache", "read phone book " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Only users whose phone list is non-null are kept; after an exception, the users read
        // before it are still kept and sorted.
        List<MobileUser> list = new ArrayList<>();
        for (MobileUser user : users.values()) {
            if (user.getPhoneList() != null) {
                list.add(user);
            }
        }
        Collections.sort(list, new PyComparator());
        return new ArrayLists<>(list);
    }

    /** Full spelling per character (qpName), initials (jpName) and their dial-pad digits. */
    private static void spell(MobileUser user) {
        // A null name is treated as empty, giving empty spellings.
        String name = user.getUnm() == null ? "" : user.getUnm().trim();
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        List<String> parts = new ArrayList<>();
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            String part = null;
            try {
                // pinyin4j gives null for characters with no reading; for characters with several
                // readings only the first is used.
                String[] py = PinyinHelper.toHanyuPinyinStringArray(c, format);
                if (py != null && py.length > 0) {
                    part = py[0];
                }
            } catch (Exception ignored) {
            }
            // Other characters stand for themselves in lower case, and spaces are skipped.
            // Example: "Ab C" gives the parts "a", "b" and "c", so qpNameStr is "abc" and jpName
            // is "abc".
            if (part == null) {
                if (c == ' ') {
                    continue;
                }
                part = String.valueOf(c).toLowerCase();
            }
            parts.add(part);
        }
        String[] qpName = parts.toArray(new String[0]);
        String[] qpNumber = new String[qpName.length];
        StringBuilder all = new StringBuilder();
        StringBuilder jp = new StringBuilder();
        StringBuilder jpNumber = new StringBuilder();
        for (int i = 0; i < qpName.length; i++) {
            all.append(qpName[i]);
            // Each part has at least one character, so charAt(0) always has a value; jpName takes
            // the first letter of each part and jpNumber the first character of each part's
            // dial-pad form.
            jp.append(qpName[i].charAt(0));
            qpNumber[i] = toDigits(qpName[i]);
            jpNumber.append(qpNumber[i].charAt(0));
        }
        user.setQpName(qpName);
        user.setQpNameStr(all.toString());
        user.setJpName(jp.toString());
        user.setQpNumber(qpNumber);
        user.setJpNumber(jpNumber.toString());
    }

    private static String toDigits(String s) {
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) {
            Integer n = DialNumberMap.numberMap.get(c);
            // Characters with no digit in DialNumberMap are kept as they are.
            sb.append(n == null ? String.valueOf(c) : String.valueOf(n));
        }
        return sb.toString();
    }
}
