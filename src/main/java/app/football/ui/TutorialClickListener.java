/*
 * Opens TutorialActivity from the drawer, logging the open first. fragment.application is set in
 * AppFragment.onCreate, so the click must come after the fragment is created.
 */
package app.football.ui;

import analytics.Analytics;

import android.content.Intent;
import android.view.View;

import com.zalrilia.football.activities.TutorialActivity;

public class TutorialClickListener implements View.OnClickListener {

  public final NavigationDrawerFragment fragment;

  public TutorialClickListener(NavigationDrawerFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onClick(View view) {
    Analytics.logEvent(fragment.application.analytics, "tutorial_opened_from_nav_drawer", "true");
    Intent intent = new Intent(fragment.getActivity(), TutorialActivity.class);
    fragment.startActivity(intent);
  }
}
