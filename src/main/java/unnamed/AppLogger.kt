package unnamed

import android.util.Log

/**
 * The app's logger: writes to the Android log under its tag, from the configured minimum level up.
 * Callers reach it as AppLogger, ComponentNamespace, LogWriter, TaggedLogger and Logger.
 */
open class AppLogger(@JvmField val config: NamespaceScope, @JvmField val tag: String) {
    @JvmField
    val scope: NamespaceScope = config

    @JvmField
    val prefix: NamespaceScope = config

    @JvmField
    val settings: NamespaceScope = config

    fun tag(): String = tag

    fun getTag(): String = tag

    fun log(level: LogLevel, tag: String, message: String, throwable: Throwable?) {
        val text = if (throwable == null) message else message + "\n" + Log.getStackTraceString(throwable)
        Log.println(level.priority, tag, text)
    }

    fun write(level: LogLevel, tag: String, message: String, throwable: Throwable?) = log(level, tag, message, throwable)

    private fun emit(level: LogLevel, throwable: Throwable?, message: () -> String) {
        if (config.minSeverity <= level) log(level, tag, message(), throwable)
    }

    fun v(message: () -> String) = emit(LogLevel.Verbose, null, message)
    fun v(message: String) = emit(LogLevel.Verbose, null) { message }
    fun d(message: () -> String) = emit(LogLevel.Debug, null, message)
    fun debug(message: () -> String) = emit(LogLevel.Debug, null, message)
    fun d(message: String) = emit(LogLevel.Debug, null) { message }
    fun i(message: String) = emit(LogLevel.Info, null) { message }
    fun w(message: String) = emit(LogLevel.Warn, null) { message }
    fun e(message: String, throwable: Throwable? = null) = emit(LogLevel.Error, throwable) { message }
    fun e(message: () -> String) = emit(LogLevel.Error, null, message)
    fun e(throwable: Throwable?, message: () -> String) = emit(LogLevel.Error, throwable, message)

    companion object {
        @JvmField
        val DEFAULT: ComponentNamespace = ComponentNamespace(NamespaceScope(LogLevel.Verbose), "")

        @JvmField
        val shared: ComponentNamespace = DEFAULT

        @JvmField
        val instance: ComponentNamespace = DEFAULT

        @JvmField
        val defaultLogger: ComponentNamespace = DEFAULT
    }
}
