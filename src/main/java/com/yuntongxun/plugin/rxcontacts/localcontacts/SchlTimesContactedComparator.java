/*
 * Comparator that sorts SimpleContactHighLight entries by ascending rank.
 */
package com.yuntongxun.plugin.rxcontacts.localcontacts;

import java.util.Comparator;

/** Orders highlights by rank, so they stay beside the entries TimesContactedComparator sorts. */
public class SchlTimesContactedComparator implements Comparator<SimpleContactHighLight> {
    @Override
    public int compare(SimpleContactHighLight one, SimpleContactHighLight another) {
        // A lower rank sorts first; e.g. ranks 2 and 5 give -3, so rank 2 comes first.
        return one.rank - another.rank;
    }
}
