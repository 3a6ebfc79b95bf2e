/*
 * Keeps open pages in a list, in the order they were last added. Each entry banks its shown time
 * when paused and restarts its clock when resumed. The clock is elapsedRealtime, which does not
 * jump when the wall clock is changed.
 */
package com.garlavo.android.tracking.qos;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages open now, oldest first, with the time each has been shown.
 */
class PageTracker {

    private final List<PageEntry> entries = new ArrayList<>();

    /**
     * A page already open under the same name is replaced.
     */
    public void add(PageEntry entry) {
        // Removing first keeps one entry per name and moves a reopened page to the end.
        remove(entry.pageName);
        entries.add(entry);
    }

    /**
     * Takes the open page of that name out, as it is being closed; null when none is open.
     */
    public PageEntry remove(String pageName) {
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).pageName.equals(pageName)) {
                // Only the first match is taken; add keeps names unique.
                return entries.remove(i);
            }
        }
        return null;
    }

    public int size() {
        return entries.size();
    }

    public PageEntry get(int index) {
        return entries.get(index);
    }

    static class PageEntry {

        final String pageName;
        final String category;
        private long shownMs;
        private long resumedAt;
        private boolean paused;

        PageEntry(String pageName, String category) {
            this.pageName = pageName;
            this.category = category;
            this.resumedAt = SystemClock.elapsedRealtime();
        }

        boolean isPaused() {
            return paused;
        }

        void setPaused(boolean paused) {
            // Repeating the current state is ignored, so pausing twice does not add the same time
            // twice.
            if (paused == this.paused) return;
            long now = SystemClock.elapsedRealtime();
            if (paused) {
                shownMs += now - resumedAt;
            } else {
                resumedAt = now;
            }
            this.paused = paused;
        }

        /**
         * Seconds shown, paused time left out.
         */
        long getDuration() {
            long shown = shownMs + (paused ? 0 : SystemClock.elapsedRealtime() - resumedAt);
            // Truncated: 4500 ms banked plus 2000 ms running gives 6 seconds.
            return shown / 1000;
        }
    }
}
