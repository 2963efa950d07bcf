package com.zalrilia.football.activities;

import android.content.Intent;

import tasks.Callback;

public class ResultStarter199 implements Callback {

  public final FootballActivity.NavigationActions owner;

  public ResultStarter199(FootballActivity.NavigationActions owner) {
    this.owner = owner;
  }

  @Override
  public void accept(Object target) {
    // target must be an Intent, or the cast throws. Its result arrives with request code 199.
    owner.activity.startActivityForResult((Intent) target, 199);
  }
}
