package app.auth.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import safeparcel.ParcelBase;
import safeparcel.ParcelWriter;

/** Parcelable configuration with a location, two flags, an id list and a hint. */
public class ConfigParcel extends ParcelBase {

  @RecentlyNonNull
  public static final Parcelable.Creator<ConfigParcel> CREATOR = new ConfigCreator();

  public final ConfigLocation location;
  public final boolean flagOne;
  public final boolean flagTwo;
  public final int[] ids;
  public final int hint;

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
    // Fields are written as ids 1 to 5. location must be non-null.
    int pos = ParcelWriter.beginObjectHeader(out, 20293);
    ParcelWriter.writeParcelable(out, 1, this.location, flags, false);
    ParcelWriter.writeHeader(out, 2, 4);
    out.writeInt(this.flagOne ? 1 : 0);
    ParcelWriter.writeHeader(out, 3, 4);
    out.writeInt(this.flagTwo ? 1 : 0);
    // Field 4 is omitted entirely when ids is null, so a reader keeps its default. When present,
    // the array is wrapped in its own length-tracked block instead of a fixed 4-byte header.
    if (ids != null) {
      int inner = ParcelWriter.beginObjectHeader(out, 4);
      out.writeIntArray(this.ids);
      ParcelWriter.finishObjectHeader(out, inner);
    }
    ParcelWriter.writeHeader(out, 5, 4);
    out.writeInt(this.hint);
    ParcelWriter.finishObjectHeader(out, pos);
  }

}
