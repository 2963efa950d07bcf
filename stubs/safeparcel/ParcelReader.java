/**
 * Stand-in for Play services' SafeParcel reader: reads back what ParcelWriter writes (stubs/, see
 * README). See ParcelWriter for the format. A field whose size does not fit its type, or reaches
 * past the parcel's data, or whose reader reads past its end, throws {@link ParseException}. A
 * zero-size field reads as null for objects.
 */
package safeparcel;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelReader {

    /** The id of the header that wraps a whole object. */
    private static final int OBJECT_HEADER = 20293;

    private ParcelReader() {
    }

    /** Thrown when a parcel does not hold what the reader expects. */
    public static class ParseException extends RuntimeException {
        public ParseException(String message) {
            super(message);
        }
    }

    /**
     * Reads the object header at the current position and returns the position where the object's
     * data end.
     */
    public static int readHeader(Parcel parcel) {
        if (parcel.dataAvail() < 4) {
            throw fail(parcel, "No object header");
        }
        int tag = parcel.readInt();
        int size = readSize(parcel, tag);
        int start = parcel.dataPosition();
        if ((tag & 0xFFFF) != OBJECT_HEADER) {
            throw fail(parcel, "Expected object header, got 0x" + Integer.toHexString(tag));
        }
        return start + size;
    }

    /**
     * Returns the size of the field whose header is tag, reading the separate size int of the long
     * form. The field's data must lie within the parcel.
     */
    public static int readSize(Parcel parcel, int tag) {
        int size;
        if ((tag & 0xFFFF0000) == 0xFFFF0000) {
            if (parcel.dataAvail() < 4) {
                throw fail(parcel, "Missing size of field " + (tag & 0xFFFF));
            }
            size = parcel.readInt();
        } else {
            size = tag >>> 16;
        }
        if (size < 0 || size > parcel.dataAvail()) {
            throw fail(parcel, "Size " + size + " of field " + (tag & 0xFFFF)
                    + " reaches past the parcel's data");
        }
        return size;
    }

    public static int readInt(Parcel parcel, int tag) {
        checkSize(parcel, tag, 4);
        return parcel.readInt();
    }

    /** Reads a boolean written as an int; any value but 0 is true. */
    public static boolean readBoolean(Parcel parcel, int tag) {
        checkSize(parcel, tag, 4);
        return parcel.readInt() != 0;
    }

    public static IBinder readBinder(Parcel parcel, int tag) {
        int size = readSize(parcel, tag);
        if (size == 0) {
            return null;
        }
        int start = parcel.dataPosition();
        IBinder value = parcel.readStrongBinder();
        skipTo(parcel, tag, start + size);
        return value;
    }

    public static <T extends Parcelable> T readParcelable(
            Parcel parcel, int tag, Parcelable.Creator<T> creator) {
        int size = readSize(parcel, tag);
        if (size == 0) {
            return null;
        }
        int start = parcel.dataPosition();
        T value = creator.createFromParcel(parcel);
        skipTo(parcel, tag, start + size);
        return value;
    }

    public static <T> T[] readTypedArray(Parcel parcel, int tag, Parcelable.Creator<T> creator) {
        int size = readSize(parcel, tag);
        if (size == 0) {
            return null;
        }
        int start = parcel.dataPosition();
        T[] value = parcel.createTypedArray(creator);
        skipTo(parcel, tag, start + size);
        return value;
    }

    public static Bundle readBundle(Parcel parcel, int tag) {
        int size = readSize(parcel, tag);
        if (size == 0) {
            return null;
        }
        int start = parcel.dataPosition();
        Bundle value = parcel.readBundle();
        skipTo(parcel, tag, start + size);
        return value;
    }

    public static int[] createIntArray(Parcel parcel, int tag) {
        int size = readSize(parcel, tag);
        if (size == 0) {
            return null;
        }
        int start = parcel.dataPosition();
        int[] value = parcel.createIntArray();
        skipTo(parcel, tag, start + size);
        return value;
    }

    /** Moves past the data of a field the caller does not know. */
    public static void skipUnknownField(Parcel parcel, int tag) {
        int size = readSize(parcel, tag);
        parcel.setDataPosition(parcel.dataPosition() + size);
    }

    /** Checks that reading stopped exactly at end, the value readHeader returned. */
    public static void ensureEnd(Parcel parcel, int end) {
        if (parcel.dataPosition() != end) {
            throw fail(parcel, "Object should end at " + end);
        }
    }

    private static void checkSize(Parcel parcel, int tag, int expected) {
        int size = readSize(parcel, tag);
        if (size != expected) {
            throw fail(parcel, "Field " + (tag & 0xFFFF) + " has size " + size + ", expected "
                    + expected);
        }
    }

    /** Moves to the end of a field whose data were just read, refusing a read past that end. */
    private static void skipTo(Parcel parcel, int tag, int end) {
        if (parcel.dataPosition() > end) {
            throw fail(parcel, "Field " + (tag & 0xFFFF) + " was read past its end " + end);
        }
        parcel.setDataPosition(end);
    }

    private static ParseException fail(Parcel parcel, String message) {
        return new ParseException(message + " (position " + parcel.dataPosition() + " of "
                + parcel.dataSize() + ")");
    }
}
