package app

import android.app.Activity
import android.os.Bundle
import android.view.KeyEvent
import app.dispatch.TaggedWrapper
import app.platform.ChannelHandler
import app.platform.h2_2
import dart.DartSide

/** Starts the channels that the Flutter engine talks to, over the engine stand-in. */
class MainActivity : Activity() {
    lateinit var engine: DartSide
    lateinit var scanner: ChannelHandler
    private lateinit var keyboard: A4.b_2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        engine = DartSide()
        val messenger = J4.b_2(engine)
        for (kind in intArrayOf(26, 27, 28, 25)) ChannelHandler(messenger, kind)
        TaggedWrapper(messenger)
        scanner = ChannelHandler(messenger)
        val keyEvents = ChannelHandler(R4.a_2(0, g4.A_2(messenger, "flutter/keyevent", S4.l_2.a)))
        // The keyboard state is read from the first responder.
        keyboard = A4.b_2(arrayOf(H4.C_2(), keyEvents))
        S4.q_2(messenger, "flutter/keyboard", S4.x_2.a, null).b(ChannelHandler(h2_2(keyboard)))
    }

    override fun dispatchKeyEvent(event: KeyEvent) = keyboard.handle(event) || super.dispatchKeyEvent(event)
}
