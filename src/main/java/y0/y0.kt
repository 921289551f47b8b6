package y0

import kotlinx.coroutines.flow.FlowCollector

/** An on-completion action. */
fun interface q_2 {
    suspend fun d(collector: FlowCollector<Any?>, cause: Throwable?)
}

/** An on-start action. */
fun interface n_2 {
    suspend fun e(collector: FlowCollector<Any?>)
}

/** A while-predicate. */
fun interface o_2 {
    suspend fun a(value: Any?): Boolean
}
