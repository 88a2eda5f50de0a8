package unnamed

import android.content.Context
import android.os.ParcelFileDescriptor
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.wearable.Asset
import com.google.android.gms.wearable.DataClient
import com.google.android.gms.wearable.Wearable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.tasks.await
import java.io.Closeable
import java.io.InputStream
import java.io.OutputStream
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

// The pieces RingtoneDownloadTask (the Wear asset download) is written with.

object CoroutineMarker {
    @JvmField
    val COROUTINE_SUSPENDED: Any = kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
}

object Errors {
    @JvmStatic
    fun failState(message: String): Nothing = throw IllegalStateException(message)

    @JvmStatic
    fun failArgument(message: String): Nothing = throw IllegalArgumentException(message)
}

/** A failed outcome kept as a value. */
class FailureResult(@JvmField val exception: Throwable)

object ResultFailures {
    @JvmStatic
    fun exceptionOrNull(outcome: Any?): Throwable? = (outcome as? FailureResult)?.exception
}

object CoroutineBuilders {
    @Suppress("UNCHECKED_CAST")
    suspend fun withContext(context: CoroutineContext, block: Any): Any? =
        kotlinx.coroutines.withContext(context, block as suspend CoroutineScope.() -> Any?)
}

/** Awaits a Play services Task for a state machine: its result, or COROUTINE_SUSPENDED until it completes. */
object TaskAwait {
    @JvmStatic
    fun await(task: Task<*>, continuation: kotlin.coroutines.Continuation<Any?>): Any? {
        val block: suspend () -> Any? = { task.await() }
        // Returns the result at once if the Task has already completed, otherwise
        // COROUTINE_SUSPENDED and resumes the continuation later; a failed Task's exception is
        // thrown.
        return block.startCoroutineUninterceptedOrReturn(continuation)
    }
}

object StreamCopy {
    @JvmStatic
    fun copy(input: InputStream, output: OutputStream): Long = input.copyTo(output)
}

object Closeables {
    /** Closes after a failure, keeping the failure as the error (a failed close is added to it). */
    @JvmStatic
    fun closeFinally(closeable: Closeable?, cause: Throwable?) {
        // There is nothing to close.
        if (closeable == null) return
        try {
            closeable.close()
        } catch (e: Throwable) {
            // Without an earlier failure the close error is thrown; otherwise it is attached to
            // that failure, so the first error is not hidden.
            if (cause == null) throw e else cause.addSuppressed(e)
        }
    }
}

/** The settings a Wearable client is made with. */
class ClientSettings private constructor() {
    companion object {
        @JvmField
        val DEFAULT = ClientSettings()
    }
}

/** The Wearable data client of a context; its api takes the requests. */
class WearDataClient(context: Context, settings: ClientSettings, kind: Int) {
    @JvmField
    val api = WearApi(Wearable.getDataClient(context))
}

class WearApi(@JvmField val dataClient: DataClient) {
    /** Sends a request: it gets the Task of its answer. */
    fun enqueue(request: AssetFdRequest) {
        // Only sets the request's Task, and task stays null until this has run.
        request.task = dataClient.getFdForAsset(request.asset)
    }
}

/** A request for a file descriptor of an asset. */
class AssetFdRequest(@JvmField val api: WearApi, @JvmField val asset: Asset, @JvmField val kind: Int) {
    @JvmField
    var task: Task<DataClient.GetFdForAssetResponse>? = null
}

object PendingResults {
    /** The Task of an enqueued request's answer, converted (on the thread that completes it). */
    @JvmStatic
    fun toTask(request: AssetFdRequest, converter: ResultConverter): Task<AssetFdResponse> =
        request.task!!.continueWith({ it.run() }, converter)
}

/** Turns the answer to an asset request into an AssetFdResponse. */
class ResultConverter(private val kind: Int) : Continuation<DataClient.GetFdForAssetResponse, AssetFdResponse> {
    override fun then(task: Task<DataClient.GetFdForAssetResponse>): AssetFdResponse =
        AssetFdResponse(FdHolder(task.result.fdForAsset))
}

/** The descriptor of an asset's bytes. */
class AssetFdResponse(@JvmField val descriptorHolder: FdHolder)

class FdHolder(@JvmField val descriptor: ParcelFileDescriptor?) {
    @JvmField
    var released: Boolean = false

    @JvmField
    var inputStream: ParcelFileDescriptor.AutoCloseInputStream? = null
}
