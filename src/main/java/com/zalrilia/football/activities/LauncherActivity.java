package com.zalrilia.football.activities;

import android.content.Intent;
import android.os.Bundle;

import base.ActivityBase;

/**
 * Launcher activity that opens the game, or the tutorial if it has not been shown yet.
 */
public class LauncherActivity extends ActivityBase {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // TutorialActivity sets this flag, so false means the tutorial has not been opened yet.
    if (preferences.sharedPreferences.getBoolean("display_tutorial", false)) {
      startActivity(new Intent(this, FootballActivity.class));
    } else {
      // The extra makes the tutorial open the game when it finishes.
      startActivity(new Intent(this, TutorialActivity.class).putExtra("extra_start_game", true));
    }
    finish();
  }
}
