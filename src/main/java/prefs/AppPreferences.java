/*
 * Reads game settings from the app's default SharedPreferences, with one shared editor for writing
 * them.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import game.Difficulty;

/**
 * The game's settings, kept in the default SharedPreferences.
 */
public class AppPreferences {
    public final SharedPreferences sharedPreferences;
    public final SharedPreferences.Editor editor;

    public AppPreferences(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // One editor serves every write; changes land only when a caller commits or applies, as
        // the tests do.
        editor = sharedPreferences.edit();
    }

    /**
     * Whether the game screen shows the move counters.
     */
    public boolean isDisplayMoves() {
        return sharedPreferences.getBoolean("display_moves", true);
    }

    /**
     * The level chosen in the difficulty dialog, EASY until one is saved.
     */
    public Difficulty getDifficulty() {
        // The stored name must match a Difficulty constant such as "HARD"; any other string makes
        // valueOf throw IllegalArgumentException.
        return Difficulty.valueOf(sharedPreferences.getString("difficulty_level", Difficulty.EASY.name()));
    }
}
