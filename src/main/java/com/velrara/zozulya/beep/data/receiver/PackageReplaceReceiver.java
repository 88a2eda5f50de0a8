/*
 * Logs each received action at Info and launches PackageEventTask variant 0 on the graph's IO
 * dispatcher for every broadcast. Only for MY_PACKAGE_REPLACED does it also launch variant 1 on
 * the main dispatcher. Both coroutines run in the app graph's scope, so they keep running after
 * onReceive returns.
 */
package com.velrara.zozulya.beep.data.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import co.touchlab.kermit.Logger;
import co.touchlab.kermit.Severity;
import com.velrara.zozulya.App;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import unnamed.AppGraph;
import unnamed.LoggerInitializer;
import unnamed.PackageEventTask;

public final class PackageReplaceReceiver extends BroadcastReceiver {

    public final Lazy loggerHolder = LazyKt.lazy(new LoggerInitializer(5));

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Logger logger = (Logger) loggerHolder.getValue();
        // An app update logs "onReceive android.intent.action.MY_PACKAGE_REPLACED"; a missing
        // action logs "onReceive null".
        String message = "onReceive " + action;
        String tag = logger.getTag();
        Severity level = Severity.Info;
        if (logger.getConfig().getMinSeverity().compareTo(level) <= 0) {
            logger.log(level, tag, null, message);
        }

        AppGraph muteState = ((App) context.getApplicationContext()).getGraph();

        // Runs for every delivered action, including the package-replaced one handled below.
        BuildersKt.launch(muteState.scope(), muteState.dispatchers().io, CoroutineStart.DEFAULT, new PackageEventTask(muteState, null, 0));

        // only after an app update
        if (Intent.ACTION_MY_PACKAGE_REPLACED.equals(intent.getAction())) {
            // This launch is independent of the IO one above; they are on different dispatchers,
            // and nothing here orders them.
            BuildersKt.launch(muteState.scope(), muteState.dispatchers().main, CoroutineStart.DEFAULT, new PackageEventTask(muteState, null, 1));
        }
    }
}
