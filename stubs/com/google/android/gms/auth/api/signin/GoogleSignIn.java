/**
 * Stand-in for Play services' GoogleSignIn (stubs/, see README). It is signed out until a sign-in
 * result intent carrying an account under {@link #EXTRA_ACCOUNT} is passed to
 * {@link #getSignedInAccountFromIntent}; the account is kept for the whole process.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {

    /** The extra of a sign-in result intent that holds the signed-in GoogleSignInAccount. */
    public static final String EXTRA_ACCOUNT = "stubs.signin.EXTRA_ACCOUNT";

    /** Status code of a sign-in result that holds no account. */
    private static final int NO_ACCOUNT = 4;

    private static GoogleSignInAccount account;

    private GoogleSignIn() {
    }

    /** Returns the signed-in account, or null while signed out. */
    public static synchronized GoogleSignInAccount getLastSignedInAccount(Context context) {
        // The account lives only in memory here; Play services keeps the last sign-in across
        // restarts.
        return account;
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        // Both arguments are ignored here, unlike Play services, whose client follows the activity
        // and options.
        return new GoogleSignInClient();
    }

    /**
     * Reads a sign-in result. When it holds an account, that account becomes the signed-in one and
     * the task succeeds with it; otherwise the task fails with an ApiException.
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        Parcelable extra = data == null ? null : data.getParcelableExtra(EXTRA_ACCOUNT);
        if (!(extra instanceof GoogleSignInAccount)) {
            Status status = new Status(NO_ACCOUNT, "No account in the sign-in result", null);
            return Tasks.forException(new ApiException(status));
        }
        GoogleSignInAccount signedIn = (GoogleSignInAccount) extra;
        setAccount(signedIn);
        return Tasks.forResult(signedIn);
    }

    static synchronized void setAccount(GoogleSignInAccount signedIn) {
        account = signedIn;
    }
}
