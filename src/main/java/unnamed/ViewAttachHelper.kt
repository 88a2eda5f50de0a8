/*
 * Starts a text-input session for the view by passing a session factory, this helper and the
 * shared pending slot to an exclusive multi-step coroutine.
 */
package unnamed

import android.view.View
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope

class ViewAttachHelper(
    val view: View,
    val inputHost: TextInputHost,
    val scope: CoroutineScope
) : CoroutineScope by scope {

    val pending = AtomicReference<Any?>(null)

    suspend fun attachAndRun(request: InputRequest): Nothing {
        val createSession = SessionFactory(0, request, this)
        val runSession = SessionBody(this, null, 6)
        // The Nothing return type means this call never completes normally; it ends only by
        // suspending indefinitely or throwing.
        CoroutineUtils.runExclusive(
            MultiStepCoroutine(
                createSession,
                pending,
                runSession,
                null,
                16
            )
        )
    }

}
