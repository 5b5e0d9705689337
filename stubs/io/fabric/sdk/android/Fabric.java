/*
 * Stand-in for io.fabric.sdk.android.Fabric, which is not available here (Fabric is retired and not
 * served). with() sets Fabric up once for the process with the kits given; the kits have nothing
 * to report to here.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    private static Fabric singleton;

    private final Context context;
    private final Kit[] kits;

    private Fabric(Context context, Kit[] kits) {
        this.context = context;
        this.kits = kits;
    }

    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            singleton = new Fabric(context.getApplicationContext(), kits);
        }
        return singleton;
    }
}
