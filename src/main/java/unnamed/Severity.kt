package unnamed

/** Severity of a log line, lowest first; a logger writes a line when its severity reaches the configured minimum. */
enum class Severity(@JvmField val priority: Int) {
    Verbose(android.util.Log.VERBOSE),
    Debug(android.util.Log.DEBUG),
    Info(android.util.Log.INFO),
    Warn(android.util.Log.WARN),
    Error(android.util.Log.ERROR),
}
