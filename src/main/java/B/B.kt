package B

import app.platform.ChannelHandler

/** Kind 1: sends value through the owner's event sink, if one is listening. */
class j_2(@JvmField val kind: Int, @JvmField val owner: Any?, @JvmField val value: Any?) : Runnable {
    override fun run() {
        ((owner as ChannelHandler).primary as S4.h?)?.success(value)
    }
}
