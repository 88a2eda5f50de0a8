package unnamed

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.DataStoreFactory
import androidx.datastore.core.Serializer
import androidx.datastore.dataStoreFile
import com.velrara.zozulya.App
import java.io.InputStream
import java.io.OutputStream
import java.time.Instant
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.flow.first
import org.json.JSONException
import org.json.JSONObject
import pro.lanrorio.shiftschedule.promotion.domain.PromoEvent

/**
 * When each promo event was last shown, in a DataStore file of its own (ServiceFactory case 16), and the
 * days since the app was installed, which the rate-us and share rules wait for.
 */
class PromoEventDataStoreStorage(private val app: App, serializer: StorageSerializer) {
    /**
     * DataStore allows one active instance per file in a process, so this storage has to stay a
     * single instance; the registry's getOrCreate keeps it one.
     */
    private val dataStore = DataStoreFactory.create(serializer = serializer, produceFile = { app.dataStoreFile("promo_events.json") })

    suspend fun getLastShown(event: PromoEvent): Instant? =
        dataStore.data.first().events[keyOf(event)]?.let { Instant.ofEpochMilli(it) }

    suspend fun saveEvent(event: PromoEvent, time: Instant) {
        // The map is replaced, not mutated; a repeated event overwrites its earlier time under the
        // same key.
        dataStore.updateData { stored -> StoredPromoEvents(stored.events + (keyOf(event) to time.toEpochMilli())) }
    }

    /** Whole days since the app was first installed. */
    suspend fun daysSinceLastShown(): Long {
        // This counts from the install time, not from any stored event.
        val installed = app.packageManager.getPackageInfo(app.packageName, 0).firstInstallTime
        // DAYS counts whole 24-hour spans, e.g. 47 hours since install gives 1.
        return ChronoUnit.DAYS.between(Instant.ofEpochMilli(installed), Instant.now())
    }

    /**
     * The simple class name is the key, so renaming an event class loses its stored time.
     */
    private fun keyOf(event: PromoEvent): String = event::class.java.simpleName
}

/** The stored last-shown times: event name to epoch milliseconds. */
data class StoredPromoEvents(@JvmField val events: Map<String, Long>) {
    companion object {
        @JvmField
        val DEFAULT = StoredPromoEvents(emptyMap())
    }
}

/** Reads and writes StoredPromoEvents as JSON; an empty file is the default. */
class StorageSerializer(override val defaultValue: StoredPromoEvents) : Serializer<StoredPromoEvents> {
    override suspend fun readFrom(input: InputStream): StoredPromoEvents {
        val text = input.readBytes().decodeToString()
        if (text.isEmpty()) return defaultValue
        try {
            val json = JSONObject(text).getJSONObject("events")
            // A value that is not a number also throws JSONException and ends up as corruption.
            return StoredPromoEvents(json.keys().asSequence().associateWith { json.getLong(it) })
        } catch (e: JSONException) {
            // No corruption handler is given to the factory, so this exception reaches whoever
            // reads the data.
            throw CorruptionException("Cannot read promo events", e)
        }
    }

    override suspend fun writeTo(t: StoredPromoEvents, output: OutputStream) {
        // Written as an object holding "events", the shape readFrom expects.
        output.write(JSONObject().put("events", JSONObject(t.events)).toString().encodeToByteArray())
    }
}

object DataStoreSerializers {
    @JvmStatic
    fun serializerOf(events: Map<String, Long>): StorageSerializer = StorageSerializer(StoredPromoEvents(events))
}
