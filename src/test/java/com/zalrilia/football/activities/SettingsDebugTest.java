/*
 * Exercises the settings and debug screens under Robolectric. Settings toggles the move counters,
 * which a paused and resumed game picks up, and fast play, which is measured by timing one
 * computer answer. It also shows the version and enables sign-out only while a player is signed
 * in. The debug editors show the stored codec strings in text form, write back what the user
 * enters, and reset or toggle their preferences.
 */
package com.zalrilia.football.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import codec.MoveCodec;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.zalrilia.football.R;
import com.zalrilia.football.view.ComputeMovesTask;

import game.Cell;

import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsDebugTest {

  /**
   * These are the same default preferences the screens under test write, so the asserts read their
   * results directly.
   */
  private final SharedPreferences prefs =
      PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

  /**
   * The account signed in during the settings test is signed out afterwards, so it does not carry
   * over into other tests.
   */
  @After
  public void signOut() {
    GoogleSignIn.getClient(null, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).signOut();
  }

  /**
   * Calls doInBackground directly on the game's board and times that one synchronous computer
   * answer; 800 ms separates the normal pace from fast play.
   */
  private static long answerMillis(ActivityController<FootballActivity> game) {
    long start = System.currentTimeMillis();
    new ComputeMovesTask(game.get().gameFragment.board).doInBackground();
    return System.currentTimeMillis() - start;
  }

  /**
   * Pausing and resuming lets the game show the changed setting; both counters must share one
   * visibility, which is returned.
   */
  private static int counters(ActivityController<FootballActivity> game) {
    game.pause().resume();
    assertEquals(game.get().gameFragment.playerMovesText.getVisibility(),
        game.get().gameFragment.opponentMovesText.getVisibility());
    return game.get().gameFragment.playerMovesText.getVisibility();
  }

  @Test
  public void settingsToggleCountersAndFastPlayAndShowVersion() {
    // This game is built without the shared launch helper, so fast play is off and the answer
    // takes at least 800 ms.
    ActivityController<FootballActivity> game = Robolectric.buildActivity(FootballActivity.class).setup();
    assertTrue(answerMillis(game) >= 800);
    SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    assertEquals(settings.getString(R.string.settings), settings.getSupportActionBar().getTitle().toString());
    CheckBox showMoves = settings.findViewById(R.id.show_moves);
    assertTrue(showMoves.isChecked());
    showMoves.performClick();
    assertFalse(prefs.getBoolean("display_moves", true));
    assertEquals(View.GONE, counters(game));
    showMoves.performClick();
    assertEquals(View.VISIBLE, counters(game));

    settings.findViewById(R.id.fast_play).performClick();
    assertTrue(prefs.getBoolean("fast_play", false));
    assertTrue(answerMillis(game) < 800);
    assertEquals("Version 1.0", ((TextView) settings.findViewById(R.id.version_text)).getText().toString());
    // With nobody signed in, sign-out is both hidden and disabled.
    View signOut = settings.findViewById(R.id.sign_out);
    assertEquals(View.GONE, signOut.getVisibility());
    assertFalse(signOut.isEnabled());

    // After a com.android.vending package is installed and an account signed in, a freshly built
    // settings screen enables sign-out. Clicking it and idling disables it again and clears the
    // last signed-in account.
    PackageInfo store = new PackageInfo();
    store.packageName = "com.android.vending";
    shadowOf(settings.getPackageManager()).installPackage(store);
    GoogleSignIn.getSignedInAccountFromIntent(
        new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT, new GoogleSignInAccount("player")));
    settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    signOut = settings.findViewById(R.id.sign_out);
    assertEquals(View.VISIBLE, signOut.getVisibility());
    assertTrue(signOut.isEnabled());
    signOut.performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(signOut.isEnabled());
    assertNull(GoogleSignIn.getLastSignedInAccount(settings));
  }

  /**
   * Clicks the button, checks that the started intent targets the expected activity class, and
   * builds that activity from the intent.
   */
  private static <T extends Activity> T open(Activity from, int button, Class<T> type) {
    from.findViewById(button).performClick();
    Intent intent = shadowOf(from).getNextStartedActivity();
    assertEquals(type.getName(), intent.getComponent().getClassName());
    return Robolectric.buildActivity(type, intent).setup().get();
  }

  @Test
  public void debugEditorsShowSetAndResetTheirLists() {
    DebugActivity debug = Robolectric.buildActivity(DebugActivity.class).setup().get();
    // The crash button throws a RuntimeException with a fixed message, which assertThrows catches.
    RuntimeException crash = assertThrows(RuntimeException.class,
        () -> debug.findViewById(R.id.crash_app).performClick());
    assertEquals("This is an intended crash", crash.getMessage());

    // The editor shows the stored "6,4;7,4;" in text form. Set parses the typed pairs, stores them
    // in codec form and finishes the screen, while reset stores an empty string.
    prefs.edit().putString("debug_player_moves", MoveCodec.encode(
        Arrays.asList(new Cell(6, 4), new Cell(7, 4)))).commit();
    DebugPlayerMovesActivity moves = open(debug, R.id.add_player_moves, DebugPlayerMovesActivity.class);
    EditText movesText = moves.findViewById(R.id.debug_moves);
    assertEquals("(6,4) (7,4) ", movesText.getText().toString());
    movesText.setText("(5,5) (4,6)");
    moves.findViewById(R.id.set_moves).performClick();
    assertTrue(moves.isFinishing());
    assertEquals(Arrays.asList(new Cell(5, 5), new Cell(4, 6)),
        MoveCodec.decode(prefs.getString("debug_player_moves", null)));
    moves = open(debug, R.id.add_player_moves, DebugPlayerMovesActivity.class);
    assertEquals("(5,5) (4,6) ", ((EditText) moves.findViewById(R.id.debug_moves)).getText().toString());
    moves.findViewById(R.id.reset_moves).performClick();
    assertEquals("", prefs.getString("debug_player_moves", null));

    // The terrain editor works the same way. Its next_turn checkbox writes debug_player_moves_next
    // at once without finishing the screen, and setting empty text stores a string that decodes to
    // an empty list.
    prefs.edit().putString("debug_terrain_configuration", "6,4;5,4;").commit();
    DebugTerrainConfigActivity terrain =
        open(debug, R.id.add_predefined_terrain, DebugTerrainConfigActivity.class);
    EditText config = terrain.findViewById(R.id.terrain_configuration);
    assertEquals("(6,4) (5,4) ", config.getText().toString());
    CheckBox nextTurn = terrain.findViewById(R.id.next_turn);
    assertTrue(nextTurn.isChecked());
    nextTurn.performClick();
    assertFalse(prefs.getBoolean("debug_player_moves_next", true));
    assertFalse(terrain.isFinishing());
    config.setText("");
    terrain.findViewById(R.id.set_config).performClick();
    assertEquals(Collections.emptyList(),
        MoveCodec.decode(prefs.getString("debug_terrain_configuration", null)));
    assertTrue(terrain.isFinishing());
  }
}
