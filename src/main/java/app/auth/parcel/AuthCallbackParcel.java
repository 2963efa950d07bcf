/*
 * Carries a version, a binder, a ConnectionResult and two flags across a Parcel as safe-parcel
 * fields 1 to 5, which AuthCallbackCreator reads back with the same numbering. Callers reach the
 * binder as an AccountAccessor through getAccountAccessor, and equals uses it too. Two instances
 * therefore compare equal by connection result and accessor alone, not by version or flags.
 */
package app.auth.parcel;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Parcelable holding an account accessor binder, a connection result and two flags.
 */
public final class AuthCallbackParcel extends AbstractSafeParcelable {
  public static final Parcelable.Creator<AuthCallbackParcel> CREATOR = new AuthCallbackCreator();
  public final int version;
  public IBinder binder;
  public ConnectionResult connectionResult;
  public boolean isPrimary;
  public boolean isTemporary;

  public AuthCallbackParcel(int version, IBinder binder, ConnectionResult connectionResult,
                            boolean isPrimary, boolean isTemporary) {
    this.version = version;
    this.binder = binder;
    this.connectionResult = connectionResult;
    this.isPrimary = isPrimary;
    this.isTemporary = isTemporary;
  }

  @Override
  public final boolean equals(Object other) {
    if (other == null) {
      return false;
    } else if (this == other) {
      return true;
    } else if (!(other instanceof AuthCallbackParcel)) {
      return false;
    } else {
      AuthCallbackParcel parcel = (AuthCallbackParcel) other;
      return this.connectionResult.equals(parcel.connectionResult) &&
          Objects.equal(this.getAccountAccessor(), parcel.getAccountAccessor());
    }
  }

  @Override
  public final void writeToParcel(Parcel out, int flags) {
    int pos = SafeParcelWriter.beginObjectHeader(out);
    SafeParcelWriter.writeInt(out, 1, this.version);
    // With the false argument a null binder or result is left out of the stream rather than
    // written as an empty field, so the reader keeps null.
    SafeParcelWriter.writeIBinder(out, 2, this.binder, false);
    SafeParcelWriter.writeParcelable(out, 3, this.connectionResult, flags, false);
    SafeParcelWriter.writeBoolean(out, 4, this.isPrimary);
    SafeParcelWriter.writeBoolean(out, 5, this.isTemporary);
    SafeParcelWriter.finishObjectHeader(out, pos);
  }

  public final AccountAccessor getAccountAccessor() {
    if (this.binder == null) {
      return null;
    } else {
      // Each call converts the raw binder anew; equals compares the converted accessors through
      // Objects.equal, which also treats two nulls as equal.
      return AccountAccessor.Stub.asInterface(this.binder);
    }
  }
}
