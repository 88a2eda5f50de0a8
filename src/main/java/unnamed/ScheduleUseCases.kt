package unnamed

/** The use cases that change the chime schedule: begin and end time, weekdays, and the switches. */
class ScheduleUseCases(
    @JvmField val setBeginTime: SetTimeUseCase,
    @JvmField val setEndTime: SetTimeUseCase,
    @JvmField val setDaysOfWeek: SetDaysOfWeekUseCase,
    @JvmField val toggles: SettingsToggles,
    @JvmField val kind: Int,
)
