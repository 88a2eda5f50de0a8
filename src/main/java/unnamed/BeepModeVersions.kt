package unnamed

/** The app version in which each chime mode was introduced; modes newer than the version a user updated from are shown as new. */
object BeepModeVersions {
    /**
     * A mode without an entry here, such as BEEP, has no version to compare against.
     */
    val introducedIn: Map<BeepMode, AppVersion> = mapOf(
        BeepMode.SHIP_BELL to AppVersion(3, 10, 0),
        BeepMode.BIG_BEN to AppVersion(3, 12, 0),
        BeepMode.LA_CHIESA to AppVersion(3, 13, 0),
    )
}
