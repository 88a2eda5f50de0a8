package unnamed

import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.TopicsSubscriber

/** Subscribes to (action 0) or unsubscribes from (action 1) one topic once the topic subscriber is ready. */
class TopicRequest(private val topic: String, private val action: Int) : SuccessContinuation<TopicsSubscriber, Void> {
    /**
     * Any action other than 0 unsubscribes; a null subscriber throws NullPointerException before
     * any request is made.
     */
    override fun then(subscriber: TopicsSubscriber?): Task<Void> =
        if (action == 0) subscriber!!.subscribeToTopic(topic) else subscriber!!.unsubscribeFromTopic(topic)
}
