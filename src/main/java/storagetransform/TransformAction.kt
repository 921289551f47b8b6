package storagetransform

/** Runs transform on a stored value. */
class TransformAction(private val transform: suspend (Any?) -> Any?, next: Any?) : suspend (Any?) -> Any? {
    override suspend fun invoke(value: Any?): Any? = transform(value)
}
