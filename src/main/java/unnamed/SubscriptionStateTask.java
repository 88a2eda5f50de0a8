/*
 * Writes a topic locale and a set of topics into the preferences being edited, as a DataStore edit
 * block. create makes a new instance with the same two captured values and the edited preferences
 * as its receiver. invoke builds that instance and runs invokeSuspend right away, which stores
 * first under the locale key and second under the topics key.
 */
package unnamed;

import androidx.datastore.preferences.core.MutablePreferences;

import java.util.Set;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Saves the subscribed topics and the locale they were made for (case 10 of SuspendWorker, moved
 * here: the DataStore edit of TopicSubscriptionManager.saveSubscriptionState).
 */
public final class SubscriptionStateTask extends SuspendLambda implements Function2<Object, Object, Object> {
    // Lambda receiver: the preferences being edited
    public Object receiver;

    public final Object first;

    public final Object second;

    public SubscriptionStateTask(Object first, Object second, Continuation continuation) {
        super(2, continuation);
        this.first = first;
        this.second = second;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // first must be a String and second a Set, or these casts throw ClassCastException.
        SubscriptionStateTask worker = new SubscriptionStateTask((String) first, (Set) second, continuation);
        // invokeSuspend reads the preferences from receiver, so receiver must be set before it
        // runs.
        worker.receiver = value;
        return worker;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        Unit unit = Unit.INSTANCE;
        ((SubscriptionStateTask) create((MutablePreferences) value, (Continuation) continuation)).invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        MutablePreferences preferences = (MutablePreferences) this.receiver;
        ResultHelper.throwOnFailure(result);
        preferences.set(NotificationsRepository.TOPICS_LOCALE_KEY, (String) this.first);
        preferences.set(NotificationsRepository.TOPICS_KEY, (Set) this.second);
        return Unit.INSTANCE;
    }
}
