package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.coroutineScope

/** The app (ref) that AppLovin is initialized with, and the dispatcher to initialize it on. */
class AppLovinHolder(@JvmField val ref: Any?, val dispatcher: CoroutineDispatcher) {
    /**
     * coroutineScope returns only after any children started by the initializer finish.
     */
    suspend fun initialize(): Boolean = coroutineScope { AppLovinInitializer(this@AppLovinHolder).invoke(this) }
}
