/*
 * A parcelable wrapper for one possibly null string name, compared by that name.
 */
package app.auth.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/** Where a ConfigParcel's configuration comes from, named by one string. */
public final class ConfigLocation implements Parcelable {
  public static final Parcelable.Creator<ConfigLocation> CREATOR =
      new Parcelable.Creator<ConfigLocation>() {
        @Override
        public ConfigLocation createFromParcel(Parcel in) {
          // Reads back the single string that writeToParcel writes; a new field must be added in
          // the same order to both.
          return new ConfigLocation(in.readString());
        }

        @Override
        public ConfigLocation[] newArray(int size) {
          return new ConfigLocation[size];
        }
      };

  public final String name;

  public ConfigLocation(String name) {
    this.name = name;
  }

  @Override
  public int describeContents() {
    // Zero, because nothing in the parcel holds a file descriptor.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    out.writeString(this.name);
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    // Objects.equals treats two null names as equal, matching Objects.hashCode, which gives 0 for
    // null.
    return other instanceof ConfigLocation
        && Objects.equals(this.name, ((ConfigLocation) other).name);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(this.name);
  }
}
