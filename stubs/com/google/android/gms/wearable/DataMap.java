// Stand-in for the Wear OS data layer's DataMap (not the real Play services Wearable library).
// Here: the key/value content of a data item (assets and longs, as the app uses it), in insertion order.
package com.google.android.gms.wearable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class DataMap {
    final Map<String, Object> values = new LinkedHashMap<>();

    public void putAsset(String key, Asset value) {
        values.put(key, value);
    }

    public void putLong(String key, long value) {
        values.put(key, value);
    }

    public Asset getAsset(String key) {
        Object v = values.get(key);
        return v instanceof Asset ? (Asset) v : null;
    }

    public long getLong(String key) {
        Object v = values.get(key);
        return v instanceof Long ? (Long) v : 0L;
    }

    public Set<String> keySet() {
        return values.keySet();
    }

    /** The map as bytes: each key with its long or its asset's digest. */
    public byte[] toByteArray() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(bytes)) {
            out.writeInt(values.size());
            for (Map.Entry<String, Object> e : values.entrySet()) {
                out.writeUTF(e.getKey());
                if (e.getValue() instanceof Asset) {
                    Asset asset = (Asset) e.getValue();
                    if (asset.digest == null) throw new IllegalStateException("The asset of " + e.getKey() + " is not stored yet");
                    out.writeByte(2);
                    out.writeUTF(asset.digest);
                } else {
                    out.writeByte(1);
                    out.writeLong((Long) e.getValue());
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    public static DataMap fromByteArray(byte[] data) {
        DataMap map = new DataMap();
        try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(data))) {
            for (int n = in.readInt(); n > 0; n--) {
                String key = in.readUTF();
                if (in.readByte() == 2) map.values.put(key, Asset.withDigest(in.readUTF()));
                else map.values.put(key, in.readLong());
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("Not the bytes of a DataMap", e);
        }
        return map;
    }

    DataMap copy() {
        DataMap m = new DataMap();
        m.values.putAll(values);
        return m;
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
