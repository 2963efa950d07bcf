/*
 * Rebuilds an AuthCallbackParcel from a safe-parcel stream. It walks the tagged fields up to the
 * end position given by the header, keeps each known field by id and skips the rest. The collected
 * values then go to the constructor, with field ids 1 to 5 matching those
 * AuthCallbackParcel.writeToParcel writes.
 */
package app.auth.parcel;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class AuthCallbackCreator implements Parcelable.Creator<AuthCallbackParcel> {
  @Override
  public final AuthCallbackParcel createFromParcel(Parcel parcel) {
    int pos = SafeParcelReader.validateObjectHeader(parcel);
    IBinder binder = null;
    ConnectionResult connectionResult = null;
    // Absent fields stay 0, null or false.
    int version = 0;
    boolean isPrimary = false;
    boolean isTemporary = false;

    // Fields may arrive in any order; the header int of each field carries its id in the low 16
    // bits, which the switch masks out.
    while(parcel.dataPosition() < pos) {
      int tag = parcel.readInt();
      switch(0xffff & tag) {
        case 1:
          version = SafeParcelReader.readInt(parcel, tag);
          break;
        case 2:
          binder = SafeParcelReader.readIBinder(parcel, tag);
          break;
        case 3:
          connectionResult = SafeParcelReader.createParcelable(parcel, tag, ConnectionResult.CREATOR);
          break;
        case 4:
          isPrimary = SafeParcelReader.readBoolean(parcel, tag);
          break;
        case 5:
          isTemporary = SafeParcelReader.readBoolean(parcel, tag);
          break;
        // Unknown ids are skipped rather than rejected, so a stream with extra fields still reads.
        default:
          SafeParcelReader.skipUnknownField(parcel, tag);
      }
    }

    SafeParcelReader.ensureAtEnd(parcel, pos);
    return new AuthCallbackParcel(version, binder, connectionResult, isPrimary, isTemporary);
  }

  @Override
  public final AuthCallbackParcel[] newArray(int size) {
    return new AuthCallbackParcel[size];
  }
}
