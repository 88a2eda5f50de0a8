package unnamed

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import com.velrara.zozulya.R
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

/** The ringtones that ship with the app, each a raw resource. */
enum class BuiltinRingtone(@JvmField val rawRes: Int) {
    /**
     * The constant's name becomes the stored id "builtin:CUCKOO_CLOCK" and its title, so renaming
     * it breaks stored choices and DEFAULT_ID.
     */
    CUCKOO_CLOCK(R.raw.cuckoo_clock),
}

enum class RingtoneKind { BUILTIN, USER }

/** Where a ringtone's sound comes from. */
sealed interface RingtoneSource

/** A sound file on the device (a user ringtone). */
class FileRingtone(@JvmField val path: String) : RingtoneSource {
    /**
     * The path string itself, not a "file:" Uri.
     */
    val uri: String
        get() = path
}

/** A raw resource of the app (a built-in ringtone). */
class ResourceRingtone(@JvmField val uri: Int) : RingtoneSource

/**
 * A ringtone as the repository resolves it. Whether one is premium (a Pro feature the reset takes
 * back) is said nowhere in the code that is here, so no ringtone is marked premium and the sound
 * catalogue's premium tab is empty.
 */
data class ResolvedRingtone(
    override val id: String,
    override val title: String,
    val kind: RingtoneKind,
    val source: RingtoneSource,
    val removable: Boolean,
    val isPremium: Boolean = false,
) : ItemEntry {
    /** A listed ringtone can be played; the catalogue locks a premium one itself. */
    override val enabled: Boolean
        get() = true
}

/** The ringtone under the name the Pro-features reset uses. */
typealias Ringtone = ResolvedRingtone

/** A ringtone id ("builtin:NAME" or "user:ID") as a suspension resumes with it. */
class RingtoneId(@JvmField val value: String) {
    companion object {
        /**
         * Returns the id unchanged.
         */
        @JvmStatic
        fun asString(id: String): String = id
    }
}

/** Resumes the caller with the id read as a RingtoneId. */
class RingtoneIdContinuation(private val completion: Continuation<*>) : Continuation<Any?> {
    override val context: CoroutineContext
        get() = completion.context

    @Suppress("UNCHECKED_CAST")
    override fun resumeWith(result: Result<Any?>) {
        (completion as Continuation<Any?>).resumeWith(result.map { RingtoneId(it as String) })
    }
}

object RingtoneMapper {
    /**
     * Built-in ringtones are never removable.
     */
    fun toResolved(ringtone: BuiltinRingtone): ResolvedRingtone =
        ResolvedRingtone("builtin:" + ringtone.name, ringtone.name, RingtoneKind.BUILTIN, ResourceRingtone(ringtone.rawRes), false)
}

/** A ringtone the user added: its id ("user:..."), title and file. */
class RingtoneEntry(val id: String, val title: String, val filePath: String) {
    companion object {
        fun serializer(): JsonReader<RingtoneEntry> = JsonReader { json ->
            val item = json as JSONObject
            // A missing id, title or filePath key throws JSONException, so one bad entry fails the
            // whole read.
            RingtoneEntry(item.getString("id"), item.getString("title"), item.getString("filePath"))
        }
    }
}

object RingtoneKeys {
    /** The user ringtones, a JSON list of {id, title, filePath}. */
    @JvmField val userRingtones = stringPreferencesKey("user_ringtones")
}

/** Reads one value out of parsed JSON (org.json). */
fun interface JsonReader<T> {
    fun read(json: Any): T
}

class EntryListSerializer<T>(private val item: JsonReader<T>) : JsonReader<List<T>> {
    override fun read(json: Any): List<T> {
        val array = json as JSONArray
        // Order is kept; a value that is not a JSONArray throws ClassCastException.
        return List(array.length()) { item.read(array.get(it)) }
    }
}

class JsonOptionSet

class JsonSettings(
    @JvmField val ignoreUnknownKeys: Boolean,
    @JvmField val isLenient: Boolean,
    @JvmField val options: JsonOptionSet,
    @JvmField val baseFlag: Boolean,
)

/** JSON text parsed with org.json and read by a [JsonReader]. */
class ConfiguredJson(@JvmField val configuration: JsonSettings, @JvmField val module: Any?) {
    /**
     * Only the first JSON value is read; text after it is ignored.
     */
    fun <T> decodeFromString(reader: JsonReader<T>, text: String): T = reader.read(JSONTokener(text).nextValue())
}

object JsonDefaults {
    @JvmField val instance = ConfiguredJson(JsonSettings(false, false, JsonOptionSet(), false), null)
}

/** The chosen ringtone id as the ringtone repository's flow carries it. */
class StringHolder(@JvmField val value: String?)

/** Reads the chosen ringtone id out of the settings. */
class PrefsFlowBlock(private val repository: RingtoneRepository, private val completion: Any?, private val id: Int) :
    suspend (Preferences) -> StringHolder? {
    /**
     * An unset key gives null, not a holder with a null value.
     */
    override suspend fun invoke(prefs: Preferences): StringHolder? = prefs[AlarmSoundSettings.SOUND]?.let { StringHolder(it) }
}

/** A failed settings read is logged and reads as no choice. */
class FallbackBlock(private val repository: RingtoneRepository, private val completion: Any?, private val id: Int) :
    suspend (FlowCollector<StringHolder?>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<StringHolder?>, error: Throwable) {
        repository.getLogger().e(error) { "Failed to read the ringtone" }
        // The catch ends the flow after this, so collectors get a final null in place of the
        // exception.
        collector.emit(null)
    }
}

/** map (block, upstream) or catch (upstream, handler, 2) over a flow. */
class FlowTransform : Flow<Any?> {
    private val flow: Flow<Any?>

    constructor(block: suspend (Preferences) -> StringHolder?, upstream: Flow<Preferences>) {
        flow = upstream.map(block)
    }

    @Suppress("UNCHECKED_CAST")
    constructor(upstream: Flow<*>, handler: suspend (FlowCollector<StringHolder?>, Throwable) -> Unit, kind: Int) {
        // catch sees only errors from upstream, not those thrown by the downstream collector.
        flow = (upstream as Flow<StringHolder?>).catch { handler(this, it) }
    }

    override suspend fun collect(collector: FlowCollector<Any?>) = flow.collect(collector)
}

/** The flow with repeated values dropped. */
class FlowBuilder(private val kind: Int, upstream: Flow<*>) : Flow<Any?> by upstream.distinctUntilChanged()
