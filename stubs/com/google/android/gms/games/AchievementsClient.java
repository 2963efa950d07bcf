/**
 * Stand-in for Play services' AchievementsClient (stubs/, see README). It contacts nothing: it
 * keeps the achievement ids it is told to unlock or reveal in the public sets below, for the whole
 * process, so tests can read (and clear) them.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public final class AchievementsClient {

    /** Ids of the unlocked achievements, in the order first unlocked. */
    public static final Set<String> UNLOCKED_IDS =
            Collections.synchronizedSet(new LinkedHashSet<String>());
    /** Ids of the revealed achievements, in the order first revealed. */
    public static final Set<String> REVEALED_IDS =
            Collections.synchronizedSet(new LinkedHashSet<String>());

    /** No activity handles this action: the stand-in has no achievements screen. */
    private static final String ACTION_SHOW_ACHIEVEMENTS = "stubs.games.SHOW_ACHIEVEMENTS";

    AchievementsClient() {
    }

    public void unlock(String id) {
        UNLOCKED_IDS.add(Preconditions.checkNotNull(id, "achievement id must not be null"));
    }

    public void reveal(String id) {
        REVEALED_IDS.add(Preconditions.checkNotNull(id, "achievement id must not be null"));
    }

    /** Returns a successful task with the intent that shows the achievements screen. */
    public Task<Intent> getAchievementsIntent() {
        // This task is complete and never fails, unlike Play services, whose task finishes later
        // and can fail.
        return Tasks.forResult(new Intent(ACTION_SHOW_ACHIEVEMENTS));
    }
}
