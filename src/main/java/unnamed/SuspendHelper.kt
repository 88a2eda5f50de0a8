/*
 * Holds a shared limiter and cache, and runs a MediaPreloader block inside a new coroutine scope,
 * treating AbortException as a quiet end.
 */
package unnamed

import kotlinx.coroutines.coroutineScope

object SuspendHelper {
    val defaultLimiter = Limiter(5)

    val defaultCache = Cache(CacheSource(10))

    suspend fun runSafely(ip: MinEventBus, yp: Function2<Any?, Any?, Any?>) {
        try {
            coroutineScope(MediaPreloader(ip, yp, null, 2))
        } catch (ignored: AbortException) {
            // An abort ends the run quietly.
        }
    }

}
