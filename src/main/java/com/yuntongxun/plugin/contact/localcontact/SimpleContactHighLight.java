/*
 * Holds the highlight spans for one search match on a contact: begin and end offsets in the name
 * and in a phone number, which phone matched, an optional list of name highlights, and a
 * times-contacted count used for ranking. Each constructor fills only the fields for its kind of
 * match and leaves the rest at their defaults.
 */
package com.yuntongxun.plugin.contact.localcontact;

import com.yuntongxun.plugin.contact.common.NameHighLight;

import java.util.ArrayList;

public class SimpleContactHighLight {
    /**
     * Offsets start at -1, and constructors that do not record a name or phone span leave them at
     * -1.
     */
    public int nameBegin = -1;
    public int nameEnd = -1;
    public int phoneBegin = -1;
    public int phoneEnd = -1;
    /**
     * Position of the matched number in the contact's phone list; only the phone-only constructor
     * sets it, so otherwise it stays 0.
     */
    public int phoneIndex = 0;
    /**
     * SchlTimesContactedComparator reads this value to sort matches in descending order.
     */
    public int timesContacted = 0;
    public ArrayList<NameHighLight> namehlList = null;

    public SimpleContactHighLight() {
    }

    public SimpleContactHighLight(final int nameBegin, final int nameEnd, int timesContacted) {
        this.nameBegin = nameBegin;
        this.nameEnd = nameEnd;
        this.timesContacted = timesContacted;
    }

    public SimpleContactHighLight(final int phoneBegin, final int phoneEnd, final int phoneIndex, int timesContacted) {
        this.phoneBegin = phoneBegin;
        this.phoneEnd = phoneEnd;
        this.phoneIndex = phoneIndex;
        this.timesContacted = timesContacted;
    }

    public SimpleContactHighLight(final int nameBegin, final int nameEnd, final int phoneBegin, final int phoneEnd, int timesContacted) {
        this.nameBegin = nameBegin;
        this.nameEnd = nameEnd;
        this.phoneBegin = phoneBegin;
        this.phoneEnd = phoneEnd;
        this.timesContacted = timesContacted;
    }

    public SimpleContactHighLight(final int nameBegin, final int nameEnd, final int phoneBegin, final int phoneEnd, ArrayList<NameHighLight> namehlList, int timesContacted) {
        this.nameBegin = nameBegin;
        this.nameEnd = nameEnd;
        this.phoneBegin = phoneBegin;
        this.phoneEnd = phoneEnd;
        this.namehlList = namehlList;
        this.timesContacted = timesContacted;
    }

    public SimpleContactHighLight(ArrayList<NameHighLight> namehlList, int timesContacted) {
        this.namehlList = namehlList;
        this.timesContacted = timesContacted;
    }
}
