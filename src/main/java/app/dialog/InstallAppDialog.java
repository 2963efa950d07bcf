/*
 * Prompts the player to install the full app. When the install button is tapped inside an instant
 * app, it sends the player to the store listing for this package. The tap logs an analytics event
 * and first tries the store's instant-app install action, attaching a view intent to open after
 * installing. If no activity handles that action, it falls back to a plain market details view.
 * Outside an instant app the tap only logs and dismisses. The listener must be an
 * InstallAppHandler, whose gameFragment supplies analytics and the activity; with no listener the
 * button does nothing.
 */
package app.dialog;

import analytics.Analytics;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.football.ui.GameFragment.InstallAppHandler;

import store.PlayStoreHelper;

import com.zalrilia.football.R;

public class InstallAppDialog extends DialogFragment {

    /**
     * None of these callbacks is invoked here; the click handler casts the listener to
     * InstallAppHandler and uses its gameFragment.
     */
    public interface InstallListener {
        void installTriggered();

        void playSelected();

        void noSelected();
    }

    public static final String tag = InstallAppDialog.class.getSimpleName();

    public InstallListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 1 is DialogFragment.STYLE_NO_TITLE.
        setStyle(1, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.dialog_install_app, container, false);

        v.findViewById(R.id.install_app).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    InstallAppHandler handler = (InstallAppHandler) listener;
                    Analytics.logEvent(handler.gameFragment.application.analytics, "install_full_app_clicked_from_ia", "true");
                    // Passed as the postInstallIntent extra, so the store has an intent to open
                    // this link after the install.
                    Intent postInstallIntent = new Intent("android.intent.action.VIEW",
                            Uri.parse("https://app.example/play"));
                    FragmentActivity activity = handler.gameFragment.getActivity();
                    if (activity == null) {
                        // The store intents need an activity both to check resolution and to start
                        // from.
                        throw new IllegalArgumentException("Activity must not be null");
                    }
                    // From an instant app, ask the Play Store to install the full app.
                    if (PlayStoreHelper.isInstantApp(activity)) {
                        Uri.Builder builder = new Uri.Builder().scheme("market").authority("details")
                                .appendQueryParameter("id", activity.getPackageName());
                        if (!TextUtils.isEmpty("install_app")) {
                            builder.appendQueryParameter("referrer", "install_app");
                        }
                        Intent installIntent = new Intent("com.google.android.finsky.action.IA_INSTALL")
                                .setData(builder.build()).setPackage("com.android.vending");
                        installIntent.putExtra("postInstallIntent", postInstallIntent);
                        // resolveActivity confirms that some installed activity accepts the
                        // install action before it is started, rather than starting an intent
                        // nothing handles.
                        if (activity.getPackageManager().resolveActivity(installIntent, 0) != null) {
                            activity.startActivityForResult(installIntent, 0);
                        } else {
                            // Fallback that opens the same details URI in the store package, with
                            // the caller package and an overlay flag as extras.
                            Intent storeIntent = new Intent("android.intent.action.VIEW").setPackage("com.android.vending")
                                    .addCategory("android.intent.category.DEFAULT")
                                    .putExtra("callerId", activity.getPackageName()).putExtra("overlay", true);
                            Uri.Builder storeBuilder = new Uri.Builder().scheme("market").authority("details")
                                    .appendQueryParameter("id", activity.getPackageName());
                            if (!TextUtils.isEmpty("install_app")) {
                                storeBuilder.appendQueryParameter("referrer", "install_app");
                            }
                            storeIntent.setData(storeBuilder.build());
                            // Both store paths start with request code 0.
                            activity.startActivityForResult(storeIntent, 0);
                        }
                    }
                    // Dismisses in every case where a listener is set, including outside an
                    // instant app.
                    dismiss();
                }
            }
        });
        return v;
    }
}
