/*
 * Carries a version, two ints and an optional Scope array as safe-parcel fields. The two-argument
 * constructor fixes version 1 and no scopes, while the four-argument one takes all values as
 * given.
 */
package app.auth.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Parcelable with a version, two int values and a deprecated scope array.
 */
public final class ScopeRequestParcel extends AbstractSafeParcelable {
  public static final Parcelable.Creator<ScopeRequestParcel> CREATOR = new ScopeRequestCreator();
  public final int version;
  public final int major;
  public final int minor;
  @Deprecated public final Scope[] scopes;


  public ScopeRequestParcel(int major, int minor) {
    this.version = 1;
    this.major = major;
    this.minor = minor;
    // A null scope array means field 4 is left out when written, since writeTypedArray is called
    // with false.
    this.scopes = null;
  }

  @Override
  public final void writeToParcel(Parcel out, int flags) {
    int pos = SafeParcelWriter.beginObjectHeader(out);
    // Field ids 1 to 4 and their order must match the reader.
    SafeParcelWriter.writeInt(out, 1, this.version);
    SafeParcelWriter.writeInt(out, 2, this.major);
    SafeParcelWriter.writeInt(out, 3, this.minor);
    SafeParcelWriter.writeTypedArray(out, 4, this.scopes, flags, false);
    SafeParcelWriter.finishObjectHeader(out, pos);
  }

  /**
   * Takes every field as given, with no check on version or scopes.
   */
  public ScopeRequestParcel(int version, int major, int minor, Scope[] scopes) {
    this.version = version;
    this.major = major;
    this.minor = minor;
    this.scopes = scopes;
  }
}
