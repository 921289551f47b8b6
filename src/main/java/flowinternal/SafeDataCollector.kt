package flowinternal

import flows.DataCollector
import kotlin.coroutines.CoroutineContext

class SafeDataCollector(collector: DataCollector, context: CoroutineContext) : H5.v_2(collector, context) {
    fun releaseIntercepted() = n()
}
