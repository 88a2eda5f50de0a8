// Stand-in for the topic part of Firebase Cloud Messaging (not the real Firebase SDK).
// Here: keeps the set of topics this app is subscribed to in memory. subscribeToTopic adds a topic,
// unsubscribeFromTopic removes it; both return a Task that completes once the set has changed, or
// fails for a malformed topic name or when a test has asked the next call to fail
// (FirebaseMessaging.Testing.failNextTopicCall).
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Pattern;

public final class TopicsSubscriber {
    private static final Pattern TOPIC_NAME = Pattern.compile("[a-zA-Z0-9-_.~%]{1,900}");

    /** Topics subscribed now, in the order they were added. */
    public final Set<String> topics = Collections.synchronizedSet(new LinkedHashSet<>());

    Exception nextFailure;

    TopicsSubscriber() {
    }

    public Task<Void> subscribeToTopic(String topic) {
        return change(topic, true);
    }

    public Task<Void> unsubscribeFromTopic(String topic) {
        return change(topic, false);
    }

    /**
     * Completes before returning and contacts no server, while the real SDK finishes the task only
     * after Firebase confirms the change.
     */
    private Task<Void> change(String topic, boolean subscribe) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        String name = topic != null && topic.startsWith("/topics/") ? topic.substring(8) : topic;
        Exception failure;
        synchronized (this) {
            failure = nextFailure;
            nextFailure = null;
        }
        if (failure != null) {
            source.setException(failure);
        } else if (name == null || !TOPIC_NAME.matcher(name).matches()) {
            source.setException(new IllegalArgumentException("Invalid topic name: " + topic));
        } else {
            if (subscribe) topics.add(name); else topics.remove(name);
            source.setResult(null);
        }
        return source.getTask();
    }
}
