/*
 * Calls ServiceHolder.refresh on the held service for variant 0, otherwise ServiceHolder.reload.
 */
package unnamed

class ServiceSuspendLambda(
    val service: ServiceHolder,
    val variant: Int,
) {
    public suspend fun invoke() {
        when (variant) {
            0 -> ServiceHolder.refresh(service)
            else -> ServiceHolder.reload(service)
        }
    }
}
