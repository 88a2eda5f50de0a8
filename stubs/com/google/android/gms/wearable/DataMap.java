// Stand-in for the Wear OS data layer's DataMap (not the real Play services Wearable library).
// Here: the key/value content of a data item (assets and longs, as the app uses it), in insertion order.
package com.google.android.gms.wearable;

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
