/*
 * Follows the first start-up: the launcher opens the tutorial with extra_start_game and finishes,
 * and skipping the tutorial starts the game. A second launch then goes straight to the game, and a
 * game built from that intent shows its board.
 */
package com.zalrilia.football;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zalrilia.football.activities.FootballActivity;
import com.zalrilia.football.activities.LauncherActivity;
import com.zalrilia.football.activities.TutorialActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

  @Test
  public void firstLaunchOpensTheTutorialThenTheGame() {
    // The tutorial's boards replay their moves forever: frames come only as the test moves the clock.
    ShadowChoreographer.setPaused(true);
    LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
    Intent tutorial = shadowOf(launcher).getNextStartedActivity();
    assertEquals(TutorialActivity.class.getName(), tutorial.getComponent().getClassName());
    assertTrue(tutorial.getBooleanExtra("extra_start_game", false));
    assertTrue(launcher.isFinishing());

    // The tutorial is built from the launcher's own intent, so it receives extra_start_game, and
    // its skip text then starts the game.
    TutorialActivity tutorialActivity = Robolectric.buildActivity(TutorialActivity.class, tutorial).setup().get();
    tutorialActivity.skipText.performClick();
    Intent game = shadowOf(tutorialActivity).getNextStartedActivity();
    assertEquals(FootballActivity.class.getName(), game.getComponent().getClassName());

    // After the tutorial has been skipped once, a new launcher starts the game directly.
    LauncherActivity second = Robolectric.buildActivity(LauncherActivity.class).setup().get();
    Intent again = shadowOf(second).getNextStartedActivity();
    assertEquals(FootballActivity.class.getName(), again.getComponent().getClassName());

    ActivityController<FootballActivity> controller = Robolectric.buildActivity(FootballActivity.class, again).setup().visible();
    assertTrue(controller.get().gameFragment.board.isShown());
  }
}
