package app

import android.os.Looper
import android.view.KeyEvent
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Starts app.MainActivity with the engine stand-in playing Dart (`mvn test -Dtest=Start`): one call
 * on each channel, what came back, and what the app sent to Dart. The suite does not run it.
 */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val dart = activity.engine
        // The channel picks the codec, and the same choice is used both to encode calls and to
        // decode replies and sent messages.
        fun codec(channel: String) = if (channel in JSON_CHANNELS) S4.l_2.a else S4.x_2.a
        fun call(channel: String, method: String, args: Any? = null) {
            val reply = dart.send(channel, codec(channel).encode(mapOf("method" to method, "args" to args)))
            // A null reply means no handler answered, and that is printed as the empty-reply text.
            println("Dart -> $channel $method $args: " + (codec(channel).decode(reply) ?: "empty reply (not implemented)"))
        }
        call("flutter/platform", "SystemChrome.setEnabledSystemUIOverlays", listOf("SystemUiOverlay.top"))
        call("flutter/platform", "SystemChrome.setSystemUIOverlayStyle", mapOf("statusBarIconBrightness" to "Brightness.dark"))
        call("flutter/platform_views", "create")
        call("flutter/platform_views_2", "create")
        call("flutter/localization", "Localization.getStringResource")
        call("flutter/backgesture", "startBackGesture")
        call(SCANNER, "listen")
        activity.scanner.postToMainThread(mapOf("barcode" to "4006381333931"))
        // postToMainThread only queues the work; idling the main looper delivers the scanner event
        // before the key events.
        shadowOf(Looper.getMainLooper()).idle()
        println("key A down handled: " + activity.dispatchKeyEvent(KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A, 0, 0, 0, 30)))
        // The keyboard state is read after the key down and again after the key up, to show how it
        // changes between the two.
        call("flutter/keyboard", "getKeyboardState")
        println("key A up handled: " + activity.dispatchKeyEvent(KeyEvent(0, 0, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A, 0, 0, 0, 30)))
        call("flutter/keyboard", "getKeyboardState")
        call(SCANNER, "cancel")
        // Everything the app sent to Dart during the run is decoded with its channel's codec.
        for ((channel, message) in dart.sent) println("app -> Dart on $channel: ${codec(channel).decode(message)}")
    }

    companion object {
        const val SCANNER = "dev.example.mobile_scanner/scanner/event"
        /**
         * Calls and replies on these channels use the first codec; every other channel uses the
         * second.
         */
        val JSON_CHANNELS = setOf("flutter/platform", "flutter/localization", "flutter/keyevent")
    }
}
