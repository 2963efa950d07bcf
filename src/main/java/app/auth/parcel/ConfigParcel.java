/*
 * Holds a location, two flags, an id array and a hint, and writes them as safe-parcel fields 1 to
 * 5 in that order; CREATOR supplies the reading side.
 */
package app.auth.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/** Parcelable configuration with a location, two flags, an id list and a hint. */
public class ConfigParcel extends AbstractSafeParcelable {

  @RecentlyNonNull
  public static final Parcelable.Creator<ConfigParcel> CREATOR = new ConfigCreator();

  public final ConfigLocation location;
  public final boolean flagOne;
  public final boolean flagTwo;
  public final int[] ids;
  public final int hint;

  /**
   * Values are stored as given; the ids array is kept by reference, so later changes to the
   * caller's array show up here and in what gets written.
   */
  public ConfigParcel(
      @RecentlyNonNull ConfigLocation location,
      boolean flagOne,
      boolean flagTwo,
      int[] ids,
      int hint) {
    this.location = location;
    this.flagOne = flagOne;
    this.flagTwo = flagTwo;
    this.ids = ids;
    this.hint = hint;
  }

  @Override
  public void writeToParcel(@RecentlyNonNull Parcel out, int flags) {
    int pos = SafeParcelWriter.beginObjectHeader(out);
    // With the false argument a null location is omitted from the stream rather than written as a
    // null marker.
    SafeParcelWriter.writeParcelable(out, 1, this.location, flags, false);
    SafeParcelWriter.writeBoolean(out, 2, this.flagOne);
    SafeParcelWriter.writeBoolean(out, 3, this.flagTwo);
    // Field 4 is omitted entirely when ids is null, so a reader keeps its default.
    SafeParcelWriter.writeIntArray(out, 4, this.ids, false);
    SafeParcelWriter.writeInt(out, 5, this.hint);
    SafeParcelWriter.finishObjectHeader(out, pos);
  }

}
