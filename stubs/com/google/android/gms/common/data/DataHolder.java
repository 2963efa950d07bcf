/**
 * Stand-in for Play services' DataHolder: rows of named columns held in one or more CursorWindows
 * (stubs/, see README). The short field names are the ones the app's DataHolderCreator and
 * DataHolderRow use.
 */
package com.google.android.gms.common.data;

import android.database.CursorIndexOutOfBoundsException;
import android.database.CursorWindow;
import android.os.Bundle;

import com.google.android.gms.common.internal.Preconditions;

public final class DataHolder {

    /** Column names, in column order. */
    public final String[] l;
    /** Column name to column index. */
    public Bundle m;
    /** The windows that hold the rows, in row order. */
    public final CursorWindow[] n;
    /** The first overall row of each window. */
    public int[] q;
    /** The total number of rows. */
    public int r;

    private final int version;
    private final int statusCode;
    private final Bundle metadata;

    /**
     * Holds the given columns and windows; m, q and r are set by whoever builds the indexes, as
     * DataHolderCreator does after reading a holder from a parcel.
     */
    public DataHolder(int version, String[] columns, CursorWindow[] windows, int statusCode,
            Bundle metadata) {
        this.version = version;
        this.l = Preconditions.checkNotNull(columns, "null columns");
        this.n = Preconditions.checkNotNull(windows, "null windows");
        this.statusCode = statusCode;
        this.metadata = metadata;
    }

    /**
     * Checks that the column exists and the row is in [0, r): throws IllegalArgumentException or
     * CursorIndexOutOfBoundsException otherwise.
     */
    public void z0(String column, int row) {
        if (m == null || !m.containsKey(column)) {
            throw new IllegalArgumentException("No such column: " + column);
        }
        if (row < 0 || row >= r) {
            throw new CursorIndexOutOfBoundsException(row, r);
        }
    }
}
