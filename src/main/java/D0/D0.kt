package D0

import android.text.Spannable

/** An emoji span callback. */
interface r_2 {
    fun b(charSequence: CharSequence, start: Int, end: Int, metadata: y_2): Boolean

    fun d(): Any?
}

/** Emoji metadata; c holds its flags (bit 4: excluded). */
class y_2(@JvmField var c: Int) {
    var flags: Int
        get() = c
        set(value) {
            c = value
        }
}

/** A Spannable over the given text; spans are written through to it. */
class B_2(private val text: Spannable) : Spannable by text {
    override fun toString() = text.toString()
}

/** The emoji span of one metadata. */
class z_2(@JvmField val metadata: y_2)
