/*
 * Orders usage stats from most to least recently used.
 */
package com.cmcm.touchme.util;

import android.app.usage.UsageStats;

import java.util.Comparator;

final class LastUsedComparator implements Comparator<UsageStats> {

    @Override
    public int compare(UsageStats lhs, UsageStats rhs) {
        return compareByLastUsed(lhs, rhs);
    }

    public int compareByLastUsed(final UsageStats lhs, final UsageStats rhs) {
        // Subtracts lhs from rhs and clamps the long difference to int range; e.g. a gap of
        // 3,000,000,000 ms returns Integer.MAX_VALUE instead of a wrapped negative.
        return rhs.getLastTimeUsed() - lhs.getLastTimeUsed() > Integer.MAX_VALUE
                ? Integer.MAX_VALUE
                : (rhs.getLastTimeUsed() - lhs.getLastTimeUsed() < Integer.MIN_VALUE
                        ? Integer.MIN_VALUE
                        : (int) (rhs.getLastTimeUsed() - lhs.getLastTimeUsed()));
    }
}
