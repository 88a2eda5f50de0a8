// Stand-in for the Wear OS data layer's DataEventBuffer (not the real Play services Wearable library).
// Here: the batch of data events handed to WearableListenerService.onDataChanged. Like the real one
// its rows live in a DataHolder (mDataHolder) with the columns path (the item's wear:// Uri),
// event_type and data (the item's DataMap as bytes); it also iterates the events themselves.
package com.google.android.gms.wearable;

import android.content.ContentValues;

import com.google.android.gms.common.data.DataHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class DataEventBuffer implements Iterable<DataEvent> {
    private final List<DataEvent> events;
    public final DataHolder mDataHolder;

    DataEventBuffer(List<DataEvent> events) {
        this.events = new ArrayList<>(events);
        DataHolder.Builder rows = DataHolder.builder(new String[]{"path", "event_type", "data"});
        for (DataEvent event : events) {
            ContentValues row = new ContentValues();
            row.put("path", event.getDataItem().getUri().toString());
            row.put("event_type", event.getType());
            row.put("data", event.getDataItem().getData());
            rows.withRow(row);
        }
        mDataHolder = rows.build(0);
    }

    public int getCount() {
        return events.size();
    }

    public void release() {
        mDataHolder.close();
    }

    @Override
    public Iterator<DataEvent> iterator() {
        return events.iterator();
    }
}
