package unnamed

import com.norbebex.zozulya.notifications.ZozulyaFcm
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlin.coroutines.Continuation

/**
 * What ZozulyaFcm launches when it is destroyed: lets the last message's task finish, then ends the
 * service's scope.
 */
class FcmStopTask(
    private val owner: ZozulyaFcm,
    continuation: Continuation<*>?,
    private val label: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Joining first lets the last message's task finish before the scope it runs in is
        // cancelled.
        owner.job?.join()
        owner.logger.d { "ZozulyaFcm service stopped" }
        (owner.scope.value as CoroutineScope).cancel()
    }
}
