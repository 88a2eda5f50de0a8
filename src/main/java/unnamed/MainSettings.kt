package unnamed

/** What the main settings screen reads and changes. */
class MainSettings(
    @JvmField val permissionGate: AlarmPermissionGate,
    @JvmField val storage: Store,
    @JvmField val prefs: Store,
    @JvmField val nextTime: NextTimeRepository,
    @JvmField val flag: Flag,
    @JvmField val modeUseCase: SetBeepModeUseCaseFactory,
    @JvmField val reminderScheduler: ReminderScheduler,
)
