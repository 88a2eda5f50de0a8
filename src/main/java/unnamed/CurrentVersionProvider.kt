package unnamed

/** The installed app's version name. */
interface CurrentVersionProvider {
    /**
     * The version name is read when value is first accessed, not when the provider is built.
     */
    val versionName: Lazy<String>
}

