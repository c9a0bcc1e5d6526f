/*
 * Round-trips values through ParcelVersionedParcel over one android.os.Parcel. A writer marks
 * fields by id and writes their values, the parcel is rewound, and a fresh reader seeks fields by
 * id or opens a sub-parcel.
 */
package app.parcel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParcelVersionedParcelTest {

    @Test
    public void fieldsAreReadBackById() {
        Parcel parcel = Parcel.obtain();
        ParcelVersionedParcel writer = new ParcelVersionedParcel(parcel);
        writer.writeField(1);
        writer.writeInt(42);
        writer.writeField(2);
        writer.writeString("note");
        writer.writeField(3);
        writer.writeBoolean(true);
        // Field 3 carries a second value, a null array, which reads back as null.
        writer.writeByteArray(null);
        writer.closeField();

        // Writing leaves the data position at the end, so it is reset to 0 before a reader is
        // built on the same parcel.
        parcel.setDataPosition(0);
        ParcelVersionedParcel reader = new ParcelVersionedParcel(parcel);
        // Seeking straight to field 2 leaves field 1's int unread.
        assertTrue(reader.seekToField(2));
        assertEquals("note", reader.readString());
        assertTrue(reader.seekToField(3));
        assertTrue(reader.readBoolean());
        assertNull(reader.readByteArray());
        // No field 4 was written, so the seek reports false.
        assertFalse(reader.seekToField(4));
        // recycle returns the Parcel to Android's pool; it is not used afterwards.
        parcel.recycle();
    }

    @Test
    public void subParcelReadsTheRest() {
        Parcel parcel = Parcel.obtain();
        ParcelVersionedParcel writer = new ParcelVersionedParcel(parcel);
        writer.writeField(1);
        writer.writeByteArray(new byte[]{1, 2});
        writer.writeCharSequence("text");
        writer.closeField();

        parcel.setDataPosition(0);
        ParcelVersionedParcel reader = new ParcelVersionedParcel(parcel);
        assertTrue(reader.seekToField(1));
        // The sub-parcel carries on from field 1 and reads its array, then its text, in the order
        // they were written.
        VersionedParcel sub = reader.createSubParcel();
        assertArrayEquals(new byte[]{1, 2}, sub.readByteArray());
        assertEquals("text", sub.readCharSequence().toString());
        parcel.recycle();
    }
}
