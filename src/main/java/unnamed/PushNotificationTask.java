/*
 * Runs as a coroutine body that logs a push message's data at Debug and then shows it through
 * NotificationSender. create copies sender and message into a fresh instance and keeps the scope
 * as receiver; invoke runs that copy once with Unit. A message with a notification part, or whose
 * extras describe one, is shown with its own title, or the application name when the title is
 * missing. Otherwise the message's data is shown only when it has a "body" key.
 */
package unnamed;

import android.os.Bundle;

import co.touchlab.kermit.Logger;
import co.touchlab.kermit.Severity;
import com.google.firebase.messaging.NotificationParams;
import com.google.firebase.messaging.RemoteMessage;
import com.velrara.zozulya.R;

import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Shows a push message as a notification: its notification part, or a data-only title and body
 * (case 3 of SuspendWorker, moved here; MessageHandlingTask runs it).
 */
public final class PushNotificationTask extends SuspendLambda implements Function2<Object, Object, Object> {
    // Lambda receiver
    public Object receiver;

    public final Object sender;

    public final Object message;

    /**
     * create sets receiver to its argument after construction.
     */
    public PushNotificationTask(Object sender, Object message, Continuation continuation) {
        // Arity 2 matches the two arguments invoke takes: the scope and the continuation.
        super(2, continuation);
        this.sender = sender;
        this.message = message;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        Object message = this.message;
        Object sender = this.sender;
        // A sender that is not a NotificationSender or a message that is not a RemoteMessage
        // throws ClassCastException here.
        PushNotificationTask worker = new PushNotificationTask((NotificationSender) sender, (RemoteMessage) message, continuation);
        worker.receiver = value;
        return worker;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        Unit unit = Unit.INSTANCE;
        ((PushNotificationTask) create((CoroutineScope) value, (Continuation) continuation)).invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultHelper.throwOnFailure(result);
        Logger logger = (Logger) ((NotificationSender) this.sender).logger.getValue();
        String logMessage = "NotificationManager: processNotification: " + ((RemoteMessage) this.message).getData();
        String tag = logger.getTag();
        Severity severity = Severity.Debug;
        // compareTo at or below zero means the configured minimum is Debug or lower, e.g. Verbose,
        // so the line is written.
        if (logger.getConfig().getMinSeverity().compareTo(severity) <= 0) {
            logger.log(severity, tag, null, logMessage);
        }
        RemoteMessage incoming = (RemoteMessage) this.message;
        Bundle extras = incoming.bundle;
        // When the message has no notification yet but its extras carry notification params, one
        // is built from them and stored on the message, so the read just below sees it.
        if (incoming.notification == null && NotificationParams.isNotification(extras)) {
            incoming.notification = new RemoteMessage.Notification(new NotificationParams(extras));
        }
        RemoteMessage.Notification notification = incoming.notification;
        if (notification != null) {
            NotificationSender handler = (NotificationSender) this.sender;
            // A notification without a body shows nothing.
            if (notification.body != null) {
                String title = notification.title;
                if (title == null) {
                    title = handler.context.getString(R.string.application_name);
                }
                String body = notification.body;
                if (body == null) {
                    Checks.error("Required value was null.");
                    return null;
                }
                NotificationSender.showNotification(handler, title, body, null);
            }
        } else {
            // Data-only message: show it when it carries a body
            NotificationSender handler = (NotificationSender) this.sender;
            Map data = incoming.getData();
            Map values = data;
            // The key only has to exist: a "body" mapped to null is still shown, with empty text,
            // and a missing "title" falls back to the application name.
            if (values.containsKey("body")) {
                String title = (String) values.get("title");
                if (title == null) {
                    title = handler.context.getString(R.string.application_name);
                }
                String body = (String) values.get("body");
                NotificationSender.showNotification(handler, title, body != null ? body : "", null);
            }
        }
        return Unit.INSTANCE;
    }
}
