package unnamed

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.io.IOException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector

/** The dispatcher the more-apps catalog is fetched on. */
object BackgroundDispatcher {
    @JvmField
    val instance: CoroutineDispatcher = Dispatchers.IO
}

/** The apps a catalog lists. */
class AppListResult(@JvmField val apps: List<AppInfo>)

/**
 * Makes the more-apps screen's data source by id: 17 is the catalog, at the address remote config
 * gives (more_apps_catalog_url; its default is the string resource of that name).
 */
class RepositoryFactory(@JvmField val id: Int) : () -> Any? {
    override fun invoke(): Any = when (id) {
        17 -> AppsCatalog(17).apply {
            val configured = FirebaseRemoteConfig.getInstance().getString(PromoConfig.MORE_APPS_CATALOG_URL)
            // An empty remote value keeps the built-in address.
            if (configured.isNotEmpty()) owner = configured
        }
        else -> error("No repository $id")
    }
}

/** The more-apps list, read from the catalog the factory makes. */
class AppsRepository(@JvmField val factory: RepositoryFactory) {
    /**
     * A new catalog is made on every call, so each load reads the current remote-config value.
     */
    suspend fun getApps(): AppListResult = (factory.invoke() as AppsCatalog).fetchApps()
}

/** What the more-apps screen shows. */
sealed interface AppsState

class AppsLoading private constructor() : AppsState {
    companion object {
        @JvmField
        val INSTANCE = AppsLoading()
    }
}

class AppsLoaded(@JvmField val apps: List<AppInfo>) : AppsState

data object AppsEmpty : AppsState

data object AppsNetworkError : AppsState

data object AppsUnexpectedError : AppsState

/**
 * Loads the more-apps list for the screen: the catalog's apps but this one (packageName); none gives
 * AppsEmpty, a network failure AppsNetworkError, any other failure (bad JSON) AppsUnexpectedError.
 */
class AppsLoader(
    @JvmField val repository: AppsRepository,
    @JvmField val packageName: String,
    continuation: Any?,
) : suspend (FlowCollector<Any?>) -> kotlin.Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>) {
        val state = try {
            // Drops entries whose url ends in "id=" plus this package name, such as a store link
            // to this app itself.
            val apps = repository.getApps().apps.filter { !it.url.endsWith("id=$packageName") }
            if (apps.isEmpty()) AppsEmpty else AppsLoaded(apps)
        } catch (e: CancellationException) {
            // Rethrown so that cancelling the collector ends the flow. Otherwise the Exception
            // branch would turn it into an error state.
            throw e
        } catch (e: IOException) {
            AppsNetworkError
        } catch (e: Exception) {
            // JSONException is not an IOException, so bad JSON lands here, as do cast failures.
            AppsUnexpectedError
        }
        collector.emit(state)
    }
}
