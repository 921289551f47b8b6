package storage

import app.dispatch.TaggedWrapper
import kotlinx.coroutines.flow.Flow

interface ValueStore {
    val data: Flow<Any?>

    suspend fun collectWith(collector: suspend (Any?) -> Any?): Any?
}

/** Keeps one value in memory: data emits it, collectWith stores what the transform returns. */
class MemoryValueStore(@Volatile private var value: Any?) : ValueStore {
    override val data: Flow<Any?>
        get() = TaggedWrapper { it.emit(value) }

    override suspend fun collectWith(collector: suspend (Any?) -> Any?): Any? {
        value = collector(value)
        return value
    }
}
