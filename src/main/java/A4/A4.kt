package A4

import android.view.KeyEvent

/**
 * Two roles. An event channel b_2(messenger, name): Dart's "listen" hands a sink to the handler,
 * "cancel" stops it. A keyboard manager b_2(responders): Y holds the responders.
 */
class b_2(@JvmField val Y: Any?, private val name: String? = null) {
    fun F(handler: S4.i_2) {
        val messenger = Y as S4.f_2
        val codec = S4.x_2.a
        S4.q_2(messenger, name!!, codec, null).b { call, result ->
            when (call.a) {
                "listen" -> {
                    handler.y(call.arguments) { event -> messenger.send(name, codec.encode(listOf(event)), null) }
                    result.a(null)
                }

                "cancel" -> {
                    handler.onCancel()
                    result.a(null)
                }

                else -> result.c()
            }
        }
    }

    /** Hands the event to every responder and tells whether one handled it. */
    @Suppress("UNCHECKED_CAST")
    fun handle(event: KeyEvent): Boolean =
        (Y as Array<H4.E_2>).map { responder -> C4.v_2().also { responder.a(event, it) } }.any { it.b == true }
}
