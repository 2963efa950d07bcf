/**
 * Stand-in for Play services' GoogleSignInClient: hands out the sign-in intent and signs out
 * (stubs/, see README).
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignInClient {

    /** No activity handles this action: the stand-in has no sign-in screen. */
    private static final String ACTION_SIGN_IN = "stubs.signin.SIGN_IN";

    GoogleSignInClient() {
    }

    /**
     * Returns the intent that would start the sign-in flow; its result goes to
     * GoogleSignIn.getSignedInAccountFromIntent.
     */
    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN);
    }

    /** Forgets the signed-in account. */
    public Task<Void> signOut() {
        // Completes at once and never fails, unlike Play services' asynchronous sign-out.
        GoogleSignIn.setAccount(null);
        return Tasks.forResult(null);
    }
}
