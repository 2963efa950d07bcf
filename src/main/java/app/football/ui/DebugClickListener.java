/*
 * Opens DebugActivity when the view is clicked, launching it through the drawer fragment with the
 * fragment's activity as the intent's context.
 */
package app.football.ui;

import android.content.Intent;
import android.view.View;

import com.zalrilia.football.activities.DebugActivity;

public class DebugClickListener implements View.OnClickListener {

  public final NavigationDrawerFragment fragment;

  public DebugClickListener(NavigationDrawerFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onClick(View view) {
    Intent debugIntent = new Intent(fragment.getActivity(), DebugActivity.class);
    fragment.startActivity(debugIntent);
  }
}
