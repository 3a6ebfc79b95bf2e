/*
 * Stand-in for com.google.android.gms.internal.apf of the Google Mobile Ads SDK
 * (play-services-ads): the versions of that SDK the registries serve (8.4.0, 19.0.1, 25.5.0)
 * have neither this class nor mediation.l. Only the mediation interface
 * com.google.android.gms.ads.mediation.l names it, and nothing calls that.
 */
package com.google.android.gms.internal;

/**
 * The video controller handed out by mediation.l.
 */
public class apf {
}
