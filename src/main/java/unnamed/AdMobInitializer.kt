/*
 * The mutex makes concurrent callers wait, so MobileAds.initialize runs once; after that, every
 * call returns true at once.
 */
package unnamed

import android.content.Context
import com.google.android.gms.ads.MobileAds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.coroutines.resume

/** Initializes the Google Mobile Ads SDK once; later calls find it done. */
class AdMobInitializer(private val context: Context) {
    private val mutex = Mutex()
    private var initialized = false

    fun initialize(scope: CoroutineScope): Deferred<Boolean> = scope.async { initialize() }

    suspend fun initialize(): Boolean = mutex.withLock {
        if (!initialized) {
            suspendCancellableCoroutine<Unit> { cont -> MobileAds.initialize(context) { cont.resume(Unit) } }
            // Set only after the SDK's completion callback; if the wait is cancelled it stays
            // false and the next call starts again.
            initialized = true
        }
        true
    }
}
