package unnamed

/** The configuration that loggers share: the minimum severity that is written. */
class LoggerConfig(val minSeverity: Severity)
