/*
 * Starts a new game through FootballActivity.startNewGame when tapped, but only while the drawer
 * fragment has a listener.
 */
package app.football.ui;

import android.view.View;

import com.zalrilia.football.activities.FootballActivity;

public class StartGameClickListener implements View.OnClickListener {

  public final NavigationDrawerFragment fragment;

  public StartGameClickListener(NavigationDrawerFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onClick(View view) {
    if (fragment.listener != null) {
      FootballActivity.startNewGame((FootballActivity) fragment.getActivity());
    }
  }
}
