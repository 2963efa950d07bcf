/**
 * Stand-in for Play services' ConnectionResult: a status code with a message (stubs/, see README).
 */
package common;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public final class ConnectionResult implements Parcelable {

    public static final Parcelable.Creator<ConnectionResult> CREATOR =
            new Parcelable.Creator<ConnectionResult>() {
                @Override
                public ConnectionResult createFromParcel(Parcel in) {
                    int statusCode = in.readInt();
                    String message = in.readString();
                    return new ConnectionResult(statusCode, message);
                }

                @Override
                public ConnectionResult[] newArray(int size) {
                    return new ConnectionResult[size];
                }
            };

    private final int statusCode;
    private final String message;

    public ConnectionResult(int statusCode, String message) {
        this.statusCode = statusCode;
        this.message = message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(statusCode);
        out.writeString(message);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ConnectionResult)) {
            return false;
        }
        ConnectionResult that = (ConnectionResult) other;
        return statusCode == that.statusCode && Objects.equals(message, that.message);
    }

    @Override
    public int hashCode() {
        return Objects.hash(statusCode, message);
    }

    @Override
    public String toString() {
        return "ConnectionResult{statusCode=" + statusCode + ", message=" + message + "}";
    }
}
