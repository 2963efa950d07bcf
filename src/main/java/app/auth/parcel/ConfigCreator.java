package app.auth.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.ParcelReader;

public final class ConfigCreator implements Parcelable.Creator<ConfigParcel> {
  @Override
  public final ConfigParcel createFromParcel(Parcel parcel) {
    int pos = ParcelReader.readHeader(parcel);
    ConfigLocation location = null;
    boolean flagOne = false;
    boolean flagTwo = false;
    // Field 4 is left out when the ids are null, so null is also its default here.
    int[] ids = null;
    int hint = 0;

    while(parcel.dataPosition() < pos) {
      int tag = parcel.readInt();
      // The low 16 bits of the tag select the field, and unknown ids are skipped.
      switch(0xffff & tag) {
        case 1:
          location = ParcelReader.readParcelable(parcel, tag, ConfigLocation.CREATOR);
          break;
        case 2:
          flagOne = ParcelReader.readBoolean(parcel, tag);
          break;
        case 3:
          flagTwo = ParcelReader.readBoolean(parcel, tag);
          break;
        case 4:
          ids = ParcelReader.createIntArray(parcel, tag);
          break;
        case 5:
          hint = ParcelReader.readInt(parcel, tag);
          break;
        default:
          ParcelReader.skipUnknownField(parcel, tag);
      }
    }

    ParcelReader.ensureEnd(parcel, pos);
    // Argument order follows the constructor: location, flagOne, flagTwo, ids, hint.
    return new ConfigParcel(location, flagOne, flagTwo, ids, hint);
  }

  @Override
  public final ConfigParcel[] newArray(int size) {
    return new ConfigParcel[size];
  }
}
