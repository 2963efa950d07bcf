package app.auth.parcel;

import android.util.Log;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.internal.Preconditions;

/**
 * A wrapper class for a logcat tag that validates the tag.
 */
public final class LogTag {
  public final String tag;

  /**
   * Creates a logcat tag.
   *
   * @throws IllegalArgumentException if the length of the name is greater than 23
   */
  public LogTag(@RecentlyNonNull String name) {
    Preconditions.checkNotNull(name, "log tag cannot be null");
    // Log.isLoggable rejects tags longer than 23 characters on some Android versions, so the
    // length is checked here. A 24-character name throws.
    if (name.length() > 23) {
      throw new IllegalArgumentException(
          String.format("tag \"%s\" is longer than the %d character maximum", name, 23));
    }
    tag = name;
  }

  /**
   * level is a Log priority such as Log.DEBUG.
   */
  public final boolean isLoggable(int level) {
    return Log.isLoggable(tag, level);
  }
}
