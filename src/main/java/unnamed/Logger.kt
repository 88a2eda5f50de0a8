package unnamed

import android.util.Log

/**
 * The app's logger, in the shape of Kermit's: writes to the Android log under its tag, from the
 * configured minimum severity up. The companion object is the default logger, with an empty tag.
 */
open class Logger(open val config: LoggerConfig, open val tag: String = "") {
    fun withTag(tag: String): Logger = Logger(config, tag)

    fun processLog(severity: Severity, tag: String, throwable: Throwable?, message: String) {
        val text = if (throwable == null) message else message + "\n" + Log.getStackTraceString(throwable)
        Log.println(severity.priority, tag, text)
    }

    fun log(severity: Severity, tag: String, throwable: Throwable?, message: String) {
        if (config.minSeverity <= severity) processLog(severity, tag, throwable, message)
    }

    private fun emit(severity: Severity, throwable: Throwable?, message: () -> String) {
        if (config.minSeverity <= severity) processLog(severity, tag, throwable, message())
    }

    fun v(message: () -> String) = emit(Severity.Verbose, null, message)
    fun v(messageString: String) = emit(Severity.Verbose, null) { messageString }
    fun d(message: () -> String) = emit(Severity.Debug, null, message)
    fun d(messageString: String) = emit(Severity.Debug, null) { messageString }
    fun i(messageString: String) = emit(Severity.Info, null) { messageString }
    fun w(messageString: String) = emit(Severity.Warn, null) { messageString }
    fun e(messageString: String, throwable: Throwable? = null) = emit(Severity.Error, throwable) { messageString }
    fun e(message: () -> String) = emit(Severity.Error, null, message)
    fun e(throwable: Throwable?, message: () -> String) = emit(Severity.Error, throwable, message)

    companion object : Logger(LoggerConfig(Severity.Verbose), "")
}
