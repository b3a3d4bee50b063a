/*
 * Result record of one phone-book search hit. Each constructor fills one kind of match and leaves
 * the other fields at their defaults.
 */
package com.yuntongxun.plugin.rxcontacts.localcontacts;

import java.util.List;

/**
 * Where a phone-book search matched one entry: a name range, the syllable highlights, or a range
 * in its phoneIndex-th number; rank orders the results.
 */
public class SimpleContactHighLight {
    /**
     * -1 marks a range with no match: a name match leaves the phone range at -1, and a phone match
     * leaves the name range at -1.
     */
    public int nameStart = -1;
    public int nameEnd = -1;
    public int phoneStart = -1;
    public int phoneEnd = -1;
    /**
     * Index into the entry's phone numbers. It stays 0 unless a phone match sets it.
     */
    public int phoneIndex = 0;
    public int rank;
    public List<NameHighLight> highLights;

    public SimpleContactHighLight(int nameStart, int nameEnd, int rank) {
        this.nameStart = nameStart;
        this.nameEnd = nameEnd;
        this.rank = rank;
    }

    public SimpleContactHighLight(int phoneStart, int phoneEnd, int phoneIndex, int rank) {
        this.phoneStart = phoneStart;
        this.phoneEnd = phoneEnd;
        this.phoneIndex = phoneIndex;
        this.rank = rank;
    }

    public SimpleContactHighLight(List<NameHighLight> highLights, int rank) {
        this.highLights = highLights;
        this.rank = rank;
    }
}
