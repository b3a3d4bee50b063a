package com.yuntongxun.plugin.contact.localcontact;

import com.yuntongxun.plugin.contact.common.MobileUser;

import java.util.Comparator;

/**
 * Orders contacts by times contacted, ascending: counts 2 and 7 give -5, so the less contacted
 * contact comes first.
 */
public class TimesContactedComparator implements Comparator<MobileUser> {
    @Override
    public int compare(final MobileUser one, final MobileUser another) {
        return one.getTimesContacted() - another.getTimesContacted();
    }
}
