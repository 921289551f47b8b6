package app.platform

import android.media.AudioAttributes
import kotlinx.coroutines.flow.FlowCollector

/** A holder: Y is the value. */
class h2_2(@JvmField var Y: Any?) {
    fun get(): Any? = Y

    fun E(value: Any?) {
        Y = value
    }
}

/**
 * A merged collector. Kind 2 (predicate primary, downstream secondary) emits while the predicate holds, then aborts
 * the flow; kind 4 (downstream primary, transform secondary) emits each transformed value.
 */
class Q_2(@JvmField val kind: Int, @JvmField val primary: Any?, @JvmField val secondary: Any?) : FlowCollector<Any?> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        if (kind == 2) {
            if (!(primary as y0.o_2).a(value)) throw H5.a_2(this)
            (secondary as FlowCollector<Any?>).emit(value)
        } else {
            (primary as FlowCollector<Any?>).emit((secondary as r.E_2).a(value))
        }
    }
}

/** The API 29 setting of audio attributes: the allowed capture policy, at its default. */
object AudioApi29 {
    fun configure(builder: AudioAttributes.Builder) {
        builder.setAllowedCapturePolicy(AudioAttributes.ALLOW_CAPTURE_BY_ALL)
    }
}

/** The API 32 setting of audio attributes: the spatialization behaviour, at its default. */
object AudioApi32 {
    fun configure(builder: AudioAttributes.Builder) {
        builder.setSpatializationBehavior(AudioAttributes.SPATIALIZATION_BEHAVIOR_AUTO)
    }
}

class Registration(@JvmField val retained: Boolean)
