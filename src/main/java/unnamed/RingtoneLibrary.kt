package unnamed

import android.net.Uri
import androidx.datastore.preferences.core.edit
import co.touchlab.kermit.Logger
import com.velrara.zozulya.App
import java.io.File
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import kotlin.jvm.internal.Ref

/** The ringtone repository's logger and io dispatcher under the names the delete case calls. */
fun RingtoneRepository.logger(): Logger = getLogger()

val RingtoneRepository.ioDispatcher: CoroutineDispatcher
    get() = dispatchers.io

/** A sound the import copied in: the file name it got and its full path. */
class ImportedSound(@JvmField val name: String, @JvmField val path: String)

/**
 * Removes a user ringtone (the delete case runs it on the io dispatcher): its entry leaves the user
 * ringtones list and its file is deleted; resultRef gets whether an entry was removed.
 */
class DeleteRingtoneTask(
    private val repository: RingtoneRepository,
    private val resultRef: Ref.ObjectRef<Any?>,
    private val scope: CoroutineScope?,
    private val ringtoneId: String,
    private val completion: Any?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        var removed: RingtoneEntry? = null
        // edit returns only after the new list is written, so a failed write throws before the
        // file is deleted.
        repository.storage.dataStore.edit { prefs ->
            val entries = repository.parseRingtoneList(prefs[RingtoneKeys.userRingtones])
            removed = entries.find { it.id == ringtoneId }
            // The list is written back even when no id matched; every entry with that id is
            // removed, while removed holds the first.
            prefs[RingtoneKeys.userRingtones] = userRingtonesJson(entries.filter { it.id != ringtoneId })
        }
        // The delete result is not checked: the returned Boolean reports the entry, not the file.
        removed?.let { File(it.filePath).delete() }
        // Stored as Any; delete reads it back with a cast to Boolean.
        resultRef.element = removed != null
        return Unit
    }
}

/** The user ringtones list as the repository stores it. */
internal fun userRingtonesJson(entries: List<RingtoneEntry>): String {
    val array = JSONArray()
    for (entry in entries) array.put(JSONObject().put("id", entry.id).put("title", entry.title).put("filePath", entry.filePath))
    return array.toString()
}

/**
 * The ringtones the picker and the sound catalogue show, and what they do with them: the built-in
 * and user ringtones from the repository, the chosen one (picking stores it; a premium one only
 * for a Pro user), a preview played through its own player, a sound imported from the device
 * (SoundImportTask, into the ringtones folder) and a user ringtone deleted (RingtoneDeleteTask).
 */
class RingtoneLibrary(
    private val app: App,
    @JvmField val repository: RingtoneRepository,
    private val status: UserStatusProvider,
) {
    /**
     * Built-in ringtones come first, then the user entries in stored order; only user ones are
     * removable.
     */
    val ringtones: Flow<List<ResolvedRingtone>> = repository.storage.getData().map { prefs ->
        BuiltinRingtone.entries.map { RingtoneMapper.toResolved(it) } +
            repository.parseRingtoneList(prefs[RingtoneKeys.userRingtones]).map {
                ResolvedRingtone(it.id, it.title, RingtoneKind.USER, FileRingtone(it.filePath), true)
            }
    }

    /** The chosen ringtone's id; none stored is the cuckoo clock, as the player reads it. */
    val selectedId: Flow<String> = repository.buildDataFlow().map { it?.value ?: DEFAULT_ID }

    private val previewing = MutableStateFlow<String?>(null)

    /** The ringtone whose preview is playing. */
    val playing: StateFlow<String?> = previewing

    private val player by lazy { MediaSoundPlayer(app) }

    /** Stores [ringtone] as the chime's sound; false (nothing stored) for a premium sound and a free user. */
    suspend fun select(ringtone: ResolvedRingtone): Boolean {
        // Checked before any write, so a refused pick leaves the stored choice unchanged.
        if (ringtone.isPremium && !status.isPro()) return false
        repository.storage.dataStore.edit { it[AlarmSoundSettings.SOUND] = ringtone.id }
        return true
    }

    /** Plays [ringtone] once, or stops the preview that is playing it. */
    fun preview(ringtone: ResolvedRingtone) {
        // Tapping the playing ringtone stops it; tapping another stops the current preview and
        // starts the new one.
        val wasPlaying = previewing.value == ringtone.id
        player.stop()
        previewing.value = null
        if (wasPlaying) return
        previewing.value = ringtone.id
        // Launched on the app scope, so a preview outlives the caller's coroutine.
        APP_SCOPE.launch {
            try {
                when (val source = ringtone.source) {
                    is FileRingtone -> player.playSound(source.path, 1f, SoundChannel.MUSIC)
                    is ResourceRingtone -> player.playResource(source.uri, 1f, SoundChannel.MUSIC)
                }
            } catch (e: Exception) {
                repository.getLogger().e(e) { "Preview failed" }
            } finally {
                // compareAndSet, so a preview that ends after a newer one started does not clear
                // the newer id.
                previewing.compareAndSet(ringtone.id, null)
            }
        }
    }

    /** Copies the sound behind [uri] in as a user ringtone and lists it; returns its id. */
    suspend fun importSound(uri: Uri): String {
        val directory = File(app.filesDir, "ringtones")
        val imported = withContext(repository.ioDispatcher) {
            SoundImportTask(AppContextHolder(app), uri, directory, null).invoke(this, null) as ImportedSound
        }
        // Example: an imported "tone_1.ogg" gets id "user:tone_1.ogg" and title "tone_1".
        val id = "user:" + imported.name
        repository.storage.dataStore.edit { prefs ->
            val entries = repository.parseRingtoneList(prefs[RingtoneKeys.userRingtones])
            // An id already listed is not added twice, and the id is still returned.
            if (entries.none { it.id == id }) {
                prefs[RingtoneKeys.userRingtones] = userRingtonesJson(entries + RingtoneEntry(id, File(imported.name).nameWithoutExtension, imported.path))
            }
        }
        return id
    }

    /** Deletes the user ringtone [id]; true when it was there. */
    suspend fun delete(id: String): Boolean {
        // The task gets a scope built on the caller's own context.
        val scope = CoroutineScope(coroutineContext)
        // If the task suspends, the caller resumes later with the task's Boolean; a result of
        // another type throws ClassCastException.
        return suspendCoroutineUninterceptedOrReturn { continuation ->
            RingtoneDeleteTask(repository, id, continuation, 6).invoke(scope, continuation)
        } as Boolean
    }

    companion object {
        /**
         * Equals "builtin:" + CUCKOO_CLOCK.name, the id RingtoneMapper gives that ringtone.
         */
        const val DEFAULT_ID = "builtin:CUCKOO_CLOCK"
        private val APP_SCOPE = AppScope()
    }
}
