/*
 * Checks whether the Play Store is installed and whether the app runs as an instant app, and opens
 * the store's details page for a package.
 */
package store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Questions about the Play Store and the instant app, and the store page.
 */
public class PlayStoreHelper {
    public static final String STORE_PACKAGE = "com.android.vending";

    /**
     * True when the Play Store is not installed, so its services can't be used.
     */
    public static boolean isUnavailable(Context context) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is missing, and the
            // catch turns that into true.
            context.getPackageManager().getPackageInfo(STORE_PACKAGE, 0);
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            return true;
        }
    }

    public static boolean isInstantApp(Activity activity) {
        return activity.getPackageManager().isInstantApp();
    }

    /**
     * The instant app offers the full app.
     */
    public static boolean shouldOfferFullApp(Context context) {
        return context.getPackageManager().isInstantApp();
    }

    public static void openStorePage(Activity activity, String packageName, String referrer) {
        Uri uri = new Uri.Builder().scheme("market").authority("details")
                .appendQueryParameter("id", packageName)
                .appendQueryParameter("referrer", referrer).build();
        // setPackage keeps any other app registered for market links from handling the intent.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri).setPackage(STORE_PACKAGE));
    }
}
