/*
 * Once the leaderboards intent is ready, starts it from the drawer's activity, so its result comes
 * back through that activity.
 */
package com.zalrilia.football.activities;

import android.content.Intent;

import com.google.android.gms.tasks.OnSuccessListener;

public class LeaderboardsResultStarter implements OnSuccessListener<Intent> {

  public final FootballActivity.NavigationActions owner;

  public LeaderboardsResultStarter(FootballActivity.NavigationActions owner) {
    this.owner = owner;
  }

  @Override
  public void onSuccess(Intent intent) {
    // Its result arrives with request code 188.
    owner.activity.startActivityForResult(intent, 188);
  }
}
