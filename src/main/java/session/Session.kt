package session

import concurrent.Completer

fun interface ClosableSession {
    fun close()
}

/** release() closes the session; completer completes the cleanup. */
class SessionCloser(private val session: ClosableSession, @JvmField val completer: Completer) {
    fun release() = session.close()
}
