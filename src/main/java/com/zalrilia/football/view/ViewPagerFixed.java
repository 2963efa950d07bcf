/*
 * A ViewPager with only the context-and-attributes constructor, the one that layout inflation
 * calls.
 */
package com.zalrilia.football.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The tutorial's pager.
 */
public class ViewPagerFixed extends ViewPager {

  public ViewPagerFixed(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
