/*
 * Reads and writes versioned fields over an Android Parcel. Writing frames each field with a
 * header of two ints, a size and an id: writeField writes the header with a zero size, and
 * closeField later patches in the real size. Reading uses seekToField, which hops from header to
 * header inside the region from mStart to mEnd until it finds the id, leaving the parcel
 * positioned at that field's data. Value methods pass straight through to the Parcel, and
 * createSubParcel opens a nested view over the same Parcel that shares the method and class
 * caches.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import androidx.collection.ArrayMap;

import java.lang.reflect.Method;

public class ParcelVersionedParcel extends VersionedParcel {
    public final int mEnd;
    /**
     * Holds the id given to the open writeField call and is used as the key into mSizes; it is -1
     * until a field is opened, which makes closeField do nothing.
     */
    public int mFieldHeaderPosition;
    public int mFieldId;
    /**
     * Parcel position of the next header that seekToField will read.
     */
    public int mNextField;
    public final Parcel mParcel;
    /**
     * Maps a field id to the position where its header begins, so closeField can go back and patch
     * the size.
     */
    public final SparseIntArray mSizes;
    public final int mStart;
    public final String mTitle;

    public ParcelVersionedParcel(Parcel parcel) {
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new ArrayMap<String, Method>(),
                new ArrayMap<String, Method>(), new ArrayMap<String, Class>());
    }

    public ParcelVersionedParcel(Parcel parcel, int start, int end, String title, ArrayMap<String, Method> readCache, ArrayMap<String, Method> writeCache, ArrayMap<String, Class> parcelizerCache) {
        super(readCache, writeCache, parcelizerCache);
        this.mSizes = new SparseIntArray();
        this.mFieldHeaderPosition = -1;
        this.mNextField = 0;
        this.mFieldId = -1;
        this.mParcel = parcel;
        this.mStart = start;
        this.mEnd = end;
        this.mNextField = this.mStart;
        this.mTitle = title;
    }

    @Override
    public VersionedParcel createSubParcel() {
        Parcel parcel = this.mParcel;
        int dataPosition = parcel.dataPosition();
        int i = this.mNextField;
        // While no header has been read yet, the nested view runs to this view's end; otherwise it
        // ends at the next field's header.
        if (i == this.mStart) {
            i = this.mEnd;
        }
        return new ParcelVersionedParcel(parcel, dataPosition, i, new StringBuilder().append(this.mTitle).append("  ").toString(), this.mReadCache, this.mWriteCache, this.mParcelizerCache);
    }

    @Override
    public void closeField() {
        int i = this.mFieldHeaderPosition;
        if (i >= 0) {
            int i2 = this.mSizes.get(i);
            int dataPosition = this.mParcel.dataPosition();
            this.mParcel.setDataPosition(i2);
            // Example: a header written at 100 with the data ending at 140 gets size 40, which
            // counts the 8 header bytes, so seekToField adding it to 100 lands on the next header.
            this.mParcel.writeInt(dataPosition - i2);
            this.mParcel.setDataPosition(dataPosition);
        }
    }

    @Override
    public boolean readBoolean() {
        return this.mParcel.readInt() != 0;
    }

    @Override
    public byte[] readByteArray() {
        int readInt = this.mParcel.readInt();
        // A negative length stands for null, matching the -1 that writeByteArray writes.
        if (readInt < 0) {
            return null;
        }
        byte[] bArr = new byte[readInt];
        this.mParcel.readByteArray(bArr);
        return bArr;
    }

    @Override
    public CharSequence readCharSequence() {
        return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(this.mParcel);
    }

    @Override
    public int readInt() {
        return this.mParcel.readInt();
    }

    @Override
    public <T extends Parcelable> T readParcelable() {
        return this.mParcel.readParcelable(ParcelVersionedParcel.class.getClassLoader());
    }

    @Override
    public String readString() {
        return this.mParcel.readString();
    }

    @Override
    public boolean seekToField(int i) {
        while (this.mNextField < this.mEnd) {
            int i2 = this.mFieldId;
            if (i2 == i) {
                return true;
            }
            // Ids are compared as decimal strings: with the current id 3 and id 20 requested, "3"
            // sorts after "20", so the search stops with false.
            if (String.valueOf(i2).compareTo(String.valueOf(i)) > 0) {
                return false;
            }
            // each field starts with its size followed by its id
            this.mParcel.setDataPosition(this.mNextField);
            int readInt = this.mParcel.readInt();
            this.mFieldId = this.mParcel.readInt();
            this.mNextField += readInt;
        }
        // Once the region is used up, the search counts as found only if the last header read
        // carries the requested id.
        return this.mFieldId == i;
    }

    @Override
    public void writeBoolean(boolean z) {
        this.mParcel.writeInt(z ? 1 : 0);
    }

    @Override
    public void writeByteArray(byte[] bArr) {
        if (bArr != null) {
            this.mParcel.writeInt(bArr.length);
            this.mParcel.writeByteArray(bArr);
            return;
        }
        this.mParcel.writeInt(-1);
    }

    @Override
    public void writeCharSequence(CharSequence charSequence) {
        TextUtils.writeToParcel(charSequence, this.mParcel, 0);
    }

    @Override
    public void writeField(int i) {
        // The open field's size is patched before a new header starts.
        closeField();
        this.mFieldHeaderPosition = i;
        this.mSizes.put(this.mFieldHeaderPosition, this.mParcel.dataPosition());
        this.mParcel.writeInt(0);
        this.mParcel.writeInt(this.mFieldHeaderPosition);
    }

    @Override
    public void writeInt(int i) {
        this.mParcel.writeInt(i);
    }

    @Override
    public void writeParcelable(Parcelable parcelable) {
        this.mParcel.writeParcelable(parcelable, 0);
    }

    @Override
    public void writeString(String str) {
        this.mParcel.writeString(str);
    }
}
