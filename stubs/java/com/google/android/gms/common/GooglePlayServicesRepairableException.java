/*
 * Stand-in for Google Play services' GooglePlayServicesRepairableException
 * (play-services-basement, served only as an AAR that this build does not include).
 */
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
}
