/*
 * Keeps the parsed milestone percentages and the ones already reported. seekTo remembers a target
 * until finishSeek, which, without over-seek, marks the milestones up to that target as reported.
 * nextMilestone turns a position into a whole percent and hands out at most one milestone per
 * call, lowest first, until reset.
 */
package com.garlavo.android.tracking.media;

import java.util.ArrayList;
import java.util.List;

/**
 * The percentages of an on-demand video that are reported once each per session as play passes
 * them ("25,50,75"). Milestones that a seek jumps over are reported only with over-seek on.
 */
public class MilestoneTracker {

    private final List<Integer> milestones = new ArrayList<>();
    private final List<Integer> reported = new ArrayList<>();
    private final boolean overSeek;
    private long seekPosition = -1;

    public MilestoneTracker(String milestones, boolean overSeek) {
        this.overSeek = overSeek;
        if (milestones != null) {
            for (String value : milestones.split(",")) {
                try {
                    // Entries are trimmed, so "25, 50,x" gives 25 and 50.
                    this.milestones.add(Integer.parseInt(value.trim()));
                } catch (NumberFormatException e) {
                    // not a percentage: left out
                }
            }
        }
    }

    public void reset() {
        reported.clear();
        seekPosition = -1;
    }

    public void seekTo(long position) {
        seekPosition = position;
    }

    /**
     * Without over-seek, the milestones up to the seek's target count as reported.
     */
    public void finishSeek(long duration) {
        if (!overSeek && seekPosition >= 0 && duration > 0) {
            // Integer division: seeking to 60 of 100 gives 60, which marks 25 and 50.
            long percent = seekPosition * 100 / duration;
            for (Integer milestone : milestones) {
                if (milestone <= percent && !reported.contains(milestone)) reported.add(milestone);
            }
        }
        // -1 means no seek is pending, so a later finishSeek marks nothing.
        seekPosition = -1;
    }

    /**
     * @return the lowest milestone at or below the position not yet reported, now marked, or -1
     */
    public int nextMilestone(long position, long duration) {
        if (duration <= 0 || position < 0) return -1;
        long percent = position * 100 / duration;
        int next = -1;
        for (Integer milestone : milestones) {
            // At 80 of 100 with nothing reported, successive calls return 25, then 50, then 75,
            // then -1.
            if (milestone <= percent && !reported.contains(milestone) && (next == -1 || milestone < next)) {
                next = milestone;
            }
        }
        if (next != -1) reported.add(next);
        return next;
    }
}
