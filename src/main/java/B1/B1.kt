package B1

/** An event. */
class a_2(
    @JvmField val X: String,
    @JvmField val Y: String?,
    @JvmField val Z: Long,
    @JvmField val e0: Long,
    @JvmField val f0: ByteArray,
)
