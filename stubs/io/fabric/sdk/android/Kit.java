/*
 * Stand-in for io.fabric.sdk.android.Kit (Fabric), which is not available here (Fabric is
 * retired and not served): a kit handed to Fabric.with.
 */
package io.fabric.sdk.android;

public abstract class Kit {
}
