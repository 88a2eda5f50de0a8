/*
 * A coroutine body that writes a debug log line with the notification's title and message, then
 * passes title, message and extras to NotificationSender.sendNotification. create copies the
 * sender and data into a fresh instance for each start, and invoke runs that copy's body at once
 * with Unit. Nothing in the body suspends, so it finishes in one pass and returns Unit.
 */
package unnamed;

import co.touchlab.kermit.Logger;
import co.touchlab.kermit.Severity;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Logs and sends one notification (case 1 of CoroutineLambda, moved here; NotificationSender.showNotification
 * launches it).
 */
public final class SendNotificationTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int caseIndex;
    public final Object data;
    public Object receiver;

    public SendNotificationTask(NotificationSender notificationSender, NotificationData notificationData, Continuation continuation) {
        // The 2 is the lambda's arity: the coroutine scope and the continuation.
        super(2, continuation);
        this.caseIndex = 1;
        this.receiver = notificationSender;
        this.data = notificationData;
    }

    @Override
    public final Continuation create(Object receiver, Continuation continuation) {
        // The scope passed in is not kept; the new task reuses this one's sender and data.
        Object data = this.data;
        return new SendNotificationTask((NotificationSender) this.receiver, (NotificationData) data, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SendNotificationTask) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        Object obj = Unit.INSTANCE;
        // A failed resume result is rethrown here, before anything is logged or sent.
        ResultHelper.throwOnFailure($result);
        Logger logger = (Logger) ((NotificationSender) this.receiver).logger.getValue();
        NotificationData notificationData = (NotificationData) this.data;
        String stringBuilder = TextConcat.join("NotificationManager: sendNotification: ", notificationData.title, " - ", notificationData.message);
        String tag = logger.getTag();
        Severity level = Severity.Debug;
        // The line reaches the logger only when its minimum severity is Debug or lower; a Warn
        // minimum, for example, drops it.
        if (logger.getConfig().getMinSeverity().compareTo(level) <= 0) {
            logger.log(level, tag, null, stringBuilder);
        }
        NotificationSender notificationSender = (NotificationSender) this.receiver;
        NotificationData notificationData2 = (NotificationData) this.data;
        NotificationSender.sendNotification(notificationSender, notificationData2.title, notificationData2.message, notificationData2.extras);
        return obj;
    }
}
