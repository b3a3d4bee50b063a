/*
 * Compares boxed versions with Integer.compareTo, so versions 7, 3 and 5 sort as 3, 5 and 7; a
 * null version throws NullPointerException.
 */
package com.yuntongxun.ecsdk.core.notify;

import java.util.Comparator;

/**
 * Sorts message versions in ascending order.
 */
final class VersionComparator implements Comparator<Integer> {

    final OfflineSyncController owner;

    VersionComparator(OfflineSyncController owner) {
        this.owner = owner;
    }

    @Override
    public final int compare(Integer lhs, Integer rhs) {
        return lhs.compareTo(rhs);
    }
}
