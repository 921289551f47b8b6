package u5

/** An equivalence of two values. */
fun interface p_2 {
    fun a(old: Any?, new: Any?): Boolean
}
