package app.auth.parcel;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;

/**
 * Creates exceptions from a {@link Status}.
 */
public class StatusResults {
  /**
   * Returns a resolvable exception when the status has a resolution, a plain one otherwise.
   */
  public static ApiException fromStatus(
      @RecentlyNonNull Status status) {
    // The exception type tells callers whether a resolution exists. status must be non-null.
    return (status.getResolution() != null)
        ? new ResolvableApiException(status)
        : new ApiException(status);
  }
}
