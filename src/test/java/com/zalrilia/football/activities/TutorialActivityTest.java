/*
 * Drives TutorialActivity under Robolectric with frame callbacks paused, so page scrolls,
 * animators and handler pulses happen only as the main looper clock is advanced by hand. One test
 * walks the three pages with the right caret and checks the dots, the background blend and the
 * last-page buttons. It then shows that done starts FootballActivity only when extra_start_game
 * was set, while skip just finishes. The other test reads each page's replayed moves and checks
 * that the pulses stop on stop and restart on a 600 ms beat.
 */
package com.zalrilia.football.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zalrilia.football.R;
import com.zalrilia.football.view.FootballLayout;

import game.Move;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class TutorialActivityTest {

  @Before
  public void pauseFrames() {
    // With frames paused, animation progress is tied to the idleFor calls, which keeps the exact
    // timings asserted below reproducible.
    ShadowChoreographer.setPaused(true);
  }

  private static void idleFor(long ms) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
  }

  private static TutorialActivity start(boolean startGame) {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), TutorialActivity.class);
    // setup() moves the activity through create, start and resume; extra_start_game is set only
    // when startGame is true.
    TutorialActivity activity = Robolectric.buildActivity(TutorialActivity.class,
        startGame ? intent.putExtra("extra_start_game", true) : intent).setup().get();
    idleFor(100);
    return activity;
  }

  private static int color(View view) {
    return ((ColorDrawable) view.getBackground()).getColor();
  }

  @Test
  public void caretWalksThePagesAndDoneOpensTheGame() {
    TutorialActivity activity = start(true);
    assertEquals(3, activity.pager.getAdapter().getCount());
    assertTrue(activity.firstDot.isSelected());

    activity.caretRight.performClick();
    // 1000 ms lets the pager's smooth scroll settle on the next page before the dots are read.
    idleFor(1000);
    assertEquals(1, activity.pager.getCurrentItem());
    assertFalse(activity.firstDot.isSelected());
    assertTrue(activity.secondDot.isSelected());
    activity.pageChangeListener.onPageScrolled(1, 0f, 0);
    assertEquals(activity.getColor(R.color.blue_800), color(activity.pager));
    // Position 0 with offset 0.25 is a quarter of the way from page 0 to page 1, so the background
    // is the 0.25 blend of green_700 toward blue_800; offset 0 on page 1 gave pure blue_800.
    activity.pageChangeListener.onPageScrolled(0, 0.25f, 80);
    assertEquals(new ArgbEvaluator().evaluate(0.25f, activity.getColor(R.color.green_700),
        activity.getColor(R.color.blue_800)), color(activity.pager));

    activity.caretRight.performClick();
    idleFor(1000);
    assertTrue(activity.thirdDot.isSelected());
    assertFalse(activity.secondDot.isSelected());
    assertEquals(View.GONE, activity.caretRight.getVisibility());
    assertEquals(View.GONE, activity.skipText.getVisibility());
    assertEquals(View.VISIBLE, activity.doneText.getVisibility());
    activity.doneText.performClick();
    Intent game = shadowOf(activity).getNextStartedActivity();
    assertEquals(FootballActivity.class.getName(), game.getComponent().getClassName());
    assertTrue(activity.isFinishing());

    // Without the extra, skip finishes the activity and starts nothing, so no next intent is
    // queued.
    TutorialActivity fromDrawer = start(false);
    fromDrawer.skipText.performClick();
    assertNull(shadowOf(fromDrawer).getNextStartedActivity());
    assertTrue(fromDrawer.isFinishing());
  }

  private static View page(TutorialActivity activity, int position) {
    // Matches pages by the position in their fragment arguments; it returns null when no attached
    // fragment has it, and a fragment with no arguments would throw.
    for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
      if (fragment.getArguments().getInt("tutorial_fragment_position") == position) {
        return fragment.getView();
      }
    }
    return null;
  }

  private static String cells(List<Move> moves) {
    StringBuilder text = new StringBuilder();
    for (Move move : moves) {
      text.append(move.position);
    }
    return text.toString();
  }

  @Test
  public void eachPageReplaysItsOwnMovesUntilStopped() {
    int[] texts = {R.string.tutorial_first_page, R.string.tutorial_second_page,
        R.string.tutorial_third_page};
    // Each string is the board's current moves, a bar, then the first two cells of its first
    // history entry; page 0 has no current moves and a history starting (6,4)(5,4).
    String[] moves = {"|(6,4)(5,4)", "(6,4)(6,5)(5,5)|(5,5)(6,4)", "(6,4)(7,3)(6,2)(7,1)|(7,1)(6,0)"};
    ActivityController<TutorialActivity> controller =
        Robolectric.buildActivity(TutorialActivity.class).setup();
    TutorialActivity activity = controller.get();
    // Page 0 comes last again to show that a revisited page still replays its own moves; false
    // switches pages without a smooth scroll.
    for (int position : new int[] {0, 1, 2, 0}) {
      activity.pager.setCurrentItem(position, false);
      idleFor(100);
      View page = page(activity, position);
      assertEquals(activity.getString(texts[position]),
          ((TextView) ((ViewGroup) page).getChildAt(0)).getText().toString());
      FootballLayout board = page.findViewById(R.id.football_layout);
      assertTrue(board.replayMode);
      // subList(0, 2) throws if that history entry holds fewer than two moves.
      assertEquals(moves[position], cells(board.terrain.moves) + "|"
          + cells(board.terrain.moveHistory.get(0).subList(0, 2)));
    }
    FootballLayout first = page(activity, 0).findViewById(R.id.football_layout);
    FootballLayout second = page(activity, 1).findViewById(R.id.football_layout);

    // Stopping must leave no pending message with what 0 on either board's pulse handler.
    controller.pause().stop();
    assertFalse(first.pulseHandler.hasMessages(0));
    assertFalse(second.pulseHandler.hasMessages(0));

    // The clock counts from resume: the second board's index turns 1 at exactly 600 ms, and at
    // 1200 ms the first board swaps its animator while both indexes are back at 0.
    controller.restart().start().resume();
    Animator animator = first.animator;
    idleFor(599);
    assertEquals(0, second.pulseIndex);
    idleFor(1);
    assertEquals(1, second.pulseIndex);
    idleFor(599);
    assertSame(animator, first.animator);
    idleFor(1);
    assertNotSame(animator, first.animator);
    assertEquals(0, first.pulseIndex);
    assertEquals(0, second.pulseIndex);
  }
}
