/**
 * Stand-in for Firebase's FirebaseAnalytics (stubs/, see README). It sends nothing: each event is
 * written to the log and kept, name and a copy of its parameters, in {@link #LOGGED_EVENTS} for the
 * whole process, so tests can read (and clear) it.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FirebaseAnalytics {

    /** The logged events, oldest first: event name and a copy of its parameters (null if none). */
    public static final List<Pair<String, Bundle>> LOGGED_EVENTS =
            Collections.synchronizedList(new ArrayList<Pair<String, Bundle>>());

    private static final String TAG = "FirebaseAnalytics";

    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    /** Returns the one instance of the process. */
    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /**
     * Firebase checks the event name and drops invalid ones, but this stub records every call
     * whatever the name.
     */
    public void logEvent(String name, Bundle params) {
        Bundle copy = params == null ? null : new Bundle(params);
        LOGGED_EVENTS.add(Pair.create(name, copy));
        Log.i(TAG, "event " + name + " " + copy);
    }
}
