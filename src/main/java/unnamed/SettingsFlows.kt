package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow

/** Maps a flow's values (mostly preferences) through the settings mapper's case [index]. */
@Suppress("UNCHECKED_CAST")
fun <T> Flow<*>.mapSetting(index: Int): Flow<T> {
    val upstream = this
    // Cold: every collector starts its own upstream collection through a new mapper.
    return flow { upstream.collect(FlowRouter(this as FlowCollector<Any?>, index)) }
}

/** Maps a flow's values through the settings flow task of [kind] with its [payload]. */
@Suppress("UNCHECKED_CAST")
fun <T> Flow<*>.mapSettingFlow(kind: Int, payload: Any?): Flow<T> {
    val upstream = this
    // The kind is checked only when a value arrives.
    return flow { upstream.collect(SettingsFlowTask(kind, this as FlowCollector<Any?>, payload)) }
}
