/*
 * Handles a broadcast that carries an "notification_day" int extra. It logs the action and drops
 * intents without that extra. Otherwise it gets the engagement notifier from the application's
 * graph and launches an EngagementPostTask on a new coroutine scope built from the notifier's
 * dispatcher, passing the day and a random boolean. Every throwable raised along the way is caught
 * and logged at Error, so onReceive never throws, and it returns without waiting for the posting
 * coroutine.
 */
package com.norbebex.zozulya.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import co.touchlab.kermit.Logger;
import co.touchlab.kermit.Severity;
import com.velrara.zozulya.App;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;

import unnamed.AppGraph;
import unnamed.EngagementNotifier;
import unnamed.EngagementPostTask;
import unnamed.PlatformRandom;
import unnamed.RandomSource;

/**
 * BroadcastReceiver for engagement notification delivery.
 */
public final class EngagementNotificationReceiver extends BroadcastReceiver {
    
    /**
     * Tagged with the class name and reading the global Kermit config, so the minimum severity
     * checks below follow whatever that config holds.
     */
    public final Logger logger = new Logger(Logger.Companion.getConfig(), "EngagementNotificationReceiver");
    
    @Override
    public final void onReceive(Context context, Intent intent) {
        try {
            String message = "Received engagement notification broadcast: " + intent.getAction();
            // The message string is built before this check, but the log call only happens when
            // the configured minimum is Debug or lower.
            if (logger.getConfig().getMinSeverity().compareTo(Severity.Debug) <= 0) {
                logger.log(Severity.Debug, logger.getTag(), null, message);
            }
            
            // Extract day from intent
            int notificationDay = intent.getIntExtra("notification_day", -1);
            // -1 is the default used when the extra is absent, so an intent that explicitly
            // carries -1 is dropped the same way as one without the extra.
            if (notificationDay == -1) {
                if (logger.getConfig().getMinSeverity().compareTo(Severity.Warn) <= 0) {
                    logger.log(Severity.Warn, logger.getTag(), null, "No notification day found in intent");
                }
                return;
            }
            
            // Get app instance and dependencies
            App app = (App) context.getApplicationContext();
            // The cast above requires the application context to be App; if it is not, the
            // ClassCastException lands in the catch below and is only logged.
            AppGraph graph = app.getGraph();
            EngagementNotifier notificationManager = graph.engagementNotifier();
            
            PlatformRandom defaultRand = RandomSource.DEFAULT;
            // Drawn fresh on each broadcast from the shared RandomSource and handed to
            // EngagementPostTask together with the day.
            boolean shouldBoost = RandomSource.DEFAULT.getImpl().nextBoolean();
            
            // Post the notification using the manager
            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(notificationManager.dispatcher), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new EngagementPostTask(notificationManager, notificationDay, shouldBoost, null));
            
        } catch (Throwable e) {
            // Catching Throwable also covers the cast and the graph lookups, so a failed lookup
            // ends the broadcast silently apart from this log entry.
            if (logger.getConfig().getMinSeverity().compareTo(Severity.Error) <= 0) {
                logger.log(Severity.Error, logger.getTag(), e, "Error processing engagement notification broadcast");
            }
        }
    }
}
