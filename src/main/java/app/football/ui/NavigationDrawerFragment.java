package app.football.ui;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrilia.football.R;
import com.zalrilia.football.activities.FootballActivity;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.images.ImageManager;

import game.Difficulty;

/**
 * Navigation drawer fragment
 */
public class NavigationDrawerFragment extends AppFragment {
  // Log tag
  public static final String TAG = NavigationDrawerFragment.class.getSimpleName();
  // helper to load and cache profile images
  public ImageManager imageManager;
  // Signin button
  public SignInButton signInButton;
  // Listener notified when the game is restarted
  public Listener listener;
  // Difficulty level text
  public TextView difficultyText;
  // Restart game
  public TextView restartButton;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Build the navigation drawer layout
    View view = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);

    // Load profile images
    imageManager = ImageManager.create(getActivity());

    // Initialize the difficulty level text
    difficultyText = view.findViewById(R.id.difficulty_level_text);
    // This is the inherited settings field. The local View named settings declared further down
    // shadows it only from that point on.
    difficultyText.setText(getString(R.string.difficulty_level, getDifficultyLabel(settings.getDifficulty())));

    // Initialize the leaderboards and achievements layouts
    View leaderboards = view.findViewById(R.id.leaderboards_layout);
    leaderboards.setOnClickListener(new LeaderboardsClickListener(this));
    View achievements = view.findViewById(R.id.achievements_layout);
    achievements.setOnClickListener(new AchievementsClickListener(this));

    // Initialize tutorial
    View tutorial = view.findViewById(R.id.show_tutorial);
    tutorial.setOnClickListener(new TutorialClickListener(this));

    // Initialize the restart game button
    restartButton = view.findViewById(R.id.restart_game);
    // The button starts disabled, and restartGame puts it back into this same state.
    restartButton.setEnabled(false);
    restartButton.setOnClickListener(new RestartClickListener(this));

    // Initialize the debug options, always hidden
    View debugging = view.findViewById(R.id.debug_options);
    debugging.setVisibility(View.GONE);
    debugging.setOnClickListener(new DebugClickListener(this));

    // Initialize the settings button
    View settings = view.findViewById(R.id.settings);
    settings.setOnClickListener(new SettingsClickListener(this));

    // Initialize the share button
    View share = view.findViewById(R.id.share_button);
    share.setOnClickListener(new ShareClickListener(this));

    // Initialize the difficulty level selector
    difficultyText.setOnClickListener(new DifficultyClickListener(this));

    return view;
  }

  /**
   * Maps by ordinal, so the order of the Difficulty constants must stay easy, normal, difficult.
   * Any other ordinal gives an empty label, and a null d throws.
   */
  public final String getDifficultyLabel(Difficulty d) {
    Resources r = getResources();
    switch(d.ordinal())
    {
      case 0:
        return r.getString(R.string.easy);
      case 1:
        return r.getString(R.string.normal);
      case 2:
        return r.getString(R.string.difficult);
      default:
        return "";
    }
  }

  /**
   * Re-enables the difficulty menu, resets the restart button and restarts the game.
   */
  public static void restartGame(NavigationDrawerFragment f) {
    // Restore the difficulty menu
    f.difficultyText.setEnabled(true);

    // Restore the restart button
    f.restartButton.setText(R.string.restart_game);
    // Requires onCreateView to have run, since both views are dereferenced. The UI is reset even
    // when no listener is set.
    f.restartButton.setEnabled(false);

    // Restart the game
    if (f.listener != null) {
      // Assumes the listener is a FootballActivity.NavigationActions. Any other Listener
      // implementation throws ClassCastException here.
      FootballActivity.NavigationActions act = (FootballActivity.NavigationActions)f.listener;
      FootballActivity.startNewGame(act.activity);
      act.activity.drawerLayout.closeDrawers();
    }
  }

  // Callback to the hosting activity
  public static interface Listener {
  }
}
