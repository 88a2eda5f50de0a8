/*
 * Fetches the more-apps catalog as JSON over HTTP and turns it into an AppListResult of catalog
 * AppInfo entries. owner holds the address and state holds the dispatcher. The one-argument
 * constructor fills both only for kind 17, while the three-argument one takes them as given, and
 * RepositoryFactory may then replace the address from remote config. fetchApps needs owner to be a
 * String and state a CoroutineDispatcher before it is called, and hands the response body to
 * parseApps.
 */
package unnamed

import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

/**
 * The more-apps catalog (ProgressDrawableHolder kind 17, moved here): owner is the catalog's address,
 * state the dispatcher it is fetched on; parseApps reads its JSON.
 */
class AppsCatalog {
    @JvmField
    val kind: Int
    @JvmField
    var owner: Any? = null
    @JvmField
    var state: Any? = null

    constructor(kind: Int) : super() {
        this.kind = kind
        owner = when(kind) {
            17 -> "https://catalog.example/api/data/apps"
            else -> null
        }
        state = when(kind) {
            17 -> BackgroundDispatcher.instance
            else -> null
        }
    }
    constructor(kind: Int, owner: Any?, state: Any?) : super() {
        this.kind = kind
        this.owner = owner
        this.state = state
    }

    /** GETs the catalog on its dispatcher and parses it; an HTTP or network failure throws IOException. */
    suspend fun fetchApps(): AppListResult = withContext(state as kotlinx.coroutines.CoroutineDispatcher) {
        val connection = URL(owner as String).openConnection() as HttpURLConnection
        try {
            connection.setRequestProperty("Accept", "application/json")
            // HttpURLConnection's input stream throws IOException for an error status, which
            // AppsLoader reports as a network error; use closes the reader once the whole body has
            // been read.
            val json = connection.inputStream.bufferedReader().use { it.readText() }
            parseApps(this@AppsCatalog, json)
        } finally {
            // Disconnecting in finally releases the connection even when reading or parsing
            // throws.
            connection.disconnect()
        }
    }

    companion object {
        @JvmStatic
        @Throws(JSONException::class)
        fun parseApps(holder: AppsCatalog, json: String): AppListResult {
            val apps = JSONObject(json).getJSONArray("apps")
            val list = ArrayList<AppInfo>()
            val length = apps.length()
            for (i in 0..<length) {
                val app = apps.getJSONObject(i)
                // Every entry needs a features array and every key read below. One missing or
                // mistyped field throws JSONException for the whole catalog rather than skipping
                // that entry.
                val featuresJson = app.getJSONArray("features")
                val features = ArrayList<String>()
                val featureCount = featuresJson.length()
                for (j in 0..<featureCount) {
                    features.add(featuresJson.getString(j))
                }
                list.add(
                    AppInfo(
                        app.getString("description"),
                        app.getString("downloads"),
                        app.getString("imageUrl"),
                        app.getString("lastUpdated"),
                        app.getString("name"),
                        app.getString("price"),
                        app.getDouble("rating"),
                        app.getString("reviews"),
                        app.getString("size"),
                        app.getString("url"),
                        features
                    )
                )
            }
            return AppListResult(list)
        }
    }
}
