/**
 * Stand-in for Play services' SafeParcel base class: a Parcelable whose fields are written with
 * ParcelWriter and read back with ParcelReader (stubs/, see README).
 */
package safeparcel;

import android.os.Parcelable;

public abstract class ParcelBase implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }
}
