package G5

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** A collector whose emit throws error. */
class Y_2(private val error: Throwable) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) = throw error
}

/** Emits a value unless the equivalence finds it equal to the last one emitted. */
class r_2(
    private val state: v5.m_2,
    private val collector: FlowCollector<Any?>,
    private val equivalence: u5.p_2,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (state.emitted && equivalence.a(state.last, value)) return
        state.emitted = true
        state.last = value
        collector.emit(value)
    }
}

object L_2 {
    /** Runs the completion action; a failure of the action keeps cause as suppressed. */
    suspend fun c(collector: FlowCollector<Any?>, action: y0.q_2, cause: Throwable?) {
        try {
            action.d(collector, cause)
        } catch (e: Throwable) {
            if (cause != null && cause !== e) e.addSuppressed(cause)
            throw e
        }
    }

    /**
     * Collects flow into collector and returns what upstream threw (null on success). Once the
     * collector has thrown, the failure is rethrown.
     */
    suspend fun f(flow: Flow<Any?>, collector: FlowCollector<Any?>): Throwable? {
        var downstream: Throwable? = null
        return try {
            flow.collect { value ->
                try {
                    collector.emit(value)
                } catch (e: Throwable) {
                    downstream = e
                    throw e
                }
            }
            null
        } catch (e: Throwable) {
            if (downstream != null) throw e
            e
        }
    }
}
