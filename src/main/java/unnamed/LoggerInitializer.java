package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * The loggers of the app's use cases, chosen by index (the app's cases of UseCaseFactory, which
 * callers name LoggerInitializer and PackageLoggerInitializer).
 */
public class LoggerInitializer implements Function0<ComponentNamespace> {

    public final int index;

    public LoggerInitializer(int i) {
        this.index = i;
    }

    @Override
    public final ComponentNamespace invoke() {
        switch (this.index) {
            case 0:
                ComponentNamespace componentNamespace = ComponentNamespace.DEFAULT;
                return new ComponentNamespace(componentNamespace.scope, "ObserveConnectedNodesUseCase");
            case 1:
                ComponentNamespace componentNamespace2 = ComponentNamespace.DEFAULT;
                return new ComponentNamespace(componentNamespace2.scope, "ObserveNewBeepMode");
            case 2:
                ComponentNamespace componentNamespace3 = ComponentNamespace.DEFAULT;
                return new ComponentNamespace(componentNamespace3.scope, "ObserveProFeaturesResetTimeUseCase");
            case 5:
                ComponentNamespace componentNamespace4 = ComponentNamespace.DEFAULT;
                return new ComponentNamespace(componentNamespace4.scope, "PackageReplaceReceiver");
            case 8:
                ComponentNamespace componentNamespace5 = ComponentNamespace.DEFAULT;
                return new ComponentNamespace(componentNamespace5.scope, "PlayCurrentSoundUseCase");
            case 9:
                ComponentNamespace componentNamespace6 = ComponentNamespace.DEFAULT;
                return new ComponentNamespace(componentNamespace6.scope, "ModernBillingManager");
            case 11:
                ComponentNamespace componentNamespace7 = ComponentNamespace.DEFAULT;
                return new ComponentNamespace(componentNamespace7.scope, "ProFeaturesUseCase");
            case 12:
                ComponentNamespace componentNamespace8 = ComponentNamespace.DEFAULT;
                return new ComponentNamespace(componentNamespace8.scope, "ProStatusInitializer");
            case 13:
                ComponentNamespace componentNamespace9 = ComponentNamespace.DEFAULT;
                return new ComponentNamespace(componentNamespace9.scope, "ProcessIncomingRingtoneUseCase");
            case 16:
                ComponentNamespace componentNamespace10 = ComponentNamespace.DEFAULT;
                return new ComponentNamespace(componentNamespace10.scope, "ResetProFeaturesUseCase");
            case 23:
                ComponentNamespace componentNamespace11 = ComponentNamespace.DEFAULT;
                return new ComponentNamespace(componentNamespace11.scope, "SetBeepEnabledUseCase");
            case 24:
                ComponentNamespace componentNamespace12 = ComponentNamespace.DEFAULT;
                return new ComponentNamespace(componentNamespace12.scope, "SetBeepModeUseCase");
            case 25:
                ComponentNamespace componentNamespace13 = ComponentNamespace.DEFAULT;
                return new ComponentNamespace(componentNamespace13.scope, "SetBeepMuteUseCase");
            case 26:
                ComponentNamespace componentNamespace14 = ComponentNamespace.DEFAULT;
                return new ComponentNamespace(componentNamespace14.scope, "SetBeepVibrationUseCase");
            case 27:
                ComponentNamespace componentNamespace15 = ComponentNamespace.DEFAULT;
                return new ComponentNamespace(componentNamespace15.scope, "SetBeginTimeUseCase");
            case 28:
                ComponentNamespace componentNamespace16 = ComponentNamespace.DEFAULT;
                return new ComponentNamespace(componentNamespace16.scope, "SetDaysOfWeekUseCase");
            default:
                ComponentNamespace componentNamespace17 = ComponentNamespace.DEFAULT;
                return new ComponentNamespace(componentNamespace17.scope, "SetEndTimeUseCase");
        }
    }
}
