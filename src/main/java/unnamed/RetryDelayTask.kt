/*
 * Passes the task and a delay event carrying the configured delay to the retry policy handler.
 */
package unnamed

class RetryDelayTask(private val retryPolicy: SnackbarEventHandler,
                     private val task: SyncTask,
                     private val retryConfig: RetryConfig) {


    suspend fun run() {
        val delayEvent = DelayEvent(retryConfig.delayMillis)

        retryPolicy(task, delayEvent)
    }
}
