package unnamed

import com.google.android.horologist.data.CompanionConfig
import com.google.android.horologist.datalayer.phone.PhoneDataLayerListenerService
import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine block that syncs the given key
 */
fun ConfigRepository.syncConfig(key: String): suspend CoroutineScope.() -> Unit = {
    sync(key)
}

/**
 * Coroutine block that passes the config's value to the service's handler
 */
fun PhoneDataLayerListenerService.sendConfig(
    config: CompanionConfig,
): suspend CoroutineScope.() -> Any? = {
    j.value.process(config.c())
}
