package unnamed

import kotlinx.coroutines.flow.Flow

/** The stored time of the next chime, in epoch milliseconds, or null when none is armed. */
interface NextTimeRepository {
    val nextTime: Flow<Long?>

    /**
     * Passing null records that no chime is armed.
     */
    suspend fun setNextTime(millis: Long?)
}
