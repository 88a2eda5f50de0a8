package unnamed

import com.norbebex.zozulya.notifications.ZozulyaFcm
import kotlinx.coroutines.CancellationException

class ServiceInitTask(private val localeInitializer: NotificationsHandler,
                      private val owner: ZozulyaFcm
) {

    // initTopics moved to FcmStartTask

    // initLocale moved to NotificationsHandler
}
