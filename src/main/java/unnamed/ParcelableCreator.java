/*
 * Decodes parcel data into one of many holder classes, and writes a ServiceRequest out in the
 * layout that one of those branches reads back. Each creator instance is bound to one type code,
 * and both createFromParcel and newArray switch on that code, so the two switches must map every
 * code to the same class. All branches except types 24 and 26 read a length-bounded object: they
 * get an end position, loop over tagged fields whose low 16 bits pick the target local, skip ids
 * they do not handle, and build the holder from whatever was found. writeServiceRequestToParcel
 * emits field ids 1 to 8 and 10 to 15, the same set the type-22 branch handles, so a request
 * written there reads back field for field.
 */
package unnamed;

import android.accounts.Account;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.wearable.Term;

import java.util.ArrayList;

/**
 * Implements the platform Parcelable.Creator contract for many classes at once through the raw
 * Creator type, so both methods hand back plain Object values that callers must cast to the class
 * the type code selects.
 */
public final class ParcelableCreator implements Parcelable.Creator {
    /**
     * Set once at construction and final. It chooses both the class createFromParcel builds and
     * the element class newArray allocates. Codes 0 to 28 each have a branch of their own; any
     * other value, negative ones included, falls to the ListHolder default in both methods.
     */
    public final int type;
    public ParcelableCreator(int type) {
        this.type = type;
    }

