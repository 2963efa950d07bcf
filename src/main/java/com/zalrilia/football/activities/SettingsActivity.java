/*
 * Settings screen that binds two checkboxes, a sign-out control and a version label to stored
 * state. Each checkbox starts from its saved preference and writes back as soon as it changes, so
 * there is no save button; the sign-out control follows Google Sign-In state and the label reads
 * the installed package version.
 */
package com.zalrilia.football.activities;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import base.ToolbarActivity;

import com.zalrilia.football.R;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import store.PlayStoreHelper;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class SettingsActivity extends ToolbarActivity {
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_settings);
    setToolbarTitle(getString(R.string.settings));

    boolean displayMoves = preferences.isDisplayMoves();

    CheckBox showMoves = findViewById(R.id.show_moves);
    showMoves.setChecked(displayMoves);
    showMoves.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // commit writes synchronously, unlike the apply used for fast_play, so display_moves is
        // stored before the click handler returns.
        preferences
                .editor
                .putBoolean("display_moves", ((CheckBox) view).isChecked())
                .commit();
      }
    });
    CheckBox fastPlay = findViewById(R.id.fast_play);
    fastPlay.setChecked(preferences.sharedPreferences.getBoolean("fast_play", false));
    fastPlay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        preferences
                .editor
                .putBoolean("fast_play", checked)
                .apply();
      }
    });

    TextView signOut = findViewById(R.id.sign_out);
    // Hidden when PlayStoreHelper reports the store unavailable and greyed out when no account is
    // cached, so signing out is offered only to a signed-in user.
    signOut.setVisibility(PlayStoreHelper.isUnavailable(this) ? View.GONE : View.VISIBLE);
    signOut.setEnabled(application.isSignedIn());
    signOut.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View v) {
        GoogleSignIn
                .getClient(SettingsActivity.this, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
                .signOut()
                .addOnCompleteListener(
                        SettingsActivity.this,
                        new OnCompleteListener<Void>() {
                          @Override
                          public void onComplete(Task<Void> task) {
                            v.setEnabled(false);
                          }
                        });
      }
    });

    TextView versionText = findViewById(R.id.version_text);
    try {
      versionText.setText(
              getString(
                      R.string.version_number,
                      getPackageManager().getPackageInfo(getPackageName(), 0).versionName));
    } catch (PackageManager.NameNotFoundException e) {
      // Fallback label used when the package manager cannot find this package.
      versionText.setText(getString(R.string.version_number, "0.4.0"));
    }
  }
}
