/*
 * Creates a new logger for one use case, receiver or manager, its tag picked by the index fixed at
 * construction and its config copied from the global Logger companion on each call. It is handed
 * to lazy, as IncomingRingtoneProcessor does with index 13, so that lazy builds its logger once,
 * on first use.
 */
package unnamed;

import co.touchlab.kermit.Logger;
import kotlin.jvm.functions.Function0;

/**
 * The loggers of the app's use cases, chosen by index (the app's cases of UseCaseFactory).
 */
public final class LoggerInitializer implements Function0<Logger> {

    /**
     * The only input to the switch, so one instance always yields loggers with the same tag.
     */
    public final int index;

    public LoggerInitializer(int i) {
        this.index = i;
    }

    @Override
    public final Logger invoke() {
        switch (this.index) {
            case 0:
                // Logger.Companion is itself a Logger, and every case copies its current config
                // into the new instance.
                Logger logger = Logger.Companion;
                return new Logger(logger.getConfig(), "ObserveConnectedNodesUseCase");
            case 1:
                Logger logger2 = Logger.Companion;
                return new Logger(logger2.getConfig(), "ObserveNewBeepMode");
            case 2:
                Logger logger3 = Logger.Companion;
                return new Logger(logger3.getConfig(), "ObserveProFeaturesResetTimeUseCase");
            case 5:
                Logger logger4 = Logger.Companion;
                return new Logger(logger4.getConfig(), "PackageReplaceReceiver");
            case 8:
                Logger logger5 = Logger.Companion;
                return new Logger(logger5.getConfig(), "PlayCurrentSoundUseCase");
            case 9:
                Logger logger6 = Logger.Companion;
                return new Logger(logger6.getConfig(), "ModernBillingManager");
            case 11:
                Logger logger7 = Logger.Companion;
                return new Logger(logger7.getConfig(), "ProFeaturesUseCase");
            case 12:
                Logger logger8 = Logger.Companion;
                return new Logger(logger8.getConfig(), "ProStatusInitializer");
            case 13:
                Logger logger9 = Logger.Companion;
                return new Logger(logger9.getConfig(), "ProcessIncomingRingtoneUseCase");
            case 16:
                Logger logger10 = Logger.Companion;
                return new Logger(logger10.getConfig(), "ResetProFeaturesUseCase");
            case 23:
                Logger logger11 = Logger.Companion;
                return new Logger(logger11.getConfig(), "SetBeepEnabledUseCase");
            case 24:
                Logger logger12 = Logger.Companion;
                return new Logger(logger12.getConfig(), "SetBeepModeUseCase");
            case 25:
                Logger logger13 = Logger.Companion;
                return new Logger(logger13.getConfig(), "SetBeepMuteUseCase");
            case 26:
                Logger logger14 = Logger.Companion;
                return new Logger(logger14.getConfig(), "SetBeepVibrationUseCase");
            case 27:
                Logger logger15 = Logger.Companion;
                return new Logger(logger15.getConfig(), "SetBeginTimeUseCase");
            case 28:
                Logger logger16 = Logger.Companion;
                return new Logger(logger16.getConfig(), "SetDaysOfWeekUseCase");
            // Every index without its own case falls through to the SetEndTimeUseCase tag instead
            // of raising an error. That covers negatives, 3, 4, 6, 7, 10, 14, 15, 17 to 22 and
            // anything above 28.
            default:
                Logger logger17 = Logger.Companion;
                return new Logger(logger17.getConfig(), "SetEndTimeUseCase");
        }
    }
}
