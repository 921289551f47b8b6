/*
 * ChannelHandler packs many unrelated roles into one class: it registers Flutter channels, encodes
 * key events, adds text spans, reads registrar and backend names from service meta-data,
 * serializes events to bytes, opens cameras, matches motion events and collects flows. The integer
 * kind and the two untyped slots, primary and secondary, are set by whichever constructor ran.
 * Each method then casts those slots to the types that one constructor stored, so a method only
 * works on an instance built by its matching constructor; on any other instance the cast fails.
 * Several methods fill a slot lazily on first use and reuse it on later calls.
 */
package app.platform

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.media.MediaCodec
import android.os.BaseBundle
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Trace
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.util.Log
import android.util.LongSparseArray
import android.view.KeyEvent
import android.view.MotionEvent
import com.google.android.datatransport.cct.CctBackendFactory
import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.IOException
import java.lang.reflect.InvocationTargetException
import java.util.Collections
import java.util.PriorityQueue
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import org.json.JSONArray
import org.json.JSONObject

class ChannelHandler(
    @JvmField var kind: Int,
    @JvmField var primary: Any?,
    @JvmField var secondary: Any?,
) : S4.i_2, D0.r_2, Flow<Any?>, H4.E_2, P2.b_2, Q0.g_2, S4.o_2 {

    constructor(kind: Int, flag: Boolean) : this(kind, null, null)

    /**
     * Kind 4 stores the channel in secondary and passes this to F. After that, y puts the sink it
     * receives into primary and onCancel sets primary back to null.
     */
    constructor(messenger: S4.f_2) : this(4, null, null) {
        val channel = A4.b_2(messenger, "dev.example.mobile_scanner/scanner/event")
        secondary = channel
        channel.F(this)
    }

    /**
     * Kind 14 is the layout that a() expects: primary is the R4.a_2 whose Y field a() casts to
     * g4.A_2, and secondary is the H4.D_2 that turns the key's unicode char into the character
     * text.
     */
    constructor(channel: R4.a_2) : this(14, null, null) {
        secondary = H4.D_2()
        primary = channel
    }

    /**
     * Kind 24 is the layout for onMethodCall: primary starts as an empty map, which is the reply
     * while the registry's Y is null.
     */
    constructor(registry: h2_2) : this(24, HashMap<Any?, Any?>(), registry)

    constructor(kind: Int) : this(kind, null, null) {
        // Kind 15 feeds takeMotionEvent and kind 22 feeds getUnmodifiableMap. Any other kind gets
        // the reusable byte stream pair that serializeEvent writes into; its initial capacity of
        // 512 grows as needed.
        when (kind) {
            15 -> {
                primary = LongSparseArray<Any>()
                secondary = PriorityQueue<Any>()
            }

            22 -> primary = HashMap<Any, Any>()
            else -> {
                val outputStream = ByteArrayOutputStream(512)
                primary = outputStream
                secondary = DataOutputStream(outputStream)
            }
        }
    }

    constructor(messenger: J4.b_2, kind: Int) : this(kind, null, null) {
        // Each kind registers a handler that holds this on a single channel name. Any kind other
        // than 26, 27 or 28 falls through to the localization channel.
        when (kind) {
            26 -> {
                val handler = R4.a_2(3, this)
                val channel = S4.q_2(messenger, "flutter/platform", S4.l_2.a, null)
                primary = channel
                channel.b(handler)
            }

            27 -> {
                val handler = R4.a_2(4, this)
                val channel = S4.q_2(messenger, "flutter/platform_views_2", S4.x_2.a, null)
                primary = channel
                channel.b(handler)
            }

            28 -> {
                val handler = R4.d_2(2, this)
                val channel = S4.q_2(messenger, "flutter/platform_views", S4.x_2.a, null)
                primary = channel
                channel.b(handler)
            }

            else -> {
                val handler = R4.a_2(1, this)
                val channel = S4.q_2(messenger, "flutter/localization", S4.l_2.a, null)
                primary = channel
                channel.b(handler)
            }
        }
    }

    constructor(ctx: Context, e: L1.e) : this(21, ctx.applicationContext, e)

    /**
     * With hint 21, secondary becomes L1.e(1) and primary becomes the application context. With
     * any other hint, primary is the given context itself and secondary stays null, which is the
     * empty-cache state that findBackend checks.
     */
    constructor(ctx: Context, hint: Int) : this(hint, ctx, null) {
        if (hint == 21) {
            secondary = L1.e(1)
            primary = ctx.applicationContext
        }
    }

    constructor(config: z.j_2, n: z.n_2) : this(1, config, n)

    constructor(flow: Flow<Any?>, action: u5.p_2) : this(11, flow, action)

    constructor(cameraManager: g5.a_2, threads: C.y_2) : this(0, cameraManager, threads)

    /**
     * Pattern(0, 0) gives zero encrypted and zero skipped blocks per pattern.
     */
    constructor(info: MediaCodec.CryptoInfo) : this(23, info, MediaCodec.CryptoInfo.Pattern(0, 0))

    constructor(n0: D5.n0) : this(17, n0, L5.e.X) {
        D5.m0_2.j0
    }

    constructor(editText: l.n_2) : this(7, editText, null) {
        // The watcher is attached before the editable factory is replaced, so it is registered on
        // the view from this point on.
        val watcher = F0.i_2(editText)
        secondary = watcher
        editText.addTextChangedListener(watcher)

        // Lazily creates the shared editable factory.
        if (F0.a_2.b == null) {
            // The second null check under the lock means two threads that both pass the first
            // check still create only one factory.
            synchronized(F0.a_2.a) {
                if (F0.a_2.b == null) {
                    val factory = F0.a_2()
                    try {
                        // Passing false loads the class without running its static initializers.
                        // Any Throwable is swallowed, so on failure c keeps whatever value it had
                        // before.
                        F0.a_2.c = Class.forName(
                            "android.text.DynamicLayout${'$'}ChangeWatcher",
                            false,
                            F0.a_2::class.java.classLoader
                        )
                    } catch (unused: Throwable) {
                    }
                    F0.a_2.b = factory
                }
            }
        }
        editText.setEditableFactory(F0.a_2.b)
    }

    companion object {
        @JvmStatic
        var instance: ChannelHandler? = null

        @JvmStatic
        fun parseOverlays(handler: ChannelHandler, array: JSONArray): ArrayList<R4.k_2> {
            val parsedOverlays = ArrayList<R4.k_2>()

            for (i in 0 until array.length()) {
                val ordinal = R4.k_2.a(array.getString(i)).ordinal
                if (ordinal == 0) {
                    parsedOverlays.add(R4.k_2.TOP_OVERLAYS)
                } else if (ordinal == 1) {
                    parsedOverlays.add(R4.k_2.BOTTOM_OVERLAYS)
                }
            }

            return parsedOverlays
        }

        @JvmStatic
        fun parseSystemBarStyle(handler: ChannelHandler, obj: JSONObject): l.F0_2 {
            val statusBarColor = if (obj.isNull("statusBarColor")) null else obj.getInt("statusBarColor")
            val statusBarIconBrightness = if (!obj.isNull("statusBarIconBrightness")) {
                R4.e.a(
                    obj.getString("statusBarIconBrightness")
                )
            } else null

            val statusBarContrastEnforced = if (!obj.isNull("systemStatusBarContrastEnforced")) {
                obj.getBoolean("systemStatusBarContrastEnforced")
            } else null

            val navigationBarColor = if (obj.isNull("systemNavigationBarColor")) null else obj.getInt("systemNavigationBarColor")

            val navigationBarIconBrightness = if (!obj.isNull("systemNavigationBarIconBrightness")) {
                R4.e.a(
                    obj.getString("systemNavigationBarIconBrightness")
                )
            } else null

            val navigationBarDividerColor = if (obj.isNull("systemNavigationBarDividerColor")) null else obj.getInt("systemNavigationBarDividerColor")

            val navigationBarContrastEnforced =
                if (!obj.isNull("systemNavigationBarContrastEnforced")) {
                    obj.getBoolean("systemNavigationBarContrastEnforced")
                } else null

            return l.F0_2(
                statusBarColor,
                statusBarIconBrightness,
                statusBarContrastEnforced,
                navigationBarColor,
                navigationBarIconBrightness,
                navigationBarDividerColor,
                navigationBarContrastEnforced
            )
        }
    }


    override fun a(event: KeyEvent, callback: C4.v_2) {
        val action = event.action

        // Only ACTION_DOWN and ACTION_UP are forwarded. Anything else is reported back as unhandled.
        if (action != KeyEvent.ACTION_DOWN && action != KeyEvent.ACTION_UP) {
            callback.f(false)
            return
        }

        val character = (secondary as H4.D_2).a(event.unicodeChar)

        // Only ACTION_DOWN and ACTION_UP get past the check above, so "not down" here means up.
        val isKeyUp = action != KeyEvent.ACTION_DOWN

        val channel = primary as R4.a_2
        val replyHandler = C4.h(8, callback)
        val messageChannel = channel.Y as g4.A_2
        val map = HashMap<String, Any>()
        map["type"] = if (isKeyUp) "keyup" else "keydown"
        map["keymap"] = "android"
        map["flags"] = event.flags
        // getUnicodeChar(0) ignores the meta state while unicodeChar applies it. For Shift+A,
        // plainCodePoint is 97 and codePoint is 65.
        map["plainCodePoint"] = event.getUnicodeChar(0)
        map["codePoint"] = event.unicodeChar
        map["keyCode"] = event.keyCode
        map["scanCode"] = event.scanCode
        map["metaState"] = event.metaState
        map["character"] = character.toString()
        map["source"] = event.source
        map["deviceId"] = event.deviceId
        map["repeatCount"] = event.repeatCount

        // The caller's callback is nested in two C4.h wrappers, tags 8 then 16, before the map is
        // passed to q.
        messageChannel.q(map, C4.h(16, replyHandler))
    }


    /**
     * This always returns true. If bit 4 of metadata.c is set, for example c = 5 (5 and 4 = 4), no
     * span is added. For c = 3 the span is added.
     */
    override fun b(charSequence: CharSequence, start: Int, end: Int, metadata: D0.y_2): Boolean {
        if ((metadata.c and 4) > 0) {
            return true
        }

        // The spannable wrapper is created only when the first span is needed. Input that is not
        // already Spannable is copied into a SpannableString, and later spans go onto that same
        // wrapper.
        if (primary == null) {
            primary = D0.B_2(
                if (charSequence is Spannable) charSequence else SpannableString(charSequence)
            )
        }

        // Spanned.SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing when text is inserted at
        // either edge.
        val span = D0.z_2(metadata)
        (primary as D0.B_2).setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        return true
    }

    override fun c(): Q0.h {
        // A new Q0.l_2 is built on every call from the stored context and the current result of
        // c() on the L1.e.
        return Q0.l_2(primary as Context, (secondary as L1.e).c())
    }

    override fun d(): Any? {
        return primary
    }

    /**
     * Names come from the meta-data of the service component given by discoveryInfo.Y. A missing
     * PackageManager, missing service info or NameNotFoundException is logged, and the method then
     * returns an empty list instead of throwing.
     */
    fun discoverRegistrars(): ArrayList<O3.e> {
        val registrars = ArrayList<O3.e>()
        val discoveryInfo = secondary as i4.c_2
        val context = primary as Context
        val serviceClass = discoveryInfo.Y as Class<*>

        var bundle: BaseBundle? = null
        try {
            val packageManager: PackageManager? = context.packageManager

            if (packageManager == null) {
                Log.w(
                    "ComponentDiscovery",
                    "Context has no PackageManager.",
                )

            } else {
                val serviceInfo = packageManager.getServiceInfo(
                    ComponentName(
                        context,
                        serviceClass,
                    ),
                    PackageManager.GET_META_DATA,
                )

                if (serviceInfo == null) {
                    Log.w(
                        "ComponentDiscovery",
                        "$serviceClass has no service info."
                    )
                } else {
                    bundle = serviceInfo.metaData
                }
            }

        } catch (e: PackageManager.NameNotFoundException) {
            Log.w("ComponentDiscovery", "Application info not found.")
        }

        val names: List<String>
        if (bundle == null) {
            Log.w(
                "ComponentDiscovery",
                "Could not retrieve metadata, returning empty list of registrars."
            )
            names = Collections.emptyList()

        } else {
            val list = ArrayList<String>()

            names = list

            for (str in bundle.keySet()) {
                // Both conditions must hold: the value must equal the registrar class name and the
                // key must start with the prefix. The order of names follows the bundle's key set,
                // not any sort.
                if ("com.google.firebase.components.ComponentRegistrar" == bundle.get(str) && str.startsWith(
                        "com.google.firebase.components:"
                    )
                ) {

                    // The prefix is 31 characters long, so the key
                    // "com.google.firebase.components:a.B" yields "a.B".
                    list.add(str.substring(31))
                }
            }
        }

        for (name in names) {
            registrars.add(O3.e(0, name))
        }
        return registrars
    }

    override fun get(): Any {
        // A new O2.f_2 is built on every call, from the context in the first registry's Y and
        // whatever the second registry's get returns.
        val context = (primary as h2_2).Y as Context
        val dependency = (secondary as h2_2).get()

        return O2.f_2(context, dependency as O2.e)
    }


    fun serializeEvent(event: B1.a_2): ByteArray {
        val dataOutputStream = (secondary as DataOutputStream)
        val byteArrayOutputStream = primary as ByteArrayOutputStream
        // The same stream pair is reused on every call, so the buffer is reset first. Without the
        // reset, each result would also hold the bytes of earlier events.
        byteArrayOutputStream.reset()

        try {
            // writeBytes keeps only the low byte of each char. For X = "ab" and Y = null, the
            // output starts 'a', 'b', 0, 0, followed by two 8-byte big-endian longs and then the
            // raw f0 bytes.
            dataOutputStream.writeBytes(event.X)
            dataOutputStream.writeByte(0)
            dataOutputStream.writeBytes(event.Y ?: "")
            dataOutputStream.writeByte(0)
            dataOutputStream.writeLong(event.Z)
            dataOutputStream.writeLong(event.e0)
            dataOutputStream.write(event.f0)
            dataOutputStream.flush()

            // toByteArray returns a copy, so the array the caller gets is not changed by the next
            // reset.
            return byteArrayOutputStream.toByteArray()
        } catch (e: IOException) {
            throw RuntimeException(e)
        }
    }


    fun findBackend(name: String): CctBackendFactory? {
        // The backend map is read from the service metadata once and cached.
        if (secondary == null) {
            val context = primary as Context

            val metaData: BaseBundle? = try {
                val pm: PackageManager? = context.packageManager
                if (pm == null) {
                    Log.w("BackendRegistry", "Context has no PackageManager.")
                    null

                } else {
                    val serviceInfo = pm.getServiceInfo(
                        ComponentName(context, TransportBackendDiscovery::class.java),
                        PackageManager.GET_META_DATA,
                    )
                    if (serviceInfo != null) {
                        serviceInfo.metaData
                    } else {
                        Log.w("BackendRegistry", "TransportBackendDiscovery has no service info.")
                        null
                    }
                }
            } catch (_: PackageManager.NameNotFoundException) {
                Log.w("BackendRegistry", "Application info not found.")
                null
            }

            val backends: Map<String, String>
            if (metaData == null) {
                Log.w(
                    "BackendRegistry",
                    "Could not retrieve metadata, returning empty list of transport backends."
                )
                backends = Collections.emptyMap()
            } else {
                val map = HashMap<String, String>()
                for (key in metaData.keySet()) {
                    val value = metaData.get(key)
                    // Each value is a comma-separated list of names, and each name maps to the key
                    // after its 8-character "backend:" prefix. The key "backend:x.Y" with value
                    // "cct, foo" gives cct→x.Y and foo→x.Y. A name that appears under two keys
                    // keeps the key read last.
                    if (value is String && key.startsWith("backend:")) {
                        for (part in value.split(",")) {
                            // The predicate it <= ' ' trims spaces and control characters. Empty
                            // pieces, such as the one from a trailing comma, are skipped.
                            val trim = part.trim { it <= ' ' }
                            if (trim.isNotEmpty()) {
                                map[trim] = key.substring(8)
                            }
                        }
                    }
                }

                backends = map
            }
            secondary = backends
        }

        // A name that is not in the map returns null without any reflection.
        val backendName = (secondary as Map<*, *>)[name] as String? ?: return null

        return try {
            // The class must have a no-argument constructor. Each reflective failure listed below
            // is logged and turned into null.
            Class.forName(backendName).asSubclass(CctBackendFactory::class.java)
                .getDeclaredConstructor().newInstance()

        } catch (e: ClassNotFoundException) {
            Log.w("BackendRegistry", "Class $backendName is not found.", e)
            null

        } catch (e: IllegalAccessException) {
            Log.w("BackendRegistry", "Could not instantiate $backendName.", e)
            null

        } catch (e: InstantiationException) {
            Log.w("BackendRegistry", "Could not instantiate $backendName.", e)
            null

        } catch (e: NoSuchMethodException) {
            Log.w("BackendRegistry", "Could not instantiate $backendName", e)
            null

        } catch (e: InvocationTargetException) {
            Log.w("BackendRegistry", "Could not instantiate $backendName", e)
            null
        }
    }


    @Synchronized
    fun getUnmodifiableMap(): Map<*, *> {
        // The snapshot is taken once, under this object's lock. Because it copies primary, changes
        // made to that HashMap afterwards never show up in the returned map.
        if (secondary == null) {
            secondary = Collections.unmodifiableMap(
                HashMap(primary as HashMap<*, *>)
            )
        }
        return (secondary as Map<*, *>)
    }

    fun resetAndForward(value: String) {
        // Fields a and b of the state are cleared before the value is passed to E on the registry.
        val state = primary as C4.v_2
        state.a = false
        state.b = null
        (secondary as h2_2).E(value)
    }

    @Throws(CameraAccessException::class)
    fun openCamera(cameraId: String, callback: CameraDevice.StateCallback) {
        val threads = secondary as C.y_2
        val manager = (primary as g5.a_2).get() as CameraManager
        val sectionName = z.o_2.b(cameraId) + "#openCamera"
        try {
            Trace.beginSection(sectionName)
            // API 28 and later use the executor overload of openCamera; older releases use the
            // overload that takes a Handler from threads.a().
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                manager.openCamera(cameraId, threads.h.value, callback)
            } else {
                manager.openCamera(cameraId, callback, threads.a())
            }
        } finally {
            // endSection runs in finally, so the trace section is closed even when openCamera
            // throws CameraAccessException.
            Trace.endSection()
        }
    }

    // Drops events older than the requested one and hands out the matching event.
    fun takeMotionEvent(key: H4.K_2): MotionEvent? {
        val id = key.a
        val events = primary as LongSparseArray<MotionEvent>
        val ids = secondary as PriorityQueue<Long>
        // The queue gives ids in ascending order, and events whose ids are older than the
        // requested one are removed from the array. With queued ids 3, 5, 8 and a request for 5: 3
        // is removed, 5 is polled and its event returned, and 8 stays. A request for 6 removes 3
        // and 5 and returns null.
        while (!ids.isEmpty() && ids.peek() < id) {
            events.remove(ids.poll())
        }
        if (!ids.isEmpty() && ids.peek() == id) {
            ids.poll()
        }
        val event = events.get(id)
        events.remove(id)
        return event
    }

    fun postToMainThread(map: Map<*, *>) {
        // A new main-looper Handler is made on each call. The runnable runs later on the main
        // thread, so this method returns before the map is handled.
        Handler(Looper.getMainLooper()).post(B.j_2(1, this, map))
    }

    override fun onMethodCall(call: S4.n_2, result: S4.p_2) {
        val registry = secondary as h2_2

        // While the registry's Y is null, the reply is the current primary, which starts as the
        // empty map from the kind 24 constructor.
        if (registry.Y == null) {
            result.a(primary)
            return
        }

        if (call.a != "getKeyboardState") {
            result.c()
            return
        }

        try {
            // The unmodifiable view replaces primary, so later replies made while Y is null return
            // this last snapshot. An IllegalStateException during the lookup is passed to b with
            // code "error" and the exception's message.
            primary = Collections.unmodifiableMap(
                (((registry.Y as A4.b_2).Y as Array<H4.E_2>)[0] as H4.C_2).Y
            )
        } catch (err: IllegalStateException) {
            result.b("error", err.message, null)
            return
        }

        result.a(primary)
    }

    override fun onCancel() {
        primary = null
    }

    override fun y(arguments: Any?, sink: S4.h) {
        primary = sink
    }


    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (kind) {
            8 -> {
                val action = secondary as y0.q_2

                try {
                    (primary as io.flutter.plugins.videoplayer.s_2).collect(collector)
                } catch (error: Throwable) {
                    // The error is handed to G5.L_2.c and then rethrown, so the action step below
                    // does not run after a failure upstream.
                    G5.L_2.c(G5.Y_2(error), action, error)
                    throw error
                }

                // The collector is wrapped with the current coroutineContext, and n() in finally
                // runs even when action.d throws.
                val safeCollector = H5.v_2(collector, coroutineContext)
                try {
                    action.d(safeCollector, null)
                } finally {
                    safeCollector.n()
                }
            }

            9 -> {
                // The wrapped phase must finish before secondary is collected. secondary then gets
                // the caller's collector unwrapped.
                val safeCollector = H5.v_2(collector, coroutineContext)
                try {
                    (primary as y0.n_2).e(safeCollector)
                } finally {
                    safeCollector.n()
                }

                (secondary as Flow<Any?>).collect(collector)
            }

            10 -> {
                // secondary.d is called only when G5.L_2.f returns a non-null cause.
                val cause = G5.L_2.f(primary as ChannelHandler, collector)
                if (cause != null) {
                    (secondary as B0.l_2).d(collector, cause)
                }
            }

            11 -> {
                // A fresh state object is made for each collect call, so separate collections of
                // this flow do not share it.
                val state = v5.m_2()
                val flow = primary as Flow<Any?>
                flow.collect(
                    G5.r_2(
                        state,
                        collector,
                        secondary as u5.p_2,
                    ),
                )
            }

            12 -> {
                val flow = primary as ChannelHandler
                val abortingCollector = Q_2(
                    2,
                    secondary as y0.o_2,
                    collector,
                )

                try {
                    flow.collect(abortingCollector)
                } catch (e: H5.a_2) {
                    // Only an abort raised for this collector ends the flow quietly.
                    if (e.X !== abortingCollector) {
                        throw e
                    }
                    coroutineContext.ensureActive()
                }
            }

            else -> {
                // Any kind not matched above ends up here, so primary must be an s_2 and secondary
                // an r.E_2 for the casts to succeed.
                val flow = primary as io.flutter.plugins.videoplayer.s_2

                flow.collect(
                    Q_2(
                        4,
                        collector,
                        secondary as r.E_2,
                    ),
                )
            }
        }
    }
}
