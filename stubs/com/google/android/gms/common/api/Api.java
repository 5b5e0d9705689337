/*
 * Stand-in for com.google.android.gms.common.api.Api (Google Play services), which is not
 * available here: the token an API is added to a GoogleApiClient by.
 */
package com.google.android.gms.common.api;

public final class Api<O extends Api.ApiOptions> {

    public interface ApiOptions {

        interface NoOptions extends ApiOptions {
        }
    }
}
