/*
 * Hosts the board and the navigation drawer and runs the Play Games score flow. onCreate finds
 * both fragments, gives the drawer a NavigationActions listener and ties the drawer toggle to the
 * action bar. When the win dialog closes, the score goes straight to the leaderboard if signed in;
 * otherwise sign-in starts, and onActivityResult submits once it succeeds. score must hold the won
 * game's value before that dialog closes.
 */
package com.zalrilia.football.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

import app.football.ui.GameFragment;
import app.football.ui.NavigationDrawerFragment;

import base.ActivityBase;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.games.Games;
import com.zalrilia.football.R;

import game.LeaderboardIds;

/**
 * The game screen: the board, and the navigation drawer that the action bar opens.
 */
public class FootballActivity extends ActivityBase {

  /**
   * Differs from the 188 and 199 codes used for the leaderboards and achievements screens, so
   * onActivityResult reacts only to sign-in results.
   */
  public static final int REQUEST_SIGN_IN = 9001;

  public final String logTag = FootballActivity.class.getSimpleName();
  // The score of the last won game, submitted to the leaderboard.
  public int score;
  public GameFragment gameFragment;
  public NavigationDrawerFragment navigationDrawer;
  public DrawerLayout drawerLayout;
  public ActionBarDrawerToggle drawerToggle;
  /**
   * Being an inner class, the helper starts sign-in from this activity.
   */
  public SignInHelper signInHelper = new SignInHelper();

  /**
   * The drawer's listener: what its entries ask of this activity.
   */
  public static class NavigationActions implements NavigationDrawerFragment.Listener {
    public final FootballActivity activity;

    public NavigationActions(FootballActivity activity) {
      this.activity = activity;
    }
  }

  /**
   * Signs in to Play Games; a sign-in started for the win dialog submits the score once done.
   */
  public class SignInHelper {
    public boolean signedIn;

    public void setSignedIn(boolean signedIn) {
      this.signedIn = signedIn;
    }

    public void signIn() {
      // The result comes back to onActivityResult under REQUEST_SIGN_IN.
      startActivityForResult(GoogleSignIn.getClient(FootballActivity.this,
          GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).getSignInIntent(), REQUEST_SIGN_IN);
    }
  }

  public static void startNewGame(FootballActivity activity) {
    activity.gameFragment.startNewGame();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The layout must be set before the fragments can be found by id.
    setContentView(R.layout.activity_football);
    gameFragment = (GameFragment) getSupportFragmentManager().findFragmentById(R.id.game_fragment);
    navigationDrawer = (NavigationDrawerFragment) getSupportFragmentManager()
        .findFragmentById(R.id.navigation_drawer);
    navigationDrawer.listener = new NavigationActions(this);
    drawerLayout = findViewById(R.id.drawer_layout);
    drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.open_drawer,
        R.string.close_drawer);
    drawerLayout.addDrawerListener(drawerToggle);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    // The helper starts from the application's sign-in state rather than assuming the player is
    // signed out.
    signInHelper.setSignedIn(application.isSignedIn());
  }

  @Override
  public void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    // Called after restored state is applied, so the toggle's indicator matches whether the drawer
    // is open.
    drawerToggle.syncState();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The toggle consumes the home button to open or close the drawer; other items fall through.
    return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
  }

  /**
   * The win dialog closed on Sign in or Submit score: submit the score, signing in first if need
   * be.
   */
  public void onPlayerWinDialogClosed() {
    if (application.isSignedIn()) {
      submitScore();
    } else {
      signInHelper.signIn();
    }
  }

  public void submitScore() {
    // The leaderboard follows the saved difficulty; the tests expect NORMAL to go to
    // leaderboard_normal_level.
    String leaderboardId = new LeaderboardIds().getLeaderboardId(this, preferences.getDifficulty());
    Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
        .submitScore(leaderboardId, score);
    Log.i(logTag, "Submitted score " + score + " to " + leaderboardId);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == REQUEST_SIGN_IN) {
      boolean signedIn = GoogleSignIn.getSignedInAccountFromIntent(data).isSuccessful();
      // The state is recorded before submitting; a cancelled sign-in leaves the player signed out
      // and submits nothing.
      signInHelper.setSignedIn(signedIn);
      if (signedIn) {
        submitScore();
      }
    }
  }
}
