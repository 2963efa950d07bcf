/*
 * Plays the game screen under Robolectric through static helpers, which ChallengeTest also
 * imports. These helpers launch the game, turn a (row, column) cell into touch coordinates,
 * advance the main looper, force a win and read dialogs. The tests cover the turn cycle with its
 * goal-label colours, the computer's answer at each saved difficulty, the win and loss dialogs
 * together with the replay of the opponent's last move, and the loss reasons for an own goal and
 * for having no moves left.
 */
package com.zalrilia.football;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.dialog.PlayerWinsDialog;
import app.football.ui.GameFragment;

import com.zalrilia.football.activities.FootballActivity;
import com.zalrilia.football.activities.LauncherActivity;
import com.zalrilia.football.view.FootballLayout;

import game.Cell;
import game.PuzzleBoard;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {

  private FootballActivity activity;

  /**
   * This is the default store that tests write to before a launch or a new game to set up the
   * app's settings and debug values.
   */
  static SharedPreferences prefs() {
    return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
  }

  /**
   * AsyncTasks run inline on the calling thread, so computer answers finish while the looper
   * idles. The preferences are written before the launcher runs, and the launcher's next started
   * activity is used as the game intent.
   */
  static FootballActivity launch() {
    ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    prefs().edit().putBoolean("display_tutorial", true).putBoolean("fast_play", true).commit();
    LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
    Intent game = shadowOf(launcher).getNextStartedActivity();
    FootballActivity activity = Robolectric.buildActivity(FootballActivity.class, game).setup().visible().get();
    FootballLayout board = activity.gameFragment.board;
    // One draw onto an off-screen bitmap runs before any touch reads offsetX, offsetY and
    // squareSize.
    board.draw(new Canvas(Bitmap.createBitmap(board.getWidth(), board.getHeight(), Bitmap.Config.ARGB_8888)));
    // Frames now arrive only when the test advances the clock.
    ShadowChoreographer.setPaused(true);
    return activity;
  }

  /**
   * A cell becomes x = offsetX + column * squareSize and y = offsetY + row * squareSize; for
   * example, row 6 and column 5 with offsets of 10 and a square size of 20 give (110, 130). Only
   * ACTION_DOWN is sent and there is no idling, so the computer's answer is still pending
   * afterwards.
   */
  static void touch(FootballActivity activity, int row, int column) {
    FootballLayout board = activity.gameFragment.board;
    board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
        board.offsetX + column * board.squareSize, board.offsetY + row * board.squareSize, 0));
  }

  static void tap(FootballActivity activity, int row, int column) {
    touch(activity, row, column);
    idle();
  }

  /**
   * Fifty steps of 100 ms advance the main looper by five seconds in total, which runs delayed
   * callbacks such as the computer's answer and the replay.
   */
  static void idle() {
    for (int i = 0; i < 50; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
  }

  /**
   * Moves the ball up one row per player move, heading toward column 4: signum(4 - column) steps
   * right from columns below 4, left from columns above 4 and straight up at 4. If that move is
   * refused, it tries up-left. From row 1, a real tap on (0,4) lets the app detect the goal. For
   * example, from (6,4) it makes five straight steps plus the tap, which gives "You won in 6
   * moves".
   */
  static void win(FootballActivity activity) {
    PuzzleBoard t = activity.gameFragment.terrain;
    while (t.current.row > 1) {
      int column = t.current.column;
      if (!t.tryMove(t.current.row - 1, column + Integer.signum(4 - column), true)) {
        t.tryMove(t.current.row - 1, column - 1, true);
      }
    }
    tap(activity, 0, 4);
  }

  static String text(View root, int id) {
    return ((TextView) root.findViewById(id)).getText().toString();
  }

  /**
   * Fails unless the latest dialog is still showing and its message equals the expected loss
   * reason.
   */
  static AlertDialog lossDialog(String reason) {
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    assertEquals(reason, text(dialog.getWindow().getDecorView(), android.R.id.message));
    return dialog;
  }

  private PuzzleBoard terrain() {
    return activity.gameFragment.terrain;
  }

  /**
   * On the player's turn, their own goal label is grey and the opponent's is red; on the
   * computer's turn the colours are swapped.
   */
  private void playerHighlighted(boolean yes) {
    GameFragment game = activity.gameFragment;
    int grey = activity.getColor(R.color.grey_100);
    int red = activity.getColor(R.color.red_700);
    assertEquals(yes ? grey : red, game.yourGoalText.getCurrentTextColor());
    assertEquals(yes ? red : grey, game.opponentGoalText.getCurrentTextColor());
  }

  @Before
  public void setUp() {
    activity = launch();
  }

  @After
  public void tearDown() {
    ShadowPausedAsyncTask.reset();
  }

  @Test
  public void tapsDrawLinesTheComputerAnswersAndTheTurnComesBack() {
    View root = activity.gameFragment.getView();
    playerHighlighted(true);
    FootballLayout board = activity.gameFragment.board;
    // A bare touch records the player's move and hands the turn over at once; only the idle below
    // lets the computer answer with (7,5).
    touch(activity, 6, 5);
    assertEquals(new Cell(6, 5), terrain().current);
    assertEquals("1 moves", text(root, R.id.player_moves));
    assertTrue(board.opponentTurn);
    playerHighlighted(false);

    idle();
    assertEquals(new Cell(7, 5), terrain().current);
    assertEquals("1 moves", text(root, R.id.opponent_moves));
    assertFalse(board.opponentTurn);
    playerHighlighted(true);

    // Tapping (6,5), the cell just used, is refused: the invalid-move image appears and the list
    // stays at 3 entries, the start position plus one move each.
    tap(activity, 6, 5);
    assertEquals(View.VISIBLE, root.findViewById(R.id.invalid_move_image).getVisibility());
    assertEquals(3, terrain().moves.size());

    // The move to (6,4) is accepted yet the turn stays with the player, and the move to (5,4) ends
    // with the computer's move last and the turn back with the player.
    tap(activity, 6, 4);
    assertEquals(View.GONE, root.findViewById(R.id.invalid_move_image).getVisibility());
    assertEquals(new Cell(6, 4), terrain().current);
    assertFalse(board.opponentTurn);
    assertEquals("2 moves", text(root, R.id.player_moves));

    tap(activity, 5, 4);
    assertEquals("3 moves", text(root, R.id.player_moves));
    assertFalse(terrain().moves.get(terrain().moves.size() - 1).playerMove);
    assertFalse(board.opponentTurn);
  }

  @Test
  public void theSavedDifficultyChoosesTheComputersMove() {
    // The same opening tap on (6,5) is answered with (7,4) on NORMAL and (7,6) on HARD.
    String[] levels = {"NORMAL", "HARD"};
    Cell[] answers = {new Cell(7, 4), new Cell(7, 6)};
    for (int i = 0; i < levels.length; i++) {
      prefs().edit().putString("difficulty_level", levels[i]).commit();
      FootballActivity.startNewGame(activity);
      tap(activity, 6, 5);
      assertEquals(levels[i], answers[i], terrain().current);
    }
  }

  @Test
  public void winAndLossOpenTheirDialogsAndTheReplayShowsTheOpponentsMove() {
    win(activity);
    PlayerWinsDialog won = (PlayerWinsDialog) activity.getSupportFragmentManager().findFragmentByTag(PlayerWinsDialog.tag);
    assertEquals("You won in 6 moves!", text(won.getView(), R.id.win_title));
    won.getView().findViewById(R.id.new_game).performClick();
    idle();
    assertEquals(1, terrain().moves.size());

    // Alternating player and computer moves bring the ball to (10,4); after the tap on (11,4), the
    // computer scores by reaching (12,3).
    terrain().tryMove(7, 4, true);
    terrain().tryMove(8, 4, false);
    terrain().tryMove(9, 4, true);
    terrain().tryMove(10, 4, false);
    tap(activity, 11, 4);
    assertEquals(new Cell(12, 3), terrain().current);
    AlertDialog lost = lossDialog(activity.getString(R.string.game_over_opponent_won_scored_goal));
    View replay = activity.findViewById(R.id.opponent_replay_last_move);
    assertEquals(View.VISIBLE, replay.getVisibility());

    FootballLayout board = activity.gameFragment.board;
    // Replay hides its button; 100 ms later it is replaying one of the computer's moves, and after
    // a full idle it has finished and the button is shown again.
    replay.performClick();
    assertEquals(View.INVISIBLE, replay.getVisibility());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    assertTrue(board.replaying);
    assertFalse(terrain().moves.get(board.replayIndex).playerMove);
    idle();
    assertFalse(board.replaying);
    assertEquals(View.VISIBLE, replay.getVisibility());

    // The positive button starts a new game, which leaves only the start position and hides the
    // replay button.
    lost.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    idle();
    assertFalse(lost.isShowing());
    assertEquals(1, terrain().moves.size());
    assertEquals(View.INVISIBLE, replay.getVisibility());
  }

  @Test
  public void checkGameOverReportsOwnGoalsAndNoMovesLeft() {
    // Five player moves take the ball to (11,4), and the tap on (12,4) scores an own goal; the
    // replay button stays hidden. The negative button only closes the dialog, so the later tap on
    // (11,3) leaves the ball on (12,4).
    for (int row = 7; row <= 11; row++) {
      terrain().tryMove(row, 4, true);
    }
    tap(activity, 12, 4);
    AlertDialog ownGoal = lossDialog(activity.getString(R.string.game_over_opponent_won_autogoal));
    assertEquals(View.INVISIBLE, activity.findViewById(R.id.opponent_replay_last_move).getVisibility());
    ownGoal.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
    idle();
    assertFalse(ownGoal.isShowing());
    tap(activity, 11, 3);
    assertEquals(new Cell(12, 4), terrain().current);

    FootballActivity.startNewGame(activity);
    // These moves drive the ball into the corner at (1,0) with no move left, which is reported as
    // a loss rather than a win.
    terrain().tryMove(5, 3, true);
    terrain().tryMove(4, 2, true);
    terrain().tryMove(3, 1, true);
    terrain().tryMove(2, 1, true);
    tap(activity, 1, 0);
    lossDialog(activity.getString(R.string.game_over_opponent_won_no_more_moves));
    assertNull(activity.getSupportFragmentManager().findFragmentByTag(PlayerWinsDialog.tag));
  }
}
