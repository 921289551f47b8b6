package F0

import android.text.Editable
import android.text.TextWatcher

/**
 * The text watcher of an emoji edit text. Emoji are looked up in the emoji font's metadata, which
 * the app does not ship, so the text stays as typed.
 */
class i_2(editText: l.n_2) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable) {}
}

/** The shared editable factory: a is the lock, b the published factory, c the looked-up watcher class. */
class a_2 : Editable.Factory() {
    companion object {
        @JvmField
        val a = Any()

        @Volatile
        @JvmField
        var b: a_2? = null

        @JvmField
        var c: Class<*>? = null
    }
}
