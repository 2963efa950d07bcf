/*
 * Bundles a version, an Account, an access type and a GoogleSignInAccount, and writes them as
 * safe-parcel fields 1 to 4. SignInAccountCreator rebuilds it from a Parcel.
 */
package app.auth.parcel;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Parcelable holding an account and a signed-in account.
 */
public final class SignInAccountParcel extends AbstractSafeParcelable {
  public static final Parcelable.Creator<SignInAccountParcel> CREATOR = new SignInAccountCreator();
  public final int version;
  public final Account account;
  public final int accessType;
  public final GoogleSignInAccount signInAccount;

  public SignInAccountParcel(int version, Account account, int accessType,
                             GoogleSignInAccount signInAccount) {
    this.version = version;
    this.account = account;
    this.accessType = accessType;
    this.signInAccount = signInAccount;
  }

  @Override
  public final void writeToParcel(Parcel out, int flags) {
    int pos = SafeParcelWriter.beginObjectHeader(out);
    SafeParcelWriter.writeInt(out, 1, this.version);
    // A null account or signInAccount is omitted because of the false argument, so the creator
    // leaves that field null.
    SafeParcelWriter.writeParcelable(out, 2, account, flags, false);
    SafeParcelWriter.writeInt(out, 3, this.accessType);
    SafeParcelWriter.writeParcelable(out, 4, signInAccount, flags, false);
    SafeParcelWriter.finishObjectHeader(out, pos);
  }

  /**
   * Convenience constructor that fixes the version at 2; the four-argument form lets the creator
   * keep whatever version the stream carried.
   */
  public SignInAccountParcel(Account account, int accessType, GoogleSignInAccount signInAccount) {
    this(2, account, accessType, signInAccount);
  }
}
