/*
 * Drives the challenge flow on a real activity under Robolectric. A win opens the win dialog,
 * whose challenge button leads to the entry dialog that loads a preset position. Finishing the
 * first and then the second challenge sets preferences, changes the button text and finally hides
 * the button. Other tests check that the first tap enables restart, the debug setting that lets
 * the computer move first, sign-in versus score submission after a win, and the install prompt
 * shown to an instant app. Launching, tapping, looper idling and forced wins come from
 * GameScreenTest's static helpers.
 */
package com.zalrilia.football;

import static com.zalrilia.football.GameScreenTest.idle;
import static com.zalrilia.football.GameScreenTest.launch;
import static com.zalrilia.football.GameScreenTest.lossDialog;
import static com.zalrilia.football.GameScreenTest.prefs;
import static com.zalrilia.football.GameScreenTest.tap;
import static com.zalrilia.football.GameScreenTest.text;
import static com.zalrilia.football.GameScreenTest.win;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.dialog.EnterChallengeDialog;
import app.dialog.InstallAppDialog;
import app.dialog.PlayerWinsDialog;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.games.AchievementsClient;
import com.zalrilia.football.activities.FootballActivity;

import game.Cell;
import game.ChallengeState;
import game.PuzzleBoard;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ChallengeTest {

  /**
   * Every test method gets its own freshly launched game with the tutorial and fast play
   * preferences already set by the shared launch helper.
   */
  private final FootballActivity activity = launch();

  /**
   * The main looper is idled first so pending fragment transactions have run; a null result means
   * no dialog with that tag is attached, which the tests use to assert a dismissal.
   */
  private View dialog(String tag) {
    idle();
    DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    return fragment == null ? null : fragment.getView();
  }

  private PuzzleBoard terrain() {
    return activity.gameFragment.terrain;
  }

  /**
   * Clicks from the win dialog through the entry dialog's start button, then checks that the entry
   * dialog is gone, the ball sits on the expected cell with the expected number of recorded moves,
   * and the player is to move with the info button showing.
   */
  private void startChallenge(View winDialog, Cell ball, int moves) {
    winDialog.findViewById(R.id.challenge_button).performClick();
    dialog(EnterChallengeDialog.tag).findViewById(R.id.start_challenge).performClick();
    assertNull(dialog(EnterChallengeDialog.tag));
    assertEquals(ball, terrain().current);
    assertEquals(moves, terrain().moves.size());
    assertFalse(activity.gameFragment.board.opponentTurn);
    assertEquals(View.VISIBLE, activity.gameFragment.challengeInfoButton.getVisibility());
  }

  /**
   * Sign-in, the achievement id sets and the async task executor are shared state, so they are
   * reset after each test to keep it from leaking into the next one.
   */
  @After
  public void tearDown() {
    GoogleSignIn.getClient(activity, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).signOut();
    AchievementsClient.UNLOCKED_IDS.clear();
    AchievementsClient.REVEALED_IDS.clear();
    ShadowPausedAsyncTask.reset();
  }

  @Test
  public void challengesArePlayedInRecordedAndRepeated() {
    // The first challenge starts with the ball on (7,4) and 5 moves already recorded.
    win(activity);
    View won = dialog(PlayerWinsDialog.tag);
    assertEquals(activity.getString(R.string.challenge_me), text(won, R.id.challenge_button));
    startChallenge(won, new Cell(7, 4), 5);
    activity.gameFragment.challengeInfoButton.performClick();
    AlertDialog info = (AlertDialog) ShadowDialog.getLatestDialog();
    assertEquals(activity.getString(R.string.challenge_description),
        text(info.getWindow().getDecorView(), android.R.id.message));
    info.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

    // The title traces the win helper: from row 7 it makes six steps up to row 1, plus the final
    // tap, which gives 7 moves.
    win(activity);
    assertTrue(prefs().getBoolean("first_challenge_finished", false));
    won = dialog(PlayerWinsDialog.tag);
    assertEquals("You won in 7 moves!", text(won, R.id.win_title));
    assertEquals(activity.getString(R.string.challenge_me_second), text(won, R.id.challenge_button));
    // With debug_player_moves set to "12,4;", the tap at (5,8) below ends with the ball on (12,4)
    // and an own-goal loss, as the following asserts show.
    prefs().edit().putString("debug_player_moves", "12,4;").commit();
    startChallenge(won, new Cell(9, 5), 6);

    // These two player moves take the ball from (9,5) to (11,4), next to row 12.
    terrain().tryMove(10, 4, true);
    terrain().tryMove(11, 4, true);
    tap(activity, 5, 8);
    assertEquals(new Cell(12, 4), terrain().current);
    AlertDialog lost = lossDialog(activity.getString(R.string.game_over_opponent_won_autogoal));
    // The preference is removed before the positive button is pressed; the asserts then find the
    // second challenge reloaded at (9,5) with 6 moves and its info button still showing.
    prefs().edit().remove("debug_player_moves").commit();
    lost.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    idle();
    assertEquals(new Cell(9, 5), terrain().current);
    assertEquals(6, terrain().moves.size());
    assertEquals(View.VISIBLE, activity.gameFragment.challengeInfoButton.getVisibility());

    // Finishing the second challenge sets second_challenge_finished and hides the challenge
    // button, so no further challenge is offered.
    win(activity);
    assertTrue(prefs().getBoolean("second_challenge_finished", false));
    assertEquals(View.GONE, dialog(PlayerWinsDialog.tag).findViewById(R.id.challenge_button).getVisibility());
  }

  @Test
  public void theFirstTapOfAChallengeStartsTheGame() {
    // Calling the listener directly skips both dialogs; restart stays disabled until the player's
    // first tap.
    activity.gameFragment.enterChallengeListener.challengeSelected(ChallengeState.FIRST_CHALLENGE);
    assertFalse(activity.navigationDrawer.restartButton.isEnabled());
    tap(activity, 6, 3);
    assertTrue(activity.navigationDrawer.restartButton.isEnabled());
    assertEquals(View.VISIBLE, activity.gameFragment.challengeInfoButton.getVisibility());
  }

  @Test
  public void theComputerAnswersFirstWhenTheDebugSettingSaysSo() {
    // With debug_player_moves_next set to false, the move at index 5, the first one after the five
    // preset moves, belongs to the computer, and the turn then returns to the player.
    prefs().edit().putBoolean("debug_player_moves_next", false).commit();
    activity.gameFragment.enterChallengeListener.challengeSelected(ChallengeState.FIRST_CHALLENGE);
    idle();
    assertTrue(terrain().moves.size() > 5);
    assertFalse(terrain().moves.get(5).playerMove);
    assertFalse(activity.gameFragment.board.opponentTurn);
  }

  @Test
  public void theWinDialogOffersSubmitWhenSignedInElseSignIn() {
    // While signed out, the win dialog shows the sign-in bar and hides the submit button and its
    // divider; pressing new game dismisses the dialog.
    win(activity);
    View won = dialog(PlayerWinsDialog.tag);
    assertEquals(View.VISIBLE, won.findViewById(R.id.sign_in_bar).getVisibility());
    assertEquals(View.GONE, won.findViewById(R.id.submit_score).getVisibility());
    assertEquals(View.GONE, won.findViewById(R.id.new_game_divider).getVisibility());
    won.findViewById(R.id.new_game).performClick();
    assertNull(dialog(PlayerWinsDialog.tag));

    // Passing an account through getSignedInAccountFromIntent signs the player in, so the next win
    // shows submit in place of sign-in.
    GoogleSignIn.getSignedInAccountFromIntent(
        new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT, new GoogleSignInAccount("player")));
    win(activity);
    won = dialog(PlayerWinsDialog.tag);
    assertEquals(View.GONE, won.findViewById(R.id.sign_in_bar).getVisibility());
    assertEquals(View.VISIBLE, won.findViewById(R.id.submit_score).getVisibility());
  }

  @Test
  public void anInstantAppOffersToInstallTheFullApp() {
    // The PRIVATE_FLAG_INSTANT bit is ORed into the app's privateFlags by reflection, so the
    // package reports itself as an instant app.
    ApplicationInfo info = shadowOf(activity.getPackageManager())
        .getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo;
    int instant = ReflectionHelpers.getStaticField(ApplicationInfo.class, "PRIVATE_FLAG_INSTANT");
    ReflectionHelpers.setField(info, "privateFlags", (int) ReflectionHelpers.getField(info, "privateFlags") | instant);
    Uri details = Uri.parse("market://details?id=com.zalrilia.football&referrer=install_app");

    // An instant app gets the install dialog in place of the win dialog; when nothing resolves the
    // IA_INSTALL intent, its button opens the store details page in the com.android.vending
    // package.
    win(activity);
    assertNull(dialog(PlayerWinsDialog.tag));
    dialog(InstallAppDialog.tag).findViewById(R.id.install_app).performClick();
    assertNull(dialog(InstallAppDialog.tag));
    Intent store = shadowOf(activity).getNextStartedActivityForResult().intent;
    assertEquals(Intent.ACTION_VIEW, store.getAction());
    assertEquals(details, store.getData());
    assertEquals("com.android.vending", store.getPackage());

    // Once a resolver is registered for IA_INSTALL, the same button starts that intent with the
    // details URI and carries the VIEW intent as postInstallIntent.
    Intent install = new Intent("com.google.android.finsky.action.IA_INSTALL").setData(details)
        .setPackage("com.android.vending");
    ResolveInfo resolved = new ResolveInfo();
    resolved.activityInfo = new ActivityInfo();
    resolved.activityInfo.packageName = "com.android.vending";
    resolved.activityInfo.name = "Install";
    shadowOf(activity.getPackageManager()).addResolveInfoForIntent(install, resolved);
    FootballActivity.startNewGame(activity);
    win(activity);
    dialog(InstallAppDialog.tag).findViewById(R.id.install_app).performClick();
    Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
    assertEquals(install.getAction(), started.getAction());
    assertEquals(details, started.getData());
    assertEquals(Intent.ACTION_VIEW, ((Intent) started.getParcelableExtra("postInstallIntent")).getAction());
  }
}
