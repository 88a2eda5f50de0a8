package unnamed

/** An app version "major.minor.patch", compared by its numbers. */
data class AppVersion(val major: Int, val minor: Int, val patch: Int) : Comparable<AppVersion> {
    /**
     * Compares major, then minor, then patch as numbers, so 1.10.0 is above 1.9.5, unlike a string
     * compare.
     */
    override fun compareTo(other: AppVersion): Int =
        compareValuesBy(this, other, AppVersion::major, AppVersion::minor, AppVersion::patch)

    companion object {
        fun parse(version: String): AppVersion {
            val (major, minor, patch) = version.split(".").map { it.toInt() }
            return AppVersion(major, minor, patch)
        }
    }
}

/** Compares a stored version name with a version by their numbers. */
operator fun String.compareTo(other: AppVersion): Int = AppVersion.parse(this).compareTo(other)
