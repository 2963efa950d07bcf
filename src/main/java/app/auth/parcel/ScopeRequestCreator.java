package app.auth.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;

import safeparcel.ParcelReader;

public final class ScopeRequestCreator implements Parcelable.Creator<ScopeRequestParcel> {
  @Override
  public final ScopeRequestParcel createFromParcel(Parcel parcel) {
    int pos = ParcelReader.readHeader(parcel);
    int version = 0;
    int major = 0;
    int minor = 0;
    // Field 4 is left out when there are no scopes, so null is also its default here.
    Scope[] scopes = null;

    while(parcel.dataPosition() < pos) {
      int tag = parcel.readInt();
      // The low 16 bits of the tag select the field, and unknown ids are skipped.
      switch(0xffff & tag) {
        case 1:
          version = ParcelReader.readInt(parcel, tag);
          break;
        case 2:
          major = ParcelReader.readInt(parcel, tag);
          break;
        case 3:
          minor = ParcelReader.readInt(parcel, tag);
          break;
        case 4:
          scopes = ParcelReader.readTypedArray(parcel, tag, Scope.CREATOR);
          break;
        default:
          ParcelReader.skipUnknownField(parcel, tag);
      }
    }

    ParcelReader.ensureEnd(parcel, pos);
    // The four-argument constructor keeps the version that was read.
    return new ScopeRequestParcel(version, major, minor, scopes);
  }

  @Override
  public final ScopeRequestParcel[] newArray(int size) {
    return new ScopeRequestParcel[size];
  }
}
