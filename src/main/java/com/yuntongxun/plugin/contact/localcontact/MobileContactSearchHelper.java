/*
 * Filters contacts against a query in two ways: contactsSearch for typed text and dialSearch for
 * dialpad digits. Each contact is tested against several fields in a fixed order and goes into the
 * bucket of its first match. Each bucket is sorted by times contacted, and the buckets are joined,
 * so bucket order sets result order. contactsSearch returns highlight ranges through the caller's
 * list. dialSearch writes highlight and phone-range data onto each MobileUser instead. Both return
 * null for null data or an empty query, and filterUnNumber reduces dial strings to digits.
 */
package com.yuntongxun.plugin.contact.localcontact;

import com.yuntongxun.plugin.contact.common.MobileUser;
import com.yuntongxun.plugin.contact.common.NameHighLight;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MobileContactSearchHelper {

    /**
     * Tests each contact in this order: name substring ignoring case, jpName substring, phone
     * substring, then prefix matching across qpName syllables. The first match wins and skips the
     * rest. Output order is phone, name, jp, then qp matches, each group ordered by times
     * contacted.
     */
    public static List<MobileUser> contactsSearch(List<MobileUser> dataSet, final String query,
                                                  ArrayList<SimpleContactHighLight> mHight) {
        if (dataSet == null || query == null || query.length() == 0) {
            return null;
        }
        // Only the query and name are lowercased; jpName, phones and qpName are compared as
        // stored.
        String mQueryStr = query.toLowerCase();

        List<MobileUser> mJpHightResult = new ArrayList<>();
        ArrayList<SimpleContactHighLight> mJpHightLight = new ArrayList<SimpleContactHighLight>();

        List<MobileUser> mNameHightResult = new ArrayList<>();
        ArrayList<SimpleContactHighLight> mNameHightLight = new ArrayList<>();

        List<MobileUser> mQpHightResult = new ArrayList<>();
        ArrayList<SimpleContactHighLight> mQpHightLight = new ArrayList<SimpleContactHighLight>();

        List<MobileUser> mPhoneHightResult = new ArrayList<>();
        ArrayList<SimpleContactHighLight> mPhoneHightLight = new ArrayList<>();

        List<MobileUser> result = new ArrayList<>();

        //筛选 没找到 放回空的
        contactLoop:
        for (MobileUser contact : dataSet) {
            // An exception while testing one contact is printed and the loop goes on to the next
            // contact.
            try {
                String name = contact.getUnm();
                List<String> phones = contact.getPhoneList();
                String jpName = contact.getJpName();
                String[] qpName = contact.getQpName();
                ArrayList<NameHighLight> namehlList = new ArrayList<NameHighLight>();
                // Example: name "Anna" with query "nn" gives pos 1 and the highlight range 1 to 3.
                if (name != null && name.toLowerCase().contains(mQueryStr)) {
                    int pos = name.toLowerCase().indexOf(mQueryStr);
                    mNameHightResult.add(contact);
                    mNameHightLight.add(new SimpleContactHighLight(pos, pos + mQueryStr.length(), contact.getTimesContacted()));
                    continue;
                }

                // The code treats each jpName character as matching the qpName entry at the same
                // index. A match is mapped to offsets in the joined qpName text. Example: qpName
                // ["zhang","san"], jpName "zs" and query "s" give dstPos 1, and the highlight
                // starts at offset 5 with length 1.
                if (jpName != null && jpName.contains(mQueryStr)) {
                    int dstPos = jpName.indexOf(mQueryStr);
                    int endPos = dstPos + mQueryStr.length();
                    int pos = 0;
                    for (int i = 0; i < dstPos; i++) {
                        pos += contact.getQpName()[i].length();
                    }
                    mJpHightResult.add(contact);
                    for (int i = dstPos; i < endPos; i++) {
                        NameHighLight light = new NameHighLight(pos, pos + 1);
                        namehlList.add(light);
                        pos += contact.getQpName()[i].length();
                    }
                    mJpHightLight.add(new SimpleContactHighLight(namehlList, contact.getTimesContacted()));
                    continue;
                }

                // The first phone containing the query wins, and its index goes into the highlight
                // so the caller knows which number matched.
                if (phones != null) {
                    // 筛选号码
                    for (int index = 0; index < phones.size(); index++) {
                        String phoneNum = phones.get(index);
                        if (phoneNum.contains(mQueryStr)) {
                            int pos = phoneNum.indexOf(mQueryStr);
                            mPhoneHightResult.add(contact);
                            mPhoneHightLight.add(new SimpleContactHighLight(pos, pos + mQueryStr.length(), index, contact.getTimesContacted()));
                            continue contactLoop;
                        }
                    }
                }

                // 筛选拼音
                int pos = 0;
                int high_pos = 0;
                // The query is consumed left to right as prefixes of successive syllables. A
                // syllable whose first character differs is skipped. Example: ["zhang","san"] with
                // query "zhs" takes "zh" from zhang and then "s" from san. That matches and adds
                // ranges 0 to 2 and 5 to 6 to namehlList.
                if (qpName != null) {
                    for (String single : qpName) {
                        int current_pos = 0;
                        if (pos >= mQueryStr.length()) {
                            break;
                        }
                        while (single.charAt(current_pos) == mQueryStr.charAt(pos)) {
                            pos++;
                            current_pos++;
                            if (pos >= mQueryStr.length()) {
                                mQpHightResult.add(contact);
                                mQpHightLight.add(new SimpleContactHighLight(namehlList, contact.getTimesContacted()));
                                break;
                            }
                            if (current_pos >= single.length()) {
                                break;
                            }
                        }
                        if (current_pos > 0) {
                            namehlList.add(new NameHighLight(high_pos, high_pos + current_pos));
                        }
                        high_pos += single.length();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Results and highlights are sorted in separate lists, using comparators that both order
        // by times contacted.
        TimesContactedComparator mComparator = new TimesContactedComparator();
        SchlTimesContactedComparator mSchlComparator = new SchlTimesContactedComparator();
        Collections.sort(mPhoneHightResult, mComparator);
        Collections.sort(mPhoneHightLight, mSchlComparator);
        Collections.sort(mNameHightResult, mComparator);
        Collections.sort(mNameHightLight, mSchlComparator);
        Collections.sort(mJpHightResult, mComparator);
        Collections.sort(mJpHightLight, mSchlComparator);
        Collections.sort(mQpHightResult, mComparator);
        Collections.sort(mQpHightLight, mSchlComparator);

        // Buckets are appended in a fixed order, so phone matches always come before name, jp and
        // qp matches.
        result.addAll(mPhoneHightResult);
        if (mHight != null) {
            mHight.addAll(mPhoneHightLight);
        }
        result.addAll(mNameHightResult);
        if (mHight != null) {
            mHight.addAll(mNameHightLight);
        }
        result.addAll(mJpHightResult);
        if (mHight != null) {
            mHight.addAll(mJpHightLight);
        }
        result.addAll(mQpHightResult);
        if (mHight != null) {
            mHight.addAll(mQpHightLight);
        }

        return result;
    }

    /**
     * Tests jpNumber, then qpNumber, then phone numbers, keeping only the first match. Results
     * come out in the order jp, qp, phone. Each contact's namehlList is cleared first, because
     * highlights are stored on the shared MobileUser objects and would otherwise pile up across
     * calls.
     */
    public static List<MobileUser> dialSearch(List<MobileUser> dataSet, String phoneStr) {
        if (dataSet == null || phoneStr == null || phoneStr.length() == 0) {
            return null;
        }
        String address = filterUnNumber(phoneStr);
        List<MobileUser> mJpHightResult = new ArrayList<>();
        List<MobileUser> mQpHightResult = new ArrayList<>();
        List<MobileUser> mPhoneHightResult = new ArrayList<>();
        List<MobileUser> result = new ArrayList<>();

        boolean mIsNumberString = true;
        /**
         * 是否是字符串拨号 可能为直拨号后的 字符串
         */
        if (address.contains("1") || address.contains("0")) {
            mIsNumberString = false;
        }

        // Holds the phone numbers already chosen for earlier contacts; setPhontIndex reads it to
        // pick distinct numbers.
        ArrayList<String> mQpHightLight = new ArrayList<>();

        for (MobileUser contact : dataSet) {
            contact.getNamehlList().clear();

            boolean result_temp = false;
            String jpNumber = contact.getJpNumber();
            if (jpNumber != null && jpNumber.contains(address)) {
                int dstPos = jpNumber.indexOf(address);
                int endPos = dstPos + address.length();
                int pos = 0;
                for (int i = 0; i < dstPos; i++) {
                    pos += contact.getQpName()[i].length();
                }
                for (int i = dstPos; i < endPos; i++) {
                    NameHighLight light = new NameHighLight(pos, pos + 1);
                    contact.getNamehlList().add(light);
                    pos += contact.getQpName()[i].length();
                }
                // -1 for begin and end marks that no phone digits are highlighted for this
                // contact.
                contact.setPhoneBegin(-1);
                contact.setPhoneEnd(-1);
                setPhontIndex(contact, mQpHightLight);
                mJpHightResult.add(contact);
                result_temp = true;
            } else {
                // 筛选拼音 号码中包含1 或者是0 时不按拼音匹配
                if (mIsNumberString) {
                    String[] qpNumber = contact.getQpNumber();
                    int queryPos = 0;
                    int high_pos = 0;
                    if (qpNumber != null) {
                        for (String single : qpNumber) {
                            int current_pos = 0;
                            if (queryPos >= address.length()) {
                                break;
                            }
                            // Uses the same syllable-prefix walk as contactsSearch, applied to the
                            // digit form of each syllable.
                            while (single.charAt(current_pos) == address.charAt(queryPos)) {
                                queryPos++;
                                current_pos++;
                                if (queryPos >= address.length()) {
                                    contact.setPhoneBegin(-1);
                                    contact.setPhoneEnd(-1);
                                    setPhontIndex(contact, mQpHightLight);
                                    mQpHightResult.add(contact);
                                    result_temp = true;
                                    break;
                                }
                                if (current_pos >= single.length()) {
                                    break;
                                }
                            }

                            if (current_pos > 0) {
                                contact.getNamehlList().add(new NameHighLight(high_pos, high_pos + current_pos));
                            }
                            high_pos += single.length();
                        }
                    }
                }
                // A qp match skips the phone test. A jp match never reaches it because of the else
                // branch.
                if (result_temp == true) {
                    continue;
                }

                // 筛选号码
                List<String> phones = contact.getPhoneList();
                if (phones != null) {
                    for (int index = 0; index < phones.size(); index++) {
                        String phoneNum = phones.get(index);
                        // A phone match records the matched range and which number matched on the
                        // contact itself.
                        if (phoneNum.contains(address)) {
                            int pos = phoneNum.indexOf(address);
                            contact.setPhoneBegin(pos);
                            contact.setPhoneEnd(pos + address.length());
                            contact.setPhoneIndex(index);
                            mPhoneHightResult.add(contact);
                            break;
                        }
                    }
                }
            }
        }
        TimesContactedComparator mComparator = new TimesContactedComparator();
        Collections.sort(mPhoneHightResult, mComparator);
        Collections.sort(mJpHightResult, mComparator);
        Collections.sort(mQpHightResult, mComparator);

        result.addAll(mJpHightResult);

        result.addAll(mQpHightResult);

        result.addAll(mPhoneHightResult);


        return result;
    }

    /**
     * Only for contacts with more than one number, this picks the first number not already chosen
     * by an earlier contact and records its index. Example: two contacts both with ["123","456"]
     * get index 0 and index 1.
     */
    private static void setPhontIndex(MobileUser contact, List<String> mQpHightLight) {
        List<String> phones = contact.getPhoneList();
        if (phones != null && phones.size() > 1) {
            for (int index = 0; index < phones.size(); index++) {
                //去除重复的号码
                if (mQpHightLight.contains(phones.get(index))) {
                    continue;
                }
                contact.setPhoneIndex(index);
                mQpHightLight.add(phones.get(index));
                break;
            }
        }
    }

    /**
     * 过滤非数字字符
     */
    public static String filterUnNumber(String str) {
        // 只允数字
        if (str == null) {
            return null;
        }

        // A leading "+86" is cut before non-digits are removed. A leading "-" survives, so "-12a3"
        // becomes "-123", while "12-3" becomes "123".
        if (str.startsWith("+86")) {
            str = str.substring(3, str.length());
        }
        String regEx = "[^0-9]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        if (str.startsWith("-")) {
            return "-" + m.replaceAll("").trim();
        }
        return m.replaceAll("").trim();
    }

}
