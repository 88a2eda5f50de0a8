/*
 * Keeps a launch counter and two boolean flags in the owner's preferences DataStore, where flags
 * are only ever set to true. Being a suspend function of a CoroutineScope, an instance can be
 * passed as a block, and invoking it increments the counter. Missing keys read as 0 or false.
 */
package unnamed

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

class StatusCheckTask(private val owner: StatusOwner) : suspend (CoroutineScope) -> Any {

    /** As a block for withContext: kind 0 counts this launch and returns the count. */
    constructor(owner: StatusOwner, completion: Any?, kind: Int) : this(owner)

    override suspend fun invoke(scope: CoroutineScope): Any = incrementAndGetCount()

    suspend fun incrementAndGetCount(): Int {
        // Bump the stored counter before reading it back
        owner.datastore.edit {
            // A missing count starts from 0, so the first call stores 1.
            it[StatusOwner.COUNT_KEY] = (it[StatusOwner.COUNT_KEY] ?: 0) + 1
        }
        // Read back after the edit completes, so the returned count includes this increment.
        return owner.datastore.data
            .first()[StatusOwner.COUNT_KEY] ?: 0
    }

    suspend fun isFirstFlagSet(): Boolean {
        return owner.datastore.data
            .first()[StatusOwner.FIRST_FLAG_KEY] ?: false
    }

    suspend fun isSecondFlagSet(): Boolean {
        return owner.datastore.data
            .first()[StatusOwner.SECOND_FLAG_KEY] ?: false
    }

    suspend fun markFirstFlag(): Preferences
    {
        return owner.datastore.edit { it[StatusOwner.FIRST_FLAG_KEY] = true }
    }

    suspend fun markSecondFlag(): Preferences
    {
        return owner.datastore.edit { it[StatusOwner.SECOND_FLAG_KEY] = true }
    }


}
