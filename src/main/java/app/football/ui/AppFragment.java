package app.football.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.zalrilia.football.FootballApplication;

import preferences.AppPreferences;

/**
 * Base class for the fragments that belong to this game
 */
public class AppFragment extends Fragment {

  public FootballApplication application;
  public AppPreferences settings;

  /**
   * Sets application and settings after super.K; both stay null until this runs, and every
   * subclass and click listener reads them.
   */
  @Override public void K(Bundle savedInstance) {
    super.K(savedInstance);
    application = (FootballApplication) k().getApplication();
    settings = application.preferences;
  }
}
