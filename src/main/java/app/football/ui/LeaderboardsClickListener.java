/*
 * Handles a tap on the drawer's leaderboards entry. It acts only when the drawer fragment has a
 * listener, and logs an analytics event first. With a signed-in Google account it requests the
 * all-leaderboards screen from Play Games; without one it marks the user as signed out and shows a
 * no-connection snackbar.
 */
package app.football.ui;

import analytics.Analytics;

import android.view.View;

import com.zalrilia.football.R;
import com.zalrilia.football.activities.FootballActivity;
import com.zalrilia.football.activities.LeaderboardsResultStarter;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.Games;
import com.google.android.material.snackbar.Snackbar;

public class LeaderboardsClickListener implements View.OnClickListener {

  public final NavigationDrawerFragment fragment;

  public LeaderboardsClickListener(NavigationDrawerFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onClick(View view) {
    if (fragment.listener != null) {
      Analytics.logEvent(fragment.application.analytics, "leaderboards_opened_from_nav_drawer", "true");
      // The listener must implement FootballActivity.NavigationActions, or this cast fails.
      FootballActivity.NavigationActions callbacks =
          (FootballActivity.NavigationActions) fragment.listener;
      FootballActivity activity = (FootballActivity) fragment.getActivity();
      GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
      if (account != null) {
        // On success the leaderboard intent goes to LeaderboardsResultStarter with the drawer's
        // callbacks.
        Games.getLeaderboardsClient(activity, account).getAllLeaderboardsIntent()
            .addOnSuccessListener(new LeaderboardsResultStarter(callbacks));
      } else {
        // No Play Games request is made here; the snackbar is anchored to the no_connectivity_bar
        // view.
        activity.signInHelper.setSignedIn(false);
        Snackbar.make(activity.findViewById(R.id.no_connectivity_bar), R.string.no_connection,
            Snackbar.LENGTH_LONG).show();
      }
    }
  }
}
