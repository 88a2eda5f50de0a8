/*
 * Fetches a data asset's file descriptor through a data-client api and copies its content into a
 * file named fileName in the app's cache folder. It returns that file's Uri, or null after logging
 * the failure at Error. The work splits at the await. Label 0 checks the asset, enqueues the
 * request and saves the downloader and file name into extra and first before suspending. Label 1
 * resumes with the awaited response. Errors raised inside the try blocks of either step end as a
 * FailureResult, so the caller gets null rather than an exception.
 */
package unnamed

import android.net.Uri
import android.os.ParcelFileDescriptor

import co.touchlab.kermit.Logger
import co.touchlab.kermit.Severity
import com.google.android.gms.tasks.Task
import com.google.android.gms.wearable.Asset

import java.io.File
import java.io.FileOutputStream
import kotlin.coroutines.Continuation

/**
 * Downloads a received asset into the app's cache folder ("WearableAssetDownloaderImpl"; SuspendLambda
 * case 7, moved here): the file under its name in cacheDir, as a file Uri, or null when it failed.
 */
class RingtoneDownloadTask private constructor(
        @JvmField val caseId: Int,
        @JvmField var extra: Any?,
        @JvmField var first: Any?,
        @JvmField var second: Any?,
        @JvmField val third: Any?,
        @JvmField val fourth: Any?,
        completion: Continuation<Any?>?
) : LambdaContinuation(2, completion), (Any?, Any?) -> Any? {
    /**
     * The scope create passes in; it is cleared before suspending.
     */
    @JvmField
    var receiver: Any? = null

    /**
     * 0 before the first run, 1 once the await has suspended.
     */
    @JvmField
    var label: Int = 0

    /**
     * extra and first stay null here; step 0 fills them only when it reaches the await.
     */
    constructor(second: Any?, third: Any?, fourth: Any?, completion: Continuation<Any?>?, caseId: Int) :
            this(caseId, null, null, second, third, fourth, completion)

    override fun create(value: Any?, completion: Continuation<Any?>): Continuation<Any?> {
        // The copy always gets case 7, whatever caseId this instance holds.
        val lambda = RingtoneDownloadTask(second, third, fourth, completion, 7)
        lambda.receiver = value
        return lambda
    }

    override fun invoke(value: Any?, completion: Any?): Any? {
        val unit = Unit
        return (create(value, completion as Continuation<Any?>) as RingtoneDownloadTask).invokeSuspend(unit)
    }

    public override fun invokeSuspend(result: Any?): Any? {
        val suspended = CoroutineMarker.COROUTINE_SUSPENDED
        var outcome: Any? = null
        var failure: Throwable? = null
        var response: Any? = null
        val downloader: IncomingDataHandler
        val fileName: String?
        if (label != 0) {
            if (label != 1) {
                Errors.failState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            fileName = first as String?
            downloader = extra as IncomingDataHandler
            try {
                // A failed awaited result is caught and kept as the failure, so it too ends as a
                // logged null.
                ResultHelper.throwOnFailure(result)
                response = result
            } catch (e: Throwable) {
                failure = e
            }
        } else {
            ResultHelper.throwOnFailure(result)
            downloader = second as IncomingDataHandler
            val asset = third as Asset?
            fileName = fourth as String?
            try {
                val app = downloader.app
                val api = WearDataClient(app, ClientSettings.DEFAULT, 2).api
                val task: Task<*>?
                if (asset != null) {
                    // The request is made only when b is non-null and a is null; every other
                    // shape, and a null asset, goes to failArgument.
                    if (asset.b != null) {
                        if (asset.a == null) {
                            val request = AssetFdRequest(api, asset, 2)
                            api.enqueue(request)
                            task = PendingResults.toTask(request, ResultConverter(7))
                        } else {
                            Errors.failArgument("invalid asset")
                            task = null
                        }
                    } else {
                        Errors.failArgument("invalid asset")
                        task = null
                    }
                } else {
                    Errors.failArgument("asset is null")
                    task = null
                }
                // A null task throws here and is caught below as the failure.
                val pendingTask = task!!
                // Saved before the await, because the label-1 path rebuilds the downloader and
                // file name from extra and first after resume.
                receiver = null
                extra = downloader
                first = fileName
                label = 1
                response = TaskAwait.await(pendingTask, this)
                // The suspended marker goes back to the caller; this instance is resumed later
                // with the response or a failure.
                if (response === suspended) {
                    return suspended
                }
            } catch (e: Throwable) {
                failure = e
            }
        }
        if (failure == null) {
            try {
                val fdResponse = response as AssetFdResponse
                val file = File(downloader.app.cacheDir, fileName)
                val descriptor = fdResponse.descriptorHolder
                // A released holder cannot hand out a stream, so the copy is abandoned as a
                // failure.
                if (descriptor.released) {
                    throw IllegalStateException("Cannot access the input stream after release().")
                }
                val stream: ParcelFileDescriptor.AutoCloseInputStream?
                if (descriptor.descriptor == null) {
                    stream = null
                } else {
                    if (descriptor.inputStream == null) {
                        // The stream is created once and cached on the holder, so a second read
                        // reuses it.
                        descriptor.inputStream = ParcelFileDescriptor.AutoCloseInputStream(descriptor.descriptor)
                    }
                    stream = descriptor.inputStream
                }
                // Copy the asset into the cache file, closing both streams.
                try {
                    val output = FileOutputStream(file)
                    try {
                        StreamCopy.copy(stream!!, output)
                    } catch (e: Throwable) {
                        // On a copy error the output is closed with that error attached. The outer
                        // catch then closes the input as well, so both streams close on failure.
                        Closeables.closeFinally(output, e)
                        throw e
                    }
                    output.close()
                } catch (e: Throwable) {
                    Closeables.closeFinally(stream, e)
                    throw e
                }
                // On success the output closed above and the input closes here.
                stream!!.close()
                outcome = Uri.fromFile(file)
            } catch (e: Throwable) {
                failure = e
            }
        }
        if (failure != null) {
            // Wrapping the failure lets exceptionOrNull below pull the exception out for the log.
            outcome = FailureResult(failure)
        }
        // The downloader from second, which create copies, so it is set on both label paths.
        val owner = second as IncomingDataHandler
        val error = ResultFailures.exceptionOrNull(outcome)
        if (error != null) {
            val logger = owner.logger.value as Logger
            val tag = logger.tag
            val severity = Severity.Error
            if (logger.config.minSeverity.compareTo(severity) <= 0) {
                logger.log(severity, tag, error, "Failed to download asset")
            }
        }
        // A failure reaches the caller only as null; its cause appears only in the log.
        if (outcome is FailureResult) {
            return null
        }
        return outcome
    }
}
