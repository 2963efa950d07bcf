/*
 * Rebuilds a DataHolder from a safe-parcel encoded Parcel, then fills in the lookup state that row
 * access needs. createFromParcel reads tagged fields up to the end offset given in the object
 * header and builds the holder. It then maps each column name to its index in columnBundle. Last,
 * it records the overall row at which each cursor window starts, together with the total row
 * count. DataHolderRow reads columnBundle, windowRowOffsets and rowCount, so they must be set here
 * before any row is accessed.
 */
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
        // validateObjectHeader returns the offset where this object's fields stop; the loop reads
        // fields only up to that offset.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String[] columnNames = null;
        CursorWindow[] cursorWindows = null;
        Bundle metadata = null;
        int statusCode = 0;
        int version = 0;
        while (parcel.dataPosition() < end) {
            int tag = parcel.readInt();
            // The low 16 bits of each field header hold the field id, while the reader helpers
            // take the whole header so they can work out the field size.
            switch (0xffff & tag) {
                case 1:
                    int size = SafeParcelReader.readSize(parcel, tag);
                    int start = parcel.dataPosition();
                    // A zero-length field leaves the names null; otherwise the position jumps to
                    // start + size, so any bytes left after the string array are skipped.
                    if (size == 0) {
                        columnNames = null;
                    } else {
                        columnNames = parcel.createStringArray();
                        parcel.setDataPosition(start + size);
                    }
                    break;
                case 2:
                    cursorWindows = SafeParcelReader.createTypedArray(parcel, tag, CursorWindow.CREATOR);
                    break;
                case 3:
                    statusCode = SafeParcelReader.readInt(parcel, tag);
                    break;
                case 4:
                    metadata = SafeParcelReader.createBundle(parcel, tag);
                    break;
                case 1000:
                    version = SafeParcelReader.readInt(parcel, tag);
                    break;
                default:
                    // Fields with other ids are skipped by their size, so extra fields don't stop
                    // the known ones from being read.
                    SafeParcelReader.skipUnknownField(parcel, tag);
                    break;
            }
        }
        // ensureAtEnd checks that reading stopped exactly at the end offset.
        SafeParcelReader.ensureAtEnd(parcel, end);
        DataHolder dataHolder = new DataHolder(version, columnNames, cursorWindows, statusCode, metadata);
        // Maps each name to its index, e.g. columns ["id", "name"] give id→0 and name→1; with a
        // duplicate name, putInt keeps the later index.
        dataHolder.columnBundle = new Bundle();
        int i = 0;
        while (true) {
            String[] columns = dataHolder.columns;
            if (i >= columns.length) {
                break;
            }
            dataHolder.columnBundle.putInt(columns[i], i);
            i++;
        }
        // windowRowOffsets holds the first overall row of each window and rowCount the total.
        // Windows of 10 and 5 rows starting at 0 and 10 give [0, 10] and 15.
        dataHolder.windowRowOffsets = new int[dataHolder.windows.length];
        int rowCount = 0;
        for (int windowIndex = 0; windowIndex < dataHolder.windows.length; windowIndex++) {
            dataHolder.windowRowOffsets[windowIndex] = rowCount;
            rowCount += dataHolder.windows[windowIndex].getNumRows() - (rowCount - dataHolder.windows[windowIndex].getStartPosition());
        }
        dataHolder.rowCount = rowCount;
        return dataHolder;
    }

    @Override
    public final Object[] newArray(int i) {
        return new DataHolder[i];
    }
}
