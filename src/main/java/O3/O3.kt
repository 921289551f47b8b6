package O3

/** A component registrar, by class name. */
data class e(val kind: Int, val name: String)
