/*
 * Turns a stored ringtone id into a playable ringtone and pushes user ringtone files to paired
 * Wear OS devices through the Wearable data layer. Ids with the "builtin:" prefix are matched
 * against BuiltinRingtone entry names. Ids with the "user:" prefix are looked up in a JSON list
 * read from storage. Anything unmatched falls back to the lazily created default. sendRingtone
 * relies on resolveRingtone and sends only file-backed results, and resolveId and findRingtone let
 * callers that pass their own continuation run these suspend reads.
 */
package unnamed

import android.net.Uri
import androidx.datastore.preferences.core.Preferences
import co.touchlab.kermit.Logger
import co.touchlab.kermit.Severity
import com.google.android.gms.wearable.Asset
import com.google.android.gms.wearable.PutDataMapRequest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.tasks.await
import java.io.File
import kotlin.coroutines.Continuation

class RingtoneRepository(
    val storage: Storage,
    val dispatchers: DispatcherSet,
    val settings: Storage,
    val preferences: Storage,
    val wearClientProvider: WearDataClientProvider
) {

    val logger = lazy(BackoffConfig(5))
    val defaultRingtone = lazy(BackoffConfig(6))
    val jsonParser = ConfiguredJson(
        JsonSettings(
            true,
            true,
            JsonDefaults.instance.configuration.options as JsonOptionSet,
            JsonDefaults.instance.configuration.baseFlag
        ),
        JsonDefaults.instance.module
    )

    /**
     * Null, blank or unparsable JSON all give an empty list, so a decode failure never reaches the
     * caller; for example, both "  " and a malformed string give an empty list.
     */
    fun parseRingtoneList(raw: String?): List<RingtoneEntry> {
        return raw?.takeUnless { it.isBlank() }?.let { rawJson ->
            runCatching {
                jsonParser.decodeFromString(
                    EntryListSerializer(RingtoneEntry.serializer()),
                    rawJson
                ) as List<RingtoneEntry>
            }
                .getOrElse { emptyList() }
        } ?: emptyList()
    }

    suspend fun resolveRingtone(raw: String): ResolvedRingtone {
        return when {
            raw.startsWith("builtin:") -> {
                val builtinName = raw.removePrefix("builtin:")
                // The text after the prefix must equal an enum constant name exactly, so a name
                // that differs in case or spelling falls through to the default.
                val builtin =
                    BuiltinRingtone.entries.find { candidate -> candidate.name == builtinName }
                builtin?.let { choice ->
                    RingtoneMapper.toResolved(choice)
                } ?: defaultRingtone.value as ResolvedRingtone
            }
            raw.startsWith("user:") -> {
                // Only the first snapshot of storage is read, so later changes to the list are not
                // seen by this call.
                val prefs = storage.getData().first()
                val rawList = prefs.get(RingtoneKeys.userRingtones) as String?
                val entries = parseRingtoneList(rawList)
                // Entries are matched on the full raw id, prefix included, not on the stripped
                // name.
                val entry = entries.find { ringtone ->
                    ringtone.id == raw
                }
                // Any user match becomes a USER-kind ringtone backed by a FileRingtone of its
                // stored path; a missing entry gives the default, like an unknown prefix does.
                entry?.let { user ->
                    ResolvedRingtone(
                        user.id,
                        user.title,
                        RingtoneKind.USER,
                        FileRingtone(user.filePath),
                        true
                    )
                } ?: defaultRingtone.value as ResolvedRingtone
            }
            else -> defaultRingtone.value as ResolvedRingtone
        }
    }

    suspend fun readStringValue(key: String): String {
        // The key itself is returned when the flow is empty, its first holder is null or that
        // holder's value is null.
        return buildDataFlow().firstOrNull()?.value ?: key
    }

    /**
     * The chosen ringtone id (readStringValue) for a caller that passes its own continuation: the id
     * itself when it is read at once, a RingtoneId when the read resumes the caller.
     */
    fun resolveId(key: String, completion: Continuation<*>): Any? {
        return callSuspend(RingtoneIdContinuation(completion)) { readStringValue(key) }
    }

    /** resolveRingtone for a caller that passes its own continuation: the ringtone, or COROUTINE_SUSPENDED. */
    fun findRingtone(key: String, completion: Continuation<*>): Any? {
        return callSuspend(completion) { resolveRingtone(raw = key) }
    }

    @Suppress("UNCHECKED_CAST")
    fun buildDataFlow(): Flow<StringHolder?> {
        // The storage flow passes through two transform stages before it is wrapped;
        // readStringValue consumes only its first element.
        val intermediate = FlowTransform(
            PrefsFlowBlock(this, null, 1),
            storage.getData()
        )
        val withFallback = FlowTransform(
            intermediate,
            FallbackBlock(this, null, 1),
            2
        )
        return FlowBuilder(1, withFallback) as Flow<StringHolder?>
    }

    fun getLogger(): Logger {
        return logger.value as Logger
    }

    suspend fun sendRingtone(key: String, receivers: List<Any?>) {
        val client = wearClientProvider.wearClient
        val selection = resolveRingtone(raw = key)
        // Only file-backed ringtones can be sent; any other source returns without logging or
        // sending.
        val sourcePath = selection.source as? FileRingtone ?: return

        val file = File(sourcePath.path)
        val asset: Asset = Asset.createFromUri(Uri.fromFile(file))
        val logger = getLogger()
        val sendingTag = logger.tag
        // The severity is checked before each log call, so the message is built only when debug
        // logging is enabled.
        if (logger.config.minSeverity <= Severity.Debug) {
            logger.log(
                Severity.Debug,
                sendingTag,
                null,
                "Sending ringtone ${file.name} to ${receivers.size} devices"
            )
        }
        // The asset is keyed by file name under a fixed path, and the timestamp makes each
        // request's data map differ, so sending the same file again still changes the data item.
        val putData = PutDataMapRequest.create("/file_transfer_path").apply {
            dataMap.putAsset(file.name, asset)
            dataMap.putLong("timestamp", System.currentTimeMillis())
        }.asPutDataRequest().setUrgent()
        // The item is put once for all receivers, which appear only in log messages; await
        // suspends until the put completes and rethrows a failure, so the "Sent" logs run only
        // after success.
        val putResult = client.putDataItem(putData).await()
        val sentLogger = getLogger()
        val sentTag = sentLogger.tag
        if (sentLogger.config.minSeverity <= Severity.Debug) {
            sentLogger.log(Severity.Debug, sentTag, null, "Sent ringtone to ${receivers.size} devices")
        }
        val resultLogger = getLogger()
        val resultTag = resultLogger.tag
        if (resultLogger.config.minSeverity <= Severity.Debug) {
            resultLogger.log(Severity.Debug, resultTag, null, "Result: $putResult")
        }
    }
}
