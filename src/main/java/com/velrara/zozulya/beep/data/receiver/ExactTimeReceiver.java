/*
 * On every broadcast, whatever its action, this receiver starts SoundPlaybackService as a
 * foreground service. Success is recorded as Unit and any throwable as an OutcomeFailure; an error
 * taken from that outcome is logged together with its exception. All logging goes through
 * Logger.Companion with an empty tag.
 */
package com.velrara.zozulya.beep.data.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import co.touchlab.kermit.Logger;
import co.touchlab.kermit.Severity;
import com.velrara.zozulya.beep.data.service.SoundPlaybackService;

import kotlin.Unit;

import unnamed.Outcome;
import unnamed.OutcomeFailure;

public final class ExactTimeReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        Logger logger = Logger.Companion;
        Severity level = Severity.Info;
        if (logger.getConfig().getMinSeverity().compareTo(level) <= 0) {
            logger.log(level, "", null, "onReceive");
        }
        Object outcome;
        try {
            // Any throwable raised by the start request is caught here instead of escaping
            // onReceive.
            context.startForegroundService(new Intent(context, SoundPlaybackService.class));
            if (logger.getConfig().getMinSeverity().compareTo(level) <= 0) {
                logger.log(level, "", null, "Started SoundPlaybackService");
            }
            outcome = Unit.INSTANCE;
        } catch (Throwable e) {
            outcome = new OutcomeFailure(e);
        }
        Throwable error = Outcome.exceptionOrNull(outcome);
        if (error != null) {
            Logger errorLogger = Logger.Companion;
            // A throwable with no message produces "null while starting SoundPlaybackService".
            String message = error.getMessage() + " while starting SoundPlaybackService";
            // level is still Info, so the failure is logged at Info and filtered by the same
            // threshold as the other entries.
            if (errorLogger.getConfig().getMinSeverity().compareTo(level) <= 0) {
                errorLogger.log(level, "", error, message);
            }
        }
    }
}
