/*
 * Forwards java.util.logging records to TlsLogger with the logger name, mapped priority, message
 * and throwable; flush and close do nothing.
 */
package app.tls

import java.util.logging.Handler
import java.util.logging.LogRecord

object LogRecordHandler : Handler() {
    override fun publish(record: LogRecord) {
        TlsLogger.log(
            record.loggerName,
            LogPriority.of(record),
            record.message,
            record.thrown
        )
    }

    override fun flush() {
    }

    override fun close() {
    }
}
