/*
 * Sends one Firebase event carrying a single string parameter, and does nothing when no
 * FirebaseAnalytics instance exists.
 */
package analytics;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Logs one analytics event with a single value; does nothing when analytics could not start.
 */
public class Analytics {
    public static void logEvent(FirebaseAnalytics analytics, String event, String value) {
        if (analytics == null) {
            return;
        }
        // The parameter's key is always "value", whatever the event.
        Bundle params = new Bundle();
        params.putString("value", value);
        analytics.logEvent(event, params);
    }
}
