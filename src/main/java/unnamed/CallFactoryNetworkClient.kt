/*
 * Runs an OkHttp call for a NetworkRequest as a suspend function and passes the converted response
 * to block. Cancelling the coroutine cancels the call, and the response is closed after block
 * returns or throws.
 */
package unnamed

import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Response

@JvmInline
internal value class CallFactoryNetworkClient(
    private val callFactory: Call.Factory
) {
    suspend fun <T> executeCall(
        request: NetworkRequest,
        block: suspend (NetworkResponse) -> T
    ): T {
        val httpRequest = CoroutinesHelper.toRequest(request)
        val call = callFactory.newCall(httpRequest)
        val response = suspendCancellableCoroutine<Response> { continuation ->
            continuation.invokeOnCancellation { call.cancel() }
            call.enqueue(ContinuationWrapper(continuation))
        }
        return response.use { block(CoroutinesHelper.toNetworkResponse(it)) }
    }
}
