package P2

/** A provider. */
interface b_2 {
    fun get(): Any
}
