/*
 * Rebuilds a ConfigParcel from a safe-parcel. Field ids 1 to 5 are read in any order into locals
 * that start at their defaults, unknown ids are skipped, and the locals go to the constructor.
 */
package app.auth.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ConfigCreator implements Parcelable.Creator<ConfigParcel> {
  @Override
  public final ConfigParcel createFromParcel(Parcel parcel) {
    // validateObjectHeader returns the position where this object's data ends, and the loop reads
    // fields until it reaches it.
    int pos = SafeParcelReader.validateObjectHeader(parcel);
    ConfigLocation location = null;
    boolean flagOne = false;
    boolean flagTwo = false;
    // Field 4 is left out when the ids are null, so null is also its default here.
    int[] ids = null;
    // A field missing from the parcel keeps its default: null location, false flags, hint 0.
    int hint = 0;

    while(parcel.dataPosition() < pos) {
      int tag = parcel.readInt();
      // The low 16 bits of the tag select the field, and unknown ids are skipped.
      switch(0xffff & tag) {
        case 1:
          location = SafeParcelReader.createParcelable(parcel, tag, ConfigLocation.CREATOR);
          break;
        case 2:
          flagOne = SafeParcelReader.readBoolean(parcel, tag);
          break;
        case 3:
          flagTwo = SafeParcelReader.readBoolean(parcel, tag);
          break;
        case 4:
          ids = SafeParcelReader.createIntArray(parcel, tag);
          break;
        case 5:
          hint = SafeParcelReader.readInt(parcel, tag);
          break;
        default:
          SafeParcelReader.skipUnknownField(parcel, tag);
      }
    }

    // Throws SafeParcelReader.ParseException unless reading stopped exactly at the object's end.
    SafeParcelReader.ensureAtEnd(parcel, pos);
    // Argument order follows the constructor: location, flagOne, flagTwo, ids, hint.
    return new ConfigParcel(location, flagOne, flagTwo, ids, hint);
  }

  @Override
  public final ConfigParcel[] newArray(int size) {
    return new ConfigParcel[size];
  }
}
