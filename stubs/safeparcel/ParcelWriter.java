/**
 * Stand-in for Play services' SafeParcel writer (stubs/, see README).
 *
 * <p>Format: every field starts with a header int, the field id in the low 16 bits and the size in
 * bytes of the field's data in the high 16 bits. A size of 0xFFFF or more uses the long form: the
 * high 16 bits are all set and a separate size int follows. An object is itself a long-form field
 * with id 20293 (0x4F45) whose data are its fields. Objects, arrays and binders are written in the
 * long form with a placeholder size that {@link #finishObjectHeader} fills in.
 */
package safeparcel;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelWriter {

    private static final int LONG_FORM = 0xFFFF0000;

    private ParcelWriter() {
    }

    /**
     * Writes a long-form header for the given id with a placeholder size, and returns the position
     * where the field's data begins; pass it to {@link #finishObjectHeader}.
     */
    public static int beginObjectHeader(Parcel out, int id) {
        checkId(id);
        out.writeInt(LONG_FORM | id);
        out.writeInt(0);
        return out.dataPosition();
    }

    /** Fills in the size of the field begun at start, the value beginObjectHeader returned. */
    public static void finishObjectHeader(Parcel out, int start) {
        int end = out.dataPosition();
        out.setDataPosition(start - 4);
        out.writeInt(end - start);
        out.setDataPosition(end);
    }

    /** Writes a header for a field of the given size, in the long form when the size needs it. */
    public static void writeHeader(Parcel out, int id, int size) {
        checkId(id);
        if (size < 0) {
            throw new IllegalArgumentException("Negative field size " + size);
        }
        if (size >= 0xFFFF) {
            out.writeInt(LONG_FORM | id);
            out.writeInt(size);
        } else {
            out.writeInt((size << 16) | id);
        }
    }

    /** Writes a binder; a null one is left out, or written as an empty field when writeNull. */
    public static void writeBinder(Parcel out, int id, IBinder value, boolean writeNull) {
        if (value == null) {
            writeNullField(out, id, writeNull);
            return;
        }
        int start = beginObjectHeader(out, id);
        out.writeStrongBinder(value);
        finishObjectHeader(out, start);
    }

    /** Writes a Parcelable; a null one is left out, or written as an empty field when writeNull. */
    public static void writeParcelable(
            Parcel out, int id, Parcelable value, int flags, boolean writeNull) {
        if (value == null) {
            writeNullField(out, id, writeNull);
            return;
        }
        int start = beginObjectHeader(out, id);
        value.writeToParcel(out, flags);
        finishObjectHeader(out, start);
    }

    /**
     * Writes an array of Parcelables as a count followed by each element (a null element is a 0,
     * any other a 1 and its data). A null array is left out, or written as an empty field when
     * writeNull.
     */
    public static <T extends Parcelable> void writeTypedArray(
            Parcel out, int id, T[] values, int flags, boolean writeNull) {
        if (values == null) {
            writeNullField(out, id, writeNull);
            return;
        }
        int start = beginObjectHeader(out, id);
        out.writeTypedArray(values, flags);
        finishObjectHeader(out, start);
    }

    private static void writeNullField(Parcel out, int id, boolean writeNull) {
        if (writeNull) {
            writeHeader(out, id, 0);
        }
    }

    private static void checkId(int id) {
        if (id < 0 || id > 0xFFFF) {
            throw new IllegalArgumentException("Field id out of range: " + id);
        }
    }
}
