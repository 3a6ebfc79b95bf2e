/*
 * Stand-in for Segment analytics-android's Options (per-call options; only passed as null).
 */
package com.segment.analytics;

public class Options {
}
