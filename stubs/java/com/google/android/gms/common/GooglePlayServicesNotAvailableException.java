/*
 * Stand-in for Google Play services' GooglePlayServicesNotAvailableException
 * (play-services-basement, served only as an AAR that this build does not include).
 */
package com.google.android.gms.common;

public final class GooglePlayServicesNotAvailableException extends Exception {
}
