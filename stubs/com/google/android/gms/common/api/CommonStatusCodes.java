/*
 * Stand-in for com.google.android.gms.common.api.CommonStatusCodes (Google Play services), which
 * is not available here: the codes the stand-ins report (a Status with SUCCESS or TIMEOUT also
 * comes with the SMS Retriever broadcast).
 */
package com.google.android.gms.common.api;

public class CommonStatusCodes {

    public static final int SUCCESS = 0;
    public static final int TIMEOUT = 15;
    public static final int CANCELED = 16;

    protected CommonStatusCodes() {
    }
}
