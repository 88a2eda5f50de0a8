package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

/** Reads how the alarm is armed, for AlarmBeepManager's blocking read. */
class ConnectBlock(
    private val owner: AlarmBeepManager,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
    private val id: Int,
) : suspend (CoroutineScope) -> Any? {
    /**
     * Takes the first alarm mode emitted, so the blocking read returns as soon as one value
     * exists. preferences must hold an AlarmManagerTypeRepository.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? = (owner.preferences.value as AlarmManagerTypeRepository).alarmMode.first()
}
