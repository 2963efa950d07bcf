/*
 * Checks that DataHolderCreator reads a hand-built safe-parcel, and that DataHolderRow finds a
 * row's window and reads typed values from it.
 */
package app.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.database.CursorWindow;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DataHolderTest {
  private static final String[] COLUMNS = {"won", "moves", "score", "name", "photo"};

  @Test
  public void creatorReadsAHolderParcel() {
    Parcel parcel = Parcel.obtain();
    int start = SafeParcelWriter.beginObjectHeader(parcel);
    SafeParcelWriter.writeStringArray(parcel, 1, COLUMNS, false);
    // No windows at all, so the holder ends up with zero rows.
    SafeParcelWriter.writeTypedArray(parcel, 2, new CursorWindow[0], 0, false);
    SafeParcelWriter.writeInt(parcel, 3, 7);
    // Unknown id 77 sits between known fields and must be skipped.
    SafeParcelWriter.writeInt(parcel, 77, -1);
    Bundle metadata = new Bundle();
    metadata.putString("next_page", "2");
    SafeParcelWriter.writeBundle(parcel, 4, metadata, false);
    // The version uses id 1000, so field ids are not consecutive.
    SafeParcelWriter.writeInt(parcel, 1000, 2);
    SafeParcelWriter.finishObjectHeader(parcel, start);
    parcel.setDataPosition(0);

    DataHolder holder = (DataHolder) new DataHolderCreator().createFromParcel(parcel);
    assertEquals(parcel.dataSize(), parcel.dataPosition());
    assertArrayEquals(COLUMNS, holder.columns);
    // The creator indexes columns by position: "name" is fourth in COLUMNS, so it maps to 3.
    assertEquals(3, holder.columnBundle.getInt("name"));
    assertEquals(0, holder.windowRowOffsets.length);
    assertEquals(0, holder.rowCount);
    // statusCode, version and metadata are read by reflection.
    assertEquals(7, (int) ReflectionHelpers.getField(holder, "statusCode"));
    assertEquals(2, (int) ReflectionHelpers.getField(holder, "version"));
    assertEquals("2", ((Bundle) ReflectionHelpers.getField(holder, "metadata")).getString("next_page"));
  }

  private static CursorWindow window(int start, Object[]... rows) {
    // Builds a window whose first row has the global position start, with one cell per COLUMNS
    // entry.
    CursorWindow window = new CursorWindow("rows");
    window.setStartPosition(start);
    window.setNumColumns(COLUMNS.length);
    for (Object[] values : rows) {
      window.allocRow();
      // After allocRow, the new row's global position is start plus the rows so far minus one; for
      // window(2, row) that is 2.
      int row = start + window.getNumRows() - 1;
      for (int column = 0; column < values.length; column++) {
        Object value = values[column];
        // A null value leaves the cell null, a Long is stored as an integer, and anything else
        // must be a String.
        if (value == null) {
          window.putNull(row, column);
        } else if (value instanceof Long) {
          window.putLong((Long) value, row, column);
        } else {
          window.putString((String) value, row, column);
        }
      }
    }
    return window;
  }

  @Test
  public void rowReadsValuesFromItsWindow() {
    DataHolder holder = new DataHolder(1, COLUMNS, new CursorWindow[] {
        window(0, new Object[] {0L, 3L, 10L, "ann", "content://photos/1"},
            new Object[] {1L, 42L, 5_000_000_000L, "bob", "content://photos/2"}),
        window(2, new Object[] {2L, 9L, -4L, "cy", null})}, 0, null);
    // The test fills in the column index, window offsets and row count itself to match the two
    // windows: rows 0 and 1 are in the first, row 2 in the second.
    holder.columnBundle = new Bundle();
    for (int column = 0; column < COLUMNS.length; column++) {
      holder.columnBundle.putInt(COLUMNS[column], column);
    }
    holder.windowRowOffsets = new int[] {0, 2};
    holder.rowCount = 3;

    DataHolderRow second = new DataHolderRow(holder, 1);
    // Row 1 is below offset 2, so it lies in window 0.
    assertEquals(0, second.windowIndex);
    assertTrue(second.getBoolean("won"));
    assertEquals(42, second.getInt("moves"));
    // 5,000,000,000 exceeds an int and must come back whole through getLong.
    assertEquals(5_000_000_000L, second.getLong("score"));
    assertEquals("bob", second.getString("name"));
    assertEquals(Uri.parse("content://photos/2"), second.getUri("photo"));

    DataHolderRow third = new DataHolderRow(holder, 2);
    assertEquals(1, third.windowIndex);
    // The stored value is 2, so of the values 0, 1 and 2 only 1 reads as true.
    assertFalse(third.getBoolean("won"));
    assertEquals(9, third.getInt("moves"));
    assertEquals("cy", third.getString("name"));
    // A null cell reads as null and gives a null Uri.
    assertTrue(third.isNull("photo"));
    assertNull(third.getUri("photo"));

    assertFalse(third.hasColumn("rank"));
    assertThrows(IllegalArgumentException.class, () -> third.getString("rank"));
    // Row 3 equals rowCount, so it lies past the last row.
    assertThrows(IllegalArgumentException.class, () -> new DataHolderRow(holder, 3));
  }
}
