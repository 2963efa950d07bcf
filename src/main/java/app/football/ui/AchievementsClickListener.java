/*
 * Handles a tap on the drawer's achievements entry. It does nothing unless the drawer fragment has
 * a listener, and otherwise logs an analytics event. When a Google account is signed in, it
 * reveals the easy-level achievement and asks Play Games for the achievements screen. When no
 * account is signed in, it marks the user as signed out and shows a no-connection snackbar
 * instead.
 */
package app.football.ui;

import analytics.Analytics;

import android.text.TextUtils;
import android.view.View;

import com.zalrilia.football.R;
import com.zalrilia.football.activities.AchievementsResultStarter;
import com.zalrilia.football.activities.FootballActivity;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.Games;
import com.google.android.material.snackbar.Snackbar;

public class AchievementsClickListener implements View.OnClickListener {

  public final NavigationDrawerFragment fragment;

  public AchievementsClickListener(NavigationDrawerFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onClick(View view) {
    // The listener is cast to FootballActivity.NavigationActions below, so any non-null listener
    // must implement that interface.
    if (fragment.listener != null) {
      // fragment.application is set in AppFragment.onCreate, so this must not run before the
      // fragment is created.
      Analytics.logEvent(fragment.application.analytics, "achievements_opened_from_nav_drawer", "true");
      FootballActivity.NavigationActions callbacks =
          (FootballActivity.NavigationActions) fragment.listener;
      FootballActivity activity = (FootballActivity) fragment.getActivity();
      // The easy-level achievement is revealed each time the list is opened, so at least that
      // entry is visible before any win unlocks it.
      String firstAchievementId = activity.getString(R.string.achievement_win_on_easy_level);
      GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
      if (account != null) {
        AchievementsClient achievementsClient = Games.getAchievementsClient(activity, account);
        // An empty resource string skips the reveal but still opens the achievements screen.
        if (!TextUtils.isEmpty(firstAchievementId)) {
          achievementsClient.reveal(firstAchievementId);
        }
        // The achievements intent is passed to AchievementsResultStarter with the drawer's callbacks
        // only after the task succeeds.
        achievementsClient.getAchievementsIntent()
            .addOnSuccessListener(new AchievementsResultStarter(callbacks));
      } else {
        // Without an account, nothing is requested from Play Games; the sign-in flag is cleared
        // and the snackbar is anchored to the no_connectivity_bar view.
        activity.signInHelper.setSignedIn(false);
        Snackbar.make(activity.findViewById(R.id.no_connectivity_bar), R.string.no_connection,
            Snackbar.LENGTH_LONG).show();
      }
    }
  }
}
