package app.auth.parcel;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import safeparcel.ParcelReader;

public final class SignInAccountCreator implements Parcelable.Creator<SignInAccountParcel> {
  @Override
  public final SignInAccountParcel createFromParcel(Parcel parcel) {
    // pos marks the end of this object, and tagged fields are read until it is reached.
    int pos = ParcelReader.readHeader(parcel);
    int field = 0;
    int arg = 0;
    Account account = null;
    GoogleSignInAccount acct = null;
    while(parcel.dataPosition() < pos) {
      int tag = parcel.readInt();
      // The low 16 bits of the tag are the field id. Unknown ids are skipped. Absent fields keep
      // their defaults: 0 for ints and null for objects.
      switch(0xffff & tag) {
        case 1:
          field = ParcelReader.readInt(parcel, tag);
          break;
        case 2:
          account = ParcelReader.readParcelable(parcel, tag, Account.CREATOR);
          break;
        case 3:
          arg = ParcelReader.readInt(parcel, tag);
          break;
        case 4:
          acct = ParcelReader.readParcelable(parcel, tag, GoogleSignInAccount.CREATOR);
          break;
        default:
          ParcelReader.skipUnknownField(parcel, tag);
      }
    }

    ParcelReader.ensureEnd(parcel, pos);
    // Argument order follows the constructor: version, account, access type, sign-in account.
    return new SignInAccountParcel(field, account, arg, acct);
  }

  @Override
  public final SignInAccountParcel[] newArray(int size) {
    return new SignInAccountParcel[size];
  }
}
