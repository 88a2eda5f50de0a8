package unnamed

import android.content.Context
import android.net.Uri
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

/**
 * Makes a downloaded sound file a user ringtone: the file moves into the ringtones folder under a
 * free name ("tone.ogg" taken gives "tone_1.ogg", then "tone_2.ogg") and is added to the user
 * ringtones list the ringtone repository reads ({id "user:<file name>", title, filePath}).
 */
class RingtoneInstaller(private val context: Context, private val repository: RingtoneRepository) {

    suspend fun install(uri: Uri) = withContext(repository.dispatchers.io) {
        // The Uri's path is read as a local file path; a Uri without a path throws
        // NullPointerException.
        val source = File(uri.path!!)
        val directory = File(context.filesDir, "ringtones")
        // The mkdirs result is not checked; an existing folder is fine.
        directory.mkdirs()
        var target = File(directory, source.name)
        var suffix = 1
        while (target.exists()) {
            val dot = source.name.lastIndexOf('.')
            // Example: a name without a dot gets the suffix at the end, so "tone" becomes
            // "tone_1".
            target = File(directory, if (dot >= 0) source.name.substring(0, dot) + "_" + suffix + source.name.substring(dot) else source.name + "_" + suffix)
            suffix++
        }
        source.copyTo(target)
        // Runs only after copyTo returned, so a failed copy throws first and keeps the source.
        source.delete()
        repository.storage.dataStore.edit { prefs ->
            val raw = prefs[RingtoneKeys.userRingtones]
            // A missing or blank stored list starts a new array.
            val entries = if (raw.isNullOrBlank()) JSONArray() else JSONArray(raw)
            // The title is the target name without its extension: "tone_1.ogg" is listed as
            // "tone_1".
            entries.put(JSONObject().put("id", "user:" + target.name).put("title", target.nameWithoutExtension).put("filePath", target.path))
            prefs[RingtoneKeys.userRingtones] = entries.toString()
        }
        repository.getLogger().d("Installed ringtone ${target.name}")
    }
}
