/*
 * Declares a suspending catch action, given the collector and the thrown cause.
 */
package B0

import kotlinx.coroutines.flow.FlowCollector

/** A catch action. */
fun interface l_2 {
    suspend fun d(collector: FlowCollector<Any?>, cause: Throwable)
}
