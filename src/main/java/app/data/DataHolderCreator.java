package app.data;

import android.database.CursorWindow;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Reads a DataHolder from a Parcel and computes its column and window indexes.
 */
public final class DataHolderCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String[] columnNames = null;
        CursorWindow[] cursorWindows = null;
        Bundle metadata = null;
        int statusCode = 0;
        int version = 0;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // The low 16 bits of each header word are the field id. Ids not listed are skipped, so
            // unknown fields do not stop parsing.
            switch (65535 & readInt) {
                case 1:
                    int readSize = SafeParcelReader.readSize(parcel, readInt);
                    int dataPosition = parcel.dataPosition();
                    // A zero-size field leaves columnNames null. Otherwise reading resumes at the
                    // field's declared end, so trailing bytes are skipped.
                    if (readSize == 0) {
                        columnNames = null;
                    } else {
                        columnNames = parcel.createStringArray();
                        parcel.setDataPosition(dataPosition + readSize);
                    }
                    break;
                case 2:
                    cursorWindows = SafeParcelReader.createTypedArray(parcel, readInt, CursorWindow.CREATOR);
                    break;
                case 3:
                    statusCode = SafeParcelReader.readInt(parcel, readInt);
                    break;
                case 4:
                    metadata = SafeParcelReader.createBundle(parcel, readInt);
                    break;
                case 1000:
                    version = SafeParcelReader.readInt(parcel, readInt);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        DataHolder dataHolder = new DataHolder(version, columnNames, cursorWindows, statusCode, metadata);
        // Maps each column name to its index; for a duplicate name the later index wins.
        dataHolder.m = new Bundle();
        int i = 0;
        while (true) {
            String[] columns = dataHolder.l;
            if (i >= columns.length) {
                break;
            }
            dataHolder.m.putInt(columns[i], i);
            i++;
        }
        // q holds the first overall row of each window and r holds the total. Windows of 10 and 5
        // rows starting at 0 and 10 give q = [0, 10] and r = 15.
        dataHolder.q = new int[dataHolder.n.length];
        int rowCount = 0;
        for (int windowIndex = 0; windowIndex < dataHolder.n.length; windowIndex++) {
            dataHolder.q[windowIndex] = rowCount;
            rowCount += dataHolder.n[windowIndex].getNumRows() - (rowCount - dataHolder.n[windowIndex].getStartPosition());
        }
        dataHolder.r = rowCount;
        return dataHolder;
    }

    @Override
    public final Object[] newArray(int i) {
        return new DataHolder[i];
    }
}
