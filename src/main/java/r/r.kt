package r

/** A value transform. */
fun interface E_2 {
    suspend fun a(value: Any?): Any?
}
