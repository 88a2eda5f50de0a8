package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull

/** First values of flows. */
object Dispatch {
    suspend fun first(flow: Flow<*>): Any? = flow.first()

    suspend fun firstOrNull(flow: Flow<*>): Any? = flow.firstOrNull()
}

suspend fun <T> Flow<T>.firstValue(): T = first()
