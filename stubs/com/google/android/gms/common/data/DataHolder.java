/**
 * Stand-in for Play services' DataHolder: rows of named columns held in one or more CursorWindows
 * (stubs/, see README). The app's DataHolderCreator builds the indexes and DataHolderRow reads
 * them.
 */
package com.google.android.gms.common.data;

import android.database.CursorIndexOutOfBoundsException;
import android.database.CursorWindow;
import android.os.Bundle;

import com.google.android.gms.common.internal.Preconditions;

public final class DataHolder {

    /** Column names, in column order. */
    public final String[] columns;
    /** Column name to column index. */
    public Bundle columnBundle;
    /** The windows that hold the rows, in row order. */
    public final CursorWindow[] windows;
    /** The first overall row of each window. */
    public int[] windowRowOffsets;
    /** The total number of rows. */
    public int rowCount;

    private final int version;
    private final int statusCode;
    private final Bundle metadata;

    /**
     * Holds the given columns and windows; columnBundle, windowRowOffsets and rowCount are set by whoever builds the indexes, as
     * DataHolderCreator does after reading a holder from a parcel.
     */
    public DataHolder(int version, String[] columns, CursorWindow[] windows, int statusCode,
            Bundle metadata) {
        this.version = version;
        this.columns = Preconditions.checkNotNull(columns, "null columns");
        this.windows = Preconditions.checkNotNull(windows, "null windows");
        this.statusCode = statusCode;
        this.metadata = metadata;
    }

    /**
     * Checks that the column exists and the row is in [0, rowCount): throws IllegalArgumentException or
     * CursorIndexOutOfBoundsException otherwise.
     */
    public void checkColumnAndRow(String column, int row) {
        // There is no closed-holder check here, unlike Play services, which throws first when the
        // holder is closed.
        if (columnBundle == null || !columnBundle.containsKey(column)) {
            throw new IllegalArgumentException("No such column: " + column);
        }
        if (row < 0 || row >= rowCount) {
            throw new CursorIndexOutOfBoundsException(row, rowCount);
        }
    }
}
