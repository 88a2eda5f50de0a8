/*
 * Parcelable holding a version and two strings. Each field is written under its own field number
 * inside an object header, and the creator reads them back.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class VersionedLabel extends ParcelableBase {
    public static final Parcelable.Creator<VersionedLabel> CREATOR = new IndexedCreator(17);
    public final int version;
    public final String label;
    public final String value;

    public VersionedLabel(int version, String label, String value) {
        this.version = version;
        this.label = label;
        this.value = value;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The returned start position is kept so the header can be completed after all fields are
        // written.
        int headerStart = StringResources.beginObjectHeader(20293, dest);
        // Writes the header for field 1 before the int.
        StringResources.writeHeader(dest, 1, 4);
        dest.writeInt(version);
        StringResources.writeString(dest, 2, label);
        StringResources.writeString(dest, 3, value);
        // Ends the object that began at headerStart, after all three fields.
        StringResources.finishObjectHeader(headerStart, dest);
    }
}
