/*
 * Reads a SignInAccountParcel back from a safe-parcel stream. Fields 1 to 4 give the version,
 * Account, access type and GoogleSignInAccount, matching SignInAccountParcel.writeToParcel, and
 * any other id is skipped.
 */
package app.auth.parcel;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class SignInAccountCreator implements Parcelable.Creator<SignInAccountParcel> {
  @Override
  public final SignInAccountParcel createFromParcel(Parcel parcel) {
    int pos = SafeParcelReader.validateObjectHeader(parcel);
    // Missing fields keep these defaults, so a stream without field 1 yields version 0, and one
    // without field 2 or 4 yields null there.
    int version = 0;
    int accessType = 0;
    Account account = null;
    GoogleSignInAccount signInAccount = null;
    while(parcel.dataPosition() < pos) {
      int tag = parcel.readInt();
      switch(0xffff & tag) {
        case 1:
          version = SafeParcelReader.readInt(parcel, tag);
          break;
        case 2:
          account = SafeParcelReader.createParcelable(parcel, tag, Account.CREATOR);
          break;
        case 3:
          accessType = SafeParcelReader.readInt(parcel, tag);
          break;
        case 4:
          signInAccount = SafeParcelReader.createParcelable(parcel, tag, GoogleSignInAccount.CREATOR);
          break;
        default:
          SafeParcelReader.skipUnknownField(parcel, tag);
      }
    }

    // Throws if reading did not stop exactly at the end position from the header, which catches a
    // truncated or overlong field.
    SafeParcelReader.ensureAtEnd(parcel, pos);
    return new SignInAccountParcel(version, account, accessType, signInAccount);
  }

  @Override
  public final SignInAccountParcel[] newArray(int size) {
    return new SignInAccountParcel[size];
  }
}