    /**
     * Reads one object starting at the parcel's current position and leaves the position after it.
     * A field missing from the parcel keeps the default set at the top of its branch (0, 0L,
     * false, null, or a ServiceRequest default). When a field id occurs twice, the later value
     * wins, because each read simply overwrites the local.
     */
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // These result locals are declared once here, but each is assigned and returned in one
        // branch only. Types 12 to 16 return their new objects directly without one.
        BinderHolder binderHolder;
        VersionHolder versionHolder;
        StringHolder stringHolder;
        ParcelHolder parcelHolder;
        ByteArrayHolder byteArrayHolder;
        LongListHolder longListHolder;
        ListHolder listHolder;
        IntPairHolder intPairHolder;
        ListTripleHolder listTripleHolder;
        SingleIntHolder singleIntHolder;
        ArrayHolder arrayHolder;
        RecordHolder recordHolder;
        BytesHolder bytesHolder;
        MultiBytesHolder multiBytes;
        BundleHolder bundleHolder;
        ConfigHolder configHolder;
        EntryHolder entryHolder;
        ByteHolder byteHolder;
        UriBundleHolder uriBundleHolder;
        ServiceRequest serviceRequest;
        ExtraHolder extraHolder;
        FloatHolder floatHolder;
        LongHolder longHolder;
        Term term;
        ExtendedHolder extendedHolder;
        // The type code alone picks the layout; nothing read from the parcel changes which branch
        // runs, so a creator built with the wrong code misreads every field.
        switch (this.type) {
            case 0: {
                // The helper returns the parcel position where this object's fields end. The loop
                // below keeps reading fields only while the position is still before that bound.
                int end = Closeables.readObjectHeader(parcel);
                int index = 0;
                IBinder binder = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    // The (char) cast keeps the low 16 bits of the header as the field id. For
                    // example, a header of 0x00040002 gives id 0x0002, whatever the upper half
                    // holds.
                    int fieldId = (char) header;
                    switch (fieldId) {
                        case 0x0001:
                            // Each reader gets the full header, not just the id, and moves the
                            // position past the field it reads. The id has already chosen which
                            // reader runs and which local receives the value.
                            index = Closeables.readInt32Field(header, parcel);
                            break;
                        case 0x0002:
                            binder = Closeables.readIBinderField(header, parcel);
                            break;
                        default:
                            // Ids this branch does not handle are skipped instead of failing. A
                            // parcel carrying extra fields therefore still yields a BinderHolder
                            // built from ids 1 and 2.
                            Closeables.skipUnknownField(header, parcel);
                    }
                }
                // Reached once the position is at or past end; a field read can carry it beyond
                // the bound. The same end value is passed again so the helper sees where reading
                // stopped relative to it.
                Closeables.validateObjectHeader(end, parcel);
                // With neither field present, index stays 0 and binder stays null, so an empty
                // object decodes to a BinderHolder built from 0 and null.
                binderHolder = new BinderHolder(index, binder);
                return binderHolder;
            }
            case 1: {
                int end = Closeables.readObjectHeader(parcel);
                int index = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    int fieldId = (char) header;
                    switch (fieldId) {
                        // Only id 2 is handled here. An id 1 field, if one arrives, goes through
                        // the skip path like any other unhandled id and does not set index.
                        case 0x0002:
                            index = Closeables.readInt32Field(header, parcel);
                            break;
                        default:
                            Closeables.skipUnknownField(header, parcel);
                    }
                }
                Closeables.validateObjectHeader(end, parcel);
                versionHolder = new VersionHolder(index);
                return versionHolder;
            }
            case 2: {
                int end = Closeables.readObjectHeader(parcel);
                String text = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    int fieldId = (char) header;
                    switch (fieldId) {
                        case 0x0001:
                            text = Closeables.readStringField(header, parcel);
                            break;
                        default:
                            Closeables.skipUnknownField(header, parcel);
                    }
                }
                Closeables.validateObjectHeader(end, parcel);
                // With no id 1 field present, the holder receives a null string rather than an
                // empty one.
                stringHolder = new StringHolder(text);
                return stringHolder;
            }
            case 3: {
                int end = Closeables.readObjectHeader(parcel);
                int first = 0;
                int second = 0;
                byte[] part = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    int fieldId = (char) header;
                    switch (fieldId) {
                        case 0x0001:
                            first = Closeables.readInt32Field(header, parcel);
                            break;
                        case 0x0002:
                            second = Closeables.readInt32Field(header, parcel);
                            break;
                        case 0x0003:
                            // The byte array is the third field on the wire.
                            part = Closeables.readByteArrayField(header, parcel);
                            break;
                        default:
                            Closeables.skipUnknownField(header, parcel);
                    }
                }
                Closeables.validateObjectHeader(end, parcel);
                // Constructor argument order differs from the field ids: the byte array from id 3
                // comes first, then the ints from ids 1 and 2.
                byteArrayHolder = new ByteArrayHolder(part, first, second);
                return byteArrayHolder;
            }
            case 4: {
                int end = Closeables.readObjectHeader(parcel);
                int first = 0;
                int second = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    int fieldId = (char) header;
                    switch (fieldId) {
                        // Ids start at 2 in this layout; an id 1 field would be skipped. first
                        // takes id 2 and second takes id 3.
                        case 0x0002:
                            first = Closeables.readInt32Field(header, parcel);
                            break;
                        case 0x0003:
                            second = Closeables.readInt32Field(header, parcel);
                            break;
                        default:
                            Closeables.skipUnknownField(header, parcel);
                    }
                }
                Closeables.validateObjectHeader(end, parcel);
                intPairHolder = new IntPairHolder(first, second);
                return intPairHolder;
            }
            case 5: {
                int end = Closeables.readObjectHeader(parcel);
                ArrayList uriHolders = null;
                ArrayList firstStrings = null;
                ArrayList secondStrings = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    int fieldId = (char) header;
                    switch (fieldId) {
                        case 0x0001:
                            // Each list element is built by UriHolder's own CREATOR. Ids 2 and 3
                            // are two string lists read by the same helper and told apart only by
                            // their id, so swapping these case labels would silently swap the
                            // lists.
                            uriHolders = Closeables.readTypedListField(parcel, header, UriHolder.CREATOR);
                            break;
                        case 0x0002:
                            firstStrings = Closeables.readStringListField(header, parcel);
                            break;
                        case 0x0003:
                            secondStrings = Closeables.readStringListField(header, parcel);
                            break;
                        default:
                            Closeables.skipUnknownField(header, parcel);
                    }
                }
                Closeables.validateObjectHeader(end, parcel);
                // A list whose field is absent reaches the holder as null, not as an empty list.
                listTripleHolder = new ListTripleHolder(uriHolders, firstStrings, secondStrings);
                return listTripleHolder;
            }
            case 6: {
                int end = Closeables.readObjectHeader(parcel);
                int index = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    int fieldId = (char) header;
                    switch (fieldId) {
                        case 0x0002:
                            index = Closeables.readInt32Field(header, parcel);
                            break;
                        default:
                            Closeables.skipUnknownField(header, parcel);
                    }
                }
                Closeables.validateObjectHeader(end, parcel);
                // The single int comes from id 2; with no such field, the holder gets 0.
                singleIntHolder = new SingleIntHolder(index);
                return singleIntHolder;
            }
            case 7: {
                int end = Closeables.readObjectHeader(parcel);
                int index = 0;
                long raw = 0L;
                ArrayList entries = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    int fieldId = (char) header;
                    switch (fieldId) {
                        case 0x0002:
                            index = Closeables.readInt32Field(header, parcel);
                            break;
                        case 0x0003:
                            // raw is read as a long field under id 3 and stays 0L when that field
                            // is absent.
                            raw = Closeables.readLongField(header, parcel);
                            break;
                        case 0x0004:
                            // Nested ItemEntry objects are decoded one by one through ItemEntry's
                            // CREATOR into the list, and the list stays null if id 4 is absent.
                            entries = Closeables.readTypedListField(parcel, header, ItemEntry.CREATOR);
                            break;
                        default:
                            Closeables.skipUnknownField(header, parcel);
                    }
                }
                Closeables.validateObjectHeader(end, parcel);
                longListHolder = new LongListHolder(index, raw, entries);
                return longListHolder;
            }
            case 8: {
                int end = Closeables.readObjectHeader(parcel);
                int index = 0;
                RecordItem[] records = null;
                String[] sessions = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    int fieldId = (char) header;
                    switch (fieldId) {
                        case 0x0002:
                            index = Closeables.readInt32Field(header, parcel);
                            break;
                        case 0x0003:
                            // The typed-array helper returns a general array, which is cast to
                            // RecordItem[]. Its elements come from RecordItem.CREATOR, and the
                            // cast depends on the helper building an array of that element class.
                            records = (RecordItem[]) Closeables.readTypedArrayField(parcel, header, RecordItem.CREATOR);
                            break;
                        case 0x0004:
                            // Session strings arrive as a plain string array under id 4, separate
                            // from the typed records under id 3.
                            sessions = Closeables.readStringArrayField(header, parcel);
                            break;
                        default:
                            Closeables.skipUnknownField(header, parcel);
                    }
                }
                Closeables.validateObjectHeader(end, parcel);
                arrayHolder = new ArrayHolder(index, records, sessions);
                return arrayHolder;
            }
            case 9: {
                int end = Closeables.readObjectHeader(parcel);
                long timestamp = 0L;
                ArrayHolder[] arrayHolders = null;
                String tool = null;
                String version = null;
                boolean flag = false;
                byte[] bytes = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    int fieldId = (char) header;
                    switch (fieldId) {
                        case 0x0002:
                            tool = Closeables.readStringField(header, parcel);
                            break;
                        case 0x0003:
                            version = Closeables.readStringField(header, parcel);
                            break;
                        case 0x0004:
                            // Each ArrayHolder element is decoded through ArrayHolder.CREATOR, so
                            // every element carries whatever index, records and strings that
                            // creator reads for it.
                            arrayHolders = (ArrayHolder[]) Closeables.readTypedArrayField(parcel, header, ArrayHolder.CREATOR);
                            break;
                        case 0x0005:
                            // The flag keeps its default false unless id 5 is present.
                            flag = Closeables.readBooleanField(header, parcel);
                            break;
                        case 0x0006:
                            bytes = Closeables.readByteArrayField(header, parcel);
                            break;
                        case 0x0007:
                            timestamp = Closeables.readLongField(header, parcel);
                            break;
                        default:
                            Closeables.skipUnknownField(header, parcel);
                    }
                }
                Closeables.validateObjectHeader(end, parcel);
                // Constructor arguments follow field ids 2 to 7 in order, although the locals
                // above are declared in a different order. timestamp, from id 7, is passed last.
                recordHolder = new RecordHolder(tool, version, arrayHolders, flag, bytes, timestamp);
                return recordHolder;
            }
            case 10: {
                int end = Closeables.readObjectHeader(parcel);
                byte[] data = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    int fieldId = (char) header;
                    switch (fieldId) {
                        case 0x0002:
                            // Only id 2 is handled; the byte array stays null if it is absent.
                            data = Closeables.readByteArrayField(header, parcel);
                            break;
                        default:
                            Closeables.skipUnknownField(header, parcel);
                    }
                }
                Closeables.validateObjectHeader(end, parcel);
                bytesHolder = new BytesHolder(data);
                return bytesHolder;
            }
            case 11: {
                int end = Closeables.readObjectHeader(parcel);
                byte[] bytes = null;
                int[] ints = null;
                byte[][] names = null;
                int[] values = null;
                byte[][] kinds = null;
                byte[][] sessions = null;
                byte[][] entries = null;
                byte[][] connections = null;
                byte[][] extraEntries = null;
                String text = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    int fieldId = (char) header;
                    switch (fieldId) {
                        case 0x0002:
                            text = Closeables.readStringField(header, parcel);
                            break;
                        case 0x0003:
                            bytes = Closeables.readByteArrayField(header, parcel);
                            break;
                        case 0x0004:
                            // Ids 4, 5, 6, 7, 9 and 11 all hold arrays of byte arrays, and ids 8
                            // and 10 hold int arrays. Only the id tells same-typed fields apart,
                            // so moving a case label would silently move data between holder
                            // fields.
                            entries = Closeables.readByteArrayArrayField(header, parcel);
                            break;
                        case 0x0005:
                            kinds = Closeables.readByteArrayArrayField(header, parcel);
                            break;
                        case 0x0006:
                            sessions = Closeables.readByteArrayArrayField(header, parcel);
                            break;
                        case 0x0007:
                            names = Closeables.readByteArrayArrayField(header, parcel);
                            break;
                        case 0x0008:
                            values = Closeables.readIntArrayField(header, parcel);
                            break;
                        case 0x0009:
                            connections = Closeables.readByteArrayArrayField(header, parcel);
                            break;
                        case 0x000a:
                            ints = Closeables.readIntArrayField(header, parcel);
                            break;
                        case 0x000b:
                            extraEntries = Closeables.readByteArrayArrayField(header, parcel);
                            break;
                        default:
                            Closeables.skipUnknownField(header, parcel);
                    }
                }
                Closeables.validateObjectHeader(end, parcel);
                // Arguments run in field-id order from 2 through 11: text, bytes, then the
                // byte-array arrays and int arrays as their ids interleave.
                multiBytes = new MultiBytesHolder(text, bytes, entries, kinds, sessions, names, values, connections, ints, extraEntries);
                return multiBytes;
            }
            case 12: {
                int end = Closeables.readObjectHeader(parcel);
                long unit = 0L;
                double number = 0.0D;
                String link = null;
                int first = 0;
                int second = 0;
                byte[] labels = null;
                int third = 0;
                String parser = null;
                boolean flag = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    int fieldId = (char) header;
                    switch (fieldId) {
                        case 0x0002:
                            parser = Closeables.readStringField(header, parcel);
                            break;
                        case 0x0003:
                            unit = Closeables.readLongField(header, parcel);
                            break;
                        case 0x0004:
                            flag = Closeables.readBooleanField(header, parcel);
                            break;
                        case 0x0005:
                            // There is no double-field reader in this branch. The helper is given
                            // 8, the byte width of a Java double, for this field's size before the
                            // raw double is read straight from the parcel.
                            Closeables.enforceFixedSize(parcel, header, 8);
                            number = parcel.readDouble();
                            break;
                        case 0x0006:
                            link = Closeables.readStringField(header, parcel);
                            break;
                        case 0x0007:
                            labels = Closeables.readByteArrayField(header, parcel);
                            break;
                        case 0x0008:
                            first = Closeables.readInt32Field(header, parcel);
                            break;
                        case 0x0009:
                            second = Closeables.readInt32Field(header, parcel);
                            break;
                        case 0x000a:
                            third = Closeables.readInt32Field(header, parcel);
                            break;
                        default:
                            Closeables.skipUnknownField(header, parcel);
                    }
                }
                Closeables.validateObjectHeader(end, parcel);
                // RecordItem arguments follow ids 2 to 10 in order, with the double from id 5 in
                // fourth place.
                return new RecordItem(parser, unit, flag, number, link, labels, first, second, third);
            }
            case 13: {
                int end = Closeables.readObjectHeader(parcel);
                String event = null;
                String day = null;
                RecordItem pattern = null;
                boolean stop = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    int fieldId = (char) header;
                    switch (fieldId) {
                        case 0x0002:
                            event = Closeables.readStringField(header, parcel);
                            break;
                        case 0x0003:
                            day = Closeables.readStringField(header, parcel);
                            break;
                        case 0x0004:
                            // A nested RecordItem is decoded by its CREATOR and stays null when id
                            // 4 is absent; the cast relies on that CREATOR producing a RecordItem.
                            pattern = (RecordItem) Closeables.readTypedObjectField(parcel, header, RecordItem.CREATOR);
                            break;
                        case 0x0005:
                            stop = Closeables.readBooleanField(header, parcel);
                            break;
                        default:
                            Closeables.skipUnknownField(header, parcel);
                    }
                }
                Closeables.validateObjectHeader(end, parcel);
                // ParcelItem takes event, day, pattern and stop, matching ids 2 to 5 in order.
                return new ParcelItem(event, day, pattern, stop);
            }
            case 14: {
                int end = Closeables.readObjectHeader(parcel);
                ArrayList items = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    int fieldId = (char) header;
                    switch (fieldId) {
                        case 0x0002:
                            // Each list element is decoded by ParcelItem's CREATOR, so one
                            // ItemListHolder can hold several nested RecordItem values through
                            // those items.
                            items = Closeables.readTypedListField(parcel, header, ParcelItem.CREATOR);
                            break;
                        default:
                            Closeables.skipUnknownField(header, parcel);
                    }
                }
                Closeables.validateObjectHeader(end, parcel);
                return new ItemListHolder(items);
            }
            case 15: {
                int end = Closeables.readObjectHeader(parcel);
                int level = 0;
                int value = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    int fieldId = (char) header;
                    switch (fieldId) {
                        case 0x0001:
                            level = Closeables.readInt32Field(header, parcel);
                            break;
                        case 0x0002:
                            value = Closeables.readInt32Field(header, parcel);
                            break;
                        default:
                            Closeables.skipUnknownField(header, parcel);
                    }
                }
                Closeables.validateObjectHeader(end, parcel);
                // PairHolder takes level from id 1 and value from id 2; both default to 0.
                return new PairHolder(level, value);
            }
            case 16: {
                int end = Closeables.readObjectHeader(parcel);
                Uri uri = null;
                int value = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    int fieldId = (char) header;
                    switch (fieldId) {
                        case 0x0001:
                            // Uri's platform CREATOR reads the nested Uri object; it stays null
                            // when id 1 is absent.
                            uri = (Uri) Closeables.readTypedObjectField(parcel, header, Uri.CREATOR);
                            break;
                        case 0x0002:
                            value = Closeables.readInt32Field(header, parcel);
                            break;
                        default:
                            Closeables.skipUnknownField(header, parcel);
                    }
                }
                Closeables.validateObjectHeader(end, parcel);
                return new UriHolder(uri, value);
            }
            case 0x0011: {
                int end = Closeables.readObjectHeader(parcel);
                String text = null;
                byte qualifier = 0;
                int parsed = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    int fieldId = (char) header;
                    switch (fieldId) {
                        case 0x0002:
                            // The byte read for id 2 is held in an int local and cast back to byte
                            // at construction. A stored byte of -1 widens to int -1 and narrows
                            // back to -1, so the round trip keeps the value.
                            parsed = Closeables.readByteField(header, parcel);
                            break;
                        case 0x0003:
                            qualifier = Closeables.readByteField(header, parcel);
                            break;
                        case 0x0004:
                            text = Closeables.readStringField(header, parcel);
                            break;
                        default:
                            Closeables.skipUnknownField(header, parcel);
                    }
                }
                Closeables.validateObjectHeader(end, parcel);
                // ByteHolder receives ids 2, 3 and 4 in order.
                byteHolder = new ByteHolder((byte) parsed, qualifier, text);
                return byteHolder;
            }
            case 18: {
                int end = Closeables.readObjectHeader(parcel);
                Bundle bundle = null;
                Feature[] availableFeatures = null;
                ConfigHolder conf = null;
                int count = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    int fieldId = (char) header;
                    switch (fieldId) {
                        case 0x0001:
                            // The Bundle from id 1 stays null if absent; unlike the type-22
                            // branch, there is no empty-Bundle default.
                            bundle = Closeables.readBundleField(header, parcel);
                            break;
                        case 0x0002:
                            // The typed-array result is cast to Feature[], with elements from
                            // Feature.CREATOR.
                            availableFeatures = (Feature[]) Closeables.readTypedArrayField(parcel, header, Feature.CREATOR);
                            break;
                        case 0x0003:
                            count = Closeables.readInt32Field(header, parcel);
                            break;
                        case 0x0004:
                            // The nested config is decoded by ConfigHolder's own CREATOR.
                            conf = (ConfigHolder) Closeables.readTypedObjectField(parcel, header, ConfigHolder.CREATOR);
                            break;
                        default:
                            Closeables.skipUnknownField(header, parcel);
                    }
                }
                Closeables.validateObjectHeader(end, parcel);
                // This holder is built empty and its four fields are assigned afterwards rather
                // than through a constructor. A field added to the layout must also be assigned
                // here, or it is read and dropped.
                bundleHolder = new BundleHolder();
                bundleHolder.bundle = bundle;
                bundleHolder.features = availableFeatures;
                bundleHolder.count = count;
                bundleHolder.config = conf;
                return bundleHolder;
            }
            case 19: {
                int end = Closeables.readObjectHeader(parcel);
                Option opt = null;
                int firstFlag = 0;
                int secondFlag = 0;
                int[] firstInts = null;
                int count = 0;
                int[] secondInts = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    int fieldId = (char) header;
                    switch (fieldId) {
                        case 0x0001:
                            opt = (Option) Closeables.readTypedObjectField(parcel, header, Option.CREATOR);
                            break;
                        case 0x0002:
                            // The boolean is kept as 1 or 0 in an int and turned back with != 0
                            // when the ConfigHolder is built. A missing field therefore means
                            // false.
                            firstFlag = Closeables.readBooleanField(header, parcel) ? 1 : 0;
                            break;
                        case 0x0003:
                            secondFlag = Closeables.readBooleanField(header, parcel) ? 1 : 0;
                            break;
                        case 0x0004:
                            firstInts = Closeables.readIntArrayField(header, parcel);
                            break;
                        case 0x0005:
                            count = Closeables.readInt32Field(header, parcel);
                            break;
                        case 0x0006:
                            secondInts = Closeables.readIntArrayField(header, parcel);
                            break;
                        default:
                            Closeables.skipUnknownField(header, parcel);
                    }
                }
                Closeables.validateObjectHeader(end, parcel);
                // Arguments follow ids 1 to 6 in order, with the two int flags converted back to
                // booleans.
                configHolder = new ConfigHolder(opt, firstFlag != 0, secondFlag != 0, firstInts, count, secondInts);
                return configHolder;
            }
            case 20: {
                int end = Closeables.readObjectHeader(parcel);
                Uri uri = null;
                Bundle data = null;
                byte[] bytes = null;
                long time = 0L;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    int fieldId = (char) header;
                    switch (fieldId) {
                        case 0x0002:
                            // No case handles id 3 in this branch, so such a field goes to the
                            // skip path and never reaches the holder.
                            uri = (Uri) Closeables.readTypedObjectField(parcel, header, Uri.CREATOR);
                            break;
                        case 0x0004:
                            data = Closeables.readBundleField(header, parcel);
                            break;
                        case 0x0005:
                            bytes = Closeables.readByteArrayField(header, parcel);
                            break;
                        case 0x0006:
                            time = Closeables.readLongField(header, parcel);
                            break;
                        default:
                            Closeables.skipUnknownField(header, parcel);
                    }
                }
                Closeables.validateObjectHeader(end, parcel);
                // UriBundleHolder takes ids 2, 4, 5 and 6 in order; time stays 0L when id 6 is
                // absent.
                uriBundleHolder = new UriBundleHolder(uri, data, bytes, time);
                return uriBundleHolder;
            }
            case 21: {
                int end = Closeables.readObjectHeader(parcel);
                int index = 0;
                String account = null;
                String address = null;
                String category = null;
                String country = null;
                String state = null;
                String city = null;
                byte firstByte = 0;
                byte secondByte = 0;
                byte thirdByte = 0;
                byte fourthByte = 0;
                String extra = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    int fieldId = (char) header;
                    switch (fieldId) {
                        case 0x0002:
                            index = Closeables.readInt32Field(header, parcel);
                            break;
                        case 0x0003:
                            account = Closeables.readStringField(header, parcel);
                            break;
                        case 0x0004:
                            address = Closeables.readStringField(header, parcel);
                            break;
                        case 0x0005:
                            category = Closeables.readStringField(header, parcel);
                            break;
                        case 0x0006:
                            country = Closeables.readStringField(header, parcel);
                            break;
                        case 0x0007:
                            state = Closeables.readStringField(header, parcel);
                            break;
                        case 0x0008:
                            city = Closeables.readStringField(header, parcel);
                            break;
                        case 0x0009:
                            // Ids 9 to 12 are four separate single-byte fields, each read by the
                            // byte-field helper. With a field absent, its byte stays 0.
                            firstByte = Closeables.readByteField(header, parcel);
                            break;
                        case 0x000a:
                            secondByte = Closeables.readByteField(header, parcel);
                            break;
                        case 0x000b:
                            thirdByte = Closeables.readByteField(header, parcel);
                            break;
                        case 0x000c:
                            fourthByte = Closeables.readByteField(header, parcel);
                            break;
                        case 0x000d:
                            extra = Closeables.readStringField(header, parcel);
                            break;
                        default:
                            Closeables.skipUnknownField(header, parcel);
                    }
                }
                Closeables.validateObjectHeader(end, parcel);
                // Arguments match ids 2 to 13 in order, with the int from id 2 first and the
                // string from id 13 last.
                entryHolder = new EntryHolder(index, account, address, category, country, state, city, firstByte, secondByte, thirdByte, fourthByte, extra);
                return entryHolder;
            }
            case 22: {
                int end = Closeables.readObjectHeader(parcel);
                int serviceId = 0;
                int version = 0;
                int clientVersion = 0;
                String packageName = null;
                boolean requestFlag = false;
                int requestCode = 0;
                boolean extraFlag = false;
                String tag = null;
                IBinder binder = null;
                // extras starts as a fresh empty Bundle, so a request with no id 7 field yields an
                // empty Bundle rather than null.
                Bundle extras = new Bundle();
                Account account = null;
                // scopes and features fall back to static arrays on ServiceRequest when ids 6 and
                // 10 are missing. The references are assigned as they are, with no copy made here.
                Scope[] scopes = ServiceRequest.defaultScopes;
                Feature[] features = ServiceRequest.defaultFeatures;
                // both feature arrays start from the same defaults
                Feature[] apiFeatures = features;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    int fieldId = (char) header;
                    switch (fieldId) {
                        case 0x0001:
                            serviceId = Closeables.readInt32Field(header, parcel);
                            break;
                        case 0x0002:
                            version = Closeables.readInt32Field(header, parcel);
                            break;
                        case 0x0003:
                            clientVersion = Closeables.readInt32Field(header, parcel);
                            break;
                        case 0x0004:
                            packageName = Closeables.readStringField(header, parcel);
                            break;
                        case 0x0005:
                            binder = Closeables.readIBinderField(header, parcel);
                            break;
                        case 0x0006:
                            scopes = (Scope[]) Closeables.readTypedArrayField(parcel, header, Scope.CREATOR);
                            break;
                        case 0x0007:
                            extras = Closeables.readBundleField(header, parcel);
                            break;
                        case 0x0008:
                            account = (Account) Closeables.readTypedObjectField(parcel, header, Account.CREATOR);
                            break;
                        case 0x000a:
                            features = (Feature[]) Closeables.readTypedArrayField(parcel, header, Feature.CREATOR);
                            break;
                        case 0x000b:
                            // Id 11 replaces apiFeatures alone. If id 10 arrives but id 11 does
                            // not, apiFeatures keeps the default array rather than the one just
                            // read into features.
                            apiFeatures = (Feature[]) Closeables.readTypedArrayField(parcel, header, Feature.CREATOR);
                            break;
                        case 0x000c:
                            requestFlag = Closeables.readBooleanField(header, parcel);
                            break;
                        case 0x000d:
                            requestCode = Closeables.readInt32Field(header, parcel);
                            break;
                        case 0x000e:
                            extraFlag = Closeables.readBooleanField(header, parcel);
                            break;
                        case 0x000f:
                            tag = Closeables.readStringField(header, parcel);
                            break;
                        default:
                            Closeables.skipUnknownField(header, parcel);
                    }
                }
                Closeables.validateObjectHeader(end, parcel);
                // Arguments follow field ids 1 to 15 with 9 absent: the same ids, in the same
                // sequence, that writeServiceRequestToParcel emits.
                serviceRequest = new ServiceRequest(serviceId, version, clientVersion, packageName, binder, scopes, extras, account, features, apiFeatures, requestFlag, requestCode, extraFlag, tag);
                return serviceRequest;
            }
            case 23: {
                int end = Closeables.readObjectHeader(parcel);
                int id = 0;
                int noLower = 0;
                int graphDirection = 0;
                String content = null;
                String unit = null;
                String simpleUnit = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    int fieldId = (char) header;
                    switch (fieldId) {
                        case 0x0001:
                            id = Closeables.readInt32Field(header, parcel);
                            break;
                        case 0x0002:
                            content = Closeables.readStringField(header, parcel);
                            break;
                        case 0x0003:
                            // The boolean is stored as 1 or 0 in an int local and turned back with
                            // != 0 at construction.
                            graphDirection = Closeables.readBooleanField(header, parcel) ? 1 : 0;
                            break;
                        case 0x0004:
                            unit = Closeables.readStringField(header, parcel);
                            break;
                        case 0x0005:
                            simpleUnit = Closeables.readStringField(header, parcel);
                            break;
                        case 0x0006:
                            noLower = Closeables.readInt32Field(header, parcel);
                            break;
                        default:
                            Closeables.skipUnknownField(header, parcel);
                    }
                }
                Closeables.validateObjectHeader(end, parcel);
                // Term takes id, then noLower (id 6), then content, unit and simpleUnit (ids 2, 4,
                // 5), then the flag from id 3. The argument order does not follow the field ids,
                // so when editing, match by local name rather than by position.
                term = new Term(id, noLower, content, unit, simpleUnit, graphDirection != 0);
                return term;
            }
            case 24:
                // No header is read in this branch. The whole parcel goes to the ParcelHolder
                // constructor, and all reading and any position checks are left to that
                // constructor.
                parcelHolder = new ParcelHolder(parcel);
                return parcelHolder;
            case 0x0019: {
                int end = Closeables.readObjectHeader(parcel);
                String kind = null;
                String orig = null;
                Location article = null;
                String gen = null;
                String section = null;
                Float value = null;
                Tag analyzer = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    int fieldId = (char) header;
                    switch (fieldId) {
                        case 0x0001:
                            kind = Closeables.readStringField(header, parcel);
                            break;
                        case 0x0002:
                            orig = Closeables.readStringField(header, parcel);
                            break;
                        case 0x0003:
                            article = (Location) Closeables.readTypedObjectField(parcel, header, Location.CREATOR);
                            break;
                        case 0x0004:
                            gen = Closeables.readStringField(header, parcel);
                            break;
                        case 0x0005:
                            section = Closeables.readStringField(header, parcel);
                            break;
                        case 0x0006:
                            // a zero-size field stands for a null Float
                            int size = Closeables.readFieldSize(header, parcel);
                            if (size != 0) {
                                // The size is handed to the helper together with 4, a float's byte
                                // width, before the float is read. So a header size of 4 gives a
                                // boxed Float value, while the size-0 branch reads no payload.
                                Closeables.enforceFixedSizeAt(parcel, size, 4);
                                value = parcel.readFloat();
                            } else {
                                value = null;
                            }
                            break;
                        case 0x0007:
                            analyzer = (Tag) Closeables.readTypedObjectField(parcel, header, Tag.CREATOR);
                            break;
                        default:
                            Closeables.skipUnknownField(header, parcel);
                    }
                }
                Closeables.validateObjectHeader(end, parcel);
                // Arguments follow ids 1 to 7 in order. value may be null here, so FloatHolder has
                // to accept a null Float.
                floatHolder = new FloatHolder(kind, orig, article, gen, section, value, analyzer);
                return floatHolder;
            }
            case 26:
                // As with type 24, no header is read here; reading the parcel is left entirely to
                // the ExtraHolder constructor.
                extraHolder = new ExtraHolder(parcel);
                return extraHolder;
            case 27: {
                int end = Closeables.readObjectHeader(parcel);
                int clip = 0;
                String text = null;
                long facing = 0L;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    int fieldId = (char) header;
                    switch (fieldId) {
                        case 0x0001:
                            text = Closeables.readStringField(header, parcel);
                            break;
                        case 0x0002:
                            facing = Closeables.readLongField(header, parcel);
                            break;
                        case 0x0003:
                            clip = Closeables.readInt32Field(header, parcel);
                            break;
                        default:
                            Closeables.skipUnknownField(header, parcel);
                    }
                }
                Closeables.validateObjectHeader(end, parcel);
                // LongHolder takes clip (id 3) first, then text (id 1) and facing (id 2), so
                // argument order differs from the field ids.
                longHolder = new LongHolder(clip, text, facing);
                return longHolder;
            }
            case 28: {
                int end = Closeables.readObjectHeader(parcel);
                long id = 0L;
                byte[] bytes = null;
                int dim = 0;
                String text = null;
                Bundle bundle = null;
                long offset = 0L;
                String extra = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    int fieldId = (char) header;
                    switch (fieldId) {
                        case 0x0001:
                            id = Closeables.readLongField(header, parcel);
                            break;
                        case 0x0002:
                            bytes = Closeables.readByteArrayField(header, parcel);
                            break;
                        case 0x0003:
                            text = Closeables.readStringField(header, parcel);
                            break;
                        case 0x0004:
                            bundle = Closeables.readBundleField(header, parcel);
                            break;
                        case 0x0005:
                            dim = Closeables.readInt32Field(header, parcel);
                            break;
                        case 0x0006:
                            offset = Closeables.readLongField(header, parcel);
                            break;
                        case 0x0007:
                            extra = Closeables.readStringField(header, parcel);
                            break;
                        default:
                            Closeables.skipUnknownField(header, parcel);
                    }
                }
                Closeables.validateObjectHeader(end, parcel);
                // ExtendedHolder arguments follow ids 1 to 7 in order, with the two longs in first
                // and sixth place.
                extendedHolder = new ExtendedHolder(id, bytes, text, bundle, dim, offset, extra);
                return extendedHolder;
            }
            // Reached for every type code not listed above. A creator built with, say, 99 or -1
            // decodes a ListHolder whose only handled field is id 1.
            default: {
                int end = Closeables.readObjectHeader(parcel);
                ArrayList items = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    int fieldId = (char) header;
                    switch (fieldId) {
                        case 0x0001:
                            // Unlike the typed-list reads elsewhere, this helper is given no
                            // CREATOR, so element classes come from whatever the helper reads for
                            // each entry.
                            items = Closeables.readListField(header, parcel);
                            break;
                        default:
                            Closeables.skipUnknownField(header, parcel);
                    }
                }
                Closeables.validateObjectHeader(end, parcel);
                listHolder = new ListHolder(items);
                return listHolder;
            }
        }
    }

    /**
     * Allocates an array whose element class matches what createFromParcel builds for the same
     * type code. Each case must pair with the branch of the same number there; storing a decoded
     * object into an array of an unrelated class throws ArrayStoreException.
     */
    @Override
    public final Object[] newArray(int size) {
        // size is passed straight to the array allocation. A negative size makes Java throw
        // NegativeArraySizeException, and zero gives an empty array.
        switch (this.type) {
            case 0:
                return new BinderHolder[size];
            case 1:
                return new VersionHolder[size];
            case 2:
                return new StringHolder[size];
            case 3:
                return new ByteArrayHolder[size];
            case 4:
                return new IntPairHolder[size];
            case 5:
                return new ListTripleHolder[size];
            case 6:
                return new SingleIntHolder[size];
            case 7:
                return new LongListHolder[size];
            case 8:
                return new ArrayHolder[size];
            case 9:
                return new RecordHolder[size];
            case 10:
                return new BytesHolder[size];
            case 11:
                return new MultiBytesHolder[size];
            case 12:
                return new RecordItem[size];
            case 13:
                return new ParcelItem[size];
            case 14:
                return new ItemListHolder[size];
            case 15:
                return new PairHolder[size];
            case 16:
                return new UriHolder[size];
            case 0x0011:
                return new ByteHolder[size];
            case 18:
                return new BundleHolder[size];
            case 19:
                return new ConfigHolder[size];
            case 20:
                return new UriBundleHolder[size];
            case 21:
                return new EntryHolder[size];
            case 22:
                return new ServiceRequest[size];
            case 23:
                return new Term[size];
            case 24:
                return new ParcelHolder[size];
            case 0x0019:
                return new FloatHolder[size];
            case 26:
                return new ExtraHolder[size];
            case 27:
                return new LongHolder[size];
            case 28:
                return new ExtendedHolder[size];
            default:
                // Like the default branch of createFromParcel, every unlisted type code maps to
                // ListHolder here.
                return new ListHolder[size];
        }
    }

    /**
     * Writes a ServiceRequest as a header-bounded object of tagged fields, the layout the type-22
     * branch of createFromParcel reads back. flags is passed through only to the typed-array and
     * Parcelable writes of scopes, features, apiFeatures and account.
     */
    public static void writeServiceRequestToParcel(ServiceRequest serviceRequest, Parcel parcel, int flags) {
        // The returned start position is kept so that finishObjectHeader can close this object
        // after every field has been written. Anything written to the parcel in between becomes
        // part of the object.
        int headerStart = StringResources.beginObjectHeader(20293, parcel);
        int serviceId = serviceRequest.serviceId;
        // Fixed-size int fields are written as a header with their id and size 4, followed by the
        // raw int. Ids 2, 3 and 13 below follow the same pattern.
        StringResources.writeHeader(parcel, 1, 4);
        parcel.writeInt(serviceId);
        int version = serviceRequest.version;
        StringResources.writeHeader(parcel, 2, 4);
        parcel.writeInt(version);
        int clientVersion = serviceRequest.clientVersion;
        StringResources.writeHeader(parcel, 3, 4);
        parcel.writeInt(clientVersion);
        // String, binder, typed array, Bundle and Parcelable fields go through helpers that write
        // their own headers. No field is written with id 9, and the reader has no case for id 9
        // either.
        StringResources.writeString(parcel, 4, serviceRequest.packageName);
        StringResources.writeStrongBinder(parcel, 5, serviceRequest.binder);
        StringResources.writeTypedArray(parcel, 6, serviceRequest.scopes, flags);
        StringResources.writeBundle(parcel, 7, serviceRequest.extras);
        StringResources.writeParcelable(parcel, 8, serviceRequest.account, flags);
        StringResources.writeTypedArray(parcel, 10, serviceRequest.features, flags);
        StringResources.writeTypedArray(parcel, 11, serviceRequest.apiFeatures, flags);
        boolean requestFlag = serviceRequest.requestFlag;
        // Booleans are written as a 4-byte int of 1 or 0 under ids 12 and 14. On the reading side,
        // the type-22 branch takes them back with its boolean-field helper.
        StringResources.writeHeader(parcel, 12, 4);
        parcel.writeInt(requestFlag ? 1 : 0);
        int requestCode = serviceRequest.requestCode;
        StringResources.writeHeader(parcel, 13, 4);
        parcel.writeInt(requestCode);
        boolean extraFlag = serviceRequest.extraFlag;
        StringResources.writeHeader(parcel, 14, 4);
        parcel.writeInt(extraFlag ? 1 : 0);
        // tag is written last, under id 15, the highest id the type-22 reader handles.
        StringResources.writeString(parcel, 15, serviceRequest.tag);
        // Closes the object started above and must come after every field. The reader loops only
        // up to the object's end position, so anything written after this call is outside the
        // fields that loop reads.
        StringResources.finishObjectHeader(headerStart, parcel);
    }
}
