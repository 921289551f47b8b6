package v5

/** The last value emitted; empty until one is. */
class m_2 {
    @JvmField
    var emitted = false

    @JvmField
    var last: Any? = null
}
