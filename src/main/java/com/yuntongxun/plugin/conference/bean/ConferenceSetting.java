/*
 * A plain serialisable holder of three integer limits, each 0 until it is set.
 */
package com.yuntongxun.plugin.conference.bean;

import java.io.Serializable;

/**
 * The account's conference limits taken from its first conference room; serialised into the
 * preferences under the account key (see ConferenceService.searchConfRoom).
 */
public class ConferenceSetting implements Serializable {

    /**
     * A fixed serialVersionUID lets stored copies still deserialise after compatible changes to
     * the class, instead of failing on a mismatch with a computed id.
     */
    private static final long serialVersionUID = 1L;

    private int maxMember;
    private int multiTerminal;
    private int maxDuration;

    public int getMaxMember() {
        return maxMember;
    }

    public void setMaxMember(int maxMember) {
        this.maxMember = maxMember;
    }

    public void setMultiTerminal(int multiTerminal) {
        this.multiTerminal = multiTerminal;
    }

    public int getMaxDuration() {
        return maxDuration;
    }

    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
    }
}
