/*
 * Runs under Robolectric to check the smaller roles of ChannelHandler and TaggedWrapper, one role
 * or a few per test. Most tests build a handler from a tag number and arguments, set up its
 * primary or secondary state or its collaborators, make one or two calls and assert on the state
 * afterwards. Some roles are checked for two tags side by side, where only one of the two must
 * act. Platform behavior comes from Robolectric shadows: the package manager for service meta-data
 * and ShadowLog for logged errors.
 */
package app

import android.app.Activity
import android.app.Service
import android.content.ContextWrapper
import android.content.pm.ServiceInfo
import android.os.Bundle
import android.util.LongSparseArray
import android.view.MotionEvent
import app.dispatch.TaggedWrapper
import app.platform.ChannelHandler
import app.platform.Registration
import app.platform.h2_2
import concurrent.Completer
import futures.ListResultFuture
import io.flutter.embedding.engine.renderer.l_2
import java.util.PriorityQueue
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import registry.Registry
import render.RendererHolder
import session.SessionCloser

/** The smaller roles of ChannelHandler and TaggedWrapper. */
@RunWith(RobolectricTestRunner::class)
class SmallRolesTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    @Suppress("UNCHECKED_CAST")
    fun motionEventsOlderThanTheTakenOneAreDropped() {
        val handler = ChannelHandler(15)
        // primary holds the events by id and secondary holds the same ids in ascending order.
        val events = handler.primary as LongSparseArray<MotionEvent>
        for (id in longArrayOf(3, 5, 7)) {
            events.put(id, MotionEvent.obtain(0, 0, 0, 0f, 0f, 0))
            (handler.secondary as PriorityQueue<Long>).add(id)
        }
        // Taking id 5 gives back event 5 and removes 3 and 5, so only 7 is left.
        assertSame(events[5], handler.takeMotionEvent(H4.K_2(5)))
        assertEquals(listOf(7L), (0L..7L).filter { events[it] != null })
        // Id 6 is not stored, so the result is null, and 7 stays because it is newer.
        assertNull(handler.takeMotionEvent(H4.K_2(6)))
        assertEquals(listOf(7L), (0L..7L).filter { events[it] != null })
    }

    @Test
    @Suppress("UNCHECKED_CAST")
    fun mapSnapshotIsTakenOnce() {
        val handler = ChannelHandler(22)
        val map = handler.primary as HashMap<Any, Any>
        map["a"] = 1
        // The first call takes the snapshot; the later put of b is not seen by the second call.
        val snapshot = handler.getUnmodifiableMap() as MutableMap<Any, Any>
        map["b"] = 2
        assertEquals(mapOf("a" to 1), handler.getUnmodifiableMap())
        // The snapshot itself rejects writes.
        assertThrows(UnsupportedOperationException::class.java) { snapshot["c"] = 3 }
    }

    @Test
    fun serializesOneEventAtATime() {
        val handler = ChannelHandler(30)
        val first = handler.serializeEvent(B1.a_2("ab", null, 1, 2, byteArrayOf(9)))
        // Each string is followed by a zero byte, then the two numbers as eight big-endian bytes
        // each (here 1 and 2), then the payload bytes.
        assertArrayEquals(byteArrayOf(97, 98, 0, 0) + ByteArray(7) + 1 + ByteArray(7) + 2 + 9, first)
        // Called again on the same handler, the second event's bytes hold nothing of the first, so
        // nothing carries over between calls.
        assertArrayEquals("c\u0000d\u0000".toByteArray() + ByteArray(16), handler.serializeEvent(B1.a_2("c", "d", 0, 0, byteArrayOf())))
    }

    @Test
    fun boundToTheApplicationContext() {
        val wrapper = ContextWrapper(context)
        // Both constructors, given a ContextWrapper, keep the application context rather than the
        // wrapper.
        assertSame(context, ChannelHandler(wrapper, 21).c().context)
        assertSame(context, ChannelHandler(wrapper, L1.e(2)).c().context)
    }

    @Test
    fun discoversRegistrarsFromServiceMetaData() {
        val marker = "com.google.firebase.components.ComponentRegistrar"
        val metaData = Bundle().apply {
            // Only an entry whose key has the components prefix and whose value equals the marker
            // counts; the other two entries are ignored.
            putString("com.google.firebase.components:com.x.Registrar", marker)
            putString("com.google.firebase.components:com.x.Other", "other")
            putString("com.x.NotAComponent", marker)
        }
        val service = ServiceInfo().apply { packageName = context.packageName; name = Service::class.java.name; this.metaData = metaData }
        shadowOf(context.packageManager).addOrUpdateService(service)
        // The meta-data is read from the service whose class is passed in, so the Activity class,
        // which has none, gives an empty list.
        assertEquals(listOf(O3.e(0, "com.x.Registrar")), ChannelHandler(0, context, i4.c_2(Service::class.java)).discoverRegistrars())
        assertTrue(ChannelHandler(0, context, i4.c_2(Activity::class.java)).discoverRegistrars().isEmpty())
    }

    @Test
    fun providesFromItsHolders() {
        val dependency = O2.e()
        // get builds the result from the current contents of the two holders.
        val provided = ChannelHandler(0, h2_2(context), h2_2(dependency)).get() as O2.f_2
        assertSame(context, provided.context)
        assertSame(dependency, provided.dependency)
    }

    @Test
    @Suppress("UNCHECKED_CAST")
    fun findsTransportBackendsFromTheManifest() {
        val handler = ChannelHandler(context, 3)
        assertNotNull(handler.findBackend("cct"))
        assertNull(handler.findBackend("unknown"))
        (handler.secondary as MutableMap<String, String>)["gone"] = "com.x.MissingFactory"
        assertNull(handler.findBackend("gone"))
    }

    @Test
    fun resetsTheCallbackAndForwards() {
        val callback = C4.v_2().apply { f(true) }
        val next = h2_2(null)
        ChannelHandler(0, callback, next).resetAndForward("value")
        // The flag is cleared, b is set to null and the value is passed on to the next holder.
        assertEquals(listOf(false, null, "value"), listOf(callback.a, callback.b, next.get()))
    }

    @Test
    fun futuresAndCallbacks() {
        // The mapper is applied to 21 and the future is already complete, so getNow gives 42.
        assertEquals(42, TaggedWrapper(0, functional.Mapper { (it as Int) * 2 }).apply(21).getNow(null))
        var runs = 0
        TaggedWrapper(0, work.PendingRunnable { runs++ }).onResult(null)
        TaggedWrapper(9, work.PendingRunnable { runs++ }).onResult(null)
        // Only one of the two tags runs the runnable on a result.
        assertEquals(1, runs)

        val future = ListResultFuture()
        val completer = Completer(future)
        val resolver = TaggedWrapper(0, future)
        resolver.attachCompleter(completer)
        // A second completer is rejected with IllegalStateException, so a future is bound only
        // once.
        assertThrows(IllegalStateException::class.java) { resolver.attachCompleter(Completer(future)) }
        completer.set(5)
        assertEquals(5, future.get())
    }

    @Test
    fun cleanupClosesTheSessionBeforeCompleting() {
        val future = ListResultFuture()
        val doneWhenClosed = ArrayList<Boolean>()
        TaggedWrapper(0, SessionCloser({ doneWhenClosed += future.isDone }, Completer(future))).onCleanup()
        // When the session closes, the future is not yet done; it is completed with null only
        // afterwards.
        assertEquals(listOf(false), doneWhenClosed)
        assertTrue(future.isDone)
        assertNull(future.get())
    }

    @Test
    fun observerHandsOnClosesAndLogs() {
        val values = ArrayList<Any?>()
        TaggedWrapper(0, coreutil.ValueConsumer { values += it }).onNewData("v")
        assertEquals(listOf("v"), values)
        var closed = 0
        TaggedWrapper(9, session.ClosableSession { closed++ }).onStreamClosed(Exception())
        TaggedWrapper(0, session.ClosableSession { closed++ }).onStreamClosed(Exception())
        // Only one of the two tags closes its session when the stream closes.
        assertEquals(1, closed)
        TaggedWrapper(0, null).onError(IllegalStateException("boom"))
        // An error is logged under this tag, with the thrown exception attached.
        assertEquals("boom", ShadowLog.getLogsForTag("ObserverToConsumerAdapter").single().throwable.message)
    }

    @Test
    fun renderersAndRegistrations() {
        val holder = RendererHolder()
        val listener = TaggedWrapper(0, holder)
        listener.setRenderer(l_2())
        assertNotNull(holder.renderer)
        listener.clearCallback()
        // clearCallback empties the holder that setRenderer filled.
        assertNull(holder.renderer)

        val registry = Registry()
        val kept = Registration(true)
        val dropped = Registration(false)
        registry.items.addAll(listOf(kept, dropped))
        val unregistering = TaggedWrapper(0, registry)
        unregistering.unregister(kept)
        unregistering.unregister(dropped)
        // unregister removes a registration built with false and leaves one built with true.
        assertEquals(listOf(kept), registry.items)
    }
}
