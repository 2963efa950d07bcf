/*
 * Returns the leaderboard id string resource for a given difficulty.
 */
package game;

import android.content.Context;

import com.zalrilia.football.R;

public class LeaderboardIds {

    public String getLeaderboardId(Context context, Difficulty difficulty ) {
        switch (difficulty) {
            case EASY:return context.getResources().getString(R.string.easy_level_leaderboard_id);
            case NORMAL:return context.getResources().getString(R.string.normal_level_leaderboard_id);
            case HARD:return context.getResources().getString(R.string.difficult_level_leaderboard_id);

        }
        // Every current Difficulty value returns inside the switch, so this easy-id fallback is
        // reached by none of them.
        return context.getResources().getString(R.string.easy_level_leaderboard_id);

    }
}
