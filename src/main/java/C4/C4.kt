package C4

import org.json.JSONObject

/**
 * The reply chain of a key event. Kind 16 reads {"handled": Boolean} from the decoded reply (no reply
 * or no such key: false) and passes it on to target; kind 8 answers the target callback with it.
 */
class h(@JvmField val kind: Int, @JvmField val target: Any?) {
    fun onReply(reply: Any?) {
        if (kind == 16) {
            (target as h).onReply((reply as? JSONObject)?.optBoolean("handled") ?: false)
        } else {
            (target as v_2).f(reply as Boolean)
        }
    }
}

/** The callback of one key event: a tells whether it was answered, b the answer. */
class v_2 {
    @JvmField
    var a = false

    @JvmField
    var b: Boolean? = null

    fun f(handled: Boolean) {
        a = true
        b = handled
    }
}
