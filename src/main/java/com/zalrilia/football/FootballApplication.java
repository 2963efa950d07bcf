/*
 * Application object created before any activity; onCreate builds the shared preferences wrapper,
 * runs logging and Firebase Analytics setup, and creates one board configuration that other code
 * reads through these public fields.
 */
package com.zalrilia.football;

import android.app.Application;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.firebase.analytics.FirebaseAnalytics;

import game.BoardConfig;

import logging.AppInitializer;

import prefs.AppPreferences;

public class FootballApplication extends Application {
    public AppPreferences preferences;
    public FirebaseAnalytics analytics;
    public BoardConfig gridConfig;

    /**
     * True when Google Sign-In has a cached account for this app.
     */
    public boolean isSignedIn() {
        return GoogleSignIn.getLastSignedInAccount(this) != null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        preferences = new AppPreferences(this);
        try {
            AppInitializer.initialize();
        } catch (Exception e) {
        }
        try {
            analytics = FirebaseAnalytics.getInstance(this);
        } catch (Exception e) {
        }

        gridConfig = new BoardConfig(13, 9, 2);
    }
}
