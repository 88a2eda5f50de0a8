/*
 * Reads the first emission of the repository's preference data and returns one entry from it,
 * chosen by the index given at construction.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.first

// Reads one value from the data source's preferences; the index picks which key is read.
class DataSelectorCoroutine(source: NotificationsRepository, continuation: Continuation<*>?, property: Int) : suspend (CoroutineScope) -> Any? {
    private val keyIndex = property
    private val repository = source

    override suspend fun invoke(scope: CoroutineScope): Any? = invokeSuspend()

    suspend fun invokeSuspend(): Any? {

        // Only the first snapshot is taken, so preference changes made later do not reach this
        // call.
        val preferences = repository.source.getData().first()

        // Every index other than 0 and 1 reads the topics set, and a missing set becomes an empty
        // set instead of null.
        return when (keyIndex) {
            0 -> preferences.get(NotificationsRepository.TOPICS_LOCALE_KEY)
            1 -> preferences.get(NotificationsRepository.PREVIOUS_LOCALE_KEY)
            else -> preferences.get(NotificationsRepository.TOPICS_KEY) as Set<*>? ?: emptySet<Any?>()
        }
    }
}
