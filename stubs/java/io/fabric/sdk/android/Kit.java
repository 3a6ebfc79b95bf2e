// Stand-in for the Fabric SDK's kit base (io.fabric.sdk.android:fabric), which no registry
// reachable here serves.
package io.fabric.sdk.android;

/**
 * Empty here; the SDK's Kit declares abstract getIdentifier and getVersion.
 */
public abstract class Kit {
}
