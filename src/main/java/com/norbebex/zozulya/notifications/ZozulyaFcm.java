/*
 * Firebase messaging service that logs incoming messages and token refreshes and hands each
 * message to a coroutine. Its logger, app graph and coroutine scope are lazies, each resolved on
 * first use; the scope comes from FcmServiceInitializer with this service. onCreate launches
 * FcmStartTask in that scope, and onDestroy launches FcmStopTask in the same scope before calling
 * super.onDestroy. For each message, onMessageReceived logs the notification body and the data map
 * at Debug, then launches MessageHandlingTask on the main dispatcher. It passes that task a lazy
 * sender taken from the graph.
 */
package com.norbebex.zozulya.notifications;

import android.os.Bundle;

import co.touchlab.kermit.Logger;
import co.touchlab.kermit.Severity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.NotificationParams;
import com.google.firebase.messaging.RemoteMessage;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

import unnamed.AppGraph;
import unnamed.AppGraphProvider;
import unnamed.DispatcherSet;
import unnamed.FcmServiceInitializer;
import unnamed.FcmStartTask;
import unnamed.FcmStopTask;
import unnamed.LoggerFactory;
import unnamed.MessageHandlingTask;

public final class ZozulyaFcm extends FirebaseMessagingService {

    /**
     * Overwritten by every onMessageReceived call, so it only refers to the job of the latest
     * message.
     */
    public Job job;

    public final Lazy loggerHolder = LazyKt.lazy(new LoggerFactory(22));
    public final Logger getLogger() {
        return (Logger) loggerHolder.getValue();
    }

    /**
     * Both initializers receive this service, so the graph and the scope are bound to this
     * instance; onCreate forces the scope into existence.
     */
    public final Lazy appProvider = LazyKt.lazy(new FcmServiceInitializer(this, 0));

    public final Lazy scope = LazyKt.lazy(new FcmServiceInitializer(this, 1));

    /** The app's container (FcmStartTask reads the locale change manager from it). */
    public final AppGraph getComponent() {
        // Returns the same lazily created graph that onMessageReceived reads, so both share one
        // instance.
        return (AppGraph) this.appProvider.getValue();
    }

    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        AppGraph graph = (AppGraph) this.appProvider.getValue();
        // Wrapped in lazies so the graph lookups run only when read; dispatchers is read right
        // away below, while the sender is resolved only if MessageHandlingTask asks for it.
        Lazy notificationSender = LazyKt.lazy(new AppGraphProvider(graph, 6));
        Lazy dispatchers = LazyKt.lazy(new AppGraphProvider(graph, 12));
        Severity level = Severity.Debug;
        Logger logger = getLogger();
        String tag = logger.getTag();
        if (logger.getConfig().getMinSeverity().compareTo(level) <= 0) {
            logger.log(level, tag, null, "Message received");
        }
        Logger bodyLogger = getLogger();
        Bundle data = remoteMessage.bundle;
        // the notification part is built from the bundle on first use
        if (remoteMessage.notification == null && NotificationParams.isNotification(data)) {
            // Stored back on the message, so later reads reuse it; when the bundle has no
            // notification params the field stays null.
            remoteMessage.notification = new RemoteMessage.Notification(new NotificationParams(data));
        }
        RemoteMessage.Notification notification = remoteMessage.notification;
        // With no notification part this logs "Message notification body: null".
        String bodyMessage = "Message notification body: " + (notification != null ? notification.body : null);
        String bodyTag = bodyLogger.getTag();
        if (bodyLogger.getConfig().getMinSeverity().compareTo(level) <= 0) {
            bodyLogger.log(level, bodyTag, null, bodyMessage);
        }
        Logger dataLogger = getLogger();
        String dataMessage = "Message notification data: " + remoteMessage.getData();
        String dataTag = dataLogger.getTag();
        if (dataLogger.getConfig().getMinSeverity().compareTo(level) <= 0) {
            dataLogger.log(level, dataTag, null, dataMessage);
        }
        // The launch uses the main dispatcher from the graph's DispatcherSet inside this service's
        // lazy scope.
        job = BuildersKt.launch((CoroutineScope) this.scope.getValue(), ((DispatcherSet) dispatchers.getValue()).main, CoroutineStart.DEFAULT, new MessageHandlingTask(remoteMessage, notificationSender, null, 29));
    }

    @Override
    public final void onNewToken(String token) {
        // Only a fixed text is logged; the token value is not included in the log or passed
        // anywhere in this method.
        Logger logger = getLogger();
        String message = "New token received";
        String tag = logger.getTag();
        Severity level = Severity.Debug;
        if (logger.getConfig().getMinSeverity().compareTo(level) <= 0) {
            logger.log(level, tag, null, message);
        }
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        Logger logger = getLogger();
        String tag = logger.getTag();
        Severity level = Severity.Debug;
        if (logger.getConfig().getMinSeverity().compareTo(level) <= 0) {
            logger.log(level, tag, null, "ZozulyaFcm service created");
        }
        BuildersKt.launch((CoroutineScope) this.scope.getValue(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new FcmStartTask(this, null, 0));
    }

    @Override
    public final void onDestroy() {
        // Launched while the service is still alive, before super.onDestroy runs.
        BuildersKt.launch((CoroutineScope) this.scope.getValue(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new FcmStopTask(this, null, 9));
        super.onDestroy();
    }
}
