/*
 * Stand-in for the DoubleClick video ad view (com.garlavo.ad.doubleclick), an ad service that no
 * registry serves. It loads no ad from anywhere: a requested ad "plays" on a clock.
 */
package com.garlavo.ad.doubleclick;

/**
 * What an ad request came to.
 */
public enum AdStatus {
    PREPARED,
    STARTS,
    COMPLETED,
    FAILS
}
