package com.garlavo.android.tracking.core;

/**
 * A media session reporter built by {@link TrackingManager#buildReport()} from the trackers added.
 */
public interface Tracker {
}
