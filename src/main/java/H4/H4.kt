package H4

import android.view.KeyCharacterMap
import android.view.KeyEvent

/** A key responder. */
interface E_2 {
    fun a(event: KeyEvent, callback: C4.v_2)
}

/** Combines a pending dead key (an accent) with the next code point into one character. */
class D_2 {
    private var pendingAccent = 0

    fun a(codePoint: Int): Char? {
        if (codePoint == 0) return null
        if (codePoint and KeyCharacterMap.COMBINING_ACCENT != 0) {
            pendingAccent = codePoint and KeyCharacterMap.COMBINING_ACCENT_MASK
            return pendingAccent.toChar()
        }
        val combined = if (pendingAccent != 0) KeyCharacterMap.getDeadChar(pendingAccent, codePoint) else 0
        pendingAccent = 0
        return (if (combined != 0) combined else codePoint).toChar()
    }
}

/** Tracks the pressed keys, Y: physical key (scan code) to logical key (key code). It handles nothing. */
class C_2 : E_2 {
    @JvmField
    val Y = HashMap<Long, Long>()

    override fun a(event: KeyEvent, callback: C4.v_2) {
        when (event.action) {
            KeyEvent.ACTION_DOWN -> Y[event.scanCode.toLong()] = event.keyCode.toLong()
            KeyEvent.ACTION_UP -> Y.remove(event.scanCode.toLong())
        }
        callback.f(false)
    }
}

/** The id of a motion event. */
class K_2(@JvmField val a: Long)
