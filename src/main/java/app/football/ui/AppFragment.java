package app.football.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.zalrilia.football.FootballApplication;

import prefs.AppPreferences;

/**
 * Base class for the fragments that belong to this game
 */
public class AppFragment extends Fragment {

  public FootballApplication application;
  public AppPreferences settings;

  /**
   * Sets application and settings after super.onCreate; both stay null until this runs, and every
   * subclass and click listener reads them.
   */
  @Override public void onCreate(Bundle savedInstance) {
    super.onCreate(savedInstance);
    application = (FootballApplication) getActivity().getApplication();
    settings = application.preferences;
  }
}
