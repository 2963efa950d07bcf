/**
 * Stand-in for Play services' LeaderboardsClient (stubs/, see README). It contacts nothing: it
 * keeps every submitted score in the public map below, for the whole process, so tests can read
 * (and clear) it.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class LeaderboardsClient {

    /** Leaderboard id to the scores submitted to it, in submission order. */
    public static final Map<String, List<Long>> SUBMITTED_SCORES =
            Collections.synchronizedMap(new LinkedHashMap<String, List<Long>>());

    /** No activity handles this action: the stand-in has no leaderboards screen. */
    private static final String ACTION_SHOW_LEADERBOARDS = "stubs.games.SHOW_LEADERBOARDS";

    LeaderboardsClient() {
    }

    /** Returns a successful task with the intent that shows all leaderboards. */
    public Task<Intent> getAllLeaderboardsIntent() {
        // Complete and never failing here, while Play services' task finishes later and can fail.
        return Tasks.forResult(new Intent(ACTION_SHOW_LEADERBOARDS));
    }

    public void submitScore(String leaderboardId, long score) {
        Preconditions.checkNotNull(leaderboardId, "leaderboard id must not be null");
        synchronized (SUBMITTED_SCORES) {
            List<Long> scores = SUBMITTED_SCORES.get(leaderboardId);
            if (scores == null) {
                scores = new ArrayList<Long>();
                SUBMITTED_SCORES.put(leaderboardId, scores);
            }
            scores.add(score);
        }
    }
}
