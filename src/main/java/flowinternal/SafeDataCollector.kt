/*
 * SafeDataCollector exposes H5.v_2's release as releaseIntercepted; after that call, any further
 * emit fails its check.
 */
package flowinternal

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.FlowCollector

class SafeDataCollector(collector: FlowCollector<Any?>, context: CoroutineContext) : H5.v_2(collector, context) {
    fun releaseIntercepted() = n()
}
