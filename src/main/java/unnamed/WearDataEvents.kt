package unnamed

import android.net.Uri
import com.google.android.gms.common.data.DataHolder
import com.google.android.gms.wearable.DataEvent
import com.google.android.gms.wearable.DataEventBuffer
import com.google.android.gms.wearable.DataItem
import com.google.android.gms.wearable.WearableListenerService

/** The Wear OS listener service (WearableListenerService) as the app's services extend it: data changes arrive as DataEvents. */
open class WearableListenerBase : WearableListenerService() {
    /**
     * final, so subclasses override the DataEvents overload instead and never handle the raw
     * buffer.
     */
    final override fun onDataChanged(events: DataEventBuffer) {
        onDataChanged(DataEvents(events))
    }

    /**
     * Does nothing by default.
     */
    open fun onDataChanged(dataEvents: DataEvents) {
    }
}

/** A batch of data events (DataEventBuffer): its rows in a DataHolder. */
class DataEvents(buffer: DataEventBuffer) {
    @JvmField
    val dataHolder: DataHolder = buffer.mDataHolder

    fun getCount(): Int = dataHolder.h
}

/** Walks the rows of a data event batch (DataBufferIterator), one DataEventRow per row. */
class DataEventIterator(private val events: DataEvents) : Iterator<DataBufferRow> {
    /**
     * Starts before the first row, so the first next() returns row 0.
     */
    private var index = -1

    /**
     * True while a row remains after index, and false at once for an empty batch.
     */
    override fun hasNext(): Boolean = index < events.getCount() - 1

    override fun next(): DataBufferRow {
        if (!hasNext()) throw NoSuchElementException("Cannot advance the iterator beyond ${events.getCount()}")
        index++
        return DataEventRow(events.dataHolder, index)
    }
}

/** One row of a data buffer (DataBufferRef): the holder and the row in it. */
abstract class DataBufferRow(@JvmField val dataHolder: DataHolder, @JvmField val rowIndex: Int) {
    abstract fun getType(): Int
}

/** A data event read from its row (DataEventRef): its type, and its data item (Uri and bytes). */
class DataEventRow(dataHolder: DataHolder, rowIndex: Int) : DataBufferRow(dataHolder, rowIndex), DataEvent {
    override fun getType(): Int = dataHolder.getInteger("event_type", rowIndex, dataHolder.Q(rowIndex))

    override fun getDataItem(): DataItem {
        // The Uri and the bytes are read now, so the returned item does not go back to the holder
        // later.
        val window = dataHolder.Q(rowIndex)
        val uri = Uri.parse(dataHolder.getString("path", rowIndex, window))
        val data = dataHolder.getByteArray("data", rowIndex, window)
        return object : DataItem {
            override fun getUri(): Uri = uri

            override fun getData(): ByteArray = data
        }
    }
}
