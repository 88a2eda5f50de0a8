package unnamed

/** The configuration that loggers share: the minimum level that is written. */
class NamespaceScope(@JvmField val minSeverity: LogLevel) {
    @JvmField
    val minLevel: LogLevel = minSeverity
}
