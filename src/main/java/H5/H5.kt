package H5

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext

/** Emits to collector, in a context that is still active, until n() releases it. */
open class v_2(private val collector: G5.h, private val context: CoroutineContext) : G5.h {
    private var released = false

    override suspend fun emit(value: Any?) {
        check(!released) { "Emission after the collector was released" }
        D5.B_2.h(context)
        collector.emit(value)
    }

    fun n() {
        released = true
    }
}

/** Aborts a flow; X is the collector that aborted it. */
class a_2(@JvmField val X: Any) : CancellationException("Flow was aborted")
