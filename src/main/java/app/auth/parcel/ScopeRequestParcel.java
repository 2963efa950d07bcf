package app.auth.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;

import safeparcel.ParcelBase;
import safeparcel.ParcelWriter;

/**
 * Parcelable with a version, two int values and a deprecated scope array.
 */
public final class ScopeRequestParcel extends ParcelBase {
  public static final Parcelable.Creator<ScopeRequestParcel> CREATOR = new ScopeRequestCreator();
  public final int version;
  public final int major;
  public final int minor;
  @Deprecated public final Scope[] scopes;


  /**
   * Always version 1 with no scopes. The four-argument constructor below keeps whatever version it
   * is given.
   */
  public ScopeRequestParcel(int major, int minor) {
    this.version = 1;
    this.major = major;
    this.minor = minor;
    this.scopes = null;
  }

  @Override
  public final void writeToParcel(Parcel out, int flags) {
    int pos = ParcelWriter.beginObjectHeader(out, 20293);
    // Field ids 1 to 4 and their order must match the reader. Each int field has a 4-byte header.
    ParcelWriter.writeHeader(out, 1, 4);
    out.writeInt(this.version);
    ParcelWriter.writeHeader(out, 2, 4);
    out.writeInt(this.major);
    ParcelWriter.writeHeader(out, 3, 4);
    out.writeInt(this.minor);
    // scopes is null when the two-argument constructor is used.
    ParcelWriter.writeTypedArray(out, 4, this.scopes, flags, false);
    ParcelWriter.finishObjectHeader(out, pos);
  }

  public ScopeRequestParcel(int version, int major, int minor, Scope[] scopes) {
    this.version = version;
    this.major = major;
    this.minor = minor;
    this.scopes = scopes;
  }
}
