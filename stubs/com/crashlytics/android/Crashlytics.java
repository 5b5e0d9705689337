/*
 * Stand-in for com.crashlytics.android.Crashlytics (the Crashlytics kit for Fabric), which is not
 * available here (Fabric is retired and not served); crashes have nowhere to be reported to.
 */
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
