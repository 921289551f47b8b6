package B0

/** A catch action. */
fun interface l_2 {
    suspend fun d(collector: G5.h, cause: Throwable)
}
