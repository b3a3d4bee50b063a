/*
 * Sorts search matches by times contacted, most contacted first: with one=3 and another=5 the
 * result is 2, which places another ahead. If either argument is null, the exception is printed
 * and the pair compares as equal.
 */
package com.yuntongxun.plugin.contact.localcontact;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.Comparator;

public class SchlTimesContactedComparator implements Comparator<SimpleContactHighLight> {
    @Override
    public int compare(final SimpleContactHighLight one, final SimpleContactHighLight another) {
        int result = 0;
        try {
            result = another.timesContacted - one.timesContacted;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }
}
