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
        int headerStart = ParcelWriter.beginObjectHeader(20293, dest);
        ParcelWriter.writeHeader(dest, 1, 4);
        dest.writeInt(version);
        ParcelWriter.writeString(dest, 2, label);
        ParcelWriter.writeString(dest, 3, value);
        ParcelWriter.finishObjectHeader(headerStart, dest);
    }
}
