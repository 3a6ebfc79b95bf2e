/*
 * Stand-in for com.google.android.gms.internal.apf of the Google Mobile Ads SDK
 * (play-services-ads), which no reachable registry serves. Only the mediation interface
 * com.google.android.gms.ads.mediation.l names it, and nothing calls that.
 */
package com.google.android.gms.internal;

/**
 * The video controller handed out by mediation.l.
 */
public class apf {
}
