/*
 * Drives the game activity through Robolectric to check the navigation drawer: the difficulty
 * dialog, restarting, the share, settings, tutorial and debug entries, Play Games sign-in, and the
 * win dialog's score submission. Helpers turn board cells into touches, play a fixed winning line
 * and advance the main looper so posted work runs. The shared static records of sign-in,
 * achievements and scores are cleared before and after each test.
 */
package app.football.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;

import app.dialog.PlayerWinsDialog;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.zalrilia.football.R;
import com.zalrilia.football.activities.DebugActivity;
import com.zalrilia.football.activities.FootballActivity;
import com.zalrilia.football.activities.SettingsActivity;
import com.zalrilia.football.activities.TutorialActivity;

import game.Difficulty;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NavigationDrawerTest {
  ActivityController<FootballActivity> controller;
  FootballActivity activity;
  NavigationDrawerFragment drawer;

  @Before public void setUp() {
    // Clearing first as well removes records that a test in another class may have left.
    clearStandIns();
    // Background tasks run at once on the calling thread, so their results are ready without
    // waiting.
    ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    // setup() runs create, start and resume, and visible() attaches the window so views get
    // measured and laid out.
    controller = Robolectric.buildActivity(FootballActivity.class).setup().visible();
    activity = controller.get();
    drawer = activity.navigationDrawer;
    drawer.settings.editor.putBoolean("fast_play", true).commit();
  }

  @After public void clearStandIns() {
    // Signs out and empties the static sets of unlocked and revealed achievements and the map of
    // submitted scores, which would otherwise carry over from one test to the next.
    GoogleSignIn.getClient(null, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).signOut();
    AchievementsClient.UNLOCKED_IDS.clear();
    AchievementsClient.REVEALED_IDS.clear();
    LeaderboardsClient.SUBMITTED_SCORES.clear();
  }

  void level(String difficulty) {
    // Stores the constant's name, since getDifficulty reads it back with valueOf.
    drawer.settings.editor.putString("difficulty_level", difficulty).commit();
  }

  void idle(long ms) {
    // Advances the paused main looper's clock, running every task due by then.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
  }

  Intent account() {
    // Once getSignedInAccountFromIntent has read this intent, the tests treat the player as signed
    // in.
    return new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT, new GoogleSignInAccount("player"));
  }

  void draw() {
    View d = activity.getWindow().getDecorView();
    // Drawing the whole window once gives the board a drawn frame before its offsets are read.
    d.draw(new Canvas(Bitmap.createBitmap(d.getWidth(), d.getHeight(), Bitmap.Config.ARGB_8888)));
  }

  void tap(int row, int column) {
    draw();
    var b = activity.gameFragment.board;
    // The cell's dot sits at offsetX + column * squareSize across and offsetY + row * squareSize
    // down, so tap(0, 4) presses column 4 of the top row.
    b.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
        b.offsetX + column * b.squareSize, b.offsetY + row * b.squareSize, 0));
    // Lets any work the touch posted within the next five seconds run.
    idle(5000);
  }

  void win() {
    // tryMove on rows 5 to 1 of column 4, then a tap into row 0, the top goal, makes six player
    // moves in a straight line.
    for (int row = 5; row > 0; row--) {
      activity.gameFragment.terrain.tryMove(row, 4, true);
    }
    tap(0, 4);
  }

  View winDialog(int id) {
    // The dialog is found by its tag, so this fails when no win dialog is showing.
    return ((PlayerWinsDialog) activity.getSupportFragmentManager()
        .findFragmentByTag(PlayerWinsDialog.tag)).requireView().findViewById(id);
  }

  void press(int button) {
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
    idle(0);
  }

  void click(int id) {
    drawer.requireView().findViewById(id).performClick();
    idle(0);
  }

  String started() {
    // getNextStartedActivity removes the intent it returns, so each check sees the next start.
    return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
  }

  void drag(SeekBar bar, int percent) {
    // Presses and releases at that fraction of the bar's width; the bar snaps, as the difficulty
    // test shows: 70% gives 99, 40% gives 50 and 32% gives 0.
    float x = bar.getWidth() * percent / 100f;
    bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 1, 0));
    bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 1, 0));
  }

  @Test public void difficultyBarSnapsOkSavesCancelKeeps() {
    TextView text = drawer.difficultyText;
    assertEquals("Difficulty: Easy", text.getText().toString());
    click(R.id.difficulty_level_text);
    SeekBar bar = ShadowDialog.getLatestDialog().findViewById(R.id.difficulty_level);
    assertEquals(0, bar.getProgress());
    drag(bar, 70);
    assertEquals(99, bar.getProgress());
    press(AlertDialog.BUTTON_POSITIVE);
    // OK saves HARD, whose label reads "Difficult".
    assertEquals(Difficulty.HARD, drawer.settings.getDifficulty());
    assertEquals("Difficulty: Difficult", text.getText().toString());

    click(R.id.difficulty_level_text);
    bar = ShadowDialog.getLatestDialog().findViewById(R.id.difficulty_level);
    assertEquals(99, bar.getProgress());
    drag(bar, 40);
    assertEquals(50, bar.getProgress());
    drag(bar, 32);
    assertEquals(0, bar.getProgress());
    // Cancel after moving to 0 saves nothing; reopening and pressing OK without moving keeps HARD.
    press(AlertDialog.BUTTON_NEGATIVE);
    click(R.id.difficulty_level_text);
    press(AlertDialog.BUTTON_POSITIVE);
    assertEquals(Difficulty.HARD, drawer.settings.getDifficulty());
    assertEquals("Difficulty: Difficult", text.getText().toString());

    tap(5, 4);
    // The first move starts the game at the saved level, and a confirmed restart keeps it.
    assertEquals(Difficulty.HARD, activity.gameFragment.terrain.difficulty);
    click(R.id.restart_game);
    press(AlertDialog.BUTTON_POSITIVE);
    assertEquals(Difficulty.HARD, activity.gameFragment.terrain.difficulty);
  }

  @Test public void restartAsksDuringAGameNotAfterGameOver() {
    TextView restart = drawer.restartButton;
    // There is nothing to restart before the first move.
    assertFalse(restart.isEnabled());
    tap(5, 4);
    // Once a game is running, restart is offered and the difficulty is locked.
    assertTrue(restart.isEnabled() && !drawer.difficultyText.isEnabled());
    var game = activity.gameFragment.terrain;
    activity.drawerLayout.openDrawer(GravityCompat.START, false);
    click(R.id.restart_game);
    press(AlertDialog.BUTTON_POSITIVE);
    // The idle, the draw and the second idle let the new game finish setting up before its moves
    // are counted.
    idle(1000);
    draw();
    idle(0);
    // A new game object replaces the old one, with a single move in its list.
    assertNotSame(game, activity.gameFragment.terrain);
    assertEquals(1, activity.gameFragment.terrain.moves.size());
    assertTrue(!restart.isEnabled() && drawer.difficultyText.isEnabled());
    assertFalse(activity.drawerLayout.isDrawerOpen(GravityCompat.START));

    win();
    assertEquals("New game", restart.getText().toString());
    assertTrue(restart.isEnabled() && drawer.difficultyText.isEnabled());
    int dialogs = ShadowDialog.getShownDialogs().size();
    // Once the game has ended, the button reads New game and starts one without a confirmation
    // dialog.
    click(R.id.restart_game);
    assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    assertEquals(1, activity.gameFragment.terrain.moves.size());
    assertEquals("Restart game", restart.getText().toString());
  }

  @Test public void drawerOpensShareSettingsTutorialAndDebug() {
    click(R.id.share_button);
    // With no app for the chooser, sharing starts nothing and shows a toast.
    assertNull(shadowOf(activity).getNextStartedActivity());
    assertEquals("No app can share this.", ShadowToast.getTextOfLatestToast());

    // Robolectric resolves the chooser only to an activity registered for it.
    var chooser = new ComponentName("android", "ChooserActivity");
    var filter = new IntentFilter(Intent.ACTION_CHOOSER);
    filter.addCategory(Intent.CATEGORY_DEFAULT);
    shadowOf(activity.getPackageManager()).addActivityIfNotPresent(chooser);
    shadowOf(activity.getPackageManager()).addIntentFilterForActivity(chooser, filter);
    click(R.id.share_button);
    assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());

    click(R.id.settings);
    assertEquals(SettingsActivity.class.getName(), started());
    click(R.id.show_tutorial);
    assertEquals(TutorialActivity.class.getName(), started());
    // The debug entry is hidden, yet performClick still runs its listener and starts
    // DebugActivity.
    assertEquals(View.GONE, drawer.requireView().findViewById(R.id.debug_options).getVisibility());
    click(R.id.debug_options);
    assertEquals(DebugActivity.class.getName(), started());
  }

  @Test public void leaderboardsAndAchievementsNeedSignIn() {
    ViewGroup bar = activity.findViewById(R.id.no_connectivity_bar);
    for (int id : new int[] {R.id.leaderboards_layout, R.id.achievements_layout}) {
      // Each pass advances the clock, marks the player signed in with no account behind it and
      // clicks; the activity resets signedIn and shows the no-connection snackbar.
      idle(10000);
      activity.signInHelper.setSignedIn(true);
      click(id);
      assertFalse(activity.signInHelper.signedIn);
      TextView message = bar.findViewById(com.google.android.material.R.id.snackbar_text);
      assertEquals("No internet connection", message.getText().toString());
    }
    assertNull(shadowOf(activity).getNextStartedActivityForResult());

    GoogleSignIn.getSignedInAccountFromIntent(account());
    click(R.id.leaderboards_layout);
    // Request codes 188 and 199 come from LeaderboardsResultStarter and AchievementsResultStarter.
    assertEquals(188, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    click(R.id.achievements_layout);
    assertEquals(199, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    // Opening achievements reveals only the easy-level achievement.
    assertEquals(Set.of("achievement_win_on_easy_level"), AchievementsClient.REVEALED_IDS);
  }

  @Test public void winDialogSignInThenSubmitsScore() {
    level("NORMAL");
    win();
    assertEquals(View.VISIBLE, winDialog(R.id.sign_in_bar).getVisibility());
    winDialog(R.id.button_sign_in).performClick();
    // A NORMAL win played by win() scores 6.
    assertEquals(6, activity.score);
    var signIn = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals(FootballActivity.REQUEST_SIGN_IN, signIn.requestCode);
    // The same sign-in request gets two results: first a cancel with no data, then a success
    // carrying an account.
    shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);
    assertFalse(activity.signInHelper.signedIn);
    assertTrue(LeaderboardsClient.SUBMITTED_SCORES.isEmpty());
    shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, account());
    assertTrue(activity.signInHelper.signedIn);
    // Success submits the stored score once, to the NORMAL leaderboard.
    assertEquals(Map.of("leaderboard_normal_level", List.of(6L)),
        LeaderboardsClient.SUBMITTED_SCORES);
  }

  @Test public void recreatedWinDialogIgnoresSignInAndSubmit() {
    win();
    for (int button : new int[] {R.id.button_sign_in, R.id.submit_score}) {
      // After recreation the dialog belongs to a new activity, and neither button starts sign-in
      // or submits, even when signed in on the second pass.
      controller.recreate();
      activity = controller.get();
      winDialog(button).performClick();
      assertNull(shadowOf(activity).getNextStartedActivityForResult());
      GoogleSignIn.getSignedInAccountFromIntent(account());
    }
    assertTrue(LeaderboardsClient.SUBMITTED_SCORES.isEmpty());
  }

  @Test public void winUnlocksAchievementsAndSubmitsScore() {
    level("HARD");
    win();
    // While signed out, a HARD win unlocks nothing.
    assertTrue(AchievementsClient.UNLOCKED_IDS.isEmpty());
    winDialog(R.id.new_game).performClick();

    GoogleSignIn.getSignedInAccountFromIntent(account());
    String a = "achievement_win_", easy = a + "on_easy_level", normal = a + "on_normal_level";
    String hard = a + "on_difficult_level", fast = a + "fast_on_difficult_level";
    String faster = a + "faster_on_difficult_level";
    // Each row holds level, score, achievements unlocked and achievements revealed; on HARD, fast
    // unlocks at score 80 but not 81, and faster at 25 but not 26.
    Object[][] wins = {
      {"EASY", 6, Set.of(easy), Set.of(normal)},
      {"NORMAL", 6, Set.of(normal), Set.of(hard)},
      {"HARD", 81, Set.of(hard), Set.of(fast)},
      {"HARD", 80, Set.of(hard, fast), Set.of(fast, faster)},
      {"HARD", 26, Set.of(hard, fast), Set.of(fast, faster)},
      {"HARD", 25, Set.of(hard, fast, faster), Set.of(fast, faster)},
    };
    for (Object[] w : wins) {
      AchievementsClient.UNLOCKED_IDS.clear();
      AchievementsClient.REVEALED_IDS.clear();
      level((String) w[0]);
      // The key tryMove leaves after (score - 6) player moves; win() plays six more.
      activity.gameFragment.terrain.key = (((Integer) w[1] - 6) ^ 0x1eef) + 719;
      win();
      assertEquals(w[2], AchievementsClient.UNLOCKED_IDS);
      assertEquals(w[3], AchievementsClient.REVEALED_IDS);
      winDialog(R.id.new_game).performClick();
    }

    win();
    // Already signed in, the dialog hides its sign-in bar, and Submit sends 6 to the
    // difficult-level leaderboard without starting sign-in; the level is still HARD from the last
    // row.
    assertEquals(View.GONE, winDialog(R.id.sign_in_bar).getVisibility());
    winDialog(R.id.submit_score).performClick();
    assertNull(shadowOf(activity).getNextStartedActivityForResult());
    assertEquals(Map.of("leaderboard_difficult_level", List.of(6L)),
        LeaderboardsClient.SUBMITTED_SCORES);
  }

  @Test public void settingsSignOutWithThePlayStore() {
    GoogleSignIn.getSignedInAccountFromIntent(account());
    var settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    // Without the Play Store package, the sign-out button is hidden.
    assertEquals(View.GONE, settings.findViewById(R.id.sign_out).getVisibility());
    shadowOf(settings.getPackageManager()).addPackage("com.android.vending");
    // The activity is rebuilt because the button's visibility is set when the activity is created.
    settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    View signOut = settings.findViewById(R.id.sign_out);
    assertEquals(View.VISIBLE, signOut.getVisibility());
    signOut.performClick();
    idle(0);
    assertNull(GoogleSignIn.getLastSignedInAccount(settings));
    // Signing out clears the last account and disables the button.
    assertFalse(signOut.isEnabled());
  }
}
