package unnamed

import com.norbebex.zozulya.notifications.ZozulyaFcm
import com.velrara.zozulya.App
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/** ZozulyaFcm's lazy values: 0 the app's container, 1 the service's own coroutine scope. */
class FcmServiceInitializer(private val service: ZozulyaFcm, private val id: Int) : () -> Any {
    /**
     * Id 0 gives the container. Any other id, not only 1, gives a new IO scope whose SupervisorJob
     * keeps one failed child from cancelling the rest.
     */
    override fun invoke(): Any = when (id) {
        0 -> (service.application as App).getGraph()
        else -> CoroutineScope(SupervisorJob() + Dispatchers.IO)
    }
}
