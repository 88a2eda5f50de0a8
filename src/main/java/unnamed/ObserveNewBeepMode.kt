package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow

/** The first chime mode that is new since the version the user updated from and that the user has not chosen yet. */
class ObserveNewBeepMode(private val migrator: BeepModeMigrator) {
    private val logger = lazy(LoggerInitializer(1))

    @Suppress("UNCHECKED_CAST")
    operator fun invoke(): Flow<BeepModeState> {
        val newMode: Flow<BeepMode?> = flow {
            // The data store's values are collected first and each one is passed to BeepModeSync,
            // which forwards to the outer collector below.
            val usedModes = flow<Any?> { migrator.dataStore.data.collect(BeepModeSync(this, migrator, 2)) }
            // The unchecked cast, allowed by the suppression above, lets this flow's collector
            // receive the values as Any?.
            usedModes.collect(BeepModeSync(this as FlowCollector<Any?>, migrator, 0))
        }
        return newMode.mapSettingFlow<BeepModeState>(13, Pair(logger, BeepModeState.None))
    }
}
