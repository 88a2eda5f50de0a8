package unnamed

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow

/** A stored version name read through the settings mapper's case [index]. */
fun MappedFlow(upstream: Flow<Preferences>, index: Int): Flow<String> = upstream.mapSetting(index)

/** The migrator's view of the stored preferences in [mode] (1: the version updated from). */
@Suppress("UNCHECKED_CAST")
fun VersionFlow(upstream: Flow<*>, migrator: BeepModeMigrator, mode: Int): Flow<String> =
    flow { upstream.collect(BeepModeSync(this as FlowCollector<Any?>, migrator, mode)) }
