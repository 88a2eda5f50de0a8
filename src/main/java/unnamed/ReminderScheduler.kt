package unnamed

/** The schedule part of the main settings: its settings, use cases, and the stored next chime time. */
class ReminderScheduler(
    @JvmField val storage: Store,
    @JvmField val useCases: ScheduleUseCases,
    @JvmField val prefs: Store,
    @JvmField val nextTime: NextTimeRepository,
    @JvmField val defaults: Any?,
    @JvmField val loggerFactory: () -> Any?,
    @JvmField val unit: () -> Any?,
)
