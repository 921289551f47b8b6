package H5

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.FlowCollector

/** Emits to collector, in a context that is still active, until n() releases it. */
open class v_2(private val collector: FlowCollector<Any?>, private val context: CoroutineContext) : FlowCollector<Any?> {
    private var released = false

    override suspend fun emit(value: Any?) {
        check(!released) { "Emission after the collector was released" }
        context.ensureActive()
        collector.emit(value)
    }

    fun n() {
        released = true
    }
}

/** Aborts a flow; X is the collector that aborted it. */
class a_2(@JvmField val X: Any) : CancellationException("Flow was aborted")
