package unnamed

/** Whether the settings screen must ask for the exact-alarm permission: chimes are on and it is not granted. */
class AlarmPermissionGate(
    @JvmField val permission: ExactAlarmPermission,
    private val settings: BeepSettingsRepository,
) {
    /**
     * && stops early: the permission is checked only when chimes are on.
     */
    suspend fun shouldAskPermission(): Boolean = settings.isBeepEnabled() && !permission.isGranted()
}
