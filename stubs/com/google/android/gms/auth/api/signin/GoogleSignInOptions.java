/*
 * Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInOptions (Google Play services
 * sign-in), which is not available here: the options given with Auth.GOOGLE_SIGN_IN_API.
 */
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Api;

/**
 * Keeps only email and profile flags, which sign-in here ignores; in Play services options decide
 * what sign-in requests.
 */
public class GoogleSignInOptions implements Api.ApiOptions {

    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(false, true);

    private final boolean email;
    private final boolean profile;

    private GoogleSignInOptions(boolean email, boolean profile) {
        this.email = email;
        this.profile = profile;
    }

    public static final class Builder {

        private boolean email;
        private boolean profile;

        public Builder(GoogleSignInOptions options) {
            email = options.email;
            profile = options.profile;
        }

        public Builder requestEmail() {
            email = true;
            return this;
        }

        public Builder requestProfile() {
            profile = true;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(email, profile);
        }
    }
}
