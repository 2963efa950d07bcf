/**
 * Stand-in for Play services' ImageManager: the app only creates one, so it holds nothing
 * (stubs/, see README).
 */
package com.google.android.gms.common.images;

import android.content.Context;

public final class ImageManager {

    private ImageManager() {
    }

    public static ImageManager create(Context context) {
        return new ImageManager();
    }
}
