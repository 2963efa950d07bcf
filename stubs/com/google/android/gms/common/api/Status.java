/**
 * Stand-in for Play services' Status: the outcome of an API call, a code, a message and an
 * optional resolution to start (stubs/, see README).
 */
package com.google.android.gms.common.api;

import android.app.PendingIntent;

public final class Status {

    private final int statusCode;
    private final String message;
    private final PendingIntent resolution;

    public Status(int statusCode, String message, PendingIntent resolution) {
        this.statusCode = statusCode;
        this.message = message;
        this.resolution = resolution;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /** Returns the intent that may resolve the failure, or null when there is none. */
    public PendingIntent getResolution() {
        return resolution;
    }

    @Override
    public String toString() {
        return statusCode + ": " + message;
    }
}
