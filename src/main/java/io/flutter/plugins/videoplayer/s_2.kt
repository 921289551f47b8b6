package io.flutter.plugins.videoplayer

/** A flow that emits the values it was made with. */
class s_2(private vararg val values: Any?) : G5.g_2 {
    override suspend fun E(collector: G5.h) {
        for (value in values) collector.emit(value)
    }
}
