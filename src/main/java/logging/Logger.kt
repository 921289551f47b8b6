/*
 * Logger.error writes an error-level Android log entry carrying the throwable's stack trace.
 */
package logging

import android.util.Log

object Logger {
    fun error(tag: String, message: String, error: Throwable) = Log.e(tag, message, error)
}
