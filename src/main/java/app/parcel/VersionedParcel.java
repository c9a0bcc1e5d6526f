/*
 * Declares the read and write calls of a parcel stored field by field, and leaves every storage
 * detail to subclasses. A writer marks each field with writeField before writing its values and
 * ends with closeField. A reader calls seekToField before reading a field's values. The
 * constructor only stores the three lookup maps it is given, by reference, so parcels built from
 * the same maps share them.
 */
package app.parcel;

import android.os.Parcelable;

import androidx.collection.ArrayMap;

import java.lang.reflect.Method;

/**
 * The base of a parcel whose fields are written and read back by id; subclasses say how each value
 * is stored.
 */
public abstract class VersionedParcel {
    public final ArrayMap<String, Method> mReadCache;
    public final ArrayMap<String, Method> mWriteCache;
    public final ArrayMap<String, Class> mParcelizerCache;

    public VersionedParcel(ArrayMap<String, Method> readCache, ArrayMap<String, Method> writeCache, ArrayMap<String, Class> parcelizerCache) {
        this.mReadCache = readCache;
        this.mWriteCache = writeCache;
        this.mParcelizerCache = parcelizerCache;
    }

    public abstract VersionedParcel createSubParcel();

    public abstract void closeField();

    public abstract boolean readBoolean();

    public abstract byte[] readByteArray();

    public abstract CharSequence readCharSequence();

    public abstract int readInt();

    public abstract <T extends Parcelable> T readParcelable();

    public abstract String readString();

    /**
     * Returns false when no field with that id is present, so a caller can skip that field's
     * reads.
     */
    public abstract boolean seekToField(int fieldId);

    public abstract void writeBoolean(boolean value);

    public abstract void writeByteArray(byte[] value);

    public abstract void writeCharSequence(CharSequence value);

    public abstract void writeField(int fieldId);

    public abstract void writeInt(int value);

    public abstract void writeParcelable(Parcelable value);

    public abstract void writeString(String value);
}
