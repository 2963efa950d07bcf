/**
 * Stand-in for Play services' GoogleSignInAccount: a signed-in account, named by its id (stubs/,
 * see README).
 */
package com.google.android.gms.auth.api.signin;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public final class GoogleSignInAccount implements Parcelable {

    public static final Parcelable.Creator<GoogleSignInAccount> CREATOR =
            new Parcelable.Creator<GoogleSignInAccount>() {
                @Override
                public GoogleSignInAccount createFromParcel(Parcel in) {
                    return new GoogleSignInAccount(in.readString());
                }

                @Override
                public GoogleSignInAccount[] newArray(int size) {
                    return new GoogleSignInAccount[size];
                }
            };

    private final String id;

    /**
     * Play services creates accounts itself with email, name and more; this public id-only
     * constructor has no such counterpart.
     */
    public GoogleSignInAccount(String id) {
        this.id = id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        return other instanceof GoogleSignInAccount
                && Objects.equals(id, ((GoogleSignInAccount) other).id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }

    @Override
    public String toString() {
        return "GoogleSignInAccount{" + id + "}";
    }
}
