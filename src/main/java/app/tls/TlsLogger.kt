package app.tls

import android.util.Log
import java.util.logging.Level
import java.util.logging.LogRecord

/**
 * Writes the TLS layer's java.util.logging records to the Android log.
 */
object TlsLogger {
    fun log(loggerName: String, priority: Int, message: String, thrown: Throwable?) {
        val text = if (thrown != null) message + "\n" + Log.getStackTraceString(thrown) else message
        Log.println(priority, loggerName.takeLast(23), text)
    }
}

/**
 * The Android log priority of a java.util.logging record.
 */
object LogPriority {
    fun of(record: LogRecord): Int = when {
        record.level.intValue() > Level.INFO.intValue() -> Log.WARN
        record.level.intValue() == Level.INFO.intValue() -> Log.INFO
        else -> Log.DEBUG
    }
}
