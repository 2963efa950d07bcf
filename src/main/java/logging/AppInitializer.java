/*
 * Holds one lazily made instance and writes game log lines to the Android debug log under the
 * "GameLog" tag.
 */
package logging;

import android.util.Log;

/**
 * Starts the app's logging once and keeps the game log (the moves of each turn, new games).
 */
public class AppInitializer {
    private static final String TAG = "GameLog";
    private static AppInitializer instance;

    public static synchronized void initialize() {
        if (instance == null) {
            instance = new AppInitializer();
        }
    }

    public static AppInitializer getInstance() {
        // Going through the synchronized initialize means only one instance is ever made, even
        // when threads race.
        initialize();
        return instance;
    }

    public void log(String message) {
        Log.d(TAG, message);
    }
}
