/*
 * Rebuilds a ScopeRequestParcel from a safe-parcel: version, major and minor from fields 1 to 3
 * and a Scope array from field 4, each keeping its default when absent.
 */
package app.auth.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ScopeRequestCreator implements Parcelable.Creator<ScopeRequestParcel> {
  @Override
  public final ScopeRequestParcel createFromParcel(Parcel parcel) {
    // The returned end position bounds the loop; a declared size larger than the data makes this
    // call throw, as the short-parcel test checks.
    int pos = SafeParcelReader.validateObjectHeader(parcel);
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
          version = SafeParcelReader.readInt(parcel, tag);
          break;
        case 2:
          major = SafeParcelReader.readInt(parcel, tag);
          break;
        case 3:
          minor = SafeParcelReader.readInt(parcel, tag);
          break;
        case 4:
          scopes = SafeParcelReader.createTypedArray(parcel, tag, Scope.CREATOR);
          break;
        default:
          // An unknown id is jumped over by the size in its tag, so a field of another type, like
          // the long with id 99 in the test, leaves later fields intact.
          SafeParcelReader.skipUnknownField(parcel, tag);
      }
    }

    SafeParcelReader.ensureAtEnd(parcel, pos);
    // The four-argument constructor keeps the version that was read.
    return new ScopeRequestParcel(version, major, minor, scopes);
  }

  @Override
  public final ScopeRequestParcel[] newArray(int size) {
    return new ScopeRequestParcel[size];
  }
}
