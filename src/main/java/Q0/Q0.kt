package Q0

import android.content.Context

interface h {
    val context: Context
}

fun interface g_2 {
    fun c(): h
}

/** A Q0.h bound to the application context. */
class l_2(context: Context, @JvmField val value: Any?) : h {
    override val context: Context = context.applicationContext
}
