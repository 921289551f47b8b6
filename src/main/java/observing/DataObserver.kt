/*
 * A listener of a data stream: new values, closing, errors and resets.
 */
package observing

interface DataObserver {
    fun onNewData(value: Any?)

    fun onStreamClosed(e: Throwable)

    fun onError(e: Throwable)

    fun onReset()
}
