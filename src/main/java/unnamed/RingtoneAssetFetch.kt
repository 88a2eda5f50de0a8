package unnamed

import android.net.Uri

// Moved from RingtoneRepository: the ringtone import reads a picked file through it (ContentUriLoader);
// no player needs it, and its ActionBlock case is not written yet, so this file stays out of the build.
    suspend fun RingtoneRepository.fetchAsset(uri: Uri): Any? {
        // A result that is not a StringHolder throws ClassCastException; a null value inside the
        // holder reaches the caller.
        return (Coroutines.withContext(context.dispatcher, ActionBlock(this, uri, null, 16)) as StringHolder).value
    }
