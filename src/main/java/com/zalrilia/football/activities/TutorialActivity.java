/*
 * Three-page tutorial shown in a ViewPagerFixed, with three dots marking the current page and
 * caret, Skip and Done controls. Page changes drive the dots and which controls are visible, while
 * scrolling blends the background between page colors. Opening it marks the tutorial as shown, and
 * finishing starts the game only when the caller set extra_start_game.
 */
package com.zalrilia.football.activities;

import android.animation.ArgbEvaluator;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import base.ActivityBase;

import androidx.viewpager.widget.ViewPager;

import app.football.ui.TutorialPageFragment;

import com.zalrilia.football.R;
import com.zalrilia.football.view.ViewPagerFixed;

/**
 * Displays an interactive tutorial for the game.
 */
public class TutorialActivity extends ActivityBase {

  /**
   * Retrieves fragments for ViewPagerFixed.
   */
  public class TutorialPagerAdapter extends FragmentPagerAdapter {

    public TutorialPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    /**
     * Builds a new fragment for each requested page, passing its index in the arguments bundle
     * under tutorial_fragment_position.
     */
    @Override
    public Fragment getItem(int position) {
      Bundle args = new Bundle();
      args.putInt("tutorial_fragment_position", position);
      Fragment page = new TutorialPageFragment();
      page.setArguments(args);
      return page;
    }

    @Override
    public int getCount() {
      // Must match the length of pageColors and the number of dots, both of which are indexed by
      // page position.
      return 3;
    }
  }

  public ArgbEvaluator colorEvaluator = null;
  public int[] pageColors;
  public ImageView firstDot;
  public ImageView secondDot;
  public ImageView thirdDot;
  public ViewPagerFixed pager;
  public TextView caretRight;
  public TextView skipText;
  public TextView doneText;

  /**
   * Handles finalizing the tutorial, including whether or not it should start the game when
   * finished.
   */
  public static void finishTutorial(TutorialActivity activity) {
    // The extra defaults to false, so without it finishing only closes this screen.
    if (activity.getIntent().getBooleanExtra("extra_start_game", false)) {
      activity.startActivity(new Intent(activity, FootballActivity.class));
    }
    activity.finish();
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    return super.dispatchTouchEvent(ev);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_tutorial);

    firstDot = findViewById(R.id.first);
    secondDot = findViewById(R.id.second);
    thirdDot = findViewById(R.id.third);
    caretRight = findViewById(R.id.caret_right);
    skipText = findViewById(R.id.skip_text);
    doneText = findViewById(R.id.done_text);

    pager = findViewById(R.id.tutorial_pager);
    pager.setAdapter(new TutorialPagerAdapter(getSupportFragmentManager()));
    pager.addOnPageChangeListener(pageChangeListener);

    // Selected here so the indicator matches page 0 before any page change is reported.
    firstDot.setSelected(true);

    caretRight.setOnClickListener(navigationClickListener);
    skipText.setOnClickListener(navigationClickListener);
    doneText.setOnClickListener(navigationClickListener);

    colorEvaluator = new ArgbEvaluator();
    pageColors = new int[3];
    pageColors[0] = getResources().getColor(R.color.green_700);
    pageColors[1] = getResources().getColor(R.color.blue_800);
    pageColors[2]= getResources().getColor(R.color.indigo_500);
    
    // Written when the tutorial opens, not when it ends, so the launcher goes straight to the game
    // next time even if this screen is left early.
    preferences.editor.putBoolean("display_tutorial", true).commit();
  }

  /**
   * Handles clicking on the navigation elements of the tutorial.
   */
  public View.OnClickListener navigationClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      int id = view.getId();
      if (id == R.id.caret_right) {
        int currentPage = pager.getCurrentItem();
        // Stepping from page 1 reaches the last page, so the caret is swapped for Done here as
        // well as in onPageSelected.
        if (currentPage == 1) {
          view.setVisibility(View.GONE);
          doneText.setVisibility(View.VISIBLE);
          skipText.setVisibility(View.GONE);
        }
        pager.setCurrentItem(currentPage + 1);
      } else if (id == R.id.skip_text) {
        finishTutorial(TutorialActivity.this);
      } else if (id == R.id.done_text) {
        finishTutorial(TutorialActivity.this);
      }
    }
  };

  /**
   * The view page change listener.
   */
  public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      // A zero pixel offset means the pager rests on a page, so that page's color is set directly.
      if (positionOffsetPixels == 0) {
        pager.setBackgroundColor(pageColors[position]);
      } else if (positionOffset <= 0 || positionOffset >= 1) {
        return;
      } else {
        // Between pages the offset is the fraction moved toward the next page; at position 0 with
        // offset 0.25 the color is a quarter of the way from green_700 to blue_800. position + 1
        // stays in range because the last page has no page to its right.
        int newColor =
            (int) colorEvaluator.evaluate(positionOffset, pageColors[position],
                pageColors[position + 1]);
        pager.setBackgroundColor(newColor);
      }
    }

    @Override
    public void onPageSelected(int position) {
      firstDot.setSelected(false);
      secondDot.setSelected(false);
      thirdDot.setSelected(false);

      switch (position) {
        case 2:
          thirdDot.setSelected(true);
          break;
        case 1:
          secondDot.setSelected(true);
          break;
        case 0:
          firstDot.setSelected(true);
          break;
      }

      // Done replaces the caret and Skip only on the last page; going back to an earlier page
      // restores them.
      if (position == 2) {
        caretRight.setVisibility(View.GONE);
        doneText.setVisibility(View.VISIBLE);
        skipText.setVisibility(View.GONE);
      } else {
        caretRight.setVisibility(View.VISIBLE);
        doneText.setVisibility(View.GONE);
        skipText.setVisibility(View.VISIBLE);
      }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
  };
}
