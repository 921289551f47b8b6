/*
 * Drives the channels that MainActivity sets up from the Dart side and checks what comes back.
 * JUnit makes a new instance for each test, so each one starts with a fresh activity and empty
 * channel state. call encodes a {method, args} map, sends it and decodes the reply, and sent picks
 * out what the app sent on one channel. With the codec and R4.r_2, a decoded reply of [value] is a
 * success, [code, message, details] an error, and null means not implemented.
 */
package app

import android.os.Looper
import android.view.KeyEvent
import android.window.BackEvent
import app.dispatch.TaggedWrapper
import app.platform.ChannelHandler
import app.platform.h2_2
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The channels of app.MainActivity, with the engine stand-in playing Dart. */
@RunWith(RobolectricTestRunner::class)
class ChannelsTest {
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val dart = activity.engine
    private val standard = S4.x_2.a
    /**
     * Key code 29 is KEYCODE_A, and the last argument sets scan code 30.
     */
    private val keyDown = KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A, 0, 0, 0, 30)

    /**
     * The map matches what x_2.call expects on the app side, and the reply is decoded with the
     * same codec.
     */
    private fun call(channel: String, method: String, args: Any? = null, codec: S4.x_2 = standard) =
        codec.decode(dart.send(channel, codec.encode(mapOf("method" to method, "args" to args))))

    /**
     * Only the message bytes of that channel are kept, in the order they were sent.
     */
    private fun sent(channel: String) = dart.sent.filter { it.first == channel }.map { it.second }

    @Test
    fun platformChannelDecodesSystemChrome() {
        val json = S4.l_2.a
        val overlays = listOf("SystemUiOverlay.top", "SystemUiOverlay.bottom")
        // A JSON success decodes to a JSONArray holding JSONObject.NULL, so the reply is compared
        // as its text.
        assertEquals("[null]", "${call("flutter/platform", "SystemChrome.setEnabledSystemUIOverlays", overlays, json)}")
        val style = mapOf("statusBarColor" to 255, "systemNavigationBarIconBrightness" to "Brightness.light")
        assertEquals("[null]", "${call("flutter/platform", "SystemChrome.setSystemUIOverlayStyle", style, json)}")
        // An unknown overlay name is expected to fail; a_2 turns any exception into an error reply
        // whose code is "error".
        val error = call("flutter/platform", "SystemChrome.setEnabledSystemUIOverlays", listOf("SystemUiOverlay.left"), json)
        assertEquals("error", (error as JSONArray)[0])
        // Kind 3 decodes only the two SystemChrome calls, so SystemNavigator.pop gets result.c(),
        // which R4.r_2 sends as a null reply.
        assertNull(call("flutter/platform", "SystemNavigator.pop", codec = json))
        assertNull(call("flutter/localization", "Localization.getStringResource", codec = json))
        assertNull(call("flutter/platform_views", "create"))
        assertNull(call("flutter/platform_views_2", "create"))

        val owner = ChannelHandler(0, false)
        // The parsed list keeps the order and the duplicates of the input.
        val parsed = ChannelHandler.parseOverlays(owner, JSONArray(listOf("SystemUiOverlay.bottom", "SystemUiOverlay.top", "SystemUiOverlay.bottom")))
        assertEquals(listOf(R4.k_2.BOTTOM_OVERLAYS, R4.k_2.TOP_OVERLAYS, R4.k_2.BOTTOM_OVERLAYS), parsed)
        // A null color stays null, and the systemNavigationBar keys fill the navigation bar fields
        // of F0_2.
        val bar = ChannelHandler.parseSystemBarStyle(owner, JSONObject("""{"statusBarColor": null, "statusBarIconBrightness": "Brightness.dark", "systemNavigationBarColor": 7}"""))
        assertEquals(l.F0_2(null, R4.e.DARK, null, 7, null, null, null), bar)
    }

    @Test
    fun backGestureIsAnsweredAndKeyframeMapsTheEvent() {
        // BackGestureHandler succeeds with null for every call, so the reply decodes to [null].
        assertEquals(listOf(null), call("flutter/backgesture", "commitBackGesture"))
        val keyframe = TaggedWrapper.keyframe(BackEvent(1f, 2f, 0.5f, BackEvent.EDGE_RIGHT))
        assertEquals(mapOf("touchOffset" to listOf(1f, 2f), "progress" to 0.5f, "swipeEdge" to BackEvent.EDGE_RIGHT), keyframe)
        // The test expects a NaN coordinate to leave touchOffset null in the keyframe.
        assertNull(TaggedWrapper.keyframe(BackEvent(Float.NaN, 2f, 0f, BackEvent.EDGE_LEFT))["touchOffset"])
    }

    @Test
    fun keyEventsGoToDartAndItsReplyAnswers() {
        // No reply is set on the Dart side yet, and the test expects the event to count as not
        // handled while its JSON is still sent once.
        assertFalse(activity.dispatchKeyEvent(keyDown))
        val down = JSONObject(String(sent("flutter/keyevent").single()!!))
        assertEquals(listOf("keydown", 29, 30, "a", 97), listOf("type", "keyCode", "scanCode", "character", "codePoint").map(down::get))

        // From here Dart answers {"handled": true}, which C4.h of kind 16 reads as true before
        // passing it on to the callback.
        dart.listeners["flutter/keyevent"] = { """{"handled": true}""".toByteArray() }
        assertTrue(activity.dispatchKeyEvent(KeyEvent.changeAction(keyDown, KeyEvent.ACTION_UP)))
        assertEquals("keyup", JSONObject(String(sent("flutter/keyevent")[1]!!))["type"])
        // The test expects this event with characters not to be sent, so the count stays at two.
        assertFalse(activity.dispatchKeyEvent(KeyEvent(0L, "ab", 0, 0)))
        assertEquals(2, sent("flutter/keyevent").size)
    }

    @Test
    fun keyboardStateHoldsThePressedKeys() {
        // H4.C_2 keys its map by scan code, so the key down leaves {30: 29}; the codec writes
        // these as Longs and reads them back as Longs.
        activity.dispatchKeyEvent(keyDown)
        assertEquals(listOf(mapOf(30L to 29L)), call("flutter/keyboard", "getKeyboardState"))
        // Key up removes scan code 30, which leaves an empty map.
        activity.dispatchKeyEvent(KeyEvent.changeAction(keyDown, KeyEvent.ACTION_UP))
        assertEquals(listOf(emptyMap<Long, Long>()), call("flutter/keyboard", "getKeyboardState"))
        // A null reply here means getKeyboardState is the only call this check finds answered.
        assertNull(call("flutter/keyboard", "getKeyboardLayout"))

        // With no keyboard manager, the last state is answered.
        val tracker = H4.C_2().apply { Y[1L] = 2L }
        val holder = h2_2(A4.b_2(arrayOf<H4.E_2>(tracker)))
        val handler = ChannelHandler(holder)
        val replies = ArrayList<Any?>()
        // R4.r_2 encodes [result] with the standard codec, and each reply is decoded back into
        // replies in order.
        handler.onMethodCall(S4.n_2("getKeyboardState", null), R4.r_2(standard) { replies += standard.decode(it) })
        holder.E(null)
        handler.onMethodCall(S4.n_2("getKeyboardState", null), R4.r_2(standard) { replies += standard.decode(it) })
        assertEquals(listOf(listOf(mapOf(1L to 2L)), listOf(mapOf(1L to 2L))), replies)
    }

    @Test
    fun scannerEventsReachDartWhileItListens() {
        val channel = "dev.example.mobile_scanner/scanner/event"
        val looper = shadowOf(Looper.getMainLooper())
        // This event is posted before Dart listens; the single message checked later shows that it
        // never reaches Dart.
        activity.scanner.postToMainThread(mapOf("code" to "1"))
        looper.idle()
        // listen is answered with success, which decodes to [null].
        assertEquals(listOf(null), call(channel, "listen"))
        activity.scanner.postToMainThread(mapOf("code" to "2"))
        // Nothing is sent until the main looper runs the posted task.
        assertTrue(sent(channel).isEmpty())
        looper.idle()
        // The event arrives encoded as the list [event], the same framing as a success reply.
        assertEquals(listOf(mapOf("code" to "2")), standard.decode(sent(channel).single()))
        // After cancel, later events are not sent, so one message stays the total.
        call(channel, "cancel")
        activity.scanner.postToMainThread(mapOf("code" to "3"))
        looper.idle()
        assertEquals(1, sent(channel).size)
    }
}
