/*
 * MessageChannel renames S4.q_2's handler setter as setHandler; a null handler is passed to the
 * messenger as null.
 */
package messaging

typealias StandardCodec = S4.x_2

class MessageChannel(messenger: S4.f_2, name: String, codec: S4.x_2, taskQueue: Any?) :
    S4.q_2(messenger, name, codec, taskQueue) {
    fun setHandler(handler: S4.o_2?) = b(handler)
}
