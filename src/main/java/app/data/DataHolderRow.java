/*
 * Gives typed access, by column name, to one row of a DataHolder. The constructor checks that the
 * row lies in 0..rowCount-1 and picks the cursor window holding it from the windowRowOffsets built
 * by DataHolderCreator. Each getter asks the holder to check the column and row, turns the name
 * into a column index through columnBundle, and reads that cell from the chosen window. rowIndex
 * and windowIndex are public and not final, so callers can move them after construction.
 */
package app.data;

import android.net.Uri;

import androidx.annotation.RecentlyNonNull;
import androidx.annotation.RecentlyNullable;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.internal.Preconditions;

import java.util.Objects;

/**
 * Helper class to access a row in the DataHolder.
 */
public class DataHolderRow {

    @RecentlyNonNull
    public final DataHolder dataHolder;
    /**
     * Overall row position across all windows, checked against dataHolder.rowCount.
     */
    public int rowIndex;
    /**
     * Index into dataHolder.windows of the window that holds rowIndex.
     */
    public int windowIndex;

    public DataHolderRow(@RecentlyNonNull DataHolder dataHolder, int rowIndex) {
        Objects.requireNonNull(dataHolder, "null reference");
        this.dataHolder = dataHolder;
        // Rejects rows outside 0 to rowCount-1, so a holder with rowCount 0 accepts no row at all.
        Preconditions.checkArgument(rowIndex >= 0 && rowIndex < dataHolder.rowCount);
        this.rowIndex = rowIndex;
        // Picks the last window whose first row is at most rowIndex. With offsets [0, 10],
        // row 3 stops at i=1 and steps back to window 0. Row 12 runs past the end and gets window
        // 1.
        int i = 0;
        int[] windowOffsets;
        // find the cursor window that holds the row
        while (true) {
            windowOffsets = dataHolder.windowRowOffsets;
            if (i >= windowOffsets.length) {
                break;
            } else if (rowIndex < windowOffsets[i]) {
                i--;
                break;
            } else {
                i++;
            }
        }
        // If the loop ran past the last offset, i equals the array length and the last window is
        // taken.
        this.windowIndex = i == windowOffsets.length ? i - 1 : i;
    }

    public boolean getBoolean(@RecentlyNonNull String columnName) {
        Long value;
        DataHolder dataHolder = this.dataHolder;
        int row = this.rowIndex;
        int window = this.windowIndex;
        dataHolder.checkColumnAndRow(columnName, row);
        value = Long.valueOf(dataHolder.windows[window].getLong(row, dataHolder.columnBundle.getInt(columnName)));
        // Only a stored value of exactly 1 reads as true; 0, 2 or -1 all read as false.
        return value.longValue() == 1;
    }

    public int getInt(@RecentlyNonNull String columnName) {
        DataHolder dataHolder = this.dataHolder;
        int row = this.rowIndex;
        int window = this.windowIndex;
        dataHolder.checkColumnAndRow(columnName, row);
        return dataHolder.windows[window].getInt(row, dataHolder.columnBundle.getInt(columnName));
    }

    public long getLong(@RecentlyNonNull String columnName) {
        DataHolder dataHolder = this.dataHolder;
        int row = this.rowIndex;
        int window = this.windowIndex;
        dataHolder.checkColumnAndRow(columnName, row);
        return dataHolder.windows[window].getLong(row, dataHolder.columnBundle.getInt(columnName));
    }

    @RecentlyNonNull
    public String getString(@RecentlyNonNull String columnName) {
        DataHolder dataHolder = this.dataHolder;
        int row = this.rowIndex;
        int window = this.windowIndex;
        dataHolder.checkColumnAndRow(columnName, row);
        return dataHolder.windows[window].getString(row, dataHolder.columnBundle.getInt(columnName));
    }

    public boolean hasColumn(@RecentlyNonNull String columnName) {
        // Checks only the name map and does no row check, unlike the getters.
        return dataHolder.columnBundle.containsKey(columnName);
    }

    public boolean isNull(@RecentlyNonNull String columnName) {
        DataHolder dataHolder = this.dataHolder;
        int row = this.rowIndex;
        int window = this.windowIndex;
        dataHolder.checkColumnAndRow(columnName, row);
        // Uses the same checks and window lookup as the getters, but asks the window whether the
        // cell is null.
        return dataHolder.windows[window].isNull(row, dataHolder.columnBundle.getInt(columnName));
    }

    @RecentlyNullable
    public Uri getUri(@RecentlyNonNull String columnName) {
        String string;
        DataHolder dataHolder = this.dataHolder;
        int row = this.rowIndex;
        int window = this.windowIndex;
        dataHolder.checkColumnAndRow(columnName, row);
        string = dataHolder.windows[window].getString(row, dataHolder.columnBundle.getInt(columnName));
        // A null cell gives a null Uri instead of being parsed; any other text goes to Uri.parse.
        if (string == null) {
            return null;
        }
        return Uri.parse(string);
    }

}
