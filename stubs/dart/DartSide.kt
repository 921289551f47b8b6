// Stand-in for the Flutter engine: it plays the Dart side of every channel. It keeps what the app
// sends to Dart, answers it through a Dart listener of that channel or, with none, as Dart does with
// no listener (an empty reply), and delivers a message from Dart to the app's channel.
package dart

class DartSide {
    lateinit var app: J4.b_2

    /** What the app sent to Dart: channel and message. */
    val sent = ArrayList<Pair<String, ByteArray?>>()

    /** Dart's listeners: each answers a message with its reply. */
    val listeners = HashMap<String, (ByteArray?) -> ByteArray?>()

    fun receive(channel: String, message: ByteArray?, reply: ((ByteArray?) -> Unit)?) {
        sent += channel to message
        reply?.invoke(listeners[channel]?.invoke(message))
    }

    /** Sends a message from Dart and gives the reply bytes. */
    fun send(channel: String, message: ByteArray?): ByteArray? {
        var answer: ByteArray? = null
        app.dispatch(channel, message) { answer = it }
        return answer
    }
}
