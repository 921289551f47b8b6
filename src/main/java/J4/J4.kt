package J4

import dart.DartSide

/** The messenger over the engine: dispatches messages from Dart to their channel's handler and sends the app's to Dart. */
class b_2(private val engine: DartSide) : S4.f_2 {
    private val handlers = HashMap<String, (ByteArray?, (ByteArray?) -> Unit) -> Unit>()

    init {
        engine.app = this
    }

    override fun send(channel: String, message: ByteArray?, reply: ((ByteArray?) -> Unit)?) =
        engine.receive(channel, message, reply)

    override fun setHandler(channel: String, handler: ((ByteArray?, (ByteArray?) -> Unit) -> Unit)?) {
        if (handler == null) handlers.remove(channel) else handlers[channel] = handler
    }

    /** A channel with no handler gets an empty reply. */
    fun dispatch(channel: String, message: ByteArray?, reply: (ByteArray?) -> Unit) =
        handlers[channel]?.invoke(message, reply) ?: reply(null)
}
