/*
 * Turns two mute action strings into MuteToggleTask launches in the app graph's coroutine scope:
 * variant 0 for mute and variant 1 for unmute. A null action or any other action does nothing. The
 * task runs in the graph's scope and is not tied to this onReceive call.
 */
package com.velrara.zozulya.beep.data.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velrara.zozulya.App;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import unnamed.AppGraph;
import unnamed.MuteReceiverInitializer;
import unnamed.MuteToggleTask;

/**
 * Broadcast receiver for handling mute and unmute actions.
 */
public final class MuteActionReceiver extends BroadcastReceiver {

    public final Lazy holder = LazyKt.lazy(new MuteReceiverInitializer(24));

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The graph is fetched before the action is checked, so the cast to App happens even for
        // intents that are then ignored.
        AppGraph muteState = ((App) context.getApplicationContext()).getGraph();

        String action = intent.getAction();
        // Returning on null matters because a switch on a null String throws a
        // NullPointerException.
        if (action == null) {
            return;
        }
        switch (action) {
            case "com.velrara.zozulya.beep.ACTION_MUTE" -> {
                // The receiver itself is handed to the task along with the graph.
                BuildersKt.launch(muteState.scope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MuteToggleTask(muteState, this, null, 0));
            }
            case "com.velrara.zozulya.beep.ACTION_UNMUTE" -> {
                BuildersKt.launch(muteState.scope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MuteToggleTask(muteState, this, null, 1));
            }
            // Unknown actions fall through with no effect.
            default -> {
            }
        }
    }
}
