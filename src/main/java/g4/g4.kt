package g4

/** A basic message channel: messages and replies are encoded by the codec. */
class A_2(private val messenger: S4.f_2, private val name: String, private val codec: S4.x_2) {
    fun q(message: Any?, reply: C4.h?) =
        messenger.send(name, codec.encode(message)) { reply?.onReply(codec.decode(it)) }
}
