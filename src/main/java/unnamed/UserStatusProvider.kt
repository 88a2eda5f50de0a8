package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

/** Whether the user has Pro, as the store holds it (Storage.setProStatus). */
class UserStatusProvider(@JvmField val statusSource: StatusSource) {

    val proStatus: Flow<Boolean>
        get() = statusSource.proStatus

    /**
     * Takes the current stored value once; false when Pro was never set.
     */
    suspend fun isPro(): Boolean = statusSource.proStatus.first()
}
