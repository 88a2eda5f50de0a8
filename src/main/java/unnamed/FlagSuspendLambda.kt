/*
 * Writes a boolean flag into the owning repository's DataStore via a FlagRequest edit. Variant 0
 * passes 2 and returns the edit result, others pass 3 and return Unit.
 */
package unnamed

import androidx.datastore.preferences.core.edit

class FlagSuspendLambda(
    val owner: BeepSettingsRepository,
    val enabled: Boolean,
    val completion: Any?,
    val variant: Int,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Any? {
    override suspend fun invoke(p1: kotlinx.coroutines.CoroutineScope): Any? {
        return when (variant) {
            0 -> owner.dataStore.edit(
                FlagRequest(enabled, null, 2),
            )
            else -> {
                owner.dataStore.edit(FlagRequest(enabled, null, 3))
                Unit
            }
        }
    }
}
