package app.auth.parcel;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import safeparcel.ParcelBase;
import safeparcel.ParcelWriter;

/**
 * Parcelable holding an account and a signed-in account.
 */
public final class SignInAccountParcel extends ParcelBase {
  /**
   * SignInAccountCreator reads field ids 1 to 4 in the same layout written below.
   */
  public static final Parcelable.Creator<SignInAccountParcel> CREATOR = new SignInAccountCreator();
  public final int version;
  public final Account account;
  public final int accessType;
  public final GoogleSignInAccount signInAccount;

  public SignInAccountParcel(int version, Account account, int accessType,
                             GoogleSignInAccount acct) {
    this.version = version;
    this.account = account;
    this.accessType = accessType;
    this.signInAccount = acct;
  }

  @Override
  public final void writeToParcel(Parcel out, int flags) {
    int c = ParcelWriter.beginObjectHeader(out, 20293);
    // The length 4 covers the single int written next.
    ParcelWriter.writeHeader(out, 1, 4);
    out.writeInt(this.version);
    ParcelWriter.writeParcelable(out, 2, account, flags, false);
    ParcelWriter.writeHeader(out, 3, 4);
    out.writeInt(this.accessType);
    ParcelWriter.writeParcelable(out, 4, signInAccount, flags, false);
    ParcelWriter.finishObjectHeader(out, c);
  }

  public SignInAccountParcel(Account account, int accessType, GoogleSignInAccount acct) {
    // This convenience constructor always writes version 2.
    this(2, account, accessType, acct);
  }
}
