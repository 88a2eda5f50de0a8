package unnamed

import android.net.Uri

internal class ContentUriLoader(
    private val source: RingtoneRepository,
    // Accepted for every loader variant; loading does not depend on it.
    loadMode: Int,
) {

    suspend fun load(uri: Uri): String? = source.fetchAsset(uri)
}
