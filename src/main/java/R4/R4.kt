package R4

import app.platform.ChannelHandler
import org.json.JSONArray
import org.json.JSONObject

/**
 * The method-call handlers of the system channels; kind picks the channel. Kind 3 (flutter/platform)
 * decodes the SystemChrome calls of its owner Y; the others answer not implemented. As the key event
 * channel, Y is the basic message channel.
 */
open class a_2(@JvmField val kind: Int, @JvmField val Y: Any?) : S4.o_2 {
    override fun onMethodCall(call: S4.n_2, result: S4.p_2) {
        try {
            when {
                kind == 3 && call.a == "SystemChrome.setEnabledSystemUIOverlays" ->
                    ChannelHandler.parseOverlays(Y as ChannelHandler, call.arguments as JSONArray)

                kind == 3 && call.a == "SystemChrome.setSystemUIOverlayStyle" ->
                    ChannelHandler.parseSystemBarStyle(Y as ChannelHandler, call.arguments as JSONObject)

                else -> return result.c()
            }
            result.a(null)
        } catch (e: Exception) {
            result.b("error", e.toString(), null)
        }
    }
}

/** The flutter/platform_views handler. */
class d_2(kind: Int, Y: Any?) : a_2(kind, Y)

/** Replies to a method call through the messenger, encoded by the codec. */
class r_2(private val codec: S4.x_2, private val reply: (ByteArray?) -> Unit) : S4.p_2 {
    override fun a(result: Any?) = reply(codec.encode(listOf(result)))

    override fun b(code: String, message: String?, details: Any?) = reply(codec.encode(listOf(code, message, details)))

    override fun c() = reply(null)
}

enum class k_2(private val encoded: String) {
    TOP_OVERLAYS("SystemUiOverlay.top"),
    BOTTOM_OVERLAYS("SystemUiOverlay.bottom");

    companion object {
        fun a(encoded: String) = decode(entries, encoded) { it.encoded }
    }
}

/** The brightness of the system bar icons. */
enum class e(private val encoded: String) {
    LIGHT("Brightness.light"),
    DARK("Brightness.dark");

    companion object {
        fun a(encoded: String) = decode(entries, encoded) { it.encoded }
    }
}

/** The value whose encoded name is encoded; any other name fails. */
private fun <T> decode(values: List<T>, encoded: String, name: (T) -> String) =
    values.firstOrNull { name(it) == encoded } ?: throw NoSuchFieldException("No such value: $encoded")
