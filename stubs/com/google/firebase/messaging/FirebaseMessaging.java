// Stand-in for Firebase Cloud Messaging's FirebaseMessaging (not the real Firebase SDK).
// Here: one instance per process holding a TopicsSubscriber (in-memory topic set). `subscriberTask`
// is a public field because the app's first-commit lines chain on it directly; subscribeToTopic /
// unsubscribeFromTopic call the same subscriber. Testing gives tests the subscribed topics and a way to make
// the next topic call fail.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private final TopicsSubscriber subscriber = new TopicsSubscriber();
    public final Task<TopicsSubscriber> subscriberTask = Tasks.forResult(subscriber);

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<Void> subscribeToTopic(String topic) {
        return subscriber.subscribeToTopic(topic);
    }

    public Task<Void> unsubscribeFromTopic(String topic) {
        return subscriber.unsubscribeFromTopic(topic);
    }

    /** Test hooks (not part of the real SDK). */
    public static final class Testing {
        private Testing() {
        }

        /** The topics subscribed now, in the order they were added. */
        public static List<String> subscribedTopics() {
            synchronized (INSTANCE.subscriber.topics) {
                return new ArrayList<>(INSTANCE.subscriber.topics);
            }
        }

        /** The next subscribe/unsubscribe call fails with this exception and changes nothing. */
        public static void failNextTopicCall(Exception e) {
            synchronized (INSTANCE.subscriber) {
                INSTANCE.subscriber.nextFailure = e;
            }
        }

        /** Forgets every topic and any pending failure. */
        public static void reset() {
            synchronized (INSTANCE.subscriber) {
                INSTANCE.subscriber.nextFailure = null;
            }
            INSTANCE.subscriber.topics.clear();
        }
    }
}
