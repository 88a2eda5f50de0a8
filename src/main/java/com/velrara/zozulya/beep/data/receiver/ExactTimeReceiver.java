package com.velrara.zozulya.beep.data.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velrara.zozulya.beep.data.service.SoundPlaybackService;

import kotlin.Unit;

import unnamed.AppLogger;
import unnamed.LogLevel;
import unnamed.Outcome;
import unnamed.OutcomeFailure;

public final class ExactTimeReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        AppLogger logger = AppLogger.DEFAULT;
        LogLevel level = LogLevel.Info;
        // The level check runs before logging so the message is never built or sent when Info is
        // below the configured minimum severity.
        if (logger.config.minSeverity.compareTo(level) <= 0) {
            logger.log(level, "", "onReceive", null);
        }
        Object outcome;
        try {
            // Starting a foreground service obliges that service to call startForeground promptly;
            // if the start is refused, the exception is caught below.
            context.startForegroundService(new Intent(context, SoundPlaybackService.class));
            if (logger.config.minSeverity.compareTo(level) <= 0) {
                logger.log(level, "", "Started SoundPlaybackService", null);
            }
            outcome = Unit.INSTANCE;
        } catch (Throwable e) {
            outcome = new OutcomeFailure(e);
        }
        // A failure is logged at Info level, not Error, and is never rethrown, so the broadcast
        // always returns normally.
        Throwable error = Outcome.exceptionOrNull(outcome);
        if (error != null) {
            AppLogger errorLogger = AppLogger.DEFAULT;
            String message = error.getMessage() + " while starting SoundPlaybackService";
            if (errorLogger.config.minSeverity.compareTo(level) <= 0) {
                errorLogger.log(level, "", message, error);
            }
        }
    }
}
