package com.zalrilia.football.activities;

import android.content.Intent;

import tasks.Callback;

public class ResultStarter188 implements Callback {

  public final FootballActivity.NavigationActions owner;

  public ResultStarter188(FootballActivity.NavigationActions owner) {
    this.owner = owner;
  }

  @Override
  public void accept(Object target) {
    // target must be an Intent, or the cast throws. Its result arrives with request code 188.
    owner.activity.startActivityForResult((Intent) target, 188);
  }
}
