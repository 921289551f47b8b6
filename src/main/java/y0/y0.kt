package y0

/** An on-completion action. */
fun interface q_2 {
    suspend fun d(collector: G5.h, cause: Throwable?)
}

/** An on-start action. */
fun interface n_2 {
    suspend fun e(collector: G5.h)
}

/** A while-predicate. */
fun interface o_2 {
    suspend fun a(value: Any?): Boolean
}
