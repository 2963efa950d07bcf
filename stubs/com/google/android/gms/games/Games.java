/**
 * Stand-in for Play services' Games entry point: hands out the games clients (stubs/, see README).
 */
package com.google.android.gms.games;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.internal.Preconditions;

public final class Games {

    private Games() {
    }

    public static AchievementsClient getAchievementsClient(
            Activity activity, GoogleSignInAccount account) {
        Preconditions.checkNotNull(account, "account must not be null");
        // The activity is ignored and the client keeps no account, unlike Play services, which
        // binds it to both.
        return new AchievementsClient();
    }

    public static LeaderboardsClient getLeaderboardsClient(
            Activity activity, GoogleSignInAccount account) {
        Preconditions.checkNotNull(account, "account must not be null");
        return new LeaderboardsClient();
    }
}
