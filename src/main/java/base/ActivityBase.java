/*
 * Gives every game activity typed access to the application object and its AppPreferences once
 * onCreate has run.
 */
package base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zalrilia.football.FootballApplication;

import prefs.AppPreferences;

/**
 * Base of the game's activities: the application and its settings, set in onCreate.
 */
public class ActivityBase extends AppCompatActivity {

  public FootballApplication application;
  public AppPreferences preferences;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Both fields stay null until this runs, so subclasses call super.onCreate before touching
    // them.
    application = (FootballApplication) getApplication();
    preferences = application.preferences;
  }
}
