/**
 * Stand-in for Play services' GoogleSignInOptions: only the games sign-in default (stubs/, see
 * README).
 */
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInOptions {

    public static final GoogleSignInOptions DEFAULT_GAMES_SIGN_IN = new GoogleSignInOptions();

    private GoogleSignInOptions() {
    }
}
