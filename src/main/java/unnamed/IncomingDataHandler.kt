package unnamed

import android.app.Service
import com.google.android.gms.wearable.DataEvent
import com.google.android.gms.wearable.DataMapItem
import com.velrara.zozulya.App
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

/**
 * Takes the ringtone files a watch sends (IncomingDataHandler) and downloads their assets into the
 * cache (WearableAssetDownloaderImpl): one object under both names. The download itself is
 * RingtoneDownloadTask; the downloaded file goes on to the IncomingRingtoneProcessor.
 */
class IncomingDataHandler(
    @JvmField val app: App,
    @JvmField val dispatchers: DispatcherSet,
    @JvmField val processor: Lazy<*>
) {
    /** The downloader's logger ("WearableAssetDownloaderImpl"). */
    @JvmField
    val logger: Lazy<*> = lazy(LoggerFactory(21))

    /** The message source's logger ("ConnectedWatchMessageSource"). */
    @JvmField
    val loggerHolder: Lazy<*> = lazy { LogProvider(26).invoke() }

    /** The file name and asset of a data event: the first asset of its data map, or null when it has none. */
    @JvmField
    val assetExtractor: (Any?) -> Pair<Any?, Any?>? = { event ->
        val dataMap = DataMapItem.fromDataItem((event as DataEvent).dataItem).dataMap
        dataMap.keySet().firstOrNull { key -> dataMap.getAsset(key) != null }?.let { name -> Pair(name, dataMap.getAsset(name)) }
    }

    /** The asset downloader a ringtone request's source holds: this same object. */
    val store: IncomingDataHandler
        get() = this
}

/** A file received from a watch: its source (the data handler), file name and asset. */
class AssetReceiveAction(
    @JvmField val source: Any?,
    @JvmField val fileName: Any?,
    @JvmField val asset: Any?,
    @JvmField val kind: Int
)

/** Downloads and installs one received file (the service launches one per file). */
class DataTransferTask(
    private val handler: IncomingDataHandler,
    private val action: AssetReceiveAction,
    private val completion: Any?,
    private val kind: Int
) : suspend (CoroutineScope) -> Unit {
    /**
     * The processor is a Lazy read here, so the ringtone processor is only built once the first
     * file arrives.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        (handler.processor.value as IncomingRingtoneProcessor).downloadRingtone(action)
    }
}

/** The lazies of IncomingDataListenerService: 0 and 1 the app's graph, 2 its settings, 3 the data handler, 4 the service's scope. */
class DataServiceInitializer(private val service: Service, private val index: Int) : () -> Any? {
    override fun invoke(): Any? {
        // The graph is read on each call, so the service's application must already be the App
        // when a lazy is first read.
        val graph = (service.application as App).graph
        // Every index above 3 makes a new scope with a SupervisorJob on the main dispatcher, so
        // one failing child leaves its siblings running.
        return when (index) {
            0, 1 -> graph
            2 -> graph.storage()
            3 -> graph.incomingDataHandler()
            else -> CoroutineScope(SupervisorJob() + graph.dispatchers().main)
        }
    }
}
