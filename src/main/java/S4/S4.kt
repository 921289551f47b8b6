package S4

import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import org.json.JSONObject
import org.json.JSONTokener

/** The binary messenger: a handler for each channel name, and bytes sent to a channel with an optional reply. */
interface f_2 {
    fun send(channel: String, message: ByteArray?, reply: ((ByteArray?) -> Unit)?)

    fun setHandler(channel: String, handler: ((ByteArray?, (ByteArray?) -> Unit) -> Unit)?)
}

/** A method call: a is the method name. */
class n_2(@JvmField val a: String, @JvmField val arguments: Any?)

/** The result of a method call: a success, b error, c not implemented. */
interface p_2 {
    fun a(result: Any?)

    fun b(code: String, message: String?, details: Any?)

    fun c()
}

fun interface o_2 {
    fun onMethodCall(call: n_2, result: p_2)
}

/** The stream handler of an event channel. */
interface i_2 {
    fun y(arguments: Any?, sink: h)

    fun onCancel()
}

/** An event sink: each event goes to Dart on its channel. */
fun interface h {
    fun success(event: Any?)
}

/**
 * A method codec: JSON (arguments arrive as org.json values) or a small binary encoding of null,
 * booleans, numbers, strings, lists and maps. A call is the map {method, args}; a reply is the list
 * [result], or [code, message, details] for an error.
 */
class x_2(private val json: Boolean) {
    fun encode(value: Any?): ByteArray? = when {
        value == null -> null
        json -> JSONObject.wrap(value).let { if (it is String) JSONObject.quote(it) else it.toString() }.toByteArray()
        else -> ByteArrayOutputStream().also { write(DataOutputStream(it), value) }.toByteArray()
    }

    fun decode(bytes: ByteArray?): Any? = when {
        bytes == null -> null
        json -> JSONTokener(String(bytes)).nextValue()
        else -> read(DataInputStream(bytes.inputStream()))
    }

    fun call(bytes: ByteArray?): n_2 = when (val m = decode(bytes)) {
        is JSONObject -> n_2(m.getString("method"), m.opt("args"))
        else -> (m as Map<*, *>).let { n_2(it["method"] as String, it["args"]) }
    }

    private fun write(out: DataOutputStream, value: Any?) {
        when (value) {
            null, JSONObject.NULL -> out.write(0)
            is Boolean -> out.write(if (value) 1 else 2)
            is Int -> { out.write(3); out.writeInt(value) }
            is Long -> { out.write(4); out.writeLong(value) }
            is Number -> { out.write(6); out.writeDouble(value.toDouble()) }
            is String -> { out.write(7); out.writeUTF(value) }
            is List<*> -> { out.write(12); out.writeInt(value.size); value.forEach { write(out, it) } }
            is Map<*, *> -> {
                out.write(13)
                out.writeInt(value.size)
                value.forEach { (k, v) -> write(out, k); write(out, v) }
            }
            else -> throw IllegalArgumentException("Unsupported value: $value")
        }
    }

    private fun read(input: DataInputStream): Any? = when (val type = input.read()) {
        0 -> null
        1 -> true
        2 -> false
        3 -> input.readInt()
        4 -> input.readLong()
        6 -> input.readDouble()
        7 -> input.readUTF()
        12 -> List(input.readInt()) { read(input) }
        13 -> HashMap<Any?, Any?>().apply { repeat(input.readInt()) { put(read(input), read(input)) } }
        else -> throw IllegalArgumentException("Message corrupted: type $type")
    }

    companion object {
        /** The standard (binary) method codec. */
        @JvmField
        val a = x_2(false)

        val instance get() = a
    }
}

/** The JSON method codec. */
object l_2 {
    @JvmField
    val a = x_2(true)
}

/** A method channel: calls from Dart are decoded with the codec and handed to the handler. */
open class q_2(
    private val messenger: f_2,
    private val name: String,
    private val codec: x_2,
    taskQueue: Any?,
) {
    fun b(handler: o_2?) = messenger.setHandler(
        name,
        handler?.let { { message, reply -> it.onMethodCall(codec.call(message), R4.r_2(codec, reply)) } },
    )
}
