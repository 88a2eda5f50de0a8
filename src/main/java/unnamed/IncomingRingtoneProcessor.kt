package unnamed

import android.net.Uri
import co.touchlab.kermit.Logger
import co.touchlab.kermit.Severity
import com.google.android.gms.wearable.Asset

/**
 * Puts a ringtone file received from a watch among the user ringtones ("ProcessIncomingRingtoneUseCase";
 * the RingtoneInstaller role of ProgressDrawableHolder, kind 23, moved here): the asset is downloaded
 * into the cache on the io dispatcher, then installed.
 */
class IncomingRingtoneProcessor {
    @JvmField
    val kind: Int
    @JvmField
    var installer: Any? = null
    @JvmField
    var loggerLazy: Any? = null

    constructor(installer: RingtoneInstaller) : super() {
        kind = 23
        this.installer = installer
        // The logger is built on first use, when the first download finishes.
        loggerLazy = lazy(LoggerInitializer(13))
    }

    suspend fun downloadRingtone(request: AssetReceiveAction) {
        // The source must be an IncomingDataHandler, whose store is itself; any other source fails
        // this cast.
        val store = (request.source as IncomingDataHandler).store
        val fileName = request.fileName as String
        val asset = request.asset as Asset
        // The download runs on the store's io dispatcher. A null Uri means nothing was downloaded.
        val uri = CoroutineBuilders.withContext(
            store.dispatchers.io,
            RingtoneDownloadTask(store, asset, fileName, null, 7)
        ) as Uri?
        val logger = (loggerLazy as Lazy<*>).value as Logger
        val message = "Ringtone downloaded: $uri"
        val tag = logger.tag
        val severity = Severity.Debug
        // Only logged when the logger's minimum severity is Debug or lower. The message is logged
        // even when uri is null.
        if (logger.config.minSeverity <= severity) {
            logger.log(severity, tag, null, message)
        }
        // Without a Uri nothing is installed, and the only trace is the debug line above.
        if (uri == null) {
            return
        }
        (installer as RingtoneInstaller).install(uri)
    }
}
