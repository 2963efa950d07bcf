/*
 * Builds a plain-text share chooser with the subject, message and title taken from string
 * resources, and logs the click. The chooser is started only when the package manager resolves an
 * activity for it; otherwise an error event is logged and a short toast is shown.
 */
package app.football.ui;

import analytics.Analytics;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ShareCompat;

import com.zalrilia.football.R;

public class ShareClickListener implements View.OnClickListener {

  public final NavigationDrawerFragment fragment;

  public ShareClickListener(NavigationDrawerFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onClick(View view) {
    Analytics.logEvent(fragment.application.analytics, "share_button_clicked", "true");

    Intent chooserIntent = new ShareCompat.IntentBuilder(fragment.getActivity())
        .setChooserTitle(R.string.share_with)
        .setSubject(fragment.getString(R.string.share_subject))
        .setText(fragment.getString(R.string.share_message))
        .setType("text/plain")
        .createChooserIntent();
    // When resolveActivity returns null there is nothing to start, so starting the chooser is
    // skipped.
    if (chooserIntent.resolveActivity(fragment.getActivity().getPackageManager()) != null) {
      fragment.getActivity().startActivity(chooserIntent);
    } else {
      Analytics.logEvent(fragment.application.analytics, "share_error", "true");
      Toast.makeText(fragment.getActivity(), R.string.share_error, Toast.LENGTH_SHORT).show();
    }
  }
}
