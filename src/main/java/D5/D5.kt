package D5

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ensureActive

object B_2 {
    /** Fails when the context's job is no longer active. */
    fun h(context: CoroutineContext) = context.ensureActive()
}

class n0

enum class m0_2 { j0 }
