/*
 * Opens SettingsActivity on click, started through the drawer fragment. GameFragment rereads the
 * moves-display setting on resume, so a change there shows when the game returns.
 */
package app.football.ui;

import android.content.Intent;
import android.view.View;

import com.zalrilia.football.activities.SettingsActivity;

public class SettingsClickListener implements View.OnClickListener {

  public final NavigationDrawerFragment fragment;

  public SettingsClickListener(NavigationDrawerFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onClick(View view) {
    Intent intent = new Intent(fragment.getActivity(), SettingsActivity.class);
    fragment.startActivity(intent);
  }
}
