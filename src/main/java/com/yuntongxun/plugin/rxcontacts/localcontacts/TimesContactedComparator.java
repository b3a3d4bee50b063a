/*
 * Comparator that sorts MobileUser entries by ascending getPosition2.
 */
package com.yuntongxun.plugin.rxcontacts.localcontacts;

import java.util.Comparator;

/** Orders search hits by their rank, the same key as SchlTimesContactedComparator. */
public class TimesContactedComparator implements Comparator<MobileUser> {
    @Override
    public int compare(MobileUser one, MobileUser another) {
        // E.g. values 1 and 4 give -3, which puts the first entry ahead.
        return one.getPosition2() - another.getPosition2();
    }
}
